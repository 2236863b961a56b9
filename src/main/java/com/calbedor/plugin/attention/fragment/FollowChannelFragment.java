/*
 * Shows the list of followed content as a refreshable RecyclerView. The list is filled by a
 * FeedsPresenter, which calls back into the onResult… methods here. The fragment also runs the
 * publish button and its topic bubble, a floating activity badge, new-content tips and page-view
 * statistics. Exposure statistics arrive as event-bus PvEvents and are buffered in sets; showPv
 * reports and clears them when the page stops being visible, on pause, on hide or on a manual
 * refresh. An A/B test variant picks between two UI modes. In the "old" mode, refresh start and
 * finish are coordinated with the host activity through nested messages, and a fold flag changes
 * how tips and refreshes are shown. Order of calls: onCreate must build feedsPresenter before
 * initView hands it to the adapter. initView must run before initListener, which wires the views
 * and mAdapter it creates.
 */
package com.calbedor.plugin.attention.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.aheventbus.AHEventBus;
import com.calbedor.aheventbus.EventBusException;
import com.calbedor.aheventbus.Subscribe;
import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.pad.AHScreenRotateHelper;
import com.calbedor.commonlib.view.refreshableview.AHScrollEventObserver;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.activity.PublishLightContentActivity;
import com.calbedor.plugin.attention.adapter.FeedsListAdapter;
import com.calbedor.plugin.attention.adapter.viewholder.BaseFeedViewHolder;
import com.calbedor.plugin.attention.constant.Constants;
import com.calbedor.plugin.attention.core.presenter.FeedsPresenter;
import com.calbedor.plugin.attention.db.InitDataHelper;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.ActivityEntity;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.BubbleEntity;
import com.calbedor.plugin.attention.entity.ConcernAuthorEntity;
import com.calbedor.plugin.attention.entity.NewMsgEntity;
import com.calbedor.plugin.attention.entity.TopicContentExt;
import com.calbedor.plugin.attention.entity.TopicInfo;
import com.calbedor.plugin.attention.eventbus.PublishEvent;
import com.calbedor.plugin.attention.eventbus.PvAccountEntity;
import com.calbedor.plugin.attention.eventbus.PvBigVEntity;
import com.calbedor.plugin.attention.eventbus.PvEvent;
import com.calbedor.plugin.attention.eventbus.PvHorizontalShowEntity;
import com.calbedor.plugin.attention.eventbus.PvIdPTSBaseEntity;
import com.calbedor.plugin.attention.eventbus.PvOperationEntity;
import com.calbedor.plugin.attention.eventbus.PvRecommendEntity;
import com.calbedor.plugin.attention.eventbus.PvShowEntity;
import com.calbedor.plugin.attention.eventbus.PvTopicUpdataShowEntity;
import com.calbedor.plugin.attention.eventbus.VoteEvent;
import com.calbedor.plugin.attention.permission.PermissionHelper;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.pvpoint.PvParmaCreateUtil;
import com.calbedor.plugin.attention.utils.ClickControlUtil;
import com.calbedor.plugin.attention.utils.ContentUtil;
import com.calbedor.plugin.attention.utils.EventInteractUtil;
import com.calbedor.plugin.attention.utils.MediaType;
import com.calbedor.plugin.attention.utils.NetUtils;
import com.calbedor.plugin.attention.utils.SPUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.utils.Utils;
import com.calbedor.plugin.attention.view.CustomImageView;
import com.calbedor.plugin.attention.view.CustomLinearLayoutManager;
import com.calbedor.plugin.attention.view.TaskFloatView;
import com.calbedor.plugin.attention.view.refresh.BaseHeaderFooterAdapter;
import com.calbedor.plugin.attention.view.refresh.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowChannelFragment extends AbstractAttentionFeedFragment{

    /**
     * Vertical scroll gathered in one direction since the `visible` flag last flipped. The scroll
     * listener compares it with touchSlop and resets it to 0 on each flip.
     */
    private int distance;
    /**
     * Topic from the latest bubble result, passed to the publish screen. The empty string means no
     * topic is attached. It is cleared after a publish launch, a manual pull-to-refresh, or a
     * downward scroll past the slop.
     */
    private String bubbleTopicName = "";
    /**
     * Set true by every non-null bubble result. The publish click adds topic extras only when this
     * is true and bubbleTopicName is also non-empty.
     */
    private boolean isPublishActivity = false;
    private int topicId;

    /**
     * Hint text and activity end time from the bubble. The end time is compared with
     * System.currentTimeMillis(), so it is epoch milliseconds. Both keep their defaults (null, 0)
     * until a bubble with a topic name arrives, so PUBLISH_TYPE is then 0.
     */
    private String mActivityHint;
    private long mActivityEndTime;

    private View bubbleLayout;
    private TextView bubbleTitle;
    private TextView bubbleSubTitle;

    /**
     * Watches for rotation; started in onCreate, its listener is set in initListener, and it is
     * detached and stopped in onDestroy.
     */
    private AHScreenRotateHelper screenRotateHelper;

    /**
     * Header offset returned by getHeaderViewCount and added to topic-update exposure positions.
     * This class only reads it.
     */
    protected int HEADVIEW_COUNT = 0;
    /**
     * When true, the next pull-to-refresh asks the presenter for an initial-style load (second
     * argument true) and resets the flag. Until then, loadMore restarts a full refresh instead of
     * paging. It is set by a login change, by a result with hasData, and by a failed load-more.
     */
    private boolean needInitRequest = false;
    private int touchSlop;
    /**
     * Carries both the delayed log-save runnable and the delayed tip hiding; onDestroy removes
     * everything queued on it.
     */
    private Handler logHandler = new Handler();
    private final Runnable logRunnable = new LogRannable();
    /**
     * Allows a single reload after a cache error; reset to 0 in each onCreate.
     */
    private int retryCount = 0;

    /**
     * Identity type and level of the current user from the concern-author request, forwarded as
     * publish extras. Both become 0 when the request returns null.
     */
    private int mUserIdentityType;
    private int mUsersvLevel;

    /**
     * Exposure buffers filled by onEventMainThread(PvEvent) and flushed by showPv. The sets drop
     * entities equal to ones already buffered. The horizontal list is a List so later events can
     * remove entries again.
     */
    private Set<PvIdPTSBaseEntity> accountEntities = new HashSet<>();
    private Set<PvIdPTSBaseEntity> bigVAccountEntities = new HashSet<>();
    private Set<PvRecommendEntity> recommendEntities = new HashSet<>();
    private Set<PvRecommendEntity> friendecommendEntities = new HashSet<>();
    private Set<PvShowEntity> showEntities = new HashSet<>();
    private Set<PvIdPTSBaseEntity> showTopicUpdataEntities = new HashSet<>();
    private List<PvHorizontalShowEntity> horizontalShowEntities = new ArrayList<>();

    /**
     * Only AB_TEST_KEY_OLD is compared; any other variant value, including null, counts as the new
     * mode.
     */
    private static final String AB_TEST_KEY = "new", AB_TEST_KEY_OLD= "old";
    /**
     * Read once when the fragment object is constructed, so a variant change takes effect only for
     * a new instance.
     */
    private String mNavABTestVersion = AHABTesting.get().getTestVersionWithVariable("android_homepage_change_style_threechannel");
    private TaskFloatView taskFloatView;
    private View attentionIntegral;
    private CustomImageView integralBtn;
    private View integralClose;
    /**
     * Static, so it is shared by all instances. It is set true on create, resume and becoming
     * visible, and false on pause, becoming invisible and destroy.
     */
    public static boolean IS_SHOWING = false;

    private int mScrollThreshold;
    /**
     * Scroll-direction state: true after scrolling back up past the slop, false after scrolling
     * down past it. It decides which direction's dy feeds `distance`.
     */
    private boolean visible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached screen metrics and content drawables are dropped first so initParameters below
        // rebuilds them for this activity.
        ScreenUtils.reset();
        ContentUtil.release();
        if (getActivity() != null) {
            Drawable mAskIcon = ContextCompat.getDrawable(getActivity(), R.drawable.icon_ask);
            Drawable mAnswerIcon = ContextCompat.getDrawable(getActivity(), R.drawable.icon_answer);
            Drawable mLinkIcon = ContextCompat.getDrawable(getActivity(), R.drawable.link);
            ContentUtil.initParameters(getActivity(), mAskIcon, mAnswerIcon, mLinkIcon);
        }
        touchSlop=ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        // The presenter is created here because initView passes it to FeedsListAdapter, and every
        // later callback path goes through it.
        feedsPresenter=new FeedsPresenter(getActivity(),this);
        screenRotateHelper=new AHScreenRotateHelper(getActivity());
        screenRotateHelper.start();
        mScrollThreshold = ScreenUtils.dpToPx(getActivity(), 5);
        InitDataHelper.initCacheSync(getContext());
        try {
            // A registration failure is only printed, so the fragment keeps working without
            // PublishEvent, VoteEvent or PvEvent delivery.
            AHEventBus.getDefault().register(this);
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        IS_SHOWING = true;
        retryCount = 0;
        LogUtil.d("hhhh","onCreate");

        LogUtil.d("FollowChannelFragment_timestamp", "Assemble plugin at 2019-07-03 15:00:00");
    }

    /**
     * Returns false for the "old" variant or when the fragment has no activity; otherwise true.
     * Example: variant null and attached, so "old".equals(null) is false and the result is true. A
     * detached fragment is treated as old mode.
     */
    public boolean isNewVersion(){
        if (AB_TEST_KEY_OLD.equals(mNavABTestVersion) || getActivity() == null ) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IS_SHOWING = true;
        // pvPreType keeps onResume/onPause and setUserVisibleHint from reporting the same edge
        // twice.
        if (getUserVisibleHint() && pvPreType != PV_TYPE_BEGIN) {
            // Passes "1" when concernCount is 0, otherwise "0". pvPreType is set right after so a
            // following setUserVisibleHint(true) does not start a second PV period.
            PVUtil.article_follow_list_pv_start(concernCount == 0 ? "1" : "0");
            pvPreType = PV_TYPE_BEGIN;
            // Starts the presenter's new-content count requests while the page is shown; onPause
            // stops them with false.
            feedsPresenter.startRequestUpdateCount(true);
        }
        LogUtil.d("hhhh","onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the PV period only if this page was the visible one and the period was open.
        // Buffered exposure is flushed through showPv in the same step.
        if (getUserVisibleHint() && pvPreType != PV_TYPE_END) {
            PVUtil.article_follow_list_pv_end();
            pvPreType = PV_TYPE_END;
            showPv();
            feedsPresenter.startRequestUpdateCount(false);
        }
        IS_SHOWING = false;
        LogUtil.d("hhhh","onPause");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.d("hhhh","setUserVisibleHint="+isVisibleToUser);

        super.setUserVisibleHint(isVisibleToUser);
        if (isDead()) {
            return;
        }
        if (isAdded() && isVisibleToUser) {
            if (isFirstVisible()) {
                setFirstVisible(false);
            }
            if (feedsPresenter != null) {
                feedsPresenter.startRequestUpdateCount(true);
                // Activity data is fetched again on becoming visible only after a refresh has
                // happened; before that, initData's own request covers it.
                if (isRefreshed){
                    feedsPresenter.getActivityData();
                }
            }
            IS_SHOWING = true;
        } else {
            IS_SHOWING = false;
            if (feedsPresenter != null) {
                feedsPresenter.startRequestUpdateCount(false);
            }
        }
        if (isAdded()) {
            if (isVisibleToUser) {
                if (pvPreType != PV_TYPE_BEGIN) {
                    PVUtil.article_follow_list_pv_start(concernCount == 0 ? "1" : "0");
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType != PV_TYPE_END) {
                    PVUtil.article_follow_list_pv_end();
                    pvPreType = PV_TYPE_END;
                    showPv();
                }
            }
        }

    }

    @Override
    public void initView(View vRootView) {
        super.initView(vRootView);
        vAHErrorLayout.setNoDataContent(getResources().getString(R.string.list_no_data));
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);

        mPublishBtn.setVisibility(View.VISIBLE);

        bubbleLayout = vRootView.findViewById(R.id.bubble_layout);
        bubbleTitle = vRootView.findViewById(R.id.bubble_title);
        bubbleSubTitle = vRootView.findViewById(R.id.bubble_sub_title);

        taskFloatView = vRootView.findViewById(R.id.task_view);
        attentionIntegral = vRootView.findViewById(R.id.attention_integral_layout);
        // Positions the badge right away so it has its layout params before any activity result
        // makes it visible.
        setAttentinIntegralPosition();
        integralBtn = vRootView.findViewById(R.id.attention_integral);
        integralClose = vRootView.findViewById(R.id.attention_integral_close);

        mAdapter = new FeedsListAdapter(getActivity(), feedsPresenter, this, this);
        layoutManager = new CustomLinearLayoutManager(getContext());
        refreshableListView.setLayoutManager(layoutManager);
        // Load-more is armed on the list before the adapter is attached.
        refreshableListView.triggerLoadMore();
        refreshableListView.setAdapter(mAdapter);
    }

    /**
     * Places the badge at the right edge with a top margin derived from screen height. Example:
     * height 2000 px, density 3: margin0 = 1320, minus 7 dp (21) = 1299; new mode subtracts 130 dp
     * (390) giving 909, old mode subtracts 180 dp (540) giving 759. The params are replaced each
     * time, and the method runs again on rotation.
     */
    private void setAttentinIntegralPosition() {
        int margin0 = (int) (ScreenUtils.getScreenHeight(AHBaseApplication.getContext()) * 0.66);
        int margin1 = margin0 - ScreenUtils.dpToPx(AHBaseApplication.getContext(), 7 );
        if (isNewVersion()) {
            margin1 = margin1 - ScreenUtils.dpToPx(AHBaseApplication.getContext(), 130);
        } else {
            margin1 = margin1 - ScreenUtils.dpToPx(AHBaseApplication.getContext(), 180);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT);
        params.topMargin = margin1;
        attentionIntegral.setLayoutParams(params);
    }

    @Override
    public void initData() {
        // First feed load with arguments (true, true, false). The later calls fetch the bubble,
        // the activity badge, the concern author (logged-in users only) and ads. Their results
        // come back through the onResult… callbacks.
        feedsPresenter.loadFeedDatas(true, true, false); //初始化
        feedsPresenter.getPublishBubble();
        feedsPresenter.getActivityData();
        if (UserHelper.isLogin()) {
            feedsPresenter.getConcernAuthor();
        }
        feedsPresenter.loadLiveListAdvert();
    }

    @Override
    public void onResultAdvertDatas(SparseArray<AdvertItemBean> data,SparseArray<AdvertItemBean> preLoadData) {
        // Ad data is applied only when both the adapter and the presenter exist; preLoadData is
        // not applied here.
        if (mAdapter!=null&&feedsPresenter!=null)
            mAdapter.setData(data);
    }

    @Override
    public void showSnackBar(String tips, boolean isUpLoaded){
        if (isDead() || isPaused || TextUtils.isEmpty(tips)) {
            return;
        }

        if (!isNewVersion()) {
            if (isFold) {
                TipViewController.showTip(this, tips, 2000);
            } else {
                if (!isUpLoaded) {
                    AHCustomToast.makeTextShow(getActivity(), 0, tips);
                }
            }
        } else {
            TipViewController.showTip(this, tips, 2000);
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        // On rotation, the cached metrics, icons and badge position are rebuilt for the new
        // configuration. The delete dialog's window attributes and the whole list are refreshed.
        // Returning false passes the event on.
        screenRotateHelper.setRotateListener(new AHScreenRotateHelper.ScreenRotateListener() {
            @Override
            public boolean onScreenRotate(Configuration newConfig) {
                ScreenUtils.reset();
                ContentUtil.release();
                setAttentinIntegralPosition();
                if (deleteOptionDialog != null) {
                    deleteOptionDialog.invalidateCustomWindowAttributes();
                }
                if (feedsPresenter!= null) {
                    feedsPresenter.onConfigurationChanged();
                }
                if (getActivity() != null){
                    Drawable mAskIcon = ContextCompat.getDrawable(getActivity(), R.drawable.icon_ask);
                    Drawable mAnswerIcon = ContextCompat.getDrawable(getActivity(), R.drawable.icon_answer);
                    Drawable mLinkIcon = ContextCompat.getDrawable(getActivity(), R.drawable.link);
                    ContentUtil.initParameters(getActivity(), mAskIcon, mAnswerIcon, mLinkIcon);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        taskFloatView.setOnClickListener(this);
        mPublishBtn.setOnClickListener(this);
        integralBtn.setOnClickListener(this);
        integralClose.setOnClickListener(this);
        // Extra scroll listener for exposure timing and bubble hiding; see
        // FollowChannelNormalScrollListener.
        refreshableListView.getListView().addOnScrollListener(new FollowChannelNormalScrollListener());

        // Old mode only: announces itself to the host activity and listens for the host's scroll
        // events, keyed by this fragment's hashCode.
        if (!isNewVersion()) {
            EventInteractUtil.sendNestedMessage(getActivity(), this, EventInteractUtil.createIsRefreshMessage());
            AHScrollEventObserver.register(hashCode(), new AHScrollEventObserver.ScrollEventListener() {
                @Override
                public void handleEvent(AHScrollEventObserver.AHEvent event) {
                    if (event == null || TextUtils.isEmpty(event.message)) {
                        return;
                    }
                    Activity activity = getActivity();
                    // Only events whose sendCode equals the hash of the hosting activity are
                    // handled, so messages meant for other activities are ignored.
                    if (activity != null && activity.hashCode() == event.sendCode) {
                        try {
                            JSONObject jsonObject = new JSONObject(event.message);
                            String eventStr = jsonObject.optString("event");
                            JSONObject paramsObj = jsonObject.optJSONObject("params");
                            if ("HOME_FW_PULL_REF".equals(eventStr)) {
                                onPullToRefresh(true);
                            } else if ("HOME_FW_UNFOLD".equals(eventStr)) {
                                // "unfold" equal to 1 sets isFold and starts new-count requests. A
                                // missing params object or any other value clears it and stops
                                // them.
                                int fold = paramsObj != null ? paramsObj.optInt("unfold") : 0;
                                isFold = fold == 1;
                                if (isFold) {
                                    feedsPresenter.startRequestUpdateCount(true);
                                } else {
                                    feedsPresenter.startRequestUpdateCount(false);
                                }
                                // A refresh still running when the fold state changes is completed
                                // here, using the presenter's load-more state.
                                if (refreshableListView.isDataRefreshing()) {
                                    refreshableListView.onRefreshComplete(feedsPresenter.isLoadMoreComplete());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        // Both retry actions reset the layout to loading type 4 and reload with (false, true,
        // false).
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                vAHErrorLayout.setErrorType(4);
                vAHErrorLayout.setVisibility(View.VISIBLE);
                feedsPresenter.loadFeedDatas(false, true, false);
            }

            @Override
            public void onNoDataStatusAction(View view) {
                vAHErrorLayout.setErrorType(4);
                vAHErrorLayout.setVisibility(View.VISIBLE);
                feedsPresenter.loadFeedDatas(false, true, false);
            }
        });

        mAdapter.setOnItemClickListener(new BaseHeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // The presenter decides whether the click was handled. Only then is the click
                // reported with a 1-based position and the item marked read.
                final BaseEntity itemData = feedsPresenter.getItemData(position);

                if (itemData!= null && feedsPresenter.onItemClick(itemData, view, position)) {
                    onItemPvReport(itemData, position + 1);
                    if (!itemData.isRead) {
                        itemData.isRead = true;
                        // The read state is set on the existing holder directly, not through
                        // rebinding. findContainingViewHolder returns null when the view is not in
                        // the list, and the instanceof check then skips it.
                        RecyclerView.ViewHolder vh = getFeedsListView() == null ? null : getFeedsListView().findContainingViewHolder(view);
                        if (vh instanceof BaseFeedViewHolder) {
                            ((BaseFeedViewHolder) vh).setReadState(true);
                        }
                    }
                }
            }
        });

        // Holding the publish button for 10 seconds triggers saving the log
        mPublishBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // ACTION_DOWN schedules the log save 10 000 ms later. UP or CANCEL removes
                        // the pending log save.
                        logHandler.postDelayed(logRunnable, 10000);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        logHandler.removeCallbacks(logRunnable);
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's normal click still
                // fires after a short press.
                return false;
            }
        });
    }

    @Override
    void loginStateChange() {
        if (mAdapter.hasHeader()) {
            mAdapter.setHeader(null);
            mAdapter.notifyDataSetChanged();
        }
        if (UserHelper.isLogin()) {
            feedsPresenter.getConcernAuthor();
        }
        needInitRequest = true;
        SPUtil.commitLong("user_identity_type_long", 0L);
        if (getUserVisibleHint()) {
            if (!isNewVersion()) {
                if (!isFold) {
                    EventInteractUtil.sendNestedMessage(getActivity(), this, EventInteractUtil.createRefreshingMessage());
                } else {
                    refreshableListView.startRefreshing();
                }
            } else {
                refreshableListView.startRefreshing();
            }
        } else {
            refreshableListView.startRefreshing();
        }

        LogUtil.d("hh", "login status  changed...");
    }

    @Override
    public void onResultFeedDatas(List<BaseEntity> data,String tips, boolean isloadmore, boolean hasData, EDataFrom eDataFrom) {
        if (isDead()) {
            return;
        }

        // The base handles the list update first. A hasData result then sets needInitRequest and
        // starts a refresh, which onPullToRefresh turns into an initial-style load.
        super.onResultFeedDatas(data, tips, isloadmore, hasData, eDataFrom);
        if(hasData){
            needInitRequest=true;
            refreshableListView.startRefreshing();
        }

        // In old mode the host is told that a refresh (not a load-more) has finished.
        if (!isNewVersion()) {
            if (!isloadmore) {
                EventInteractUtil.sendNestedMessage(getActivity(), this, EventInteractUtil.createRefreshFinishMessage());
            }
        }
    }

    @Override
    public void onResultFeedDatasFailed(List<BaseEntity> data, boolean isloadmore, boolean hasData, AHError err) {
        if (isDead()) {
            return;
        }

        // The first cache error after creation triggers one reload, and the failure is not passed
        // to the base. A second cache error, or any other error, falls through to the base
        // handling.
        if (err != null && EErrorFrom.CACHE_ERROR == err.errorFrom && retryCount == 0) {
            retryCount++;
            feedsPresenter.loadFeedDatas(false, true, false);

            return;
        }
        super.onResultFeedDatasFailed(data, isloadmore, hasData, err);
        // After a failed load-more, the next loadMore call jumps to the top and refreshes instead
        // of paging.
        if(isloadmore){
            needInitRequest = true;
        }
    }

    @Override
    public void onResultNewContentCount(int count) {
        if (isDead()) {
            return;
        }

        // The count tip appears only when folded. The count is formatted into the
        // new_content_count_hit string.
        if (!isDead() && vTipLayText != null && isFold) {
            showTipText(getString(R.string.new_content_count_hit, count));
        }
    }

    @Override
    public void showTipText(String hitTxt) {
        vTipLayText.setText(hitTxt);
        vTipLayText.setVisibility(View.VISIBLE);
        // Hidden 2000 ms later through logHandler, so onDestroy's removeCallbacksAndMessages also
        // cancels a pending hide.
        logHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                vTipLayText.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void onResultNewMsgCount(NewMsgEntity entity) {
        // The header sits at adapter position 0. An existing header object gets the new fields
        // copied into it and only row 0 is redrawn. Otherwise the entity becomes the header and is
        // inserted.
        if (mAdapter.hasHeader()) {
            NewMsgEntity header = mAdapter.getHeader();
            NewMsgEntity.copyEntity(header, entity);
            mAdapter.notifyItemChanged(0);
        } else {
            mAdapter.setHeader(entity);
            mAdapter.notifyItemInserted(0);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onTabRefresh() {
        if (this == null || !getUserVisibleHint()) {
            return;
        }
        // A tab double-tap is ignored while a refresh is already running, so two requests don't
        // overlap.
        if (refreshableListView == null || refreshableListView.isDataRefreshing()) {
            return;
        }
        LogUtil.d("hh", "底部tab双击刷新...");
        // Scrolls to the top first. Old unfolded mode then hands the refresh to the host;
        // otherwise the list refreshes itself with startRefreshing(true).
        refreshableListView.setSelection(0);
        if (!isNewVersion()) {
            if (!isFold) {
                EventInteractUtil.sendNestedMessage(getActivity(), this, EventInteractUtil.createRefreshingMessage());
            } else {
                refreshableListView.startRefreshing(true);
            }
        } else {
            refreshableListView.startRefreshing(true);
        }

    }

    @Override
    public void onBubbleResult(BubbleEntity bubbleEntity) {
        if (isDead()) {
            return;
        }
        if (bubbleEntity == null) {
            return;
        }

        // Topic fields and the bubble change only when a topic name is present. The button styling
        // below applies to every non-null bubble.
        if (!TextUtils.isEmpty(bubbleEntity.getTopicName())) {
            topicId = bubbleEntity.getTopicId();
            bubbleTopicName = bubbleEntity.getTopicName();
            mActivityHint = bubbleEntity.getActivityHint();
            mActivityEndTime = bubbleEntity.getActivityEndTime();
            if (bubbleLayout.getVisibility() != View.VISIBLE) {
                bubbleLayout.setVisibility(View.VISIBLE);
            }
            String topicName = bubbleEntity.getTopicName();
            if (!TextUtils.isEmpty(topicName)) {
                // Names longer than 8 characters keep their first 7 plus "...". Example: a
                // 10-character name shows as 7 characters and "..." inside the # marks. An
                // 8-character name is shown whole.
                if (topicName.length() > 8) {
                    topicName = topicName.substring(0, 7) + "...";
                }
                bubbleTitle.setText("#" + topicName + "#");
            }
            String countStr = bubbleEntity.getDiscussCount();
            if (TextUtils.isEmpty(countStr)) {
                bubbleSubTitle.setVisibility(View.GONE);
            } else {
                bubbleSubTitle.setText(countStr);
            }
        }

        // Empty button text gives the topic image background. Otherwise a text background is used,
        // and text longer than 3 characters gets a line break after the second character: "ABCD"
        // becomes "AB\nCD".
        if (TextUtils.isEmpty(bubbleEntity.getPublishBtnText())) {
            mPublishBtn.setBackgroundResource(R.drawable.publish_topic_btn);
        } else {
            mPublishBtn.setBackgroundResource(R.drawable.publish_btn_shape_bg);
            StringBuilder stringBuilder = new StringBuilder(bubbleEntity.getPublishBtnText());
            if (stringBuilder.length() > 3) {
                stringBuilder.insert(2, '\n');
                mPublishBtn.setText(stringBuilder.toString());
            } else {
                mPublishBtn.setText(stringBuilder.toString());
            }
        }
        isPublishActivity = true;
    }

    @Override
    public void onConcernAuthorGot(ConcernAuthorEntity concernAuthorEntity) {
        // A null result resets identity and level to 0, so the publish extras carry 0.
        if (concernAuthorEntity == null) {
            mUserIdentityType = 0;
            mUsersvLevel = 0;
        } else {
            mUserIdentityType = concernAuthorEntity.getObjtype();
            mUsersvLevel =  concernAuthorEntity.getSvLevel();
        }
    }

    @Override
    public void onRefreshAccountResult(List<AccountEntity> list, boolean isUpdate, boolean isSuccess) {
        // A successful refresh with updates redraws the list. One with no updates shows a 2000 ms
        // toast, and a failure shows the network error string.
        if (isSuccess) {
            if (isUpdate) {
                mAdapter.notifyDataSetChanged();
            } else {
                String nodataPrompt = "暂无更多推荐，刷新试试吧";
                AHCustomToast.makeTextShow(getActivity(), 0, nodataPrompt, 2000);
            }
        } else {
            String noNetPrompt = getString(R.string.net_work_error);
            AHCustomToast.makeTextShow(getActivity(), 0, noNetPrompt, 2000);
        }
    }

    private void hideBubbleLayout() {
        if (bubbleLayout.getVisibility() == View.VISIBLE) {
            bubbleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Returns early with no activity or on a fast double click. Otherwise the base handler
        // gets the view's tag before the id switch below.
        if (getActivity() == null || ClickControlUtil.isFastDoubleClick()) {
            return;
        }
        final Object tagObj = view.getTag();
        super.onClick(view, tagObj);
        switch (view.getId()) {
            // These views carry a schema string in their tag, which is opened as a page.
            case R.id.task_view:
            case R.id.content_location_id:
            case R.id.footer_location_id:
                if (view.getTag() != null) {
                    SchemaUtil.handleSchemaInvoke(getActivity(), view.getTag().toString());
                }
                break;
            case R.id.follow_list_tip_lay_txt: {
                // The tip hides itself, scrolls to the top when there are items, then refreshes
                // through the host (old unfolded mode) or directly.
                view.setVisibility(View.GONE);
                if (refreshableListView != null) {
                    if (mAdapter.getItemCount() > 0) {
                        refreshableListView.setSelection(0);
                    }
                }
                if (!isNewVersion()) {
                    if (!isFold) {
                        EventInteractUtil.sendNestedMessage(getActivity(), this, EventInteractUtil.createRefreshingMessage());
                    } else {
                        refreshableListView.startRefreshing();
                    }
                } else {
                    refreshableListView.startRefreshing();
                }
                break;
            }
            case R.id.publish_btn:
                {
                    if (UserHelper.isLogin()) {
                        // True while now is at or before the end time. With the default end time 0
                        // it is false, so PUBLISH_TYPE is 0.
                        final boolean isActivityActive = System.currentTimeMillis() <= mActivityEndTime;
                        Intent intent = new Intent(getActivity(), PublishLightContentActivity.class);
                        // For identity type 2 the topic, hint and publish-type extras are left
                        // out; identity and level are added in both cases.
                        if (mUserIdentityType == 2) {
                        } else {
                            if (isPublishActivity && !TextUtils.isEmpty(bubbleTopicName)) {
                                intent.putExtra("TOPIC_NAME", bubbleTopicName);
                                intent.putExtra("TOPIC_ID", topicId);
                                LogUtil.d("hh", "气泡活动...");
                            }
                            intent.putExtra("PUBLISH_HINT", mActivityHint);
                            intent.putExtra("PUBLISH_TYPE", isActivityActive ? 1 : 0) ;
                        }
                        intent.putExtra("identity_type", mUserIdentityType);
                        intent.putExtra("svLevel", mUsersvLevel);

                        // The bubble topic is cleared after launch, so it is used for one publish
                        // only.
                        IntentHelper.invokeActivityForResult(this, intent, REQUEST_CODE_PUBLISH);
                        bubbleTopicName = "";
                        topicId = 0;
                        isPublishActivity = false;
                        hideBubbleLayout();
                    } else {
                        startLoginActivity();
                    }
                    // Reported for every publish click, whether or not the user is logged in.
                    PVUtil.article_follow_fb_short_click("0");
                }
                break;
            case R.id.attention_integral: {
                // A non-empty scheme is opened first. Otherwise a dialog, if present, is shown,
                // and its agree button opens the agree scheme. The click is reported whenever
                // activity data exists.
                if (getActivity() != null && feedsPresenter.getActivityEntity() != null && feedsPresenter.getActivityEntity().getActivity() != null) {
                    if (!TextUtils.isEmpty(feedsPresenter.getActivityEntity().getActivity().getScheme())) {
                        SchemaUtil.handleSchemaInvoke(getActivity(), feedsPresenter.getActivityEntity().getActivity().getScheme());
                    } else if (feedsPresenter.getActivityEntity().getActivity().getDialog() != null) {
                        final ActivityEntity.Dialog dialog = feedsPresenter.getActivityEntity().getActivity().getDialog();
                        AHCustomDialog.showOKDialog(getActivity(), dialog.getTitle(), dialog.getContent(), dialog.getAgreeButton(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemaUtil.handleSchemaInvoke(getActivity(), dialog.getAgreeScheme());
                                PVUtil.article_follow_flow_page_details_click("0");
                            }
                        }).showCloseView(true);
                    }
                    PVUtil.article_follow_flow_page_click("0");
                }
            }
                break;
            case R.id.attention_integral_close:
                attentionIntegral.setVisibility(View.GONE);
                break;
            case R.id.recommend_account_head_icon:
                if (tagObj instanceof AccountEntity) {
                    AccountEntity accountEntity = (AccountEntity) tagObj;
                    int userId;
                    // The user id is objextid unless that is 0, in which case objid is used.
                    if (accountEntity.getObjextid() == 0) {
                        userId = accountEntity.getObjid();
                    } else {
                        userId = accountEntity.getObjextid();
                    }
                    // A non-zero level reports a big-V click, with type 14 for class 15 and 3
                    // otherwise. Level 0 with class 15 also reports type 14. Any other account
                    // uses the plain account click. Positions are 1-based, and the follow
                    // operation is 0 when already followed and 1 otherwise.
                    if (accountEntity.getLevel() != 0) {
                        int canceltype = accountEntity.getConcerntype();
                        int bigVtype = accountEntity.getClassId() == 15 ? 14 : 3;
                        PVUtil.article_follow_list_v_click(userId, accountEntity.getPosition() + 1, canceltype, accountEntity.isFollowed() ? 0 : 1, bigVtype);
                    } else if (accountEntity.getClassId() == 15) {
                        int canceltype = accountEntity.getConcerntype();
                        PVUtil.article_follow_list_v_click(userId, accountEntity.getPosition() + 1, canceltype, accountEntity.isFollowed() ? 0 : 1, 14);
                    } else {
                        PVUtil.article_follow_account_click("" + (accountEntity.getPosition() + 1), "" + userId, "0", accountEntity.getReason());
                    }

                    if (!TextUtils.isEmpty(accountEntity.getScheme())) {
                        SchemaUtil.handleSchemaInvoke(getActivity(), accountEntity.getScheme());
                    }
                }
                break;
        }
    }

    @Override
    public void onItemPvReport(BaseEntity itemData, int position) {
        if (MediaType.isTopicContent(itemData) && !TextUtils.isEmpty(itemData.getToptitle()) && !itemData.isDaKa) {
            if (itemData.getContentExt()!= null && itemData.getContentExt() instanceof TopicContentExt) {
                String[] topicIds = ((TopicContentExt) itemData.getContentExt()).getTopicIds();
                if (topicIds != null && topicIds.length > 0) {
                    PVUtil.article_follow_update_click(position, itemData.memberid, topicIds[0]);
                }
            }
        }else{
            pvItemClick(itemData, position, false);
        }
    }

    /**
     * Each buffer is reported and cleared only when the presenter returns data for it; a buffer
     * with no data is kept for the next flush. The recommend buffers need both the series and spec
     * strings to be non-empty.
     */
    private void showPv() {
        String str = feedsPresenter.getPvJsonData(accountEntities);
        if (str != null) {
            PVUtil.recommendAccountShow(str);
            accountEntities.clear();
        }

        str = feedsPresenter.getPvJsonData(showTopicUpdataEntities);
        if (str != null) {
            PVUtil.article_follow_update_show(str);
            showTopicUpdataEntities.clear();
        }

        str = feedsPresenter.statisticsHorizontalPv(horizontalShowEntities);
        if (!TextUtils.isEmpty(str)) {
            PVUtil.article_follow_hh_bigv_sight_show(str);
            horizontalShowEntities.clear();
        }

        str = feedsPresenter.getPvJsonData(bigVAccountEntities);
        if (str != null) {
            PVUtil.recommendBigVAccountShow(str);
            bigVAccountEntities.clear();
        }

        String commonSeriseStr = feedsPresenter.getPvRecommendData(recommendEntities, true);
        String commonSpecStr = feedsPresenter.getPvRecommendData(recommendEntities, false);
        if (!TextUtils.isEmpty(commonSeriseStr) && !TextUtils.isEmpty(commonSpecStr)) {
            PVUtil.article_follow_tj_go_show(commonSeriseStr, commonSpecStr);
            recommendEntities.clear();
        }
        String friendSeriseStr = feedsPresenter.getPvRecommendData(friendecommendEntities, true);
        String friendSpecStr = feedsPresenter.getPvRecommendData(friendecommendEntities, false);
        if (!TextUtils.isEmpty(friendSeriseStr) && !TextUtils.isEmpty(friendSpecStr)) {
            PVUtil.article_follow_friend_show(friendSeriseStr, friendSpecStr);
            friendecommendEntities.clear();
        }
        // Presenter-held exposure statistics are flushed last, after the buffers above.
        feedsPresenter.statisticsPv(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The adapter is emptied on every stop; the data is loaded again by later refreshes.
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Unregisters from the bus and drops the pending log save and tip-hide runnables
            // before the base teardown.
            AHEventBus.getDefault().unregister(this);
            logHandler.removeCallbacksAndMessages(null);
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        taskFloatView.stopAnimation();
        super.onDestroy();
        // The listener is detached before stopping so no rotation callback reaches a destroyed
        // fragment.
        screenRotateHelper.setRotateListener(null);
        screenRotateHelper.stop();
        showEntities.clear();
        ContentUtil.release();
        IS_SHOWING = false;
        LogUtil.d("hhhh","onDestroy=");
    }

    @Override
    public void loadMore( int itemsCount, int maxLastVisiblePosition) {

        // With network and needInitRequest set, paging becomes a jump to the top plus a full
        // refresh. Otherwise the next page is requested with (false, false, true). Without network
        // the footer shows the loading-error state.
        if(NetUtils.isAvailable()){
            if(needInitRequest){
                refreshableListView.setSelection(0);
                refreshableListView.startRefreshing();
            }
            else
                feedsPresenter.loadFeedDatas(false,false,true);
        }else{
            showSnackBar("当前网络不可用，请检查网络设置",false);
            setLoadMoreStatus(LoadMoreRecyclerView.LAOD_MORE_STATUS.LOADING_ERROR);
        }
        // Each load-more call closes and reopens the PV period, with or without network.
        PVUtil.article_follow_list_pv_end();
        PVUtil.article_follow_list_pv_start(concernCount == 0 ? "1" : "0");
    }

    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
        // A manual pull clears the bubble topic, so the next publish carries none.
        if (isUserManual) {
            bubbleTopicName = "";
            topicId = 0;
            isPublishActivity = false;
            hideBubbleLayout();
        }
        if (NetUtils.isAvailable()) {
            // needInitRequest makes this one refresh an initial-style load (second argument true),
            // and the flag is then consumed.
            if (needInitRequest) {
                feedsPresenter.loadFeedDatas(false, true, false);
                needInitRequest = false;
            } else {
                feedsPresenter.loadFeedDatas(false, false, false);
            }
            if (isUserManual) {
                feedsPresenter.loadLiveListAdvert();
            }
        } else {
            // Without network the refresh completes at once. In old mode the host is also told it
            // has finished, so its indicator does not keep spinning.
            showSnackBar("当前网络不可用，请检查网络设置",false);
            refreshableListView.onRefreshComplete(feedsPresenter.isLoadMoreComplete());
            if (!isNewVersion()) {
                EventInteractUtil.sendNestedMessage(getActivity(), this, EventInteractUtil.createRefreshFinishMessage());
            }
        }
        // A manual pull restarts the PV period, reports the refresh click with false, and flushes
        // buffered exposure. An automatic refresh reports only the click, with true. The second
        // argument is 1 when concernCount is 0.
        if(isUserManual) {
            PVUtil.article_follow_list_pv_end();
            PVUtil.article_follow_list_pv_start(concernCount == 0 ? "1" : "0");
            PVUtil.article_follow_list_refresh_click(false, concernCount == 0 ? 1 : 0);
            showPv();
        }
        else {
            PVUtil.article_follow_list_refresh_click(true, concernCount == 0 ? 1 : 0);
        }
        return false;
    }

    @Override
    public void onResultVote(boolean success, String msg) {
        // Toast type 1 for success with a list redraw, type 2 for failure. An empty message falls
        // back to the default texts.
        if (success) {
            AHCustomToast.makeTextShow(getActivity(), 1, TextUtils.isEmpty(msg) ? "投票成功" : msg, 2000);
            mAdapter.notifyDataSetChanged();
        } else {
            AHCustomToast.makeTextShow(getActivity(), 2, TextUtils.isEmpty(msg) ? "投票失败" : msg, 2000);
        }
    }

    @Override
    public void onActivityResult(final ActivityEntity entity) {
        taskFloatView.setData(entity);
        if (entity.getActivity() != null && entity.getActivity().getState() != 0) {
            attentionIntegral.setVisibility(View.VISIBLE);
            integralBtn.setActualImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            integralBtn.setImageUrl(entity.getActivity().getImgUrl(), null);
        } else {
            attentionIntegral.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(PublishEvent<BaseEntity> event) {
        // Published VOTE entities are not inserted into the feed.
        if (event != null && event.getParameter().cardtype != Constants.CardType.VOTE) {
            // The presenter inserts the published entity into the feed; getParameter() must be
            // non-null here.
            feedsPresenter.insertNewPublishEntity(event.getParameter());
        }
    }

    @Subscribe
    public void onEventMainThread(VoteEvent event) {
        // A vote needs a logged-in user and network. Otherwise it opens login or shows a 2000 ms
        // network toast.
        if (event != null) {
            if (!UserHelper.isLogin()) {
                startLoginActivity();
            } else if (NetUtils.isAvailable()){
                feedsPresenter.vote(event.topicId, event.voteIndex);
            } else {
                AHCustomToast.makeTextShow(getActivity(), 2, "当前网络不可用，请检查网络设置", 2000);
            }
        }
    }

    @Override
    public void pvItemClick(BaseEntity entity, int position, boolean isComment) {
        // Clicks from the comment area count one position further down.
        if (isComment) {
            position += 1;
        }
        // Dealer recommendations report the series id with a follow operation: 0 if followed, 1 if
        // not. Car recommendations report media type "26" with the series id.
        if (entity.cardtype == Constants.CardType.RECOMMEND_DEALER) {
            if (entity.getCarinfo() != null) {
                PVUtil.article_follow_car_series_click(entity.getCarinfo().getSeriesid(), entity.getCarinfo().isFollowed() ? 0 : 1);
            }
        } else if (entity.cardtype == Constants.CardType.RECOMMEND_CAR) {
            if (entity.getCarinfo() != null) {
                String operator = entity.getCarinfo().isFollowed() ? "0" : "1";
                // The author id falls back to memberid when author_id is 0.
                int authorId = entity.author_id == 0 ? entity.memberid : entity.author_id;
                int isCarsaidee = entity.isDaKa ? 1 : 0;
                int counttype = entity.getCarinfo() == null ? 1 : 0;
                PVUtil.article_follow_list_click(position, "" + authorId, "" + entity.getCarinfo().getSeriesid(), "26", operator, isCarsaidee, counttype);
            }
        } else {
            String operator = entity.isFollowed ? "0" : "1";
            int authorId = entity.author_id == 0 ? entity.memberid : entity.author_id;
            int isCarsaidee = entity.isDaKa ? 1 : 0;
            int counttype = entity.getCarinfo() == null ? 1 : 0;
            String relseriesid = "";
            // Series ids come from the precomputed PV field. If that is empty, they are joined
            // from the series list. Example: ids 11 and 22 give "11,22," and the trailing comma is
            // removed, giving "11,22".
            if (entity.getContentExt() != null && entity.getContentExt() instanceof TopicContentExt) {
                relseriesid = ((TopicContentExt) entity.getContentExt()).getPvSeriesIds();
                if (TextUtils.isEmpty(relseriesid)) {
                    List<TopicInfo> list = ((TopicContentExt) entity.getContentExt()).getSeriesList();
                    if (list != null && list.size() > 0) {
                        StringBuilder seriesIds = new StringBuilder();
                        for (TopicInfo item : list) {
                            seriesIds.append(item.id).append(',');
                        }
                        if (seriesIds.length() > 1) {
                            seriesIds.deleteCharAt(seriesIds.length() - 1);
                        }
                        relseriesid = seriesIds.toString();
                    }
                }

            }
            PVUtil.article_follow_list_click(position, "" + authorId, String.valueOf(entity.id), PvParmaCreateUtil.mediaType2PvType(entity), operator, isCarsaidee, counttype, relseriesid);
        }
    }

    @Override
    public int getHeaderViewCount() {
        return HEADVIEW_COUNT;
    }

    /**
     * Routes each exposure or operation event to its buffer or presenter action. The checks are
     * ordered.
     */
    @Subscribe
    public void onEventMainThread(PvEvent event) {
        Object object = event.getParameter();
        if (object != null) {
            // Exact class comparison keeps big-V entities, which are cast to PvAccountEntity, out
            // of the plain account buffer.
            if (object.getClass().equals(PvBigVEntity.class)) {
                bigVAccountEntities.add((PvAccountEntity) object);
            } else if (object.getClass().equals(PvAccountEntity.class)) {
                accountEntities.add((PvAccountEntity) object);
            } else if (object instanceof PvRecommendEntity) {
                PvRecommendEntity entity = (PvRecommendEntity) object;
                // Media type 204 goes to the friend buffer; every other recommendation goes to the
                // common one.
                if (entity.getMediatype() == 204) {
                    friendecommendEntities.add(entity);
                } else {
                    recommendEntities.add(entity);
                }
            } else if (object instanceof PvShowEntity) {
                PvShowEntity item = (PvShowEntity) object;
                showEntities.add(item);
            } else if (object instanceof PvTopicUpdataShowEntity) {
                PvTopicUpdataShowEntity item = (PvTopicUpdataShowEntity)object;
                // The position is shifted past the headers and made 1-based. Example: p 0 with
                // HEADVIEW_COUNT 0 becomes 1.
                item.setP(item.getP() + HEADVIEW_COUNT + 1);
                showTopicUpdataEntities.add(item);
            } else if (object instanceof PvOperationEntity) {
                if (feedsPresenter != null && mAdapter != null) {
                    PvOperationEntity entity = (PvOperationEntity) object;
                    // Type 1 changes a user's follow state and type 3 a car's. Type 4 deletes a
                    // topic. Other types are ignored, and nothing runs if the presenter or adapter
                    // is missing.
                    switch (entity.getType()) {
                        case 1:
                            int userId = entity.getUserId();
                            boolean isFollow = entity.isFollow();
                            feedsPresenter.changedAttentionStatus(isFollow, userId, false);
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 3:
                            int carId = entity.getCarId();
                            boolean follow = entity.isFollow();
                            feedsPresenter.changedAttentionStatus(follow, carId, true);
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 4:
                            int topicId = entity.getTopicId();
                            feedsPresenter.deleteTopic(topicId);
                            mAdapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                }
            } else if (object instanceof PvHorizontalShowEntity) {
                PvHorizontalShowEntity entity = (PvHorizontalShowEntity) object;
                if (entity.getEntity() != null) {
                    // Type 1 appends the entity. Any other type removes its first equal entry, so
                    // what stays is what is still on screen when showPv runs.
                    if (entity.getType() == 1) {
                        horizontalShowEntities.add(entity);
                    } else {
                        horizontalShowEntities.remove(entity);
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("hhhh","onHiddenChanged="+hidden);

    }

    /**
     * Forwards scroll events to the base muteListener. Presenter exposure counting runs only while
     * the list is idle. Scroll distance is tracked with hysteresis so that scrolling down past the
     * slop clears and hides the bubble topic.
     */
    private class FollowChannelNormalScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            muteListener.onScrollStateChanged(recyclerView,newState);
            if (newState== RecyclerView.SCROLL_STATE_IDLE) {
                feedsPresenter.startStatisticsShow();
            } else {
                feedsPresenter.endStatisticsShow();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            muteListener.onScrolled(recyclerView,dx,dy);
            // The threshold is checked before this callback's dy is added, so crossing takes
            // effect on the next callback. Example: slop 8, dy 5 then 5 gives distance 10; the
            // third callback sees 10 > 8 and hides.
            if (distance < -touchSlop && !visible) {
                visible = true;
                distance = 0;
            } else if (distance > touchSlop && visible) {
                visible = false;
                distance = 0;
                bubbleTopicName = "";
                topicId = 0;
                isPublishActivity = false;
                hideBubbleLayout();
            }
            // Only movement continuing the current state accumulates: down while visible, up while
            // hidden. Movement the other way is not added and does not reset the total.
            if ((dy > 0 && visible) || (dy < 0 && !visible)) {
                distance += dy;
            }
        }
    }

    /**
     * Run 10 s after the publish button is pressed down. It requests both storage permissions and
     * saves the log with a toast when granted. When a denial is permanent, it shows the permission
     * dialog.
     */
    private class LogRannable implements Runnable {
        @Override
        public void run() {
            AHPermission.with(getActivity()).runtime().permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"}).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    if (AHPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                        PermissionHelper.showDeniedDialog(getActivity());
                    }
                }
            }).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> strings) {
                    AHCustomToast.makeTextShow(getActivity(), 0, "save log");
                    Utils.saveLog();
                }
            }).start();
        }
    }
}
