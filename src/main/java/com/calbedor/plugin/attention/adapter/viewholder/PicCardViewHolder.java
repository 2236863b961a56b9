/*
 * Binds a feed card with a title, body text, one large image or a video thumbnail, optional topic
 * and car series tags, a vote block and a lottery block. render uses the shared flow: header,
 * repost detection, background, repost title, title and content, media, footer, then read-state
 * colours. For topic reposts it takes the image, vote and lottery data from the source entity.
 * setImagePic sizes the image according to the card type. onClick adds handling for image, lottery
 * and series-tag clicks on top of the base handler. Image clicks work only for topic content,
 * because render attaches or removes the image listener on every bind.
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.TopicInfo;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.MediaType;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.BackgroundLayout;
import com.calbedor.plugin.attention.view.CarSeriesLabelView;
import com.calbedor.plugin.attention.view.CustomImageView;
import com.calbedor.plugin.attention.view.FlowLableView;
import com.calbedor.plugin.attention.view.ViewHelper;
import com.calbedor.plugin.attention.view.VoteView;
import com.calbedor.plugin.attention.view.ninegrid.OnNineGridViewItemClickListener;

/**
 * 首页feed流带图ViewHolder
 */

public class PicCardViewHolder extends BaseFeedViewHolder {
    private ImageView videoPlayTag;
    private CustomImageView imageView;
    private TextView content;
    private TextView title;
    private FlowLableView flowLableView;
    private CarSeriesLabelView seriesTagLayout;

    private VoteView voteView;
    private View lotteryView;
    private TextView lotteryTitle;
    private TextView rightView;
    private TextView lotteryTime;

    /**
     * Receives image taps. The card has a single image, so it is always given index 0.
     */
    private OnNineGridViewItemClickListener nineGridViewItemClickListener;

    /**
     * Padding values read once and passed to the topic tag layout on each render of topic content.
     */
    private int paddingLeftRight;
    private int paddingTop_1;
    private int paddingTop_2;

    public PicCardViewHolder(Context context, final View itemView, OnNineGridViewItemClickListener nineGridViewItemClickListener, FeedsContract.Presenter presenter) {
        super(context, itemView, presenter);
        this.nineGridViewItemClickListener = nineGridViewItemClickListener;
        paddingLeftRight = ScreenUtils.getDimenFeedPadding(context);
        paddingTop_1 = ScreenUtils.getDimen_10(context);
        paddingTop_2 = ScreenUtils.getDimen_6(context);
        defaultImage = ContextCompat.getDrawable(context, R.drawable.logo_default_big);
        initHeaderView();
        initFooterView();
        backgroundLayout = (BackgroundLayout) itemView.findViewById(R.id.item_feed_conten_bg_layout);
        title = (TextView) itemView.findViewById(R.id.item_feed_title);
        content = (TextView) itemView.findViewById(R.id.item_feed_content);
        imageView = (CustomImageView) itemView.findViewById(R.id.item_feed_pic);
        videoPlayTag = (ImageView) itemView.findViewById(R.id.video_play_tag);
        flowLableView = (FlowLableView) itemView.findViewById(R.id.topic_flowLableView);
        seriesTagLayout = (CarSeriesLabelView) itemView.findViewById(R.id.topic_series_tag_layout);
        voteView = (VoteView) itemView.findViewById(R.id.item_feed_vote_layout);
        lotteryView = itemView.findViewById(R.id.item_feed_lottery_layout);
        lotteryTitle = (TextView) itemView.findViewById(R.id.publish_lottery_title);
        rightView = (TextView) itemView.findViewById(R.id.publish_lottery_title_right);
        lotteryTime = (TextView) itemView.findViewById(R.id.publish_lottery_time);
    }

