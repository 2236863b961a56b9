/*
 * Drives the RecyclerView for the followed-content feed by mapping each item entity to a view-type
 * number, inflating the matching layout and holder for that number, and handing the entity plus
 * the stored listeners to the holder's render. Item data and item count come from the presenter
 * rather than a local list, so the presenter owns the feed contents. The header row is bound from
 * the base adapter's header entity and the footer from its load-more status. When a row attaches,
 * exposure events are posted on the event bus for some cards and ad visibility tracking is
 * registered with the advert plugin; on detach it is unregistered. Picture taps inside grid views
 * come back here and are forwarded to the presenter with header-adjusted positions.
 */
package com.calbedor.plugin.attention.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.advertsdk.common.adapter.AdvertVisFuncPlugin;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.aheventbus.AHEventBus;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.viewholder.AdvertViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.BaseFeedViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.CarKouBeiViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.CarPriceViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.FeedsHeaderViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.HorizontalDaKaViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.LeftTextRightPicViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.MutilPicCardViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.PicCardViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.RecommendAccountViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.RecommendDealerViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.RecommendGuidefollowViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.RecommendTopicViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.SmallVideoViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.SplitLineViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.TextViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.TopicMutilPicCardViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.VideoCardViewHolder;
import com.calbedor.plugin.attention.constant.Constants;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.NewMsgEntity;
import com.calbedor.plugin.attention.eventbus.PvBigVEntity;
import com.calbedor.plugin.attention.eventbus.PvEvent;
import com.calbedor.plugin.attention.eventbus.PvRecommendEntity;
import com.calbedor.plugin.attention.eventbus.PvTopicUpdataShowEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.utils.MediaType;
import com.calbedor.plugin.attention.utils.ObjectPool;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.ninegrid.OnNineGridViewItemClickListener;
import com.calbedor.plugin.attention.view.refresh.BaseHeaderFooterAdapter;
import com.calbedor.plugin.attention.view.refresh.LoadMoreRecyclerView;

/**
 * The generic arguments are the holder type, the header entity type and the footer status type;
 * the adapter is also the grid click listener given to the picture card holders.
 */
public class FeedsListAdapter extends BaseHeaderFooterAdapter<BaseViewHolder, NewMsgEntity, LoadMoreRecyclerView.LoadMoreStatus> implements OnNineGridViewItemClickListener {

	private static final String TAG = "FeedsListAdapter";

	private Context mContext;
	private LayoutInflater inflater;
	private FeedsContract.Presenter presenter;
	private AttentionButton.OnAttentionLinstener attentionLinstener;
	private View.OnClickListener onClickListener;
	private ActionListener listener;
	/**
	 * Shared by every text and small-video holder created here; the constructor caps it at 30
	 * objects under VIEW_POOL_PIC, and clear() empties it.
	 */
	private ObjectPool<View> viewPool = new ObjectPool<>();
	/**
	 * One pool passed to every multi-picture and topic multi-picture holder, so they all draw
	 * recycled views from the same place.
	 */
	private RecyclerView.RecycledViewPool mPool = new RecyclerView.RecycledViewPool();
	/**
	 * Tracks ad visibility by item position; it receives ad data from the setData overloads and is
	 * driven by the attach and detach callbacks.
	 */
	private AdvertVisFuncPlugin mAdvertVisFuncPlugin;

	/**
	 * The inflater is built from the Activity here. The action listener is not a constructor
	 * argument, so it stays null until setListener is called.
	 */
	public FeedsListAdapter(Activity context, FeedsContract.Presenter presenter, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener) {
		this.mContext = context;
		this.presenter = presenter;
		this.attentionLinstener = attentionLinstener;
		this.inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
		// Caps view type 0 in the shared pool at 15 recycled views; other types keep
		// RecyclerView's default cap.
		mPool.setMaxRecycledViews(0, 15);
		// VIEW_POOL_PIC is a static, non-final field, so its value is read when each adapter is
		// constructed.
		viewPool.setMaxObjects(VIEW_POOL_PIC, 30);

		mAdvertVisFuncPlugin = new AdvertVisFuncPlugin();
		mAdvertVisFuncPlugin.setUnbindScrapViewInSamePosition(true);
		// Default statistics tag; setVisibleStatisticsTag can replace it later.
		mAdvertVisFuncPlugin.setVisibleStatisticsTag("关注");
	}

