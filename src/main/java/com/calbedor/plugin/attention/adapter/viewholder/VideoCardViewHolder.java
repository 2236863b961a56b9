/*
 * Feed card that embeds the shared VideoBizCardView_V2 inside a container. The constructor builds
 * one video view per holder with the context from PluginContext, gives its inner video view the
 * holder's context as host context, and pairs it with its own VideoCardPresenterImpl. render fills
 * header, background, title and content through the base holder, then lets the presenter bind the
 * video card for the entity, and passes the list position on before the footer and read state are
 * drawn. A card counts as a repost only when its wraptype is 210 or 211.
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.video.VideoCardPresenterImpl;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.BackgroundLayout;

/**
 * 视频卡片，使用通用视频卡片
 */
public class VideoCardViewHolder extends BaseFeedViewHolder {

    private TextView title;
    private TextView content;

    private FrameLayout container;
    private VideoBizCardView_V2 videoView;
    private VideoCardPresenterImpl videoCardpresenter;

    /**
     * Give callers outside the holder access to the video presenter and view.
     */
    public VideoCardPresenterImpl getPresenter() {
        return videoCardpresenter;
    }
    public VideoBizCardView_V2 getVideoBizCardView() {
        return videoView;
    }
    public VideoCardViewHolder(Context context, View itemView, FeedsContract.Presenter presenter) {
        super(context, itemView, presenter);
        initHeaderView();
        initFooterView();
        title = (TextView) itemView.findViewById(R.id.item_feed_title);
        content = (TextView) itemView.findViewById(R.id.item_feed_content);
        backgroundLayout = (BackgroundLayout) itemView.findViewById(R.id.item_feed_conten_bg_layout);
        container = (FrameLayout) itemView.findViewById(R.id.video_card_container);
        // Created in code rather than inflated, so each holder owns exactly one video view inside
        // its container.
        videoView = new VideoBizCardView_V2(PluginContext.getInstance().getContext(), true);
        videoView.getVideoView().setHostContext(context);
        container.addView(videoView);
        videoCardpresenter = new VideoCardPresenterImpl();
    }

    @Override
    public void render(BaseEntity entity, int position, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, ActionListener listener) {
        this.entity = entity;
        this.position = position;
        renderHeaderView(entity, position, attentionLinstener, onClickListener);
        // Unlike the picture-grid card, there is no topic datatype check; only the wrap type
        // decides.
        boolean isReply = entity.getWraptype() == 210 || entity.getWraptype() == 211;
        setBackgroundLayoutData(entity, isReply, onClickListener, position);
        setTranspondTitle(commentTitleTextView, entity, isReply);
        setTitleText(title, entity, isReply);
        setContentData(content, title, entity, isReply);
        // The presenter binds the video card after the text parts have been set.
        videoCardpresenter.processCardView(videoView,entity);
        // Set on every bind because the reused holder can appear at a different list position.
        videoView.setListPosition(position);
        renderFooterView(entity, position, listener, onClickListener, isReply);
        setReadState(entity.isRead);
    }

    @Override
    public void setReadState(boolean isRead) {
        // Same rule as render. On reposts the comment line shows read state and the title keeps
        // the transmit colour; otherwise the title shows read state.
        boolean isReply = entity.getWraptype() == 211 || entity.getWraptype() == 210;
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
