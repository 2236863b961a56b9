/*
 * Binds one feed entry with a small-video cover to its views: cover image, title, vote, lottery
 * block and topic tags, between a header and footer filled through base class calls. render first
 * decides whether the entry counts as transmitted, then passes that flag to every section, and for
 * a transmitted topic uses the source entity for the cover, vote and lottery. setReadState repeats
 * the same transmit rule against the stored entity to colour the titles. onClick handles taps on
 * the lottery block and on series tags, both of which render wires back to this holder.
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.TopicInfo;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.MediaType;
import com.calbedor.plugin.attention.utils.ObjectPool;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.BackgroundLayout;
import com.calbedor.plugin.attention.view.CarSeriesLabelView;
import com.calbedor.plugin.attention.view.CustomImageView;
import com.calbedor.plugin.attention.view.FlowLableView;
import com.calbedor.plugin.attention.view.ViewHelper;
import com.calbedor.plugin.attention.view.VoteView;

public class SmallVideoViewHolder extends BaseFeedViewHolder {

    private TextView title;
    public CustomImageView imageView;


    private VoteView voteView;
    private CarSeriesLabelView seriesTagLayout;
    private FlowLableView flowLableView;

    /**
     * Two vertical paddings and the horizontal feed padding, read once from ScreenUtils and passed
     * to the topic tag layout on every render.
     */
    private int paddingTop_1, paddingTop_2;
    private int paddingLeftRight;

    /**
     * Lottery block and its texts; render refills them on every bind, and a tap on the block is
     * handled in onClick.
     */
    private View lotteryView;
    private TextView lotteryTitle;
    private TextView rightView;
    private TextView lotteryTime;

    /**
     * Finds every child view once so that render can rebind them each time the row is reused.
     */
    public SmallVideoViewHolder(Context context, View convertView, FeedsContract.Presenter presenter, ObjectPool<View> viewPool) {

        super(context, convertView, presenter);
        // Placeholder drawable passed with every cover URL in render.
        defaultImage = ContextCompat.getDrawable(context, R.drawable.logo_default_big);
        paddingLeftRight = ScreenUtils.getDimenFeedPadding(context);
        paddingTop_1 = ScreenUtils.getDimen_10(context);
        paddingTop_2 = ScreenUtils.getDimen_6(context);

        initHeaderView();
        initFooterView();
        backgroundLayout = (BackgroundLayout) convertView.findViewById(R.id.item_feed_conten_bg_layout);

        title = (TextView) convertView.findViewById(R.id.item_feed_title);
        imageView = (CustomImageView) convertView.findViewById(R.id.item_samllvideo_cover);

        flowLableView = (FlowLableView) convertView.findViewById(R.id.topic_flowLableView);
        voteView = (VoteView) convertView.findViewById(R.id.item_feed_vote_layout);
        seriesTagLayout = (CarSeriesLabelView) convertView.findViewById(R.id.topic_series_tag_layout);
        lotteryView = convertView.findViewById(R.id.item_feed_lottery_layout);
        lotteryTitle = (TextView) convertView.findViewById(R.id.publish_lottery_title);
        rightView = (TextView) convertView.findViewById(R.id.publish_lottery_title_right);
        lotteryTime = (TextView) convertView.findViewById(R.id.publish_lottery_time);

    }

    @Override
    public void render(BaseEntity entity, int position,
                       AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, ActionListener listener) {

        // Stored first because setReadState and onClick read this.entity and this.position rather
        // than the render arguments.
        this.entity = entity;
        this.position = position;

        renderHeaderView(entity, position, attentionLinstener, onClickListener);

        // The radius is reset and the old bitmap cleared on each bind, so a reused view is not
        // left holding the previous row's cover.
        imageView.setRadius(ScreenUtils.getContentRadius(context));
        imageView.setImageBitmap(null);

        // A transmitted topic shows the data of its source entity
        BaseEntity entityTemp = entity;
        boolean isTransmit;
        if (MediaType.isTopicContent(entity)) {
            // Example: a topic with datatype 1 and a source entity is transmitted and shows the
            // source; a topic with datatype 1 but no source is not, and renders from its own data.
            isTransmit = entity.getDatatype() == 1 && entity.getSourcedata() != null;
            if (isTransmit)
                entityTemp = entity.getSourcedata();
        } else {
            // Non-topic entries count as transmitted when wraptype is 210 or 211, but they keep
            // their own entity as the data source.
            isTransmit = entity.getWraptype() == 210 || entity.getWraptype() == 211;
        }

        setBackgroundLayoutData(entity, isTransmit, onClickListener, position);

        setTranspondTitle(commentTitleTextView, entity, isTransmit);
        setTitleText(title, entity, isTransmit);
        // temp follows the same choice as entityTemp, so a transmitted topic's cover comes from
        // its source entity.
        BaseEntity temp = entity;
        if (MediaType.isTopicContent(entity) && isTransmit) {
            temp = entity.getSourcedata();
        }
        if (temp != null) {
            imageView.setImageUrl(temp.imgurl, defaultImage, CustomImageView.IMAGESIZE_SMALL_VIDEO);
            // The row position goes under its own key so it does not clash with the plain tag set
            // just below.
            imageView.setTag(R.id.view_holder_position_key, position);
            // Only topic entries get a clickable cover, tagged with the shown entity for the
            // shared listener. For other entries the tag, listener and clickable flag are cleared,
            // because the view may have been bound to a topic before.
            if (MediaType.isTopicContent(entity)) {
                imageView.setTag(temp);
                imageView.setOnClickListener(onClickListener);
                imageView.setClickable(true);
            } else {
                imageView.setTag(null);
                imageView.setOnClickListener(null);
                imageView.setClickable(false);
            }
        }

        // Vote and lottery read the content extension of the shown entity. The else branch passes
        // null and id 0 so both sections reset instead of keeping recycled data.
        if (entityTemp != null) {
            voteView.setData(entityTemp.getContentExt(), entityTemp.id, isTransmit);

            // Taps come back to onClick, which reads the block's plain tag as a scheme and its
            // topic_id tag as the lottery id.
            lotteryView.setOnClickListener(this);
            ViewHelper.setLotteryData(entityTemp.getContentExt(), lotteryView, lotteryTitle, lotteryTime, top_margin_12, rightView, lotteryTitleOffset, temp.id);
        } else {
            lotteryView.setOnClickListener(null);
            voteView.setData(null, 0, isTransmit);
            ViewHelper.setLotteryData(null, lotteryView, lotteryTitle, lotteryTime, top_margin_12, rightView, lotteryTitleOffset, 0);
        }

        // Tags are shown only for topic entries, with this holder as listener so series tag taps
        // reach onClick; other entries hide both tag views.
        if (MediaType.isTopicContent(entity)) {
            Utils.setTopicTagsData(flowLableView, seriesTagLayout, entity, paddingLeftRight, paddingTop_1, paddingTop_2, this);
        } else {
            flowLableView.setVisibility(View.GONE);
            seriesTagLayout.setVisibility(View.GONE);
        }

        //底部布局
        renderFooterView(entity, position, listener, onClickListener, isTransmit);

        // Applied last, after both titles are filled, and based on the entity stored at the top of
        // render.
        setReadState(entity.isRead);
    }

    /**
     * Recomputes render's transmit rule from this.entity, so it must only be called after render
     * has stored an entity. When the entry is transmitted and has a comment title, that comment
     * title takes the read or unread colour and the body title keeps the transmit colour.
     * Otherwise only the body title changes colour.
     */
    @Override
    public void setReadState(boolean isRead) {
        boolean isTransmit = MediaType.isTopicContent(entity) ?
                (entity.getDatatype() == 1 && entity.getSourcedata() != null) :
                (entity.getWraptype() == 210 || entity.getWraptype() == 211);
        if (isRead) {
            if (isTransmit && commentTitleTextView != null) {
                commentTitleTextView.setTextColor(context.getResources().getColor(R.color.title_read_color));
                title.setTextColor(context.getResources().getColor(R.color.title_transmit_color));
            } else
                title.setTextColor(context.getResources().getColor(R.color.title_read_color));
        } else {
            if (isTransmit && commentTitleTextView != null) {
                commentTitleTextView.setTextColor(context.getResources().getColor(R.color.title_normal_color));
                title.setTextColor(context.getResources().getColor(R.color.title_transmit_color));
            } else
                title.setTextColor(context.getResources().getColor(R.color.title_normal_color));
        }
    }

    @Override
    public void onClick(View view) {
        // The base handler runs for every tapped view first; this switch only adds behaviour for
        // the lottery block and series tag ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.item_feed_lottery_layout:
                // A missing tag turns into an empty scheme string rather than null.
                String scheme = view.getTag() == null ? "" : view.getTag().toString();
                SchemaUtil.handleSchemaInvoke(context, scheme);
                Object objId = view.getTag(R.id.topic_id);
                // The id stays 0 when the topic_id tag is missing or is not an Integer, and is
                // then passed to the click report.
                int lotteryId = 0;
                if (objId instanceof Integer) {
                    lotteryId = (int) objId;
                }
                PVUtil.article_follow_cj_click(0, lotteryId);
                break;
            case R.id.topic_series_tag_:
                Object object = view.getTag();
                // Only a TopicInfo tag is acted on: its scheme is opened, and its id and name are
                // reported together with the bound entry's id, or 0 if no entity is bound.
                if (object instanceof TopicInfo) {
                    TopicInfo tag = (TopicInfo) object;
                    SchemaUtil.handleSchemaInvoke(context, tag.scheme);
                    PVUtil.article_follow_jn_ht_series_click(entity == null ? 0 : entity.id, String.valueOf(tag.id), tag.name, 0);
                }
                break;
        }
    }

}