	/**
	 * Until this is called, onBindItemViewHolder passes null as the last listener to every feed
	 * holder.
	 */
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the ad data kept by position and rebinds the whole list, so ad cards pick up the
	 * new beans.
	 */
	public void setData(SparseArray<AdvertItemBean> advertData){
		mAdvertVisFuncPlugin.setData(advertData);
		notifyDataSetChanged();
	}

	/**
	 * Single-bean variant with the same full-list rebind.
	 */
	public void setData(AdvertItemBean advertData){
		mAdvertVisFuncPlugin.setData(advertData);
		notifyDataSetChanged();
	}

	public void setVisibleStatisticsTag(String tag){
		mAdvertVisFuncPlugin.setVisibleStatisticsTag(tag);
	}

	/**
	 * These values are returned by getItemEntityViewType and switched on in
	 * onCreateItemViewHolder. The cardtype mapping never produces CARD_RECOMMEND (4); it can only
	 * come from a ViewCardType that was already set on the entity.
	 */
	public static class ViewType {

		/**
		 * 文本卡片
		 */
		public static final int CARD_TEXT = 0;

		/**
		 * 单图卡片
		 */
		public static final int CARD_SINGLE_PIC = 1;

		/**
		 * 多图卡片
		 */
		public static final int CARD_MUTIL_PIC = 2;

		/**
		 * 推荐经销商
		 */
		public static final int CARD_RECOMMEND_DEALER = 3;

		/**
		 * 推荐账号
		 */
		public static final int CARD_RECOMMEND = 4;

		/**
		 * 视频卡片
		 */
		public static final int CARD_VIDEO = 5;

		/**
		 * 小视频
		 */
		public static final int CARD_SMALL_VIDEO = 6;

		/**
		 * 分隔线
		 */
		public static final int CARD_SEPARATE = 7;

		/**
		 * 车型报价
		 */
		public static final int CARD_SERIES_PRICE = 8;

		/**
		 * 车系口碑
		 */
		public static final int CARD_SERIES_KOU_BEI = 9;

		/**
		 * 车系话题推荐
		 */
		public static final int CARD_CAR_TOPIC_RECOMMEND = 10;

		/**
		 * 左文字，右图片
		 */
		public static final int CARD_CAR_LEFT_TEXT_PIC = 11;

		/**
		 * 横向大咖
		 */
		public static final int CARD_HORIZONTAL_DAKA = 12;


		/**
		 * 大v引导
		 */
		public static final int CARD_RECOMMEND_GUIDE_FOLLOW = 13;

		/**
		 * 话题卡片 多图
		 */
		public static final int CARD_TOPIC_HORIZONTAL = 14;

		/**
		 * 广告类型
		 */
		public static final int CARD_ADVERT = 15;

	}

