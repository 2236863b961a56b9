/*
 * Binds a forum-post feed card whose pictures sit in a grid RecyclerView, either as an ordinary
 * post or as a repost of another post. The constructor finds the views once and wires the grid: a
 * shared recycled-view pool, a fixed divider decoration and one MutilPicCardAdapter that is reused
 * for every bind. render decides whether the entity is a repost, fills header, background, title
 * and content through the base holder, and for topic reposts takes pictures, vote and lottery data
 * from the source entity. setReadState recomputes the repost flag from the entity stored by
 * render, and onClick handles lottery and car-series tag taps.
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.itemadapter.MutilPicCardAdapter;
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
import com.calbedor.plugin.attention.view.FlowLableView;
import com.calbedor.plugin.attention.view.ViewHelper;
import com.calbedor.plugin.attention.view.VoteView;
import com.calbedor.plugin.attention.view.ninegrid.GridDividerItemDecoration;
import com.calbedor.plugin.attention.view.ninegrid.NineGridViewAdapter;
import com.calbedor.plugin.attention.view.ninegrid.OnNineGridViewItemClickListener;

/**
 * 论坛9宫格样式(含转发)
 * 
 */
public class TopicMutilPicCardViewHolder extends BaseFeedViewHolder {

	/**
	 * Row of topic tags; hidden for non-topic media types and when the entity has no topic
	 * extension.
	 */
	private FlowLableView flowLableView;
	private CarSeriesLabelView seriesTagLayout;
    private VoteView voteView;
    
    /**抽奖View**/
    private View lotteryView;
    /**抽奖标题**/
    private TextView lotteryTitle;
    /**抽奖右侧标题**/
    private TextView rightView;
    /**抽奖时间**/
    private TextView lotteryTime;

	public RecyclerView recyclerView;
	public GridLayoutManager layoutManager;

	private MutilPicCardAdapter adapter;
	private OnNineGridViewItemClickListener nineGridViewItemClickListener;

	/**
	 * Default span count and the divisor for cell width; render switches to 2 spans for two or
	 * four pictures but still divides width by this value.
	 */
	private int columnCount = 3;
	/**
	 * Divider gap in pixels, used both by the item decoration and in the cell-width sum in render.
	 */
	private int space;

	/**
	 * Paddings handed to Utils.setTopicTagsData: paddingTop_1 applies when the topic tag row is
	 * hidden, paddingTop_2 when it is shown.
	 */
	private int paddingLeftRight;
	private int paddingTop_1;
	private int paddingTop_2;

	private TextView content, title;

	public TopicMutilPicCardViewHolder(Context context, View itemView, OnNineGridViewItemClickListener nineGridViewItemClickListener, FeedsContract.Presenter presenter, RecyclerView.RecycledViewPool pool) {
		super(context, itemView, presenter);
		paddingLeftRight = ScreenUtils.getDimenFeedPadding(context);
		paddingTop_1 = ScreenUtils.getDimen_10(context);
		paddingTop_2 = ScreenUtils.getDimen_6(context);
		this.nineGridViewItemClickListener = nineGridViewItemClickListener;
		defaultImage = ContextCompat.getDrawable(context, R.drawable.logo_default_small);
		initHeaderView();
		initFooterView();
		title = (TextView) itemView.findViewById(R.id.item_feed_title);
		content = (TextView) itemView.findViewById(R.id.item_feed_content);
		backgroundLayout = (BackgroundLayout) itemView.findViewById(R.id.item_feed_conten_bg_layout);
		recyclerView = (RecyclerView) itemView.findViewById(R.id.mutil_pic_card_recycler);
		// Starts with three spans; render sets the span count again on every bind because the
		// holder is reused for other cards.
		layoutManager = new GridLayoutManager(context, columnCount);
		// Returns grid children to the pool when detached, so the pool passed in can hand them to
		// other cards' grids.
		layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setRecycledViewPool(pool);
		recyclerView.setLayoutManager(layoutManager);
		// Keeps the inner grid from taking part in the outer feed list's scrolling.
		recyclerView.setNestedScrollingEnabled(false);
		space = context.getResources().getDimensionPixelSize(R.dimen.nine_gridview_space);
		recyclerView.addItemDecoration(new GridDividerItemDecoration(space, false));
		// One adapter per holder; only its data and click listener change between binds.
		adapter = new MutilPicCardAdapter(defaultImage);
		recyclerView.setAdapter(adapter);

		flowLableView = (FlowLableView) itemView.findViewById(R.id.topic_flowLableView);
		seriesTagLayout = (CarSeriesLabelView) itemView.findViewById(R.id.topic_series_tag_layout);
        voteView = (VoteView) itemView.findViewById(R.id.item_feed_vote_layout);
        lotteryView = itemView.findViewById(R.id.item_feed_lottery_layout);
        lotteryTitle = (TextView) itemView.findViewById(R.id.publish_lottery_title);
        rightView = (TextView) itemView.findViewById(R.id.publish_lottery_title_right);
        lotteryTime = (TextView) itemView.findViewById(R.id.publish_lottery_time);
	}

