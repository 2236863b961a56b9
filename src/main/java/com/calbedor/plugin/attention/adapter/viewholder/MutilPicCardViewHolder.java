/*
 * Binds a feed card that shows a title, a text body and a grid of several images. render follows
 * the same order as the other feed holders: header, repost detection, background, repost title,
 * title and content text, images, footer, and read-state colours last. A topic repost (datatype 1
 * with source data) shows the source entity's imageList. Any other card, including a non-topic
 * repost with wraptype 210 or 211, shows its own imageList. setReadState works out the repost flag
 * again from the stored entity, so render must assign entity first.
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.utils.MediaType;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.BackgroundLayout;
import com.calbedor.plugin.attention.view.MultiplePicView;
import com.calbedor.plugin.attention.view.ninegrid.OnNineGridViewItemClickListener;

/**
 * 首页feed流多图展示ViewHolder
 */

public class MutilPicCardViewHolder extends BaseFeedViewHolder {

    /**
     * Image grid view, filled on each render from the chosen entity's imageList.
     */
    public MultiplePicView multiplePicView;
    private TextView content;
    private TextView title;

    private int columnCount = 3;


    public MutilPicCardViewHolder(Context context, final View itemView, OnNineGridViewItemClickListener nineGridViewItemClickListener, FeedsContract.Presenter presenter, RecyclerView.RecycledViewPool recycledViewPool) {
        super(context, itemView, presenter);
        // The placeholder drawable is loaded once here and reused for every image in the grid on
        // every render.
        defaultImage = ContextCompat.getDrawable(context, R.drawable.logo_default_small);
        initHeaderView();
        initFooterView();
        title = (TextView) itemView.findViewById(R.id.item_feed_title);
        content = (TextView) itemView.findViewById(R.id.item_feed_content);
        backgroundLayout = (BackgroundLayout) itemView.findViewById(R.id.item_feed_conten_bg_layout);
        multiplePicView = (MultiplePicView) itemView.findViewById(R.id.mutil_pic_view);
    }

    @Override
    public void render(BaseEntity entity, int itemPosition, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, ActionListener actionListener) {
        this.entity = entity;
        this.position = itemPosition;
        // The header is rendered from the wrapper entity even for reposts, before the repost flag
        // is worked out.
        renderHeaderView(entity, position, attentionLinstener, onClickListener);
        boolean isReply = false;
        if (MediaType.isTopicContent(entity)) {
            // For topic content, a card is a repost only when datatype is 1 and the source entity
            // is present. Other content counts as a repost when wraptype is 210 or 211.
            isReply = ((entity.getDatatype() == 1) && (entity.getSourcedata() != null));
        } else {
            isReply = ((entity.getWraptype() == 210) || (entity.getWraptype() == 211));
        }
        setBackgroundLayoutData(entity, isReply, onClickListener, position);
        setTranspondTitle(commentTitleTextView, entity, isReply);

        setTitleText(title, entity, isReply);
        // Both the content and the title views are passed to the helper, so the base class can lay
        // out the body text in relation to the title.
        setContentData(content, title, entity, isReply);
        BaseEntity nowEntity = entity;
        // Only topic reposts read images from the source entity. Other reposts keep the wrapper's
        // images.
        if (MediaType.isTopicContent(entity) && isReply) {
            nowEntity = entity.getSourcedata();
        }
        if (nowEntity != null) {
            multiplePicView.setDatas(nowEntity.imageList, defaultImage);
        }
        renderFooterView(entity, position, actionListener, onClickListener, isReply);
        // Colours are applied last from the entity's isRead flag, after every text view has been
        // filled.
        setReadState(entity.isRead);
    }

    @Override
    public void setReadState(boolean read) {
        boolean isReply = false;
        if (MediaType.isTopicContent(entity)) {
            isReply = ((entity.getDatatype() == 1) && (entity.getSourcedata() != null));
        } else {
            isReply = ((entity.getWraptype() == 210) || (entity.getWraptype() == 211));
        }
        // On a repost that has a repost title view, only that view changes between read and normal
        // colours, and the inner title stays in the transmit colour. Otherwise the title itself
        // changes.
        if (read) {
            if (isReply && commentTitleTextView != null) {
                commentTitleTextView.setTextColor(context.getResources().getColor(R.color.title_read_color));
                title.setTextColor(context.getResources().getColor(R.color.title_transmit_color));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.title_read_color));
            }
        } else {
            if (isReply && commentTitleTextView != null) {
                commentTitleTextView.setTextColor(context.getResources().getColor(R.color.title_normal_color));
                title.setTextColor(context.getResources().getColor(R.color.title_transmit_color));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.title_normal_color));
            }
        }
    }
}
