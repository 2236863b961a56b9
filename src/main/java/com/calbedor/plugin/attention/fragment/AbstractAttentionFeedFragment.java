/*
 * Base fragment for a list of followed content: it inflates the list layout, registers itself as
 * the listener for the adapter, pull-to-refresh and load-more, and turns presenter callbacks (feed
 * pages, follow results, deletions) into adapter refreshes, error pages, tips and toasts. Item
 * actions arrive through onAttentioned, onAttentionCanceled, isCanPraise and onClick; each sends a
 * page-view report and forwards the request to feedsPresenter. Changes made on other screens
 * arrive as system broadcasts, count broadcasts and React Native events, registered in onCreate
 * and released in onDestroy; each one updates presenter data and then refreshes the adapter.
 * Subclasses must set mAdapter and feedsPresenter before onCreateView runs, because initListener
 * and the result callbacks dereference them.
 */
package com.calbedor.plugin.attention.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.activity.PictureBrowserActivity;
import com.calbedor.plugin.attention.adapter.FeedsListAdapter;
import com.calbedor.plugin.attention.constant.Constants;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.core.presenter.FeedsPresenter;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.BubbleEntity;
import com.calbedor.plugin.attention.entity.CarInfoEntity;
import com.calbedor.plugin.attention.entity.ConcernAuthorEntity;
import com.calbedor.plugin.attention.entity.IPraiseEntity;
import com.calbedor.plugin.attention.entity.TopicContentExt;
import com.calbedor.plugin.attention.entity.TopicInfo;
import com.calbedor.plugin.attention.entity.TopicVoteInfo;
import com.calbedor.plugin.attention.entity.result.DataResult;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.pvpoint.PvParmaCreateUtil;
import com.calbedor.plugin.attention.servant.FollowPraiseActionServant;
import com.calbedor.plugin.attention.utils.CommonUtil;
import com.calbedor.plugin.attention.utils.MediaType;
import com.calbedor.plugin.attention.utils.NetUtils;
import com.calbedor.plugin.attention.utils.ReceiveBroadcastManager;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.utils.SendBroadcastManage;
import com.calbedor.plugin.attention.video.listener.MutePlayOnScrollListener;
import com.calbedor.plugin.attention.video.listener.PlayListController;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.dialog.BottomOptionDialog;
import com.calbedor.plugin.attention.view.refresh.AHRefreshableRecyclerView;
import com.calbedor.plugin.attention.view.refresh.AbstractRefreshableView;
import com.calbedor.plugin.attention.view.refresh.LoadMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.calbedor.uianalysis.AHUIInjector;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Subclasses supply loginStateChange and onItemPvReport, and may override initData, onTabRefresh
 * and the empty bubble and author callbacks.
 */