	@Override
	public void render(BaseEntity entity, int position, AttentionButton.OnAttentionLinstener attentionLinstener,
			View.OnClickListener onClickListener, ActionListener listener) {
		this.entity = entity;
		this.position = position;
		// Two gaps are taken from the content width before dividing by three, e.g. width 1080 and
		// space 6 give (1080 - 12) / 3 = 356 px per cell.
		int itemWidth = (ScreenUtils.getContentWidth(context) - space * 2) / columnCount;
		renderHeaderView(entity, this.position, attentionLinstener, onClickListener);

		boolean isReply = false;
		// Topic content counts as a repost when datatype is 1 and source data exists; other
		// content counts as one when wraptype is 210 or 211.
		if (MediaType.isTopicContent(entity)) {
			isReply = entity.getDatatype() == 1 && (entity.getSourcedata() != null);
		} else {
			isReply = entity.getWraptype() == 210 || entity.getWraptype() == 211;
		}
		// 转发还是普通
		setBackgroundLayoutData(entity, isReply, onClickListener, this.position);
		setTranspondTitle(commentTitleTextView, entity, isReply);
		setTitleText(title, entity, isReply);
		setContentData(content, title, entity, isReply);

		// 转发的论坛内容取源内容的图片、投票和抽奖信息
		BaseEntity nowEntity = entity;
		// Only topic reposts swap to the source entity; other reposts keep using the wrapper's own
		// pictures.
		if (MediaType.isTopicContent(entity)) {
			if (isReply) nowEntity = entity.getSourcedata();
		}

		if (nowEntity != null) {
			// Two or four pictures are laid out two per row (2×1 or 2×2); any other count, or a
			// null list, uses three per row.
			if (nowEntity.imageList != null && (nowEntity.imageList.size() == 2 || nowEntity.imageList.size() == 4)) {
				layoutManager.setSpanCount(2);
			} else {
				layoutManager.setSpanCount(columnCount);
			}
            // The branch tests the outer entity's media type, not that of the source entity.
            if (entity.mediatype == MediaType.TOPIC) {
                adapter.setOnItemClickListener(new NineGridViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(View view, int imagePosition) {
                        if (nineGridViewItemClickListener != null) {
                            // The adapter position is read at click time, so it is the card's
                            // current place in the list rather than the one at bind.
                            nineGridViewItemClickListener.onItemClicked(view, getAdapterPosition(), imagePosition);
                        }
                    }
                });
                adapter.setData(nowEntity.imageList,true,itemWidth);

                // Tags come from the outer entity while vote and lottery come from nowEntity; this
                // holder is the click listener, so series-tag taps arrive in onClick.
                Utils.setTopicTagsData(flowLableView,seriesTagLayout,entity,paddingLeftRight,paddingTop_1,paddingTop_2, this);

                voteView.setData(nowEntity.getContentExt(), nowEntity.id, isReply);

                // Lottery taps go to onClick, which reads the view's tags.
                lotteryView.setOnClickListener(this);
                ViewHelper.setLotteryData(nowEntity.getContentExt(), lotteryView, lotteryTitle, lotteryTime, top_margin_12, rightView, lotteryTitleOffset, nowEntity.id);
            }else {
                // Clearing the listener stops a reused holder from keeping the previous topic's
                // click handler.
                adapter.setOnItemClickListener(null);
                adapter.setData(nowEntity.imageList,false,itemWidth);

                flowLableView.setVisibility(View.GONE);// 隐藏标签

                seriesTagLayout.setVisibility(View.GONE);

                voteView.setData(null, 0, isReply);

                lotteryView.setOnClickListener(null);
                ViewHelper.setLotteryData(null, lotteryView, lotteryTitle, lotteryTime, top_margin_12, rightView, lotteryTitleOffset, 0);
            }
		} else {
            // Without an entity to read from, the vote and lottery views are reset to empty.
            voteView.setData(null, 0, isReply);

            lotteryView.setOnClickListener(null);
            ViewHelper.setLotteryData(null, lotteryView, lotteryTitle, lotteryTime, top_margin_12, rightView, lotteryTitleOffset, 0);
        }
		// Footer and read state run after the body, so the title colour set by setReadState is
		// applied last.
		renderFooterView(entity, this.position, listener, onClickListener, isReply);
		setReadState(entity.isRead);
	}

	/**
	 * Uses the same repost rule as render. On reposts the comment line shows read or unread colour
	 * and the quoted title keeps the transmit colour; otherwise, or when there is no comment line,
	 * only the title changes colour.
	 */
	@Override
	public void setReadState(boolean isRead) {
		boolean isReply = false;
		if (MediaType.isTopicContent(entity)) {
			isReply = entity.getDatatype() == 1 && (entity.getSourcedata() != null);
		} else {
			isReply = entity.getWraptype() == 210 || entity.getWraptype() == 211;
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

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the cases below add handling for ids this card
        // owns.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_feed_lottery_layout: {
                // A missing tag is passed as an empty string.
                SchemaUtil.handleSchemaInvoke(context, v.getTag() == null ? "" : v.getTag().toString());
                Object topicIdTag = v.getTag(R.id.topic_id);
                // Stays 0 when the topic-id tag is missing or is not an Integer.
                int topicId = 0;
                if (topicIdTag instanceof Integer) {
                    topicId = (Integer) topicIdTag;
                }
                PVUtil.article_follow_cj_click(0, topicId);
                break;
            }
			case R.id.topic_series_tag_: {
				Object tag = v.getTag();
				// Only TopicInfo tags are handled; any other tag is ignored.
				if (tag instanceof TopicInfo) {
					TopicInfo entity = (TopicInfo) tag;
					SchemaUtil.handleSchemaInvoke(context, entity.scheme);
					// The local entity shadows the field, so this.entity is the bound card, whose
					// id is sent as 0 when none is bound.
					PVUtil.article_follow_jn_ht_series_click(this.entity == null ? 0 : this.entity.id, String.valueOf(entity.id), entity.name, 0);
				}
				break;
			}
            default:
                break;
        }
    }
}