	/**
	 * A positive ViewCardType cached on the entity wins. Otherwise cardtype is mapped and the
	 * result is written back to the entity. Because CARD_TEXT is 0, text cards never pass the > 0
	 * check and go through the switch on every call: a TEXT card maps to 0, stores 0, and maps
	 * again next time. Unlisted card types fall back to CARD_TEXT.
	 */
	@Override
	public int getItemEntityViewType(int position) {
		// The field reads below need the presenter to return a non-null entity for every item
		// position.
		BaseEntity newsEntity = this.getItem(position);
		int viewType = ViewType.CARD_TEXT;
		if (newsEntity.ViewCardType > 0) {
			viewType = newsEntity.ViewCardType;
		} else {
			// 保存缓存
			switch (newsEntity.cardtype) {
				case Constants.CardType.TEXT:
					//文本卡
					viewType = ViewType.CARD_TEXT;
					break;
				case Constants.CardType.LEFT_TEXT_RIGHT_PIC:
					//居左文字 居右图片
					viewType = ViewType.CARD_CAR_LEFT_TEXT_PIC;
					break;
				case Constants.CardType.THREE_PIC:
				case Constants.CardType.MUTIL_PIC:
					//多图卡片
					if (MediaType.isTopicContent(newsEntity)) {
						viewType = ViewType.CARD_TOPIC_HORIZONTAL;
						break;
					}
					viewType = ViewType.CARD_MUTIL_PIC;
					break;
				case Constants.CardType.BIG_PIC:
				case Constants.CardType.SINGLE_PIC:
				// Big picture, single picture and audio cards all share the single-picture layout.
				case Constants.CardType.AUDIO:
					//单图卡片
					viewType = ViewType.CARD_SINGLE_PIC;
					break;

				case Constants.CardType.VIDEO:
					// 视频卡片
					viewType = ViewType.CARD_VIDEO;
					break;

				case Constants.CardType.SMALL_VIDEO:
					//小视频
					viewType = ViewType.CARD_SMALL_VIDEO;
					break;

				case Constants.CardType.RECOMMEND_TOPIC:

					//车系话题推荐
					viewType = ViewType.CARD_CAR_TOPIC_RECOMMEND;
					break;

				case Constants.CardType.KOU_BEI:
					//车系口碑
					viewType = ViewType.CARD_SERIES_KOU_BEI;
					break;

				case Constants.CardType.CAR_PRICE:
					//车型报价
					viewType = ViewType.CARD_SERIES_PRICE;
					break;
				case Constants.CardType.SEPARATE:
					//分隔线
					viewType = ViewType.CARD_SEPARATE;
					break;

				case Constants.CardType.RECOMMEND_DEALER:
					//推荐经销商
					viewType = ViewType.CARD_RECOMMEND_DEALER;
					break;

				case Constants.CardType.RECOMMEND_HORIZONTAL_DAKA:
					//横向大咖
					viewType = ViewType.CARD_HORIZONTAL_DAKA;
					break;
				case Constants.CardType.RECOMMEND_GUIDE_FOLLOW:
					//大v引导
					viewType = ViewType.CARD_RECOMMEND_GUIDE_FOLLOW;
					break;
				case Constants.CardType.ADVERT:
					//广告
					viewType = ViewType.CARD_ADVERT;
					break;


				default:
					break;
			}
			// Caches the mapping on the entity, so later calls skip the switch unless the value is
			// 0.
			newsEntity.ViewCardType = viewType;
		}
		return viewType;

	}

	/**
	 * Key under which the constructor caps the shared view pool at 30 objects.
	 */
	public static int VIEW_POOL_PIC = 1;
	public static int VIEW_POOL_RECYCLERVIEW = 2;

