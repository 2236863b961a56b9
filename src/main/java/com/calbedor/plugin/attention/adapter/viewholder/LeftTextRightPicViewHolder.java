/*
 * Binds a feed card with text on the left and one small image on the right. render first works out
 * how much width is left for the text. It then fills the header, background, repost title, title,
 * image and footer through helpers inherited from BaseFeedViewHolder, and applies read-state
 * colours last. For topic content a card counts as a repost when datatype is 1 and source data
 * exists; for other content it counts when wraptype is 210 or 211. A topic repost takes its image
 * from the source entity. setReadState works out the repost flag again from the stored entity, so
 * render has to assign entity before it calls setReadState.
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.utils.MediaType;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.BackgroundLayout;
import com.calbedor.plugin.attention.view.CustomImageView;

/**
 * 首页feed流左文本右图片样式ViewHolder
 */

public class LeftTextRightPicViewHolder extends BaseFeedViewHolder {
    /**
     * imgWidth and margin are fixed pixel offsets read from resources. textWidth is worked out
     * again on every render.
     */
    private int imgWidth;
    private int textWidth;
    private int margin;

    private TextView title;
    private CustomImageView imageView;

    public LeftTextRightPicViewHolder(Context context, View itemView, FeedsContract.Presenter presenter) {
        super(context, itemView, presenter);
        initHeaderView();
        initFooterView();
        backgroundLayout = (BackgroundLayout) itemView.findViewById(R.id.item_feed_conten_bg_layout);
        title = (TextView) itemView.findViewById(R.id.item_feed_title);
        imageView = (CustomImageView) itemView.findViewById(R.id.item_feed_pic);
        imgWidth = context.getResources().getDimensionPixelOffset(R.dimen.left_rignt_pic_image_width);
        margin = context.getResources().getDimensionPixelOffset(R.dimen.left_rignt_pic_image_margin);
        // Placeholder drawable shown while the right-hand image loads or when it has no URL.
        defaultImage = ContextCompat.getDrawable(context, R.drawable.logo_default_small);
    }

    @Override
    public void render(BaseEntity entity, int position, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, ActionListener actionListener) {
        this.entity = entity;
        this.position = position;
        //设置content区域最大宽度，如果右侧有图片则需要进行处理
        textWidth = ScreenUtils.getContentWidth(context) - imgWidth - margin;
        renderHeaderView(entity, position, attentionLinstener, onClickListener);
        //判断是普通feed流还是转发
        boolean isReply;
        // Topic content and other content use different repost rules. Only topic content checks
        // datatype and source data; other content goes by wraptype alone.
        if (MediaType.isTopicContent(entity)) {
            isReply = ((entity.getDatatype() == 1) && (entity.getSourcedata() != null));
        } else {
            isReply = ((entity.getWraptype() == 210) || (entity.getWraptype() == 211));
        }
        setBackgroundLayoutData(entity, isReply, onClickListener, position);
        setTranspondTitle(commentTitleTextView, entity, isReply);

        setTitleText(title, entity, isReply);
        //渲染图片
        BaseEntity nowEntity = entity;
        // Only topic reposts switch to the source entity for the image. A non-topic repost shows
        // the wrapper's own imgurl.
        if (MediaType.isTopicContent(entity) && isReply) {
            nowEntity = entity.getSourcedata();
        }
        // The corner radius is set before the URL so the loaded image is drawn with rounded
        // corners.
        imageView.setRadius(ScreenUtils.getContentRadius(context));
        if (nowEntity != null) {
            imageView.setImageUrl(nowEntity.imgurl, defaultImage, CustomImageView.IMAGESIZE_100_100);
        }
        renderFooterView(entity, position, actionListener, onClickListener, isReply);
        // The read state is applied after all the text is set, using the entity's own isRead flag.
        setReadState(entity.isRead);
    }

    @Override
    public void setReadState(boolean isRead) {
        boolean isReply;
        if (MediaType.isTopicContent(entity)) {
            isReply = ((entity.getDatatype() == 1) && (entity.getSourcedata() != null));
        } else {
            isReply = ((entity.getWraptype() == 210) || (entity.getWraptype() == 211));
        }
        // On a repost that has a repost title view, that view switches between read and normal
        // colours while the inner title always keeps the transmit colour. Otherwise the title
        // itself switches between read and normal colours.
        if (isRead) {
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
