/*
 * Binds one text-only feed entry to its views: title, body text, vote, lottery block and topic
 * tags, between a header and footer filled through base class calls. render decides once whether
 * the entry counts as transmitted and uses a transmitted topic's source entity for the vote and
 * lottery. That flag goes to every section. setReadState repeats the rule on the stored entity to
 * colour the titles, and onClick handles the lottery block and series tag taps that render routes
 * to this holder.
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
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
import com.calbedor.plugin.attention.view.FlowLableView;
import com.calbedor.plugin.attention.view.ViewHelper;
import com.calbedor.plugin.attention.view.VoteView;

public class TextViewHolder extends BaseFeedViewHolder {
    private TextView title;
    private TextView content;

    private VoteView voteView;
    private FlowLableView flowLableView;
    private CarSeriesLabelView seriesTagLayout;

    /**
     * Feed padding and two vertical paddings, read once from ScreenUtils and passed to the topic
     * tag layout on each render.
     */
    private int paddingLeftRight;
    private int paddingTop_1, paddingTop_2;

    private View lotteryView;
    private TextView lotteryTitle;
    private TextView rightView;
    private TextView lotteryTime;

    /**
     * Finds every child view once so render can rebind them each time the row is reused.
     */
    public TextViewHolder(Context context, View convertView, FeedsContract.Presenter presenter, ObjectPool<View> viewPool) {
        super(context, convertView, presenter);
        paddingLeftRight = ScreenUtils.getDimenFeedPadding(context);
        paddingTop_1 = ScreenUtils.getDimen_10(context);
        paddingTop_2 = ScreenUtils.getDimen_6(context);

        initHeaderView();
        initFooterView();
        backgroundLayout = (BackgroundLayout) convertView.findViewById(R.id.item_feed_conten_bg_layout);
        title = (TextView) convertView.findViewById(R.id.item_feed_title);

        content = (TextView) convertView.findViewById(R.id.item_feed_content);
        voteView = (VoteView) convertView.findViewById(R.id.item_feed_vote_layout);
        flowLableView = (FlowLableView) convertView.findViewById(R.id.topic_flowLableView);
        seriesTagLayout = (CarSeriesLabelView) convertView.findViewById(R.id.topic_series_tag_layout);
        lotteryView = convertView.findViewById(R.id.item_feed_lottery_layout);
        lotteryTitle = (TextView) convertView.findViewById(R.id.publish_lottery_title);
        rightView = (TextView) convertView.findViewById(R.id.publish_lottery_title_right);
        lotteryTime = (TextView) convertView.findViewById(R.id.publish_lottery_time);
    }

    @Override
    public void render(BaseEntity entity,
                       int position,
                       AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, ActionListener listener) {

        // Stored first because setReadState and onClick read these fields rather than the render
        // arguments.
        this.entity = entity;
        this.position = position;

        renderHeaderView(entity, position, attentionLinstener, onClickListener);

        // A transmitted topic shows the data of its source entity
        BaseEntity entityTemp = entity;
        boolean isTransmit;
        if (MediaType.isTopicContent(entity)) {
            // A topic is transmitted only with datatype 1 and a source entity, and then shows the
            // source. With datatype 1 and no source it renders as an ordinary topic.
            isTransmit = entity.getDatatype() == 1 && entity.getSourcedata() != null;
            if (isTransmit)
                entityTemp = entity.getSourcedata();
        } else {
            // Non-topic entries count as transmitted for wraptype 210 or 211, but keep their own
            // entity as the data source.
            isTransmit = entity.getWraptype() == 210 || entity.getWraptype() == 211;
        }

        setBackgroundLayoutData(entity, isTransmit, onClickListener, position);

        setTranspondTitle(commentTitleTextView, entity, isTransmit);
        setTitleText(title, entity, isTransmit);
        // The body text is filled after the title, and setContentData also receives the title
        // view.
        setContentData(content, title, entity, isTransmit);

        // The vote section is fed from entityTemp for every entry type. entityTemp is the entity
        // itself or a source checked non-null above.
        voteView.setData(entityTemp.getContentExt(), entityTemp.id, isTransmit);

        // Topic entries get tags, with this holder as the tag listener, and a clickable lottery
        // block built from the shown entity. Other entries hide the tags and reset the lottery
        // with null data, id 0 and no listener, so reused rows drop old content.
        if (MediaType.isTopicContent(entity)) {
            Utils.setTopicTagsData(flowLableView, seriesTagLayout, entity, paddingLeftRight, paddingTop_1, paddingTop_2, this);

            lotteryView.setOnClickListener(this);
            ViewHelper.setLotteryData(entityTemp.getContentExt(), lotteryView, lotteryTitle, lotteryTime, top_margin_12, rightView, lotteryTitleOffset, entityTemp.id);
        } else {
            flowLableView.setVisibility(View.GONE);
            seriesTagLayout.setVisibility(View.GONE);
            lotteryView.setOnClickListener(null);
            ViewHelper.setLotteryData(null, lotteryView, lotteryTitle, lotteryTime, top_margin_12, rightView, lotteryTitleOffset, 0);
        }
        //底部布局
        renderFooterView(entity, position, listener, onClickListener, isTransmit);

        // Applied last, after the titles and body are filled.
        setReadState(entity.isRead);
    }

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
        // The base handler sees every tap first; the switch only adds the lottery block and series
        // tag cases.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.item_feed_lottery_layout:
                // With no tag the scheme is an empty string rather than null; the lottery id falls
                // back to 0 unless the topic_id tag is an Integer.
                String scheme = view.getTag() == null ? "" : view.getTag().toString();
                SchemaUtil.handleSchemaInvoke(context, scheme);
                Object objId = view.getTag(R.id.topic_id);
                int lotteryId = 0;
                if (objId instanceof Integer) {
                    lotteryId = (int) objId;
                }
                PVUtil.article_follow_cj_click(0, lotteryId);
                break;
            case R.id.topic_series_tag_:
                Object object = view.getTag();
                // Only a TopicInfo tag is handled: its scheme is opened and the tap is reported
                // with the entry id, or 0 when no entity is bound.
                if (object instanceof TopicInfo) {
                    TopicInfo tag = (TopicInfo) object;
                    SchemaUtil.handleSchemaInvoke(context, tag.scheme);
                    PVUtil.article_follow_jn_ht_series_click(entity == null ? 0 : entity.id, String.valueOf(tag.id), tag.name, 0);
                }
                break;
        }
    }


}