    @Override
    public void render(BaseEntity entity, int positio, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, ActionListener actionListener) {
        this.entity = entity;
        // The constructor parameter is named positio. It is stored into the inherited position
        // field, and the later calls in this method use that field.
        this.position = positio;
        renderHeaderView(entity, position, attentionLinstener, onClickListener);

        //判断是否转发
        boolean isReply;
        // For topic content, a card is a repost when datatype is 1 and a source entity exists.
        // Other content counts as a repost when wraptype is 210 or 211.
        if (MediaType.isTopicContent(entity)) {
            isReply = ((entity.getDatatype() == 1) && (entity.getSourcedata() != null));
        } else {
            isReply = ((entity.getWraptype() == 210) || (entity.getWraptype() == 211));
        }
        setBackgroundLayoutData(entity, isReply, onClickListener, position);
        setTranspondTitle(commentTitleTextView, entity, isReply);

        setTitleText(title, entity, isReply);
        setContentData(content, title, entity, isReply);
        //渲染图片
        BaseEntity nowEntity = entity;
        // Only topic reposts use the source entity for the image, vote and lottery data. Other
        // reposts use the wrapper itself.
        if (MediaType.isTopicContent(entity) && isReply) {
            nowEntity = entity.getSourcedata();
        }
        imageView.setRadius(ScreenUtils.getContentRadius(context));
        // The image URL is stored as the view's tag before setImagePic loads it.
        imageView.setTag(nowEntity.imgurl);
        setImagePic(nowEntity);

        //渲染话题，显示车系标签
        if (MediaType.isTopicContent(entity)) {
            // This holder is passed as the click listener, so taps on the series tags come back to
            // onClick under topic_series_tag_.
            Utils.setTopicTagsData(flowLableView, seriesTagLayout, entity, paddingLeftRight, paddingTop_1, paddingTop_2, this);
            imageView.setOnClickListener(this);
            imageView.setClickable(true);
        } else {
            flowLableView.setVisibility(View.GONE);
            seriesTagLayout.setVisibility(View.GONE);
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }
        // The vote and lottery blocks get the chosen entity's extension data and id. Without an
        // entity they get null and id 0, and the lottery click listener is removed.
        if (nowEntity != null) {
            voteView.setData(nowEntity.getContentExt(), nowEntity.id, isReply);

            lotteryView.setOnClickListener(this);
            ViewHelper.setLotteryData(nowEntity.getContentExt(), lotteryView, lotteryTitle, lotteryTime, top_margin_12, rightView, lotteryTitleOffset,nowEntity.id);
        } else {
            voteView.setData(null, 0, isReply);

            lotteryView.setOnClickListener(null);
            ViewHelper.setLotteryData(null, lotteryView,lotteryTitle,lotteryTime,top_margin_12,rightView,lotteryTitleOffset,0);
        }

        renderFooterView(entity, position, actionListener, onClickListener, isReply);

        setReadState(entity.isRead);
    }


    /**
     * Card type 11100 shows a square image 113 dp wide with the play tag visible. Every other type
     * shows an image at full content width with a 16:9 ratio and the play tag hidden. Nothing
     * happens when nowEntity is null.
     */
    private void setImagePic(BaseEntity nowEntity) {
        int defultWidth = ScreenUtils.getContentWidth(context);
        if (nowEntity != null) {
            if (nowEntity.cardtype == 11100) {
                videoPlayTag.setVisibility(View.VISIBLE);
                int size = ScreenUtils.dpToPx(context, 113F);
                imageView.getLayoutParams().width = size;
                imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The aspect ratio of 1 makes the thumbnail square, and the smaller 100x100 image
                // size is requested.
                imageView.setAspectRatio(1F);
                imageView.setImageUrl(nowEntity.imgurl, defaultImage, CustomImageView.IMAGESIZE_100_100);
            } else {
                boolean isChanged= false;
                // The width is compared with the old value before it is overwritten, so that
                // layout is requested only when the width actually changes.
                if(imageView.getLayoutParams().width != defultWidth){
                    isChanged = true;
                }
                imageView.getLayoutParams().width = defultWidth;
                imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // 16/9F is worked out in floating point, about 1.78. Written as 16/9, the integer
                // division would give 1.
                imageView.setAspectRatio(16/9F);
                //布局变化才需要调用requestLayout
                if(isChanged){
                    imageView.requestLayout();
                }
                videoPlayTag.setVisibility(View.GONE);
                imageView.setImageUrl(nowEntity.imgurl, defaultImage, CustomImageView.IMAGESIZE_200_200);
            }
        }
    }

    @Override
    public void setReadState(boolean isRead) {
        boolean isReply;
        if (MediaType.isTopicContent(entity)) {
            isReply = ((entity.getDatatype() == 1) && (entity.getSourcedata() != null));
        } else {
            isReply = ((entity.getWraptype() == 210) || (entity.getWraptype() == 211));
        }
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

    /**
     * The base handler runs first for every click. The switch then handles only the view ids
     * specific to this card.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_feed_pic:     //图片
                if (presenter != null && nineGridViewItemClickListener != null) {
                    // getAdapterPosition gives the holder's current position in the adapter. Index
                    // 0 stands for the card's single image.
                    nineGridViewItemClickListener.onItemClicked(imageView, getAdapterPosition(), 0);
                }

                break;
            case R.id.item_feed_lottery_layout:   //处理抽奖跳转
                // The lottery view's tag holds the scheme to open, and a missing tag is passed as
                // an empty string. The topic_id tag supplies the tracked id when it is an Integer;
                // otherwise the id is 0.
                SchemaUtil.handleSchemaInvoke(context, (v.getTag() == null ? "": v.getTag().toString()));
                int id = 0;
                Object object = v.getTag(R.id.topic_id);
                if(object instanceof Integer){
                    id = (int) object;
                }
                PVUtil.article_follow_cj_click(0, id);
                break;
            case R.id.topic_series_tag_:      //车系标签点击
                Object tag = v.getTag();
                // Only tags that hold a TopicInfo are handled. The tracking call uses 0 as the
                // entity id when no entity has been rendered yet.
                if (tag instanceof TopicInfo) {
                    TopicInfo topicInfo = (TopicInfo) tag;
                    SchemaUtil.handleSchemaInvoke(context, topicInfo.scheme);
                    PVUtil.article_follow_jn_ht_series_click((entity == null ? 0 : entity.id), String.valueOf(topicInfo.id), topicInfo.name, 0);
                }
                break;
        }
    }
}