	/**
	 * Each type inflates its own layout without attaching it to the parent, because RecyclerView
	 * attaches it, and wraps it in the matching holder. Every holder gets the presenter; the
	 * picture holders also get this adapter as their grid click listener. Any unmapped type falls
	 * back to the text card.
	 */
	@Override
	protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder viewHolder = null;
		View convertView = null;
		switch (viewType) {
			case ViewType.CARD_TEXT: {
				convertView = inflater.inflate(R.layout.item_feeds_text, parent, false);
				viewHolder = new TextViewHolder(mContext, convertView, presenter, viewPool);
				break;
			}
			case ViewType.CARD_SINGLE_PIC: {
				convertView = inflater.inflate(R.layout.item_feeds_pic, parent, false);
				viewHolder = new PicCardViewHolder(mContext, convertView, this, presenter);
				break;
			}
			case ViewType.CARD_MUTIL_PIC: {
				convertView = inflater.inflate(R.layout.item_feeds_mutil_pic, parent, false);
				viewHolder = new MutilPicCardViewHolder(mContext, convertView, this, presenter, mPool);
				break;
			}

			case ViewType.CARD_RECOMMEND_DEALER: {
				convertView = inflater.inflate(R.layout.item_feeds_recommend_dealer, parent, false);
				viewHolder = new RecommendDealerViewHolder(mContext, convertView, presenter);
				break;
			}
			case ViewType.CARD_RECOMMEND: {
				convertView = inflater.inflate(R.layout.item_feeds_recommend_card_view, parent, false);
				viewHolder = new RecommendAccountViewHolder(mContext, convertView, presenter);
				break;
			}
			case ViewType.CARD_VIDEO: {
				convertView = inflater.inflate(R.layout.item_feeds_video_card_view, parent, false);
				viewHolder = new VideoCardViewHolder(mContext, convertView, presenter);
				break;
			}

			case ViewType.CARD_SMALL_VIDEO: {
				convertView = inflater.inflate(R.layout.item_feeds_smallvideo, parent, false);
				viewHolder = new SmallVideoViewHolder(mContext, convertView, presenter, viewPool);
				break;
			}

			case ViewType.CARD_SEPARATE: {
				convertView = inflater.inflate(R.layout.item_feeds_split_line, parent, false);
				viewHolder = new SplitLineViewHolder(mContext, convertView, presenter);
				break;
			}

			case ViewType.CARD_SERIES_PRICE: {
				convertView = inflater.inflate(R.layout.item_feeds_car_price, parent, false);
				viewHolder = new CarPriceViewHolder(mContext,convertView,presenter);
				// Only this card type stores its holder on its root view's tag.
				convertView.setTag(viewHolder);
				break;
			}

			case ViewType.CARD_SERIES_KOU_BEI: {
				convertView = inflater.inflate(R.layout.item_feeds_car_koubei, parent, false);
				viewHolder = new CarKouBeiViewHolder(mContext, convertView, presenter);
				break;
			}

			case ViewType.CARD_CAR_TOPIC_RECOMMEND: {

				//车系话题推荐
				convertView = inflater.inflate(R.layout.item_feeds_recommend_topic_root, parent, false);
				viewHolder = new RecommendTopicViewHolder(mContext, convertView, presenter);
				break;

			}

			case ViewType.CARD_CAR_LEFT_TEXT_PIC: {
				convertView = inflater.inflate(R.layout.item_feeds_left_text_right_pic, parent, false);
				viewHolder = new LeftTextRightPicViewHolder(mContext, convertView, presenter);
				break;
			}
			case ViewType.CARD_HORIZONTAL_DAKA:
				convertView = inflater.inflate(R.layout.item_feeds_horizontal_daka_view, parent, false);
				viewHolder = new HorizontalDaKaViewHolder(mContext, convertView, presenter);
				break;
			case ViewType.CARD_RECOMMEND_GUIDE_FOLLOW:
				convertView = inflater.inflate(R.layout.item_feeds_guidefollow_view, parent, false);
				viewHolder = new RecommendGuidefollowViewHolder(mContext, convertView, presenter);
				break;
			case ViewType.CARD_TOPIC_HORIZONTAL:
				//话题混合样式的多图卡片
				convertView = inflater.inflate(R.layout.item_feeds_topic_mutil_pic, parent, false);
				viewHolder = new TopicMutilPicCardViewHolder(mContext, convertView, this, presenter, mPool);
				break;

			case ViewType.CARD_ADVERT:
				convertView = inflater.inflate(R.layout.advert_big_pic_ext_item, parent, false);
				viewHolder = new AdvertViewHolder(mContext, convertView, presenter);
				break;
			// Reached by a cached ViewCardType above 15 or any other number without a case.
			default:
				// 默认用文本卡
				convertView = inflater.inflate(R.layout.item_feeds_text, parent, false);
				viewHolder = new TextViewHolder(mContext, convertView, presenter,viewPool);
				break;
		}
		return viewHolder;
	}

	/**
	 * viewType is ignored here; there is only one header layout.
	 */
	@Override
	protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		View convertView = inflater.inflate(R.layout.follow_list_attention_head_view, parent, false);
		return new FeedsHeaderViewHolder(convertView, mContext);
	}

	@Override
	protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
		// When no header entity is set, rendering is skipped and the inflated layout stays as it
		// is.
		if (holder instanceof FeedsHeaderViewHolder) {
			NewMsgEntity entity = this.getHeader();
			if (entity != null) {
				((FeedsHeaderViewHolder) holder).render(entity);
			}
		}
	}

	@Override
	protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		View convertView = inflater.inflate(R.layout.layout_load_more, parent, false);
		return new LoadMoreRecyclerView.LoadMoreViewHolder(convertView, mContext);
	}

	/**
	 * Holders that are not BaseFeedViewHolder get nothing bound. Feed holders receive the entity,
	 * its position and all three listeners, and the last of these may be null before setListener
	 * is called.
	 */
	@Override
	protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
		BaseEntity entity = this.getItem(position);
		if (entity != null) {
			if (holder instanceof BaseFeedViewHolder) {
				((BaseFeedViewHolder) holder).render(entity, position, attentionLinstener, onClickListener, listener);
			}

		}

	}

	@Override
	protected void onBindFooterViewHolder(BaseViewHolder holder, int position) {
		// The status and the click listener both come from the base adapter; a null status leaves
		// the footer as it was last drawn.
		if (holder instanceof LoadMoreRecyclerView.LoadMoreViewHolder) {
			LoadMoreRecyclerView.LoadMoreStatus loadMoreStatus = this.getFooter();
			if (loadMoreStatus != null) {
				((LoadMoreRecyclerView.LoadMoreViewHolder) holder).render(loadMoreStatus, onFooterViewClickListener);
			}
		}
	}

	/**
	 * Runs every time a row attaches, so one item can post exposure events again each time it
	 * scrolls back into view.
	 */
	@Override
	public void onViewAttachedToWindow(BaseViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// With one header, adapter position 1 becomes item 0. For the header row itself the result
		// is -1, so this relies on getItemData returning null for positions outside the data.
		int position = holder.getAdapterPosition() - getHeaderCount(); //有header的情况下，adapter是从1开始的
		BaseEntity entity = getItem(position);
		if (entity != null) {
			// A card carrying car info posts the series id, spec id and media type. Otherwise the
			// member id, the entity's own position field, its identity type and its id are posted.
			if (entity.isDaKa) {
				// pv 大咖展现
				if (entity.getCarinfo() != null) {
					AHEventBus.getDefault().post(new PvEvent<>(new PvRecommendEntity(entity.getCarinfo().getSeriesid(), entity.getCarinfo().getSpecid(), entity.mediatype)));
				} else {
					AHEventBus.getDefault().post(new PvEvent<>(new PvBigVEntity(entity.memberid, entity.position, entity.identitytype, entity.id)));
				}
			} else if (MediaType.isTopicContent(entity)) {
				//话题内容卡片 头部展现
				if (!TextUtils.isEmpty(entity.getToptitle())) {
					// An author_id of 0 falls back to memberid; for example, author_id 0 with
					// memberid 57 posts 57.
					int memberId = entity.author_id == 0 ? entity.memberid : entity.author_id;
					AHEventBus.getDefault().post(new PvEvent<>(new PvTopicUpdataShowEntity(memberId, position, entity.author_concerntype, "")));
				}
			}
			// Runs for every row that has an entity, ad card or not, keyed by item position and
			// the row's root view.
			mAdvertVisFuncPlugin.packVisibilityFunction(position, holder.itemView, false);

		}
	}


	/**
	 * 列表数据条目数
	 */
	@Override
	public int getAdapterItemCount() {
		return presenter.getDatas().size();
	}

	/**
	 * 获取展现的ItemBean
	 */

	public BaseEntity getItem(int position) {
		return presenter.getItemData(position);
	}


	/**
	 * parentPosition arrives as an adapter position and is converted to an item position, while
	 * position is passed on unchanged. Clicks on views that are not ImageViews are ignored.
	 */
	@Override
	public void onItemClicked(View itemView, int parentPosition, int position) {
		if (itemView instanceof ImageView) {
			presenter.onBrowsePictureClick(((ImageView) itemView), parentPosition - getHeaderCount(), position);
		}

	}

	/**
	 * Reads the view's tag as an int. A null view or null tag becomes the string "null" through
	 * String.valueOf, which fails to parse, so defaultPos is returned. An Integer tag of 3 becomes
	 * "3", which returns 3.
	 */
	public static int getSinglePosition(AHVideoBizView videoBizView, int defaultPos) {
		String tag = String.valueOf(videoBizView == null ? null : videoBizView.getTag());
		return getInt(tag, defaultPos);
	}

	/**
	 * Catching every Exception covers null, empty, non-numeric and overflowing input such as
	 * "2147483648"; each of these returns defaultValue.
	 */
	public static int getInt(String str, int defaultValue) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return defaultValue;
		}
	}


	/**
	 * Uses the same position arithmetic as attach. If the item was already removed,
	 * getAdapterPosition returns NO_POSITION (-1), so the plugin receives a negative position.
	 */
	@Override
	public void onViewDetachedFromWindow(BaseViewHolder holder) {
		mAdvertVisFuncPlugin.unBindVisibilityFunction(holder.getAdapterPosition() - getHeaderCount(), holder.itemView);
	}

	/**
	 * Empties only the shared view object pool; the shared RecycledViewPool and the ad plugin keep
	 * their contents.
	 */
	public void clear() {
		viewPool.clear();
	}
}