public abstract class AbstractAttentionFeedFragment extends BaseFragment implements FeedsContract.View, ActionListener, View.OnClickListener,
		AttentionButton.OnAttentionLinstener, AbstractRefreshableView.PullToRefreshCallback, LoadMoreRecyclerView.OnLoadMoreListener,
		RefreshableTopViewHolder, ReceiveBroadcastManager.OnReceiveBroadcastListener {

	/* 转发 requestCode */
	public static final int REQUEST_CODE_PUBLISH = 333;

	public static final int REQUEST_BANNER_LOGIN = 1100;

	protected FeedsContract.Presenter feedsPresenter;

	protected TextView mPublishBtn;

	protected AHErrorLayout vAHErrorLayout;

	protected AHRefreshableRecyclerView refreshableListView;

	protected AHCustomProgressDialog vProgressDialog;

	protected RefreshableTopView vRefreshableTopView;

	protected TextView vTipLayText;

	/**
	 * Set in onResume and onPause; showSnackBar shows no tip while this is true.
	 */
	protected boolean isPaused;

	/**
	 * Set to true only when a first-page result came from the network; nothing in this class reads
	 * it.
	 */
	protected boolean isRefreshed;

	//当前关注的人数
	protected int concernCount = 0;

	protected MutePlayOnScrollListener muteListener = new MutePlayOnScrollListener();

	protected FeedsListAdapter mAdapter;

	protected LinearLayoutManager layoutManager;

	//视频播放控制
	private PlayListController mPlayController = new PlayListController();

	/**
	 * Created lazily on the first showButtomDialog call and then reused. Its listener works on the
	 * item and position that the dialog passes back, not on the arguments captured at creation.
	 */
	protected BottomOptionDialog deleteOptionDialog;

	/**
	 * Each of the four DispatcherBean fields pairs one listener with a module list under one React
	 * Native event name. The same instance must be passed to unRegisterMessage so the registration
	 * can be removed.
	 */
	private DispatcherBean dispatcherBean = new DispatcherBean();

	private DispatcherBean dispatcherDeleteBean = new DispatcherBean();

	private DispatcherBean changeCountBean = new DispatcherBean();

	private DispatcherBean voteBean = new DispatcherBean();

	private FollowChangeBroadcast changeBroadcast;

	private ReceiveBroadcastManager receiveBroadcastManager;

	/**
	 * Values that subclasses store in pvPreType.
	 */
	protected static final int PV_TYPE_BEGIN = 1;

	protected static final int PV_TYPE_END = 2;

	protected int pvPreType = PV_TYPE_END;

	/**
	 * isFold and tabShowIndex are read by isUserVisibleShow: the list counts as visible only while
	 * isFold is true and tabShowIndex is 0.
	 */
	protected boolean isFold = true;

	protected int tabShowIndex = 0;

	//关注文章点赞
	private FollowPraiseActionServant followPraiseActionServant;

	//loading 弹框超时关闭
	private NoLeakHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The handler is created first so that a showDialog during setup can post its timeout.
		// receiveBroadcastManager must exist before registerBroadCast, which uses it.
		super.onCreate(savedInstanceState);
		handler = new NoLeakHandler(this);
		receiveBroadcastManager = new ReceiveBroadcastManager();
		registerBroadCast();
		registerRNAttentionEvent();
	}

	@Override
	public void onDestroy() {
		// Dismisses any loading dialog while the fragment still has its activity.
		hideDialog();
		super.onDestroy();
		unregisterBroadCast();
		unRegisterRNAttentionEvent();
		// Drops a pending dialog-timeout message so NoLeakHandler cannot fire after destruction.
		if(null != handler) {
			handler.removeCallbacksAndMessages(null);
		}

		if (feedsPresenter != null) {
			feedsPresenter.onDestroy();
		}
		mPlayController.onDestroy(getContext());
		concernCount = 0;

		CommonUtil.releaseRequest(followPraiseActionServant);
	}

	/**
	 * Describes the execution of onCreateView for AHUIInjector's around advice; built once at class
	 * load.
	 */
	private static final JoinPoint.StaticPart createViewStaticPart;

	static {
		Factory factory = new Factory("AbstractAttentionFeedFragment.java", AbstractAttentionFeedFragment.class);
		createViewStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreateView",
				"com.calbedor.plugin.attention.fragment.AbstractAttentionFeedFragment",
				"android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
				"inflater:container:savedInstanceState", "", "android.view.View"), 0);
	}

	/** The real view creation, reached through AbstractAttentionFeedFragmentOnCreateViewClosure. */
	static final View onCreateViewAround(AbstractAttentionFeedFragment fragment, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
		// initView must run before initListener, because the listeners are set on views found in
		// the inflated root. initData is an empty hook for subclasses.
		View root = inflater.inflate(R.layout.fragment_follow_channel_list, container, false);
		fragment.initView(root);
		fragment.initListener();
		fragment.initData();
		// The follower count starts at 0 for each new view; onDestroy resets it the same way.
		fragment.concernCount = 0;
		return root;
	}

	// 通过AHUIInjector切面包装视图的创建
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Packs this fragment, the three arguments and the join point into the closure state. The
		// advice's return value is the view this method returns.
		JoinPoint point = Factory.makeJP(createViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
		Object[] state = {this, inflater, container, savedInstanceState, point};
		return AHUIInjector.aspectOf().aroundAllFragmentCreateView(new AbstractAttentionFeedFragmentOnCreateViewClosure(state)
				.linkClosureAndJoinPoint(69648));
	}

	public void initView(View view) {
		vTipLayText = view.findViewById(R.id.follow_list_tip_lay_txt);
		refreshableListView = (AHRefreshableRecyclerView) view.findViewById(R.id.follow_list_view);
		// A separate pool raises the cache to 8 holders each for view types 5 and 14. Other types
		// keep RecyclerView's default limit of 5.
		RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
		recycledViewPool.setMaxRecycledViews(5, 8);
		recycledViewPool.setMaxRecycledViews(14, 8);
		refreshableListView.getListView().setRecycledViewPool(recycledViewPool);
		vAHErrorLayout = view.findViewById(R.id.follow_list_aherrorlayout);
		mPublishBtn = view.findViewById(R.id.publish_btn);
		vRefreshableTopView = (RefreshableTopView) view.findViewById(R.id.attention_pullview_topview);
		// The value of Constants.HIDE_TYPE decides how the top tip view hides.
		vRefreshableTopView.setHideType(Constants.HIDE_TYPE);
	}

	public RefreshableTopView getRefreshableTopView() {
		return vRefreshableTopView;
	}

	public void initListener() {
		vTipLayText.setOnClickListener(this);
		mAdapter.setListener(this);
		refreshableListView.setPullToRefreshCallback(this);
		refreshableListView.setOnLoadMoreListener(this);
	}

	public void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		mPlayController.onResume(getContext(), getUserVisibleHint());
		isPaused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		mPlayController.onPause(getContext(), getUserVisibleHint());
		isPaused = true;
	}

	/**
	 * 设置当前已关注的人数
	 */
	@Override
	public void setConcernCount(int count) {
		concernCount = count;
	}

	public void showSnackBar(String tip, boolean alphaAnim) {
		// A tip appears for 2000 ms only while the fragment is alive and not paused, and only when
		// the text is non-empty. The alphaAnim argument is not passed on.
		if (!isDead() && !isPaused && !TextUtils.isEmpty(tip)) {
			TipViewController.showTip(this, tip, 2000L);
		}
	}

	@Override
	public void onResultFeedDatas(List<BaseEntity> data, String errorStr, boolean isLoadMore, boolean isEmpty, EDataFrom fromCache) {
		// The error layout is dismissed and the refresh header closed before anything else.
		// onRefreshComplete receives whether the presenter has loaded every page. data must be
		// non-null.
		vAHErrorLayout.dismiss();
		refreshableListView.onRefreshComplete(feedsPresenter.isLoadMoreComplete());
		if (!data.isEmpty()) {
			mAdapter.notifyDataSetChanged();
			// Only a first-page result scrolls to the top and hides the tip bar. Of those results,
			// only ones from the network set isRefreshed and show errorStr as a tip.
			if (!isLoadMore) {
				refreshableListView.setSelection(0);
				//从网络拿到数据时提示
				if (fromCache != null && fromCache == EDataFrom.FromNet) {
					isRefreshed = true;
					showSnackBar(errorStr, true);
				}
				if (vTipLayText != null && vTipLayText.getVisibility() == View.VISIBLE) {
					vTipLayText.setVisibility(View.GONE);
				}
			}
			// The footer is hidden when no pages remain; otherwise it keeps its loading state so
			// that scrolling can ask for the next page.
			if (feedsPresenter.isLoadMoreComplete()) {
				setLoadMoreStatus(LoadMoreRecyclerView.LAOD_MORE_STATUS.LOADING_HIDE);
			} else {
				setLoadMoreStatus(LoadMoreRecyclerView.LAOD_MORE_STATUS.LOADING);
			}
		} else {
			// An empty result still refreshes the adapter, then shows error type 6 with a
			// tap-to-retry label.
			mAdapter.notifyDataSetChanged();
			vAHErrorLayout.setErrorType(6);
			vAHErrorLayout.setVisibility(View.VISIBLE);
			vAHErrorLayout.setNoDataActionContent("点击重试");
		}
	}

	@Override
	public void setLoadMoreStatus(LoadMoreRecyclerView.LAOD_MORE_STATUS status) {
		refreshableListView.getListView().setLoadMoreStatus(status);
	}

	@Override
	public boolean isDead() {
		return getActivity() == null || getActivity().isFinishing() || !this.isAdded() || this.isRemoving() || this.isDetached();
	}

	@Override
	public void onResultFeedDatasFailed(List<BaseEntity> data, boolean isUseCache, boolean isLoadMore, AHError error) {
		if (!isDead()) {
			refreshableListView.onRefreshComplete(feedsPresenter.isLoadMoreComplete());
			if (isEmptyPage()) {
				vAHErrorLayout.setVisibility(View.VISIBLE);
				vAHErrorLayout.setErrorMessage("加载失败");
				vAHErrorLayout.setErrorType(1);
			} else {
				if (vAHErrorLayout.getVisibility() == View.VISIBLE) {
					vAHErrorLayout.dismiss();
				}
				// When CommonUtil.is818() is true, only a refresh shows the "no updates" tip and a
				// load-more failure shows no tip. Otherwise the network-unavailable tip is shown
				// in both cases.
				if (CommonUtil.is818()) {
					if (!isLoadMore) {
						showSnackBar("暂无更新", false);
					}
				} else {
					showSnackBar("当前网络不可用，请检查网络设置", false);
				}
				// A failed load-more switches the footer to its error state.
				if (isLoadMore) {
					setLoadMoreStatus(LoadMoreRecyclerView.LAOD_MORE_STATUS.LOADING_ERROR);
				}
			}
		}
	}

	@Override
	public void onResultAttentionAccount(BaseEntity data, boolean isAttention, boolean success) {
		// The dialog is hidden and the result toast is shown whether the request succeeded or not.
		hideDialog();
		if (success) {
			// Only cards without car info broadcast the follow change with memberid, so other
			// listeners can update that user. Car cards refresh only this list.
			if (data.getCarinfo() == null) {
				SendBroadcastManage.sendUserAttentionBrodcast(getActivity(), data.memberid, isAttention);
			}
			mAdapter.notifyDataSetChanged();
		}
		showAttentionTips(isAttention, success);
	}

	public void showAttentionTips(boolean isAttention, boolean success) {
		// Toast type 1 is used for successes and type 2 for failures, each shown for 2000 ms.
		if (success) {
			if (isAttention) {
				AHCustomToast.makeTextShow(getActivity(), 1, "关注成功", 2000);
			} else {
				AHCustomToast.makeTextShow(getActivity(), 1, "已取消", 2000);
			}
		} else {
			if (isAttention) {
				AHCustomToast.makeTextShow(getActivity(), 2, "关注失败", 2000);
			} else {
				AHCustomToast.makeTextShow(getActivity(), 2, "取消失败", 2000);
			}
		}
	}

	@Override
	public void onResultRecommendAttentionAccount(AccountEntity result, AccountEntity item, boolean isAttention, boolean success) {
		// A recommended account broadcasts under its objid. When FeedsPresenter.concernnum is 0 or
		// less and the user has just followed someone, a refresh hint is shown as well.
		hideDialog();
		if (success) {
			SendBroadcastManage.sendUserAttentionBrodcast(getActivity(), item.getObjid(), isAttention);
			mAdapter.notifyDataSetChanged();
			if (FeedsPresenter.concernnum <= 0) {
				if (isAttention) {
					showTipText(getString(R.string.attention_refresh));
				}
			}
		}
		showAttentionTips(isAttention, success);
	}

	@Override
	public void startLoginActivity() {
		// Starts the login screen with request code 666.
		SchemaUtil.startLoginActivity(this, 666);
	}

	@Override
	public void onResultDeleteTopic(int id, boolean success) {
		hideDialog();
		if (success) {
			mAdapter.notifyDataSetChanged();
			AHCustomToast.makeTextShow(getActivity(), 1, "删除成功", 2000);
		} else {
			AHCustomToast.makeTextShow(getActivity(), 2, "删除失败", 2000);
		}
	}

	@Override
	public void onAttentioned(Object data, boolean isRecommend, int position) {
		// The follow click is reported only when the item is not yet followed. The target id is
		// author_id, or memberid when author_id is 0. Car cards report their series id as the
		// source and the car's concern type.
		if (data instanceof BaseEntity) {
			BaseEntity item = (BaseEntity) data;
			//原来未关注时上报关注点击
			if (!item.isFollowed) {
				int objId;
				if (item.author_id == 0) {
					objId = item.memberid;
				} else {
					objId = item.author_id;
				}
				CarInfoEntity carInfoEntity = item.getCarinfo();
				int sourceId = 0;
				int concernType = 0;
				if (carInfoEntity != null) {
					sourceId = carInfoEntity.getSeriesid();
					concernType = carInfoEntity.getConcerntype();
				} else {
					concernType = item.author_concerntype;
				}

				int objid = PvParmaCreateUtil.getAttentionPvObjectId(item);
				// The reported position is 1-based and includes header rows. For example, adapter
				// position 2 with 1 header row is reported as 4.
				PVUtil.article_follow_list_follow_click(objId, concernType, PvParmaCreateUtil.getPvClassId(item), item.cardtype, position + 1 + getHeaderViewCount(), "", objid, sourceId);
			}

			// Car cards read their follow state from the car info, other cards from the item flag.
			// follow() then asks for the opposite state.
			boolean old;
			if (item.getCarinfo() != null) {
				old = item.getCarinfo().isFollowed();
			} else {
				old = item.isFollowed;
			}
			follow(!old, item);
		} else if (data instanceof AccountEntity) {
			// Recommended accounts report card type 20200 and position + 1, with no header offset.
			// The request is sent only when the network is available.
			AccountEntity item = (AccountEntity) data;
			int objId;
			if (item.getObjextid() == 0) {
				objId = item.getObjid();
			} else {
				objId = item.getObjextid();
			}

			if (!item.isFollowed()) {
				int pvClassId = item.getClassId();
				PVUtil.article_follow_list_follow_click(objId, item.getConcerntype(), pvClassId, 20200, item.getPosition() + 1, item.getReason(), 0, 0);
			}

			if (!NetUtils.isAvailable()) {
				AHCustomToast.makeTextShow(getActivity(), 2, "当前网络不可用", 2000);
			} else {
				feedsPresenter.requstRecommendAttentionAccount(!item.isFollowed(), item, isRecommend);
			}
		}
	}

	@Override
	public void notifyDataSetChanged(boolean isScrollTop) {
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttentionCanceled(View view, Object data, boolean isRecommend, int position) {
		// For feed items, nothing is unfollowed here. The cancel click is reported with action 1,
		// and the bottom dialog opens; it shows a delete option when
		// AttentionButton.isOwnnerPublish(item) is true.
		if (data instanceof BaseEntity) {
			BaseEntity item = (BaseEntity) data;
			CarInfoEntity carInfoEntity = item.getCarinfo();
			int sourceId = 0;
			int concernType = 0;
			if (carInfoEntity != null) {
				sourceId = carInfoEntity.getSeriesid();
				concernType = carInfoEntity.getConcerntype();
			} else {
				concernType = item.author_concerntype;
			}

			int objId;
			if (item.author_id == 0) {
				objId = item.memberid;
			} else {
				objId = item.author_id;
			}

			int objid = PvParmaCreateUtil.getAttentionPvObjectId(item);

			int classId = PvParmaCreateUtil.getPvClassId(item);
			PVUtil.article_follow_list_follow_cancle_click(objId, classId, 1, concernType, position + 1 + getHeaderViewCount(), "", objid, sourceId);
			showButtomDialog(item, position, AttentionButton.isOwnnerPublish(item));

		} else if (data instanceof AccountEntity) {
			// Recommended accounts report action 2 and send the toggle at once. Unlike
			// onAttentioned, there is no network check.
			int p = position + 1;

			AccountEntity item = (AccountEntity) data;
			int objId;
			if (item.getObjextid() == 0) {
				objId = item.getObjid();
			} else {
				objId = item.getObjextid();
			}
			int classId = item.getClassId();
			PVUtil.article_follow_list_follow_cancle_click(objId, classId, 2, item.getConcerntype(), p, item.getReason(), 0, 0);

			feedsPresenter.requstRecommendAttentionAccount(!item.isFollowed(), item, isRecommend);
		}
	}

	@Override
	public boolean isCanPraise(IPraiseEntity data) {
		if (!UserHelper.isLogin()) {
			startLoginActivity();
		} else if (data instanceof BaseEntity) {
			BaseEntity item = (BaseEntity) data;
			// The praise servant is created on first use and released in onDestroy.
			if (null == followPraiseActionServant) {
				followPraiseActionServant = new FollowPraiseActionServant();
			}
			// Without a user object, the member id and token are sent as empty strings. The
			// response listener does nothing with the result.
			String memberId = UserHelper.getUser() != null ? ("" + (UserHelper.getUser().getUserId())) : "";

			String token = UserHelper.getUser() != null ? (UserHelper.getUser().getUserToken()) : "";
			followPraiseActionServant.requestData(token, memberId, String.valueOf(item.id), String.valueOf(item.mediatype), new ResponseListener<DataResult>() {
				@Override
				public void onReceiveData(DataResult result, EDataFrom fromCache, Object tag) {

				}
			});
			// Only topic content sends the praise report, with the same author_id/memberid
			// fallback used elsewhere.
			if (MediaType.isTopicContent(item)) {
				int objId = item.author_id == 0 ? item.memberid : item.author_id;
				PVUtil.article_follow_short_zan_click(feedsPresenter.getTopicPvIds(item), "" + item.id, "" + item.author_concerntype, "" + objId);
			}
			return true;
		}

		return false;
	}

	@Override
	public void follow(boolean isFollowed, BaseEntity item) {
		// Shared entry for follow and unfollow. When the network is down, the user sees a toast
		// instead of a request.
		if (!NetUtils.isAvailable()) {
			AHCustomToast.makeTextShow(getActivity(), 2, "当前网络不可用", 2000);
		} else {
			feedsPresenter.requstAttentionAccount(isFollowed, item);
		}
	}

	@Override
	public void showDialog(String msg) {
		// The dialog is built once and cannot be dismissed by the user. Each show posts message
		// 555 with a 10-second delay, and NoLeakHandler hides the dialog on any message. A dialog
		// shown at t=0 that nobody hides closes at t=10 s.
		if (vProgressDialog == null) {
			vProgressDialog = new AHCustomProgressDialog(getActivity());
			vProgressDialog.setCancelable(false);
			vProgressDialog.setCanceledOnTouchOutside(false);
		}
		vProgressDialog.setMessage(msg);
		vProgressDialog.show();
		if(null != handler) {
			handler.sendEmptyMessageDelayed(555, 10000);
		}
	}

	@Override
	public void hideDialog() {
		// Pending messages are removed only when a showing dialog is dismissed. A timeout posted
		// for a dialog that is already hidden stays queued, and it is harmless because hideDialog
		// checks isShowing.
		if (vProgressDialog != null && vProgressDialog.isShowing()) {
			vProgressDialog.dismiss();
			if(null != handler) {
				handler.removeCallbacksAndMessages(null);
			}
		}
	}

	/**
	 * A non-numeric id is caught and printed, and the list is left unchanged. This single-id path
	 * passes false as the third argument to changedAttentionStatus; the batch path in the React
	 * Native listener passes true.
	 */
	private void refreshListFollowState(String carId, boolean followstatus) {
		if (!TextUtils.isEmpty(carId)) {
			try {
				int pid = Integer.parseInt(carId);
				feedsPresenter.changedAttentionStatus(followstatus, pid, false);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected boolean isEmptyPage() {
		// A missing adapter counts as an empty page, so failures then show the full-page error.
		return mAdapter == null || mAdapter.getAdapterItemCount() == 0;
	}

	/**
	 * Called on the main thread by FollowChangeBroadcast when the login-state action arrives.
	 */
	abstract void loginStateChange();

	//注册广播
	private void registerBroadCast() {
		// One receiver handles the three system actions; count changes go through
		// ReceiveBroadcastManager and reach onReceiveCountChangedBroadcast. Nothing is registered
		// when no activity is attached.
		if (getActivity() != null) {
			changeBroadcast = new FollowChangeBroadcast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(FollowChangeBroadcast.ACTION_LOGIN_STATE_CHANGE);
			intentFilter.addAction("delete_attention_db_topic_cache");
			intentFilter.addAction("com.miravex.autohome.ACTION_MAINACTIVITY_TAB_DOUBLECLICK");
			getActivity().registerReceiver(changeBroadcast, intentFilter);
			receiveBroadcastManager.registerBroadCast(getActivity(), this, "com.calbedor.recivebroadcast.count_add");
		}
	}

	//主页tab双击时回调，子类按需重写
	protected void onTabRefresh() {}

	//解注册广播
	private void unregisterBroadCast() {
		// Any exception is swallowed, for example when unregistering a receiver that was never
		// registered because getActivity() was null in onCreate.
		if (getActivity() != null) {
			try {
				getActivity().unregisterReceiver(changeBroadcast);
				receiveBroadcastManager.unRegisterBroadCast(getActivity());
			} catch (Exception e) {

			}
		}
	}

	//注册RN事件
	private void registerRNAttentionEvent() {
		// Each React Native listener posts its work to the main looper, so presenter and adapter
		// changes run on the UI thread whatever thread delivers the event.
		dispatcherBean.eventListener = new IRNEventListener() {
			@Override
			public void onReceiveEvent(String event, final Bundle bundle) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							String type = bundle.getString("type");
							String result = bundle.getString("operate");
							bundle.getString("source");
							// With type "1", the single objid is marked followed when operate
							// parses to 1 and unfollowed for any other number. A missing or
							// non-numeric operate throws, and the exception is caught and printed.
							if ("1".equals(type)) {
								String objid = bundle.getString("objid");
								refreshListFollowState(objid, Integer.parseInt(result) == 1);
							} else if ("3".equals(type)) {
								// With type "3", ids is a comma-separated list. For example,
								// "12,34" with operate "1" marks both ids followed, then refreshes
								// the adapter once. A bad id stops the loop, because the catch is
								// outside it.
								String ids = bundle.getString("ids");
								boolean isFollow = Integer.parseInt(result) == 1;
								if (!TextUtils.isEmpty(ids)) {
									String[] idsarr = ids.split(",");
									if (idsarr != null) {
										for (String id : idsarr) {
											feedsPresenter.changedAttentionStatus(isFollow, Integer.parseInt(id), true);
										}
										mAdapter.notifyDataSetChanged();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};

		// All four events share this module list, which holds only "Follow_Find".
		List<String> list = new ArrayList<>();
		list.add("Follow_Find");
		dispatcherBean.moduleNameList = list;
		AHRNEventManger.getInstance().registerMessage("rn_follow_state_in", dispatcherBean);


		dispatcherDeleteBean.eventListener = new IRNEventListener() {
			@Override
			public void onReceiveEvent(String event, final Bundle bundle) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							// The posted id must parse as an int. The topic is then removed from
							// the presenter's data and the list redrawn.
							String postId = bundle.getString("postId");
							if (feedsPresenter != null && mAdapter != null) {
								feedsPresenter.deleteTopicWithId(Integer.parseInt(postId));
								mAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		dispatcherDeleteBean.moduleNameList = list;
		AHRNEventManger.getInstance().registerMessage("rn_passage_delete", dispatcherDeleteBean);


		changeCountBean.eventListener = new IRNEventListener() {
			@Override
			public void onReceiveEvent(String event, final Bundle bundle) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							// Count type, id and media type all must parse as ints. This path
							// checks mAdapter but does not refresh it itself.
							String id = bundle.getString("id");
							String mediaType = bundle.getString("mediatype");
							String counttype = bundle.getString("type");
							if (feedsPresenter != null && mAdapter != null) {
								feedsPresenter.addCountNumber(Integer.parseInt(counttype), Integer.parseInt(id), Integer.parseInt(mediaType));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		changeCountBean.moduleNameList = list;
		AHRNEventManger.getInstance().registerMessage("rn_passage_opreate", changeCountBean);


		voteBean.eventListener = new IRNEventListener() {
			@Override
			public void onReceiveEvent(String event, final Bundle bundle) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (feedsPresenter != null && mAdapter != null) {
								// The vote arrives as a JSON string. A missing or non-numeric
								// endTime throws, and the whole event is dropped.
								String ret = bundle.getString("result");
								JSONObject jsonObject = new JSONObject(ret);
								String endTime = jsonObject.optString("endTime");
								String title = jsonObject.optString("title");
								TopicVoteInfo entity = new TopicVoteInfo(title, Long.parseLong(endTime));
								JSONArray jsonArray = jsonObject.optJSONArray("options");
								// Options are optional; when present, each gets its text, count
								// and rate, and missing numbers become 0.
								if (null != jsonArray && jsonArray.length() > 0) {
									List<TopicVoteInfo.VoteEntity> voteEntityList = new ArrayList<>();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject tempObject = jsonArray.optJSONObject(i);
										TopicVoteInfo.VoteEntity voteEntity = new TopicVoteInfo.VoteEntity();
										voteEntity.setTitle(tempObject.optString("opText"));
										voteEntity.setCount(tempObject.optInt("count"));
										voteEntity.setRate(tempObject.optInt("rate"));
										voteEntityList.add(voteEntity);
									}
									entity.setOptions(voteEntityList);
								}

								int status = jsonObject.optInt("status");
								entity.setStatus(status);
								// endTime is compared with System.currentTimeMillis(), so it is
								// read as epoch milliseconds. For example, status 0 with an
								// endTime an hour in the past is stored as status 1.
								if (entity.getStatus() == 0 && System.currentTimeMillis() > entity.getEndTime()) {
									//状态为0且当前时间已超过结束时间
									entity.setStatus(1);
								}
								// pid and voteIndex default to 0 when absent, then the presenter
								// applies the vote and the list redraws.
								entity.setPid(jsonObject.optInt("pid"));
								entity.setVoteIndex(jsonObject.optInt("voteIndex"));

								feedsPresenter.changeVoteStatus(entity);
								mAdapter.notifyDataSetChanged();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		voteBean.moduleNameList = list;
		AHRNEventManger.getInstance().registerMessage("rn_follow_vote_state", voteBean);
	}

	//解注册RN事件
	private void unRegisterRNAttentionEvent() {
		// Unregisters all four events with the same bean instances that were registered.
		AHRNEventManger.getInstance().unRegisterMessage("rn_follow_state_in",dispatcherBean);
		AHRNEventManger.getInstance().unRegisterMessage("rn_passage_delete",dispatcherDeleteBean);
		AHRNEventManger.getInstance().unRegisterMessage("rn_passage_opreate",changeCountBean);
		AHRNEventManger.getInstance().unRegisterMessage("rn_follow_vote_state",voteBean);
	}

	public void onSkinChangedFragment() {}

	/**
	 * Holds the fragment weakly so a queued timeout does not keep a destroyed fragment alive. It
	 * is built in onCreate, so it binds to that thread's looper.
	 */
	private static class NoLeakHandler extends Handler {
		private WeakReference<AbstractAttentionFeedFragment> weakReference;

		public NoLeakHandler(AbstractAttentionFeedFragment weakReference) {
			this.weakReference = new WeakReference<AbstractAttentionFeedFragment>(weakReference);
		}

		@Override
		public void handleMessage(Message msg) {
			if (weakReference.get() != null) {
				weakReference.get().hideDialog();
			}
			super.handleMessage(msg);
		}
	}

	//底部弹框，举报、删除或取消关注
	protected void showButtomDialog(final BaseEntity item, final int position, boolean showDeleteBtn) {
		if (deleteOptionDialog == null) {
			deleteOptionDialog = new BottomOptionDialog<>(getActivity());
			deleteOptionDialog.setOnButtonClickListener(new BottomOptionDialog.OnButtonClickListener<BaseEntity>() {

				@Override
				public void onOptionButtonClick(BaseEntity dataBean, int actionType, int pos) {
					deleteOptionDialog.dismiss();
					if (null != dataBean) {
						int objId;
						if (dataBean.author_id == 0) {
							objId = dataBean.memberid;
						} else {
							objId = dataBean.author_id;
						}

						// This local holds the page-view class id, not an object id. It is passed
						// in the second argument slot of the report.
						int objid = PvParmaCreateUtil.getPvClassId(dataBean);

						CarInfoEntity carInfoEntity = dataBean.getCarinfo();
						int sourceId = 0;
						int concernType = 0;
						if (carInfoEntity != null) {
							sourceId = carInfoEntity.getSeriesid();
							concernType = carInfoEntity.getConcerntype();
						} else {
							concernType = dataBean.author_concerntype;
						}

						int toObjid =  PvParmaCreateUtil.getAttentionPvObjectId(dataBean);


						// The position is reported 1-based and includes the header rows, as in
						// onAttentioned.
						int objId2 = (pos + 1 + getHeaderViewCount());
						switch (actionType) {
							case 1:
								// A logged-out user is sent to login. A logged-in user without
								// phone authorization is sent to bind a phone first. The report
								// with action 3 is sent in all three cases while an activity
								// exists.
								if (getActivity() != null) {
									if (!UserHelper.isLogin()) {
										startLoginActivity();
									} else if (UserHelper.getPhoneAuth()) {
										CommBrowserActivity.invoke(getActivity(), SchemaUtil.buildJuBaoUrl(dataBean.id, objId, dataBean.name));
									} else {
										UserHelper.invokeBindPhone();
									}

									PVUtil.article_follow_list_follow_cancle_click(objId, objid, 3, concernType, objId2, "", toObjid, sourceId);
								}
								break;
							case 2:
								PVUtil.article_follow_list_follow_cancle_click(objId, objid, 2, concernType, objId2, "", toObjid, sourceId);
								follow(false, dataBean);
								break;

							case 3:
								// Deletion sends no page-view report; the result arrives later in
								// onResultDeleteTopic.
								feedsPresenter.deleteTopic(dataBean.id);
								break;
						}
					}
				}

				@Override
				public void onCancelButtonClick(BaseEntity dataBean, int pos) {
					deleteOptionDialog.dismiss();
					if (null != dataBean) {
						int objId;
						if (dataBean.author_id == 0) {
							objId = dataBean.memberid;
						} else {
							objId = dataBean.author_id;
						}

						int objid = PvParmaCreateUtil.getPvClassId(dataBean);
						CarInfoEntity carInfoEntity = dataBean.getCarinfo();
						int sourceId = 0;
						int concernType = 0;
						if (carInfoEntity != null) {
							sourceId = carInfoEntity.getSeriesid();
							concernType = carInfoEntity.getConcerntype();
						} else {
							concernType = dataBean.author_concerntype;
						}

						int toObjid =  PvParmaCreateUtil.getAttentionPvObjectId(dataBean);
						int objId2 = (pos + 1 + getHeaderViewCount());
						PVUtil.article_follow_list_follow_cancle_click(objId, objid, 4, concernType, objId2, "", toObjid, sourceId);
					}
				}
			});
		}
		// Skips the show when the dialog is already open, so repeated taps do not stack it.
		if (!deleteOptionDialog.isShowing()) {
			deleteOptionDialog.show(item, position, showDeleteBtn, MediaType.isTopicContent(item));
		}
	}

	//点击后续事件上报
	abstract void onItemPvReport(BaseEntity item, int position);

	/**
	 * A package-private click handler that also receives the bound item; it is not
	 * View.OnClickListener's onClick. Adapter positions come from the view tag and default to 0
	 * when the tag is not an Integer.
	 */
	void onClick(final View v, final Object item) {
		switch (v.getId()) {
			case R.id.item_common_header_head_img:
			case R.id.item_common_header_username:
				Object obj = v.getTag(R.id.view_holder_position_key);
				int position = 0;
				if (obj instanceof Integer) {
					position = (int) obj;
				}
				if (item instanceof BaseEntity) {
					BaseEntity entity = (BaseEntity) item;
					// Car cards open the series page and report 1 for dealer-recommend cards, 0
					// otherwise. Other cards report whether the author is already followed (0
					// followed, 1 not) and open the user page.
					if (entity.getCarinfo() != null) {
						SchemaUtil.jumpSerisePage(getActivity(), entity);
						PVUtil.article_follow_car_head_click(entity.getCarinfo().getSeriesid(), entity.cardtype == Constants.CardType.RECOMMEND_DEALER ? 1 : 0);
					} else {
						int objid;
						if (entity.author_id == 0) {
							objid = entity.memberid;
						} else {
							objid = entity.author_id;
						}
						int concernType = entity.author_concerntype;
						int typeId = PvParmaCreateUtil.getTypeid(entity);
						PVUtil.article_follow_list_v_click(objid, position + 1 + getHeaderViewCount(), concernType, entity.isFollowed ? 0 : 1, typeId);

						SchemaUtil.jumpUserPage(getActivity(), entity);
					}
				}
				break;
			// Sharing needs a login. The presenter starts publishing with REQUEST_CODE_PUBLISH as
			// the request code.
			case R.id.item_feed_share_btn:
				if (UserHelper.isLogin()) {
					if (item instanceof BaseEntity) {
						feedsPresenter.transpond(this, (BaseEntity) item, REQUEST_CODE_PUBLISH);
					}
				} else {
					startLoginActivity();
				}
				break;
			case R.id.item_feed_price_ask_btn:
				if (UserHelper.isLogin()) {
					if (item instanceof BaseEntity) {
						BaseEntity entity = (BaseEntity) item;
						SchemaUtil.handleSchemaInvoke(getActivity(), entity.getAskscheme());
						String type = "0";
						String relationId;
						// A KOU_BEI card reports type "1" with the item id. Other cards report
						// the car spec id, or an empty string without car info.
						if (entity.cardtype == Constants.CardType.KOU_BEI) {
							type = "1";
							relationId = entity.id + "";
						} else if (entity.getCarinfo() != null) {
							relationId = entity.getCarinfo().getSpecid() + "";
						} else {
							relationId = "";
						}
						PVUtil.article_follow_ask_ta_click(type, relationId);
					}
				} else {
					startLoginActivity();
				}
				break;
			// The subclass reports the click with a 1-based, header-offset position before the
			// item's scheme opens.
			case R.id.item_feed_conten_bg_layout:
				if (item instanceof BaseEntity && null != item) {
					Object tag = v.getTag(R.id.view_holder_position_key);
					int position2 = 0;
					if (tag instanceof Integer) {
						position2 = (int) tag;
					}
					BaseEntity entity = (BaseEntity) item;

					onItemPvReport(entity, position2 + 1 + getHeaderViewCount());

					SchemaUtil.handleSchemaInvoke(getActivity(), ((BaseEntity) item).scheme);
				}
				break;
			case R.id.item_samllvideo_cover:
				if( item instanceof  BaseEntity){
					try{
						BaseEntity entity = (BaseEntity) item;
						if(entity.getContentExt()!=null && entity.getContentExt() instanceof TopicContentExt){
							int videoId = ((TopicContentExt)entity.getContentExt()).getVideoid();
							// A video id of 0 shows a toast instead of opening the detail.
							// Otherwise secondScheme opens and the click is reported.
							if(videoId==0){
								AHCustomToast.makeTextShow(getActivity(),0,"审核中");
							}else{
								SchemaUtil.handleSchemaInvoke(getActivity(), entity.secondScheme);
								//小视频列表点击进入小视频详情
								String from = entity.isFollowed ? "0" : "1";
								Object data = v.getTag(R.id.view_holder_position_key);
								int position1 = 0;
								if (data instanceof Integer) {
									position1 = (int) data;
								}
								int objid = entity.author_id == 0 ? entity.memberid : entity.author_id;
								int isFollow = entity.isDaKa ? 1 : 0;
								int isAuth = entity.getCarinfo()==null ? 1 : 0;
								//车系ID，为空时由车系列表拼接
								String seriesId = ((TopicContentExt)entity.getContentExt()).getPvSeriesIds();
								// When no series ids are given, they are joined from the series
								// list, and the trailing comma is removed. For example, ids 3 and
								// 7 give "3,7", and a single id 5 gives "5".
								if(TextUtils.isEmpty(seriesId)){
									List<TopicInfo> labelEntities = ((TopicContentExt)entity.getContentExt()).getSeriesList();
									if (labelEntities != null && labelEntities.size()> 0) {
										StringBuilder stringBuilder = new StringBuilder();
										for (TopicInfo topicInfo : labelEntities) {
											stringBuilder.append(topicInfo.id).append(',');
										}
										if (stringBuilder.length() > 1) {
											stringBuilder.deleteCharAt(stringBuilder.length() - 1);
										}
										seriesId = stringBuilder.toString();
									}
								}

								String mediaType = PvParmaCreateUtil.mediaType2PvType(entity);
								// Unlike the other list reports, this position is position1 + 1
								// with no header offset.
								PVUtil.article_follow_list_click((position1+1),objid+"",entity.id+"",mediaType,from,isFollow,isAuth,seriesId);
							}
						}

					}catch (Exception e){
						e.printStackTrace();
					}

				}
			default:
				break;
		}
	}

	@Override
	public boolean isUserVisibleShow() {
		// Visible only when the system hint is true, isFold is true and tabShowIndex is 0.
		return getUserVisibleHint() && isFold && tabShowIndex == 0;
	}

	@Override
	public void onBubbleResult(BubbleEntity bubbleEntity) {

	}

	@Override
	public void onConcernAuthorGot(ConcernAuthorEntity concernAuthorEntity) {
	}

	@Override
	public void startBrowserPictureActivity(String topicId, String id, ImageView imageView, String[] list, int position) {
		Activity activity = getActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, PictureBrowserActivity.class);
			intent.putExtra("POSITION", position);
			intent.putExtra("IMAGE_LIST", list);
			intent.putExtra("topicid",topicId == null ? "" : topicId);
			intent.putExtra("objid",id == null ? "" : id);
			int[] location = new int[2];
			imageView.getLocationInWindow(location);
			intent.putExtra("x", location[0]);
			intent.putExtra("y", location[1]);
			intent.putExtra("w", imageView.getWidth());
			intent.putExtra("h", imageView.getHeight());
			IntentHelper.invokeActivity(activity, intent);
		}
	}

	@Override
	public void onReceiveCountChangedBroadcast(int type, int optType, int topicId, int mediaType) {
		if (!isDead() && feedsPresenter != null) {
			feedsPresenter.addCountNumber(optType, topicId, mediaType);
		}
	}

	/**
	 * An inner class, so it reads the fragment's presenter and adapter directly. Every action is
	 * ignored once the fragment is dead.
	 */
	private class FollowChangeBroadcast extends BroadcastReceiver {

		static final String ACTION_LOGIN_STATE_CHANGE = "com.miravex.autohome.ACTION_LOGIN_STATE";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isDead() && intent != null) {
				String action = intent.getAction();
				if ("delete_attention_db_topic_cache".equals(action)) {
					// A missing TOPIC_ID extra becomes 0, and 0 is passed to deleteTopicWithId.
					int topicId = intent.getIntExtra("TOPIC_ID", 0);
					if (feedsPresenter != null && mAdapter != null) {
						feedsPresenter.deleteTopicWithId(topicId);
						mAdapter.notifyDataSetChanged();
					}
				} else if (ACTION_LOGIN_STATE_CHANGE.equals(action)) {
					loginStateChange();
				} else if ("com.miravex.autohome.ACTION_MAINACTIVITY_TAB_DOUBLECLICK".equals(action)) {
					onTabRefresh();
				}
			}
		}
	}

	@Override
	public RecyclerView getFeedsListView() {
		// Returns null before initView has run.
		return refreshableListView != null ? refreshableListView.getListView() : null;
	}
}
