/*
 * Presenter for a followed-content feed. It loads feed pages through FeedsRepository and keeps one
 * list, `datas`, that the view renders. Three extra sources are merged into that list:
 * recommendation entities placed at server-given positions, a split-line entity whose position
 * shifts as items go in, and SDK adverts placed at their map keys. Feed and advert responses can
 * arrive in either order, so two AtomicBoolean flags let whichever arrives second run
 * addAdvertData. Follow, vote, delete and count actions edit entities in `datas` in place before
 * telling the view. A self-rescheduling timer and a statistics Handler both stop in onDestroy.
 */
package com.calbedor.plugin.attention.core.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.attention.adapter.FeedsListAdapter;
import com.calbedor.plugin.attention.advert.AdvertClickUtils;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.core.repositories.FeedsRepository;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.ActivityEntity;
import com.calbedor.plugin.attention.entity.BaseContentExt;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.BubbleEntity;
import com.calbedor.plugin.attention.entity.ConcernAuthorEntity;
import com.calbedor.plugin.attention.entity.HorizontalDakaEntity;
import com.calbedor.plugin.attention.entity.NewMsgEntity;
import com.calbedor.plugin.attention.entity.RecommendAccountEntity;
import com.calbedor.plugin.attention.entity.ReplyEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.entity.TopicContentExt;
import com.calbedor.plugin.attention.entity.TopicInfo;
import com.calbedor.plugin.attention.entity.TopicVoteInfo;
import com.calbedor.plugin.attention.entity.UVideoEntity;
import com.calbedor.plugin.attention.entity.VideoEntity;
import com.calbedor.plugin.attention.entity.result.DataResult;
import com.calbedor.plugin.attention.eventbus.PvHorizontalShowEntity;
import com.calbedor.plugin.attention.eventbus.PvIdPTSBaseEntity;
import com.calbedor.plugin.attention.eventbus.PvRecommendEntity;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.pvpoint.PvParmaCreateUtil;
import com.calbedor.plugin.attention.servant.AdvertServant;
import com.calbedor.plugin.attention.utils.CommonUtil;
import com.calbedor.plugin.attention.utils.GsonUtil;
import com.calbedor.plugin.attention.utils.MediaType;
import com.calbedor.plugin.attention.utils.NetUtils;
import com.calbedor.plugin.attention.utils.SPUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.utils.SendBroadcastManage;
import com.calbedor.plugin.attention.utils.Utils;
import com.calbedor.plugin.attention.video.ArticlePlayManager;
import com.calbedor.plugin.attention.video.PVArticleVideoUtils;
import com.calbedor.plugin.attention.video.VideoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注列表P层
 */
public class FeedsPresenter implements FeedsContract.Presenter, Handler.Callback,
        AdvertServant.OnCallBack {

    /**
     * The list the view renders. The same instance is returned by getDatas and passed to
     * onResultFeedDatas, so every add or remove here changes what the view shows once it is
     * notified. Entities with parseType > 0 are cards rather than content: 10 marks adverts, and 8
     * marks recommend-account cards.
     */
    private List<BaseEntity> datas;

    /**
     * Used for toasts, schema navigation and, in onceAttentionUsers, cast to Activity for
     * broadcasts.
     */
    private Context context;

    /**
     * Every asynchronous callback checks isDead() on this view before touching it or `datas`.
     */
    private FeedsContract.View feedsView;

    /**
     * Taken from the last successful feed response; isLoadMoreComplete returns its negation.
     */
    private boolean mIsLoadMore;//是否有加载更多

    private AdvertServant advertServant;

    /**
     * Set from the merged map in onResultAdvertDatas. Keys are list indexes for adverts. While it
     * is null, addAdvertData does nothing, and insertNewPublishEntity notifies the view directly
     * instead.
     */
    private SparseArray<AdvertItemBean> advertMap;
    /**
     * Wrapper entities built by addAdvertData, kept so the next call can remove exactly these
     * before placing adverts again.
     */
    private List<BaseEntity> adverts;//信息流广告
    /**
     * Set first in onDestroy. Callbacks that arrive after cancellation return early when they see
     * it.
     */
    private boolean isDestroy = false;

    // 定时发送更新消息Handler
    private Handler handler;
    /**
     * 2 * 60 * 1000 = 120000 ms between new-content polls.
     */
    private static final int requestUpdateCountDuration = 2 * 60 * 1000;//2分钟
    // 定时发送更新消息Runnable
    private Runnable timerTask;

    // statistics list show pv id
    final int STATISTICS_SHOW = 777;


    // 待插入的推荐数据队列，按position排序
    private List<BaseEntity> recommendDataQueue;

    // 记录已经插入到列表中的推荐数据，方便删除
    private List<BaseEntity> insertedRecommendData;

    // 大咖分割线
    private BaseEntity splitLineEntity;
    // 分桶id
    private int ftid = 0;

    // 关注数
    public static int concernnum = -1;
    // pv统计的pvid
    public static String pvId = "";

    /**
     * Stops onceAttentionUsers from issuing a second request while one is pending. Both callbacks
     * clear it.
     */
    private boolean isRequestAttentions;

    /**
     * Cached by getActivityData on success and returned by getActivityEntity; null until then.
     */
    private ActivityEntity activityEntity;

    /**
     * Static, so other classes can read it. It is seeded from SPUtil at construction, overwritten
     * by each feed response, and reset to 0 in onDestroy.
     */
    public static int hotFeedAB = 0;

    /**
     * Built with this presenter as its Callback, so STATISTICS_SHOW messages are handled by
     * handleMessage on the constructing thread's looper.
     */
    private Handler statisticsShowHandler;
    /**
     * Buffer of entities seen on screen. statisticsPv reports and clears it, either at 50 entries
     * or when forced.
     */
    private List<BaseEntity> statisticsShow;

    /**
     * Stops refreshRecommendAccount from running twice at once. Both callbacks clear it.
     */
    private boolean isRequestAccount;

    private FeedsRepository feedsRepository;

    /**
     * Set when adverts have arrived but feed data has not yet been merged with them.
     */
    private AtomicBoolean isAdvertResult = new AtomicBoolean(false);
    /**
     * Set when a network feed refresh has finished but adverts have not arrived yet. Together with
     * isAdvertResult, this ensures addAdvertData runs once, after both results exist.
     */
    private AtomicBoolean isDataResult = new AtomicBoolean(false);

    /**
     * Both Handlers are created without an explicit Looper, so the presenter must be constructed
     * on a thread that has one, normally the main thread.
     */
    public FeedsPresenter(Context context, FeedsContract.View view) {
        datas = new ArrayList<>();
        statisticsShow = new ArrayList<>();

        recommendDataQueue = new ArrayList<>();
        insertedRecommendData = new ArrayList<>();

        adverts = new ArrayList<>();

        handler = new Handler();
        // Each run posts itself again after requestUpdateCountDuration. One
        // startRequestUpdateCount(true) therefore gives a poll every two minutes until
        // removeCallbacks runs or the presenter is destroyed.
        timerTask = new Runnable() {
            @Override
            public void run() {
                // This check also ends the chain: a destroyed or dead view stops the task from
                // re-posting itself.
                if (isDestroy || feedsView.isDead()) {
                    return;
                }
                LogUtil.d("hh", "请求消息数");
                requstNewContentCount();
                // Posting from inside run() is what makes the poll repeat. Without it only one
                // poll would happen per start.
                handler.postDelayed(this, requestUpdateCountDuration);
            }
        };
        this.context = context;
        feedsView = view;
        feedsRepository = new FeedsRepository();

        statisticsShowHandler = new Handler(this);

        // Gives hotFeedAB a stored value before the first response arrives, which may overwrite
        // it.
        hotFeedAB = SPUtil.getInt("feed_hotfeed_ab", 0);

        // The servant calls back into onResultAdvertDatas through the OnCallBack interface this
        // class implements.
        advertServant = new AdvertServant(this);
    }

    /**
     * Tears down everything that could call back later: pending repository requests, queued
     * statistics messages, the polling timer and SDK advert loading.
     */
    @Override
    public void onDestroy() {
        // Set before anything is cancelled, so a callback racing with cancellation still sees the
        // flag and returns.
        isDestroy = true;
        feedsRepository.cancel();
        if (statisticsShowHandler != null) {
            statisticsShowHandler.removeMessages(STATISTICS_SHOW);
        }
        // Passing false only removes the pending timerTask; it does not poll.
        startRequestUpdateCount(false);
        hotFeedAB = 0;
        if (advertServant != null) {
            advertServant.cancelSDKAdvert();
        }
    }

    /**
     * Selects one of three request modes. A first load reads only the cache, with an empty op and
     * page id. A non-first, non-load-more request reads the network with cache writing on: op "0"
     * with an empty page id for initial data, or op "2" with the stored page id for a refresh.
     * Load-more reads the network with op "1" and the stored page id, and does not write the
     * cache. Example: a pull-to-refresh after the first load sends op "2" plus SPUtil
     * "feed_page_id".
     */
    @Override
    public void loadFeedDatas(boolean isFirst, boolean isInitData, boolean isLoadMore) {
        if (isFirst) {
            requestFeedDatas(isFirst, isInitData, "", "",
                    AHBaseServant.ReadCachePolicy.ReadCacheOnly, isLoadMore, false);
        } else {
            String pageId = SPUtil.getString("feed_page_id");
            if (!isLoadMore) {
                String op;
                if (isInitData) {
                    op = "0";
                } else {
                    op = "2";
                }
                requestFeedDatas(isFirst, isInitData, op, isInitData ? "" : pageId,
                        AHBaseServant.ReadCachePolicy.ReadNetOnly, isLoadMore, true);
            } else {
                requestFeedDatas(isFirst, isInitData, "1", pageId,
                        AHBaseServant.ReadCachePolicy.ReadNetOnly, isLoadMore, false);
            }
        }
    }

    /**
     * 添加进新发布的实体类
     *
     * @param baseEntity
     */
    @Override
    public void insertNewPublishEntity(BaseEntity baseEntity) {
        // A null entity is ignored. The loop counts leading entities with parseType > 0, which are
        // cards and adverts, so the new entity lands at the first content slot. Example: [card,
        // card, content] gives insertIndex 2. If every entity is a card, insertIndex equals the
        // size and the entity is appended.
        if (baseEntity != null) {
            if (!datas.isEmpty()) {
                int insertIndex = 0;
                for (int i = 0; i < datas.size(); i++) {
                    BaseEntity entity = getItemData(i);
                    if (entity.parseType > 0) {
                        insertIndex = insertIndex + 1;
                    } else {
                        break;
                    }
                }
                if (insertIndex >= datas.size()) {
                    datas.add(baseEntity);
                } else {
                    datas.add(insertIndex, baseEntity);
                }
            } else {
                datas.add(baseEntity);
            }
            // When adverts are known, addAdvertData removes and places them again around the
            // shifted content and notifies the view itself. Otherwise the view is notified here
            // with true.
            if (advertMap != null) {
                addAdvertData();
            } else {
                feedsView.notifyDataSetChanged(true);
            }
        }
    }

    /**
     * Sends one feed request and merges the result into `datas`. The flags read inside the
     * callbacks come from the response tag map and shadow these parameters. On success the view
     * always receives the whole `datas` list. Any exception while handling the response is only
     * printed, and the view then gets no result call.
     */
    private void requestFeedDatas(final boolean isFirst, final boolean isInitData, String op,
                                  String pageid, AHBaseServant.ReadCachePolicy readCachePolicy, final boolean isLoadMore, boolean addCache) {
        // Polling is paused while a feed request is in flight. Both callbacks restart it if the
        // view is still visible.
        if (feedsView.isUserVisibleShow()) {
            // 关掉重新开始
            startRequestUpdateCount(false);
        }
        // Clears any ready-flag left by an earlier load, so an advert result cannot merge against
        // data that is still loading.
        isDataResult.set(false);
        feedsRepository.getFeedDatas(isFirst, isInitData, op, pageid, readCachePolicy, addCache, isLoadMore,
                new ResponseListener<DataResult>() {
                    @Override
                    public void onReceiveData(DataResult dataResult, EDataFrom eDataFrom, Object o) {
                        // Returns before touching shared state when the presenter or view is gone.
                        if (isDestroy || feedsView.isDead()) {
                            return;
                        }
                        try {
                            // These static fields are updated on every response, cache or network,
                            // before the list is merged.
                            concernnum = dataResult.concernnum;
                            hotFeedAB = dataResult.hotFeedAB;
                            ftid = dataResult.feedBucketId;

                            pvId = dataResult.feedPvId;
                            LogUtil.d("hh", "concernnum " + concernnum);
                            feedsView.setConcernCount(concernnum);

                            // The ClassCastException or NullPointerException from a missing key
                            // ends up in the catch below.
                            Map<String, Object> tagMap = (Map<String, Object>) o;
                            boolean isFirst = (boolean) tagMap.get("isFirst");
                            boolean isLoadMore = (boolean) tagMap.get("isLoadMore");
                            boolean isInitData = (boolean) tagMap.get("isInitData");

                            // A copy, so later edits to `datas` do not touch the response's own
                            // list.
                            List<BaseEntity> entities = new ArrayList<>(dataResult.dataList);
                            // On a refresh, cached or current rows stay unless the server sent
                            // items, or sent none while concernnum <= 0. Example: a refresh
                            // returning 0 items with concernnum 5 keeps the current list. With
                            // concernnum 0, the list is cleared to empty.
                            if (!isLoadMore) {
                                // 如果是初始加载
                                if (isInitData) {
                                    datas.clear();
                                    datas.addAll(entities);
                                } else {
                                    // 无网络或者服务器无数据都展示缓存
                                    if (!entities.isEmpty()) {
                                        datas.clear();
                                        datas.addAll(entities);
                                    } else if (entities.isEmpty() && concernnum <= 0) {
                                        // 服务器数据为空缓存数据为空说明是未关注的情况下
                                        datas.clear();
                                        datas.addAll(entities);
                                    }
                                }
                                // Only network responses reset the split line, rebuild the
                                // recommendation queue, fetch the new-message count and take part
                                // in the advert handshake.
                                if (!isFirst) {
                                    // 设置分割线数据
                                    setSplitLineEntity(dataResult.splitLineEntity, isLoadMore);
                                    List<BaseEntity> otherList = new ArrayList<>(dataResult.otherList);
                                    // 初始化插入队列
                                    resetRecommendData(otherList);
                                    // Header count is passed because recommendation positions
                                    // count header rows; executeInsert subtracts them.
                                    insertRecommendData(feedsView.getHeaderViewCount());
                                    // 获取是否有新消息数量
                                    getNewMsgCount();
                                    // The feed side of the handshake. If adverts already arrived,
                                    // both flags are cleared here and adverts are merged now.
                                    // Otherwise onResultAdvertDatas finds isDataResult true and
                                    // merges them later.
                                    isDataResult.set(true);
                                    if (isAdvertResult.get()) {
                                        isDataResult.set(false);
                                        addAdvertData();
                                    }
                                } else {
                                    // A cache response only rebuilds recommendations, and only
                                    // when otherList is present. The split line and advert merge
                                    // wait for the network response.
                                    if (dataResult.otherList != null) {
                                        List<BaseEntity> otherList = new ArrayList<>(dataResult.otherList);
                                        // 初始化插入队列
                                        resetRecommendData(otherList);
                                        insertRecommendData(feedsView.getHeaderViewCount());
                                    }
                                }
                            } else {
                                // 设置分割线数据
                                setSplitLineEntity(dataResult.splitLineEntity, true);
                                // The page is appended after the split line is adjusted, so the
                                // offset above is the size before appending.
                                datas.addAll(entities);
                                // 插入推荐数据
                                insertRecommendData(feedsView.getHeaderViewCount());
                            }
                            // 非缓存数据时上报分桶状态
                            if (!isFirst) {
                                // The bucket status is reported only for network data, not for
                                // cache reads.
                                PVUtil.article_follow_ab_user_status(ftid, "B");
                            }
                            // Each success overwrites this, including cache reads.
                            mIsLoadMore = dataResult.isLoadMore;
                            feedsView.onResultFeedDatas(datas, dataResult.toastmsg, isLoadMore,
                                    isFirst, eDataFrom);
                            if (feedsView.isUserVisibleShow()) {
                                // 开始定时更新请求
                                startRequestUpdateCount(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        // On failure `datas` is passed unchanged, so the view keeps what it
                        // already shows.
                        if (isDestroy || feedsView.isDead()) {
                            return;
                        }
                        try {
                            Map<String, Object> tagMap = (Map<String, Object>) o;
                            boolean isLoadMore = (boolean) tagMap.get("isLoadMore");
                            boolean isInitData = (boolean) tagMap.get("isInitData");
                            feedsView.onResultFeedDatasFailed(datas, isInitData, isLoadMore, error);
                            if (feedsView.isUserVisibleShow()) {
                                // 开始定时更新请求
                                startRequestUpdateCount(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs only for a logged-in user, sending the stored "newMsgLasttime" (default "0"). Only a
     * non-null success result reaches the view.
     */
    private void getNewMsgCount() {
        if (UserHelper.isLogin()) {
            String lasttime = SPUtil.getString("newMsgLasttime",
                    "0");
            feedsRepository.getNewMsgCount(lasttime, new ResponseListener<NewMsgEntity>() {
                @Override
                public void onReceiveData(NewMsgEntity newMsgEntity, EDataFrom eDataFrom, Object o) {
                    if (isDestroy || feedsView.isDead()) {
                        return;
                    }
                    if (newMsgEntity != null) {
                        feedsView.onResultNewMsgCount(newMsgEntity);
                    }
                }
            });
        }
    }

    /**
     * 获取Item实体类数据
     *
     * @param position
     * @return
     */
    @Override
    public BaseEntity getItemData(int position) {
        // Returns null for any index outside the list, including negatives and footer rows.
        // Callers such as handleMessage can therefore walk visible adapter ranges without their
        // own bounds checks.
        int size = datas.size();
        if (size != 0 && position >= 0 && position < size) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public List<BaseEntity> getDatas() {
        // Returns the live list, not a copy; edits by callers change the presenter's state.
        return datas;
    }

    /**
     * 初始化插入队列
     */
    private void resetRecommendData(List<BaseEntity> recommendDatas) {
        // Removes previously inserted recommendations from `datas` by equality, then empties both
        // queues before refilling.
        if (datas != null) {
            datas.removeAll(insertedRecommendData);
        }
        recommendDataQueue.clear();
        insertedRecommendData.clear();

        // 排序，顺序
        if (recommendDatas != null && !recommendDatas.isEmpty()) {
            List<BaseEntity> sortList = new ArrayList<>();
            for (BaseEntity entity : recommendDatas) {
                // A parseType 3 entry is a group. Each child is marked isDaKa and queued on its
                // own, so group members are placed one by one.
                if (entity.parseType == 3) {
                    List<BaseEntity> dakaList = entity.list;
                    for (BaseEntity bigVEntity : dakaList) {
                        bigVEntity.isDaKa = true;
                        sortList.add(bigVEntity);
                    }
                } else {
                    sortList.add(entity);
                }
            }

            // Sorts ascending by position. executeInsert always takes the head of the queue, so
            // smaller target positions are placed first. Example: positions 8, 3, 15 become 3, 8,
            // 15.
            Collections.sort(sortList, new Comparator<BaseEntity>() {
                @Override
                public int compare(BaseEntity lhs, BaseEntity rhs) {
                    return lhs.position - rhs.position;
                }
            });
            recommendDataQueue.addAll(sortList);
        }
    }

    /**
     * 设置分割线数据
     *
     * @param splitLineEntity
     */
    private void setSplitLineEntity(BaseEntity splitLineEntity, boolean isLoadMore) {
        // During load-more a null split line keeps the current one. In every other case it is
        // replaced, possibly with null. A new load-more split line is shifted by the current size:
        // a page split at 4 on a 20-item list becomes 24.
        if (isLoadMore && splitLineEntity == null) {
        } else {
            this.splitLineEntity = splitLineEntity;
            if (this.splitLineEntity != null && isLoadMore) {
                this.splitLineEntity.position = this.splitLineEntity.position + datas.size();
            }
        }
    }

    /**
     * Item点击事件
     *
     * @param
     */
    @Override
    public boolean onItemClick(BaseEntity entity, View view, int position) {
        // A fast double click returns false without acting. Entities with cardtype -1, and card
        // types other than parseType 10 adverts, also return false.
        if (CommonUtil.isFastDoubleClick()) {
            return false;
        }
        if (entity.cardtype == -1) {
        } else if (entity.parseType > 0) {
            if (entity.parseType == 10) {
                // Adverts are handed to AdvertClickUtils with their SDK bean and report the click
                // as handled.
                AdvertClickUtils.onClickView(view, entity.advertItemBean, null, true);
                return true;
            }
        } else {
            // 视频跳转视频播放页，点赞，评论，点击就不需要再弹出播放页，直接跳到对应评论或者赞位置
            if (MediaType.isVideoEntity(entity.mediatype)) {// 视频
                handleItemJump(entity, false);
            } else {
                // 关联的新视频未审核完成时弹出"审核中"
                if (entity.mediatype == MediaType.TOPIC_SMALL_VIDEO && entity.getContentExt() != null && entity.getContentExt() instanceof TopicContentExt) {
                    int videoid = ((TopicContentExt) entity.getContentExt())
                            .getVideoid();
                    if (videoid == 0) {
                        AHCustomToast.makeTextShow(context, 0, "审核中");
                        return true;
                    }
                }
                SchemaUtil.handleSchemaInvoke(context, entity.scheme);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置item分享、喜欢、评论点击事件
     *
     * @param baseEntity
     * @param position
     * @param isCommentBtn
     * @return
     */
    @Override
    public boolean onCommentClick(BaseEntity baseEntity, int position, boolean isCommentBtn) {
        // Records the click through the view, then routes by media type in this order: TIEZI,
        // topic content, ARTICLE, video, CheJiaHao, KOUBEI, then a generic scheme. Every non-null
        // entity returns true.
        if (baseEntity == null) {
            return false;
        }
        if (feedsView != null) {
            feedsView.pvItemClick(baseEntity, position, true);
        }
        if (baseEntity.mediatype == MediaType.TIEZI) {
            // The click report sends "0" for the comment button and "1" for any other click.
            if (isCommentBtn) {
                PVUtil.article_follow_club_comment_click("0", baseEntity.id + "");
            } else {
                PVUtil.article_follow_club_comment_click("1", baseEntity.id + "");
            }
            SchemaUtil.startTopicDetailActivity(context, baseEntity.id + "",
                    baseEntity.getBbsid() + "", baseEntity.getBbstype(), true);
            return true;
        } else if (MediaType.isTopicContent(baseEntity)) {
            if (isCommentBtn) {
                PVUtil.article_follow_short_comment_click(getTopicPvIds(baseEntity),
                        baseEntity.id + "");
            }
            // Topic content navigates here only when the context is an Activity. Otherwise it
            // falls through the chain to the generic scheme call at the end.
            if (context instanceof Activity) {
                if (baseEntity.mediatype == MediaType.TOPIC_SMALL_VIDEO && baseEntity.getContentExt() != null && baseEntity.getContentExt() instanceof TopicContentExt) {
                    int videoid = ((TopicContentExt) baseEntity.getContentExt())
                            .getVideoid();
                    if (videoid == 0) {
                        AHCustomToast.makeTextShow(context, 0, "审核中");
                        return true;
                    }
                }
                // An empty scheme is skipped, yet the click still counts as handled.
                if (!TextUtils.isEmpty(baseEntity.scheme)) {
                    SchemaUtil.handleSchemaInvoke(context, baseEntity.scheme);
                }
                return true;
            }
        } else if (baseEntity.mediatype == MediaType.ARTICLE) {// 资讯
            SchemaUtil.startArticleActivity(context, baseEntity.id + "", true);
            return true;
        } else if (MediaType.isVideoEntity(baseEntity.mediatype)) {// 视频
            handleItemJump(baseEntity, true);
            return true;
        } else if (MediaType.isFromCheJiaHao(baseEntity)) {
            SchemaUtil.startCheJiaHaoPageActivity(context, baseEntity, "20020",
                    true, 0);
            return true;
        } else if (baseEntity.mediatype == MediaType.KOUBEI) {
            SchemaUtil.startKouBeiDetailActivity(context, baseEntity.id + "", "3");
            return true;
        }
        SchemaUtil.handleSchemaInvoke(context, baseEntity.scheme);
        return true;
    }

    /**
     * Continues playback only when the shared inline player is playing and moveToSinglePlayManager
     * accepts this entity. VideoEntity passes "2" or "". UVideoEntity passes 3 or 0. Any other
     * entity type opens its scheme.
     */
    private void handleItemJump(BaseEntity entity, boolean isComment) {
        boolean isNeedContinuePlay;
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        boolean isPlay = VideoUtils.isPlaying(ahVideoBizView);
        if (isPlay && ArticlePlayManager.getInstance().moveToSinglePlayManager(entity)) {
            isNeedContinuePlay = true;
        } else {
            isNeedContinuePlay = false;
        }
        if (entity instanceof VideoEntity) {
            SchemaUtil.startVideoPageActivity(context, entity.id + "",
                    ((VideoEntity) entity).sessionid, isComment,
                    isNeedContinuePlay ? "2" : "");
        } else if (entity instanceof UVideoEntity) {
            UVideoEntity uvideoentity = (UVideoEntity) entity;
            int value = isNeedContinuePlay ? 3 : 0;
            SchemaUtil.startCheJiaHaoPageActivity(context, uvideoentity, "20020", isComment, value);
            // When playback moves to the next page, a stop PV is recorded and the inline player's
            // state listener receives onStop.
            if (value == 3) {
                PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(uvideoentity.id),
                        uvideoentity.sessionid, 1, 0, "", 0, 2, false);
                IPlayStateListener listener = ahVideoBizView.getAHVideoPlayBizStateListener();
                if (listener != null) {
                    listener.onStop();
                }
            }
        } else {
            SchemaUtil.handleSchemaInvoke(context, entity.scheme);
        }
    }

    /**
     * 获取Pv统计上报数据
     *
     * @param pvIdPTSEntities
     * @return
     */
    @Override
    public String getPvJsonData(Set<PvIdPTSBaseEntity> pvIdPTSEntities) {
        // An empty set gives null rather than "[]". Otherwise each entity's JSON is one element of
        // the array.
        if (pvIdPTSEntities.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (PvIdPTSBaseEntity entity : pvIdPTSEntities) {
            jsonArray.put(entity.getJsonData());
        }
        return jsonArray.toString();
    }

    @Override
    public String getPvRecommendData(Set<PvRecommendEntity> entities, boolean isSerise) {
        // Joins series ids, or spec ids when isSerise is false, with commas, then removes the
        // trailing comma. Example: ids 12 and 34 give "12,34". An empty set gives null.
        if (entities.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean isNotEmpty = false;
        for (PvRecommendEntity entity : entities) {
            isNotEmpty = true;
            if (isSerise) {
                sb.append(entity.getSeriesid()).append(",");
            } else {
                sb.append(entity.getSpecid()).append(",");
            }
        }
        if (isNotEmpty) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 请求关注用户接口
     *
     * @param isFollow
     * @param entity
     */
    @Override
    public void requstAttentionAccount(final boolean isFollow, final BaseEntity entity) {
        // Chooses the target from the entity. With carinfo present, the series id and its concern
        // type are sent. Otherwise memberid and author_concerntype are sent.
        feedsView.showDialog(isFollow ? "正在关注..." : "正在取消关注...");
        boolean isCarSeries = entity.getCarinfo() == null ? false : true;
        String memberid = isCarSeries ? (entity.getCarinfo().getSeriesid() + "")
                : (entity.memberid + "");
        String entityType = isCarSeries ? (entity.getCarinfo().getConcerntype() + "")
                : (entity.author_concerntype + "");
        feedsRepository.attentionAccountData(isFollow, memberid, entityType, entity,
                new ResponseListener<AccountEntity>() {
                    @Override
                    public void onReceiveData(AccountEntity accountEntity, EDataFrom eDataFrom, Object o) {
                        if (isDestroy || feedsView.isDead()) {
                            return;
                        }
                        feedsView.hideDialog();
                        try {
                            // The followed entity is read back from the tag map.
                            // changeAttentionStatus flips every matching author or series in the
                            // feed, so duplicate cards stay consistent. The null AccountEntity
                            // means recommend-card entries are only flagged, not replaced.
                            if (o instanceof Map<?, ?>) {
                                Map<String, Object> tagMap = (Map<String, Object>) o;
                                boolean isFollow = (boolean) tagMap.get("isFollow");
                                BaseEntity baseEntity = (BaseEntity) tagMap.get("entity");

                                if (baseEntity != null) {
                                    boolean isCarSeries = baseEntity.getCarinfo() == null ? false : true;
                                    int id = isCarSeries ? (baseEntity.getCarinfo().getSeriesid())
                                            : (baseEntity.memberid);
                                    changeAttentionStatus(isFollow, id, null,
                                            !(baseEntity.getCarinfo() == null));
                                    feedsView.onResultAttentionAccount(baseEntity, isFollow, true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        if (isDestroy || feedsView.isDead()) {
                            return;
                        }
                        feedsView.hideDialog();
                        try {
                            if (o instanceof Map<?, ?>) {
                                Map<String, Object> tagMap = (Map<String, Object>) o;
                                boolean isFollow = (boolean) tagMap.get("isFollow");
                                // On failure the view receives a null entity and false; the list
                                // is untouched.
                                feedsView.onResultAttentionAccount(null, isFollow,
                                        false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * isRecommend is sent as 1 or 0. The target is the account's objid and concern type, never a
     * car series.
     */
    @Override
    public void requstRecommendAttentionAccount(final boolean isFollow, final AccountEntity entity,final boolean isRecommend) {
        feedsView.showDialog(isFollow ? "正在关注..." : "正在取消关注...");
        feedsRepository.attentionRecommendAccountData(isFollow,isRecommend ? 1 : 0, entity.getObjid() + "",
                entity.getConcerntype() + "", entity, new ResponseListener<AccountEntity>() {
                    @Override
                    public void onReceiveData(AccountEntity accountEntity, EDataFrom eDataFrom, Object o) {
                        if (isDestroy || feedsView.isDead()) {
                            return;
                        }
                        feedsView.hideDialog();
                        try {
                            if (o instanceof Map<?, ?>) {
                                Map<String, Object> tagMap = (Map<String, Object>) o;
                                boolean isFollow = (boolean) tagMap.get("isFollow");
                                AccountEntity entity = (AccountEntity) tagMap.get("entity");
                                if (entity != null) {
                                    // Passes the server-returned AccountEntity, so the matching
                                    // entry inside recommend-account cards is replaced in place at
                                    // the same index.
                                    changeAttentionStatus(isFollow, entity.getObjid(),
                                            accountEntity, false);
                                    feedsView.onResultRecommendAttentionAccount(accountEntity,
                                            entity, isFollow,true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        if (isDestroy || feedsView.isDead()) {
                            return;
                        }
                        feedsView.hideDialog();
                        try {
                            if (o instanceof Map<?, ?>) {
                                Map<String, Object> tagMap = (Map<String, Object>) o;
                                boolean isFollow = (boolean) tagMap.get("isFollow");
                                feedsView.onResultRecommendAttentionAccount(null,null,isFollow,false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 定时器请求是否有新内容进行更新
     */
    @Override
    public void requstNewContentCount() {
        // Skipped with no network. The timer still posts itself again, so polling resumes on the
        // next tick.
        if (!NetUtils.isAvailable()) {
            return;
        }
        String pageId = SPUtil.getString("feed_page_id");
        feedsRepository.getNewContentCount(pageId,
                new ResponseListener<ResultEntity<Integer>>() {
                    @Override
                    public void onReceiveData(ResultEntity<Integer> integerResultEntity, EDataFrom eDataFrom, Object o) {
                        if (isDestroy || feedsView.isDead()) {
                            return;
                        }
                        // Only a successful, positive count reaches the view; zero produces no
                        // call.
                        if (integerResultEntity != null && integerResultEntity.isSuccess()
                                && integerResultEntity.result > 0) {
                            feedsView.onResultNewContentCount(integerResultEntity.result);
                        }
                    }
                });
    }

    /**
     * Public entry for status changes made elsewhere. It never replaces recommend-card entries,
     * because it passes no AccountEntity.
     */
    @Override
    public void changedAttentionStatus(boolean isFollow, int id, boolean isCarSeries) {
        changeAttentionStatus(isFollow, id, null, isCarSeries);
    }

    /**
     * 改变关注状态
     *
     * @param isFollow 是否关注
     * @param id       当前关注用户/车系id
     * @param isCarSeries 是否是车系
     */
    private void changeAttentionStatus(boolean isFollow, int id, AccountEntity accountEntity, boolean isCarSeries) {
        // Walks `datas` once. Recommend-account and horizontal card types get their own handlers.
        // Other entities match on car series id when isCarSeries is true, otherwise on memberid.
        // The recommend-account branch matches objid whatever isCarSeries is.
        for (BaseEntity en : datas) {
            if (en instanceof RecommendAccountEntity) {
                changedAttentionStatus((RecommendAccountEntity) en, accountEntity, id, isFollow);
            } else if (en instanceof HorizontalDakaEntity) {
                changedHorizontalDakaStatus((HorizontalDakaEntity) en, id, isFollow, isCarSeries);
            } else {
                // 动态改变状态以及后续变化
                if (isCarSeries) {
                    if (en.getCarinfo() != null) {
                        if (en.getCarinfo().getSeriesid() == id) {
                            en.getCarinfo().setIsconcerned(isFollow ? 1 : 0);
                        }
                    }
                } else {
                    if (en.memberid == id) {
                        en.isFollowed = isFollow;
                    }
                }
            }
        }
    }

    /**
     * Only the first account with a matching objid is flagged. When a replacement is given it is
     * swapped in at the same index, so card order is kept.
     */
    private void changedAttentionStatus(RecommendAccountEntity en, AccountEntity accountEntity, int id, boolean isFollow) {
        int index = -1;
        List<AccountEntity> entities = en.getList();
        for (int i = 0; i < entities.size(); i++) {
            AccountEntity entity = entities.get(i);
            if (entity.getObjid() == id) {
                index = i;
                entity.setIsconcerned(isFollow ? 1 : 0);
                break;
            }
        }
        if (index != -1 && accountEntity != null) {
            en.getList().remove(index);
            en.getList().add(index, accountEntity);
        }
    }

    /**
     * Updates every child that matches, comparing series ids for car series and member ids
     * otherwise. Null children are skipped only in the member branch.
     */
    private void changedHorizontalDakaStatus(HorizontalDakaEntity en, int id, boolean isFollow,
                                             boolean isCarSeries) {
        List<BaseEntity> entities = en.list;
        for (int i = 0; i < entities.size(); i++) {
            BaseEntity entity = entities.get(i);
            if (isCarSeries) {
                if (entity.getCarinfo() != null) {
                    if (entity.getCarinfo().getSeriesid() == id) {
                        entity.getCarinfo().setIsconcerned(isFollow ? 1 : 0);
                    }
                }
            } else if (entity != null) {
                if (entity.memberid == id) {
                    entity.isFollowed = isFollow;
                }
            }
        }
    }

    private void insertRecommendData(int headerViewCount) {
        executeInsert(headerViewCount);
    }

    /**
     * 按队列顺序递归插入推荐数据，直到插入位置超出当前列表长度
     */
    private void executeInsert(int headerViewCount) {
        // Takes the head of the sorted queue and turns its position into a list index: position
        // minus headers minus one, clamped at 0. Example: position 5 with 1 header gives index 3.
        // If the index is within the list it is inserted and the method recurses. The first entry
        // that does not fit stops the run and stays queued for a later load-more.
        if (!recommendDataQueue.isEmpty()) {
            int dataSize = datas.size();
            BaseEntity targetEntity = recommendDataQueue.get(0);

            int realPos = targetEntity.position - headerViewCount;
            realPos = realPos - 1;
            if (realPos < 0) {
                realPos = 0;
            }
            // Keeps the split line and recommendations from colliding. An insert before the line
            // pushes the line down one. An insert at or after a positive line position moves past
            // the line's slot by one.
            if (splitLineEntity != null) {
                if (realPos < splitLineEntity.position + headerViewCount) {
                    splitLineEntity.position += 1;
                } else if (splitLineEntity.position > 0
                        && realPos >= splitLineEntity.position + headerViewCount) {
                    realPos += 1;
                }
            }

            // Index equal to size appends. Example with no headers or split line on 10 items and
            // positions 3, 8, 25: index 2 is inserted, then 7, while 24 exceeds size 12 and stays
            // queued.
            if (realPos <= dataSize) {
                // The entity is recorded here so resetRecommendData can remove it before the next
                // refresh.
                insertedRecommendData.add(targetEntity);
                recommendDataQueue.remove(targetEntity);
                datas.add(realPos, targetEntity);
                executeInsert(headerViewCount);
            }
        }
    }

    /**
     * 删除话题
     *
     * @param topicId
     */
    @Override
    public void deleteTopic(final int topicId) {
        // On success the topic is removed locally before the view is told. On failure `datas` is
        // left untouched.
        feedsView.showDialog("正在删除...");
        feedsRepository.deleteTopic(topicId,
                new ResponseListener<ResultEntity<String>>() {
                    @Override
                    public void onReceiveData(ResultEntity<String> stringResultEntity, EDataFrom eDataFrom, Object o) {
                        if (isDestroy || feedsView.isDead()) {
                            return;
                        }
                        feedsView.hideDialog();
                        deleteTopicWithId(topicId);
                        feedsView.onResultDeleteTopic(topicId, true);
                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        if (isDestroy || feedsView.isDead()) {
                            return;
                        }
                        feedsView.hideDialog();
                        feedsView.onResultDeleteTopic(topicId, false);
                    }
                });
    }

    @Override
    public void deleteTopicWithId(int topicId) {
        BaseEntity needDeleteEntity = null;
        for (BaseEntity entity : datas) {
            if (entity.id == topicId && MediaType.isTopicContent(entity)) {
                needDeleteEntity = entity;
                break;
            }
        }
        if (needDeleteEntity != null) {
            datas.remove(needDeleteEntity);
        }
    }

    /**
     * 转发
     *
     * @param entity
     */
    @Override
    public void transpond(Fragment fragment, BaseEntity entity, int requestCode) {
        // Builds the forward payload and opens the publish page. It returns silently on a null
        // entity or context, on an unreviewed small video (after a toast), or when
        // Utils.getTransmitType gives -1.
        if (entity == null || context == null) {
            return;
        }
        // 关联的新视频未审核完成时弹出"审核中"
        if (entity.mediatype == MediaType.TOPIC_SMALL_VIDEO && entity.getContentExt() != null && entity.getContentExt() instanceof TopicContentExt) {
            int videoid = ((TopicContentExt) entity.getContentExt()).getVideoid();
            if (videoid == 0) {
                AHCustomToast.makeTextShow(context, 0, "审核中");
                return;
            }
        }
        int type = Utils.getTransmitType(entity);
        if (type == -1) {
            return;
        }
        try {
            int targetId;
            int mediatype;
            boolean isReplay = false;

            int objtype;
            int originalMediatype = 0;
            String authorName = "";
            String title = "";
            String content = "";
            int targetreplyid = 0;
            String jsonString = "";
            String coverUrl = "";
            JSONArray atUsersJson = null;
            JSONArray linksJson = null;

            // For topic content with datatype 1 and source data, the item is a reply: the source
            // item becomes the forward target and its media type is used.
            if (MediaType.isTopicContent(entity)) {
                isReplay = entity.getDatatype() == 1 && entity.getSourcedata() != null;
                targetId = isReplay ? entity.getSourcedata().id : entity.id;
                mediatype = isReplay ? entity.getSourcedata().mediatype : entity.mediatype;

                // Mention users and links are parsed from JSON strings on the content ext.
                // Malformed JSON throws into the catch at the end, and nothing is forwarded.
                if (entity.getContentExt() instanceof TopicContentExt) {
                    TopicContentExt topicContentExt = (TopicContentExt) entity.getContentExt();
                    if (!TextUtils.isEmpty(topicContentExt.getAtusersJson())) {
                        atUsersJson = new JSONArray(topicContentExt.getAtusersJson());
                    }
                    String linkJson;
                    if (!TextUtils.isEmpty(topicContentExt.getLinksJson())) {
                        linkJson = topicContentExt.getLinksJson();
                        linksJson = new JSONArray(linkJson);
                    }
                }

                authorName = entity.name;
                // For a reply, the reply text goes into content and the source supplies title,
                // JSON and cover. The replier is added to atUsers, with author_id used as objid,
                // or memberid when author_id is 0.
                if (isReplay) {
                    content = entity.getTitle();
                    title = entity.getSourcedata().getTitle();
                    jsonString = entity.getSourcedata().jsonString;
                    originalMediatype = entity.getSourcedata().mediatype;

                    // 将原评论者添加到atusers
                    if (atUsersJson == null) {
                        atUsersJson = new JSONArray();
                    }
                    if (linksJson == null) {
                        linksJson = new JSONArray();
                    }
                    JSONObject atuser = new JSONObject();
                    GsonUtil.put(atuser, "uname", authorName + "");
                    GsonUtil.put(atuser, "scheme", entity.getAccountScheme() + "");
                    GsonUtil.put(atuser, "objid",
                            (entity.author_id == 0) ? entity.memberid : entity.author_id);
                    GsonUtil.put(atuser, "objtype", entity.author_concerntype);
                    atUsersJson.put(atuser);
                    // 提取源数据图片
                    BaseEntity sourcedata = entity.getSourcedata();
                    coverUrl = getCoverImageUrl(sourcedata);
                } else {
                    title = entity.getTitle();
                    jsonString = entity.jsonString;
                    coverUrl = getCoverImageUrl(entity);
                }
            } else {
                // For non-topic items, wraptype 210 or 211 marks a reply, and targetreplyid comes
                // from the first reply entry. Otherwise the author name is the first reply's
                // username, or stays empty.
                isReplay = entity.getWraptype() == 210 || entity.getWraptype() == 211;
                targetId = entity.id;

                if (isReplay) {
                    authorName = entity.name;
                    targetreplyid = getReplayId(entity);
                } else {
                    List<ReplyEntity> replyEntityList = entity.getReplyEntities();
                    if (!replyEntityList.isEmpty()) {
                        authorName = replyEntityList.get(0).getUsername();
                    }
                }
                jsonString = entity.jsonString;
                mediatype = entity.mediatype;
                title = entity.getTitle();
                coverUrl = getCoverImageUrl(entity);
            }
            // objtype is 2 for replies and 1 otherwise, and is sent with the target id.
            objtype = isReplay ? 2 : 1;

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("content", content + "");
            jsonObject.put("authorName", authorName + "");
            jsonObject.put("targetreplyid", targetreplyid);
            jsonObject.put("mediatype", mediatype);
            jsonObject.put("identitytype", entity.identitytype);
            // Present only when a reply branch set a positive source media type.
            if (originalMediatype > 0) {
                jsonObject.put("originalMediatype", originalMediatype);
            }
            // Empty arrays are put in when nothing was collected, so "atUsers" and "links" are
            // always in the payload.
            if (atUsersJson == null) {
                atUsersJson = new JSONArray();
            }
            jsonObject.put("atUsers", atUsersJson);
            if (linksJson == null) {
                linksJson = new JSONArray();
            }
            jsonObject.put("links", linksJson);
            // bbsid is added only for transmit type 1.
            if (type == 1) {
                jsonObject.put("bbsid", entity.getBbsid());
            }
            PVUtil.article_follow_list_repost_click(entity.id, entity.identitytype);
            SchemaUtil.startTopicPublishActivity(fragment, requestCode, targetId, objtype,
                    jsonObject.toString(), type, jsonString, title, coverUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses imgurl, else the first image in imageList, else "". It never returns null for a
     * non-null entity.
     */
    private String getCoverImageUrl(BaseEntity sourcedata) {
        String coverUrl;
        coverUrl = sourcedata.imgurl;
        if (TextUtils.isEmpty(coverUrl)) {
            if (sourcedata.imageList != null && !sourcedata.imageList.isEmpty()) {
                coverUrl = sourcedata.imageList.get(0).getImgurl();
            } else {
                coverUrl = "";
            }
        }
        return coverUrl;
    }

    /**
     * 返回回复评论id
     *
     * @param entity
     * @return
     */
    private int getReplayId(BaseEntity entity) {
        // Returns the id of the first reply entry, or 0 when the list is empty.
        int id = 0;
        List<ReplyEntity> entityList = entity.getReplyEntities();
        if (entityList.size() >= 1) {
            id = entityList.get(0).getId();
        }
        return id;
    }

    /**
     * 获取话题所绑定所有话题id
     *
     * @return
     */
    @Override
    public String getTopicPvIds(BaseEntity entity) {
        // Joins the content ext's topic ids with commas and keeps the trailing comma: {"7","9"}
        // gives "7,9,". Gives "" when the ext is not a TopicContentExt or has no ids.
        String ids = "";
        if (entity.getContentExt() != null && entity.getContentExt() instanceof TopicContentExt) {
            String[] topicIds = ((TopicContentExt) entity.getContentExt()).getTopicIds();
            if (topicIds != null) {
                StringBuilder sb = new StringBuilder();
                for (String topicId : topicIds) {
                    sb.append(topicId).append(",");
                }
                return sb.toString();
            }
        }
        return ids;
    }

    @Override
    public void getPublishBubble() {
        // Checks only isDestroy, not isDead, before passing the bubble to the view, which may be
        // null.
        feedsRepository.getPublishBubble(new ResponseListener<BubbleEntity>() {
            @Override
            public void onReceiveData(BubbleEntity bubbleEntity, EDataFrom eDataFrom, Object o) {
                if (isDestroy) {
                    return;
                }
                feedsView.onBubbleResult(bubbleEntity);
            }
        });
    }

    @Override
    public void getConcernAuthor() {
        // Both failure paths report null, so the view handles a failed request like an empty
        // result.
        feedsRepository.getConcernAuthor(new ResponseListener<ConcernAuthorEntity>() {
            @Override
            public void onReceiveData(ConcernAuthorEntity concernAuthorEntity, EDataFrom eDataFrom, Object o) {
                if (isDestroy) {
                    return;
                }
                feedsView.onConcernAuthorGot(concernAuthorEntity);
            }

            public void onFailure(int errorcode, Object o) {
                feedsView.onConcernAuthorGot(null);
            }

            @Override
            public void onFailure(AHError error, Object o) {
                feedsView.onConcernAuthorGot(null);
            }
        });
    }

    /**
     * 大图浏览按钮点击
     *
     * @param position
     * @param pos
     */
    @Override
    public void onBrowsePictureClick(ImageView view, int position, int pos) {
        // Acts only on TOPIC media. For a reply the source entity is used. The picture browser
        // opens only for card types 11000, 10900 and 10500 with at least one origin image. The
        // click PV below is recorded whichever way that goes.
        BaseEntity entity = getItemData(position);
        String topicId = "";
        String objId = "";
        if (entity.mediatype == MediaType.TOPIC) {
            boolean isReply = entity.getDatatype() == 1 && entity.getSourcedata() != null;
            if (isReply) {
                entity = entity.getSourcedata();
            }
            if (entity == null) {
                return;
            }
            objId = entity.id + "";
            if (entity.getContentExt() != null &&
                    entity.getContentExt() instanceof TopicContentExt) {
                String[] topicIds = ((TopicContentExt) entity.getContentExt()).getTopicIds();
                if (topicIds != null && topicIds.length > 0) {
                    topicId = topicIds[0];
                }
            }
            if (entity.cardtype == 11000
                    || entity.cardtype == 10900
                    || entity.cardtype == 10500) {
                if (entity.getOriginImageList() != null && entity.getOriginImageList().length >= 1) {
                    // An out-of-range image index falls back to the first image instead of
                    // skipping the browser.
                    if (pos < 0 || pos >= entity.getOriginImageList().length) {
                        pos = 0;
                    }
                    feedsView.startBrowserPictureActivity(topicId, objId, view,
                            entity.getOriginImageList(), pos);
                }
            }
            // Follow status goes out as "0" for followed and "1" for not followed. counttype is 1
            // when the entity has no carinfo.
            String statusTab = entity.isFollowed ? "0" : "1";
            int authorId = (entity.author_id == 0) ? entity.memberid : entity.author_id;
            int isDaka = entity.isDaKa ? 1 : 0;
            int counttype = entity.getCarinfo() == null ? 1 : 0;
            //关联车系id，绑定多个以逗号分割
            String series = "";
            if (entity.getContentExt() != null &&
                    entity.getContentExt() instanceof TopicContentExt) {
                // Prefers the prebuilt PV series ids. Otherwise it joins the series-list ids with
                // commas and removes the trailing comma, e.g. ids 5 and 6 give "5,6".
                series = ((TopicContentExt) entity.getContentExt()).getPvSeriesIds();
                if (TextUtils.isEmpty(series)) {
                    List<TopicInfo> labelEntities =
                            ((TopicContentExt) entity.getContentExt()).getSeriesList();
                    if (labelEntities != null && labelEntities.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (TopicInfo labelEntity : labelEntities) {
                            sb.append(labelEntity.id).append(',');
                        }
                        if (sb.length() > 1) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        series = sb.toString();
                    }
                }
            }
            // List positions are reported one-based.
            PVUtil.article_follow_list_click(position + 1,
                    authorId + "",
                    entity.id + "",
                    PvParmaCreateUtil.mediaType2PvType(entity),
                    statusTab,
                    isDaka,
                    counttype,
                    series);
        }
    }

    @Override
    public boolean isLoadMoreComplete() {
        // True when the server said there are no more pages.
        return !mIsLoadMore;
    }

    @Override
    public void startRequestUpdateCount(boolean isStart) {
        LogUtil.i("hh", "startRequestUpdateCount: isUpdate=>" + isStart);
        if (isStart) {
            handler.removeCallbacks(timerTask);
            handler.postDelayed(timerTask, requestUpdateCountDuration);
        } else {
            handler.removeCallbacks(timerTask);
        }
    }

    @Override
    public void addCountNumber(int type, int id, int mediaType) {
        boolean isNeedNotify = false;
        for (BaseEntity entity : datas) {
            if (entity.parseType > 0) {
                continue;
            }
            if (entity.id == id && entity.mediatype == mediaType) {
                if (type == 1) {
                    try {
                        // Like counts of 10000 or more are reformatted with numConvertFormat.
                        // Example: "9999" becomes 10000 and is formatted. A count already stored
                        // in that form fails to parse, leaving the number as it is, but isPraised
                        // is still set.
                        int likenumber = Integer.valueOf(entity.getLikeNumber()).intValue() + 1;
                        if (likenumber >= 10000) {
                            String numConvert = CommonUtil.numConvertFormat(likenumber, 1,
                                    "万", 10000F);
                            entity.setLikeNumber(numConvert);
                        } else {
                            entity.setLikeNumber(likenumber + "");
                        }
                    } catch (Exception e) {

                    }
                    entity.setIsPraised(true);
                } else if (type == 2) {
                    try {
                        // A comment count that fails to parse is left unchanged, without an error.
                        int commentNumber = Integer.valueOf(entity.commentNum).intValue() + 1;
                        entity.commentNum = commentNumber + "";
                    } catch (Exception e) {
                    }
                }
                isNeedNotify = true;
                break;
            }
        }
        if (isNeedNotify) {
            feedsView.notifyDataSetChanged(false);
        }
    }

    @Override
    public void startStatisticsShow() {
        if (isDestroy || feedsView.isDead() || statisticsShowHandler == null) {
            return;
        }
        // The message fires after 1000 ms and captures whatever is visible at that moment. Each
        // call queues its own message.
        statisticsShowHandler.sendEmptyMessageDelayed(STATISTICS_SHOW, 1000);
    }

    @Override
    public void endStatisticsShow() {
        if (statisticsShowHandler != null) {
            statisticsShowHandler.removeMessages(STATISTICS_SHOW);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (isDestroy || feedsView.isDead()) {
            return false;
        }
        switch (msg.what) {
            case STATISTICS_SHOW:
                RecyclerView listView = feedsView.getFeedsListView();
                if (listView == null) {
                    return false;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) listView
                        .getLayoutManager();
                FeedsListAdapter adapter = (FeedsListAdapter) listView.getAdapter();
                int firstPositon = layoutManager.findFirstVisibleItemPosition() -
                        adapter.getHeaderCount();
                int lastPosition = layoutManager.findLastVisibleItemPosition() -
                        adapter.getHeaderCount();
                if (firstPositon < 0) {
                    firstPositon = 0;
                }
                for (int i = firstPositon; i <= lastPosition; i++) {
                    BaseEntity entity = getItemData(i);
                    if (entity != null && entity.parseType <= 0) {
                        int pvPosition = i + 1;
                        LogUtil.d("hh", "firstPositon=" + firstPositon + " lastPosition="
                                + lastPosition + " pvPosition=" + pvPosition);
                        entity.showPvPosition = pvPosition;
                        statisticsShow.add(entity);
                    }
                }
                // 统计pv
                statisticsPv(true);
                break;
        }
        // Always returns false, including for messages it handled.
        return false;
    }

    /**
     * 统计pv
     *
     * @param isCheckCount
     */
    @Override
    public void statisticsPv(boolean isCheckCount) {
        // Reports when the buffer is non-empty and either checking is off or 50 or more entries
        // are buffered. The buffer is copied and cleared before the JSON is built.
        if (!statisticsShow.isEmpty() && (!isCheckCount || statisticsShow.size() >= 50)) {
            List<BaseEntity> cacheData = new ArrayList<>(statisticsShow);
            statisticsShow.clear();
            JSONArray jsonArray = new JSONArray();
            for (BaseEntity entity : cacheData) {
                jsonArray.put(entity.getJsonData());
            }
            PVUtil.article_follow_short_sight_show("", jsonArray.toString());
        }
    }

    /**
     * 关闭兴趣点卡片同时删除该列表中的数据
     */
    @Override
    public void closeInterestintCardData(BaseEntity interstint) {
        // Removes by equality, then notifies with false.
        datas.remove(interstint);
        feedsView.notifyDataSetChanged(false);
    }

    @Override
    public void feedbackRequest(int bucket) {
        feedsRepository.feedbackRequest(bucket);
    }

    @Override
    public String statisticsHorizontalPv(List<PvHorizontalShowEntity> entities) {
        if (entities.isEmpty()) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        for (PvHorizontalShowEntity showEntity : entities) {
            BaseEntity entity = showEntity.getEntity();
            if (entity != null) {
                jsonArray.put(entity.getJsonData());
            }
        }
        return jsonArray.toString();
    }

    @Override
    public synchronized void refreshRecommendAccount() {
        if (CommonUtil.isFastDoubleClick() || isRequestAccount) {
            return;
        }
        isRequestAccount = true;
        feedsRepository.getGuideFollowList(new ResponseListener<List<AccountEntity>>() {
            @Override
            public void onReceiveData(List<AccountEntity> accountEntities, EDataFrom eDataFrom, Object o) {
                if (isDestroy || feedsView.isDead()) {
                    return;
                }
                isRequestAccount = false;
                boolean isDataChange = false;
                if (accountEntities != null && !accountEntities.isEmpty()) {
                    for (BaseEntity entity : datas) {
                        if (entity.parseType == 8 && entity instanceof RecommendAccountEntity) {
                            ((RecommendAccountEntity) entity).isFollow = false;
                            ((RecommendAccountEntity) entity).setList(accountEntities);
                            break;
                        }
                    }
                    isDataChange = true;
                }
                feedsView.onRefreshAccountResult(accountEntities, isDataChange, true);
            }

            @Override
            public void onFailure(AHError error, Object o) {
                if (isDestroy || feedsView.isDead()) {
                    return;
                }
                isRequestAccount = false;
                feedsView.onRefreshAccountResult(null, false, false);
            }
        });
    }

    @Override
    public void onConfigurationChanged() {
        for (BaseEntity entity : datas) {
            if (entity.cardtype == -1) {
                continue;
            }
            if (entity.parseType > 0) {
                continue;
            }
            entity.setSpannableText(null);
            entity.setReplySpannableText(null);
        }
    }

    @Override
    public void getActivityData() {
        // Only a successful result is cached for getActivityEntity and passed to the view.
        feedsRepository.getActivity(new ResponseListener<ResultEntity<ActivityEntity>>() {
            @Override
            public void onReceiveData(ResultEntity<ActivityEntity> activityEntityResultEntity, EDataFrom eDataFrom, Object o) {
                // 确保当前view是存活的
                if (feedsView.isDead() || isDestroy) {
                    return;
                }
                if (activityEntityResultEntity != null
                        && activityEntityResultEntity.isSuccess()) {
                    activityEntity = activityEntityResultEntity.getResult();
                    // 展示活动角标
                    feedsView.onActivityResult(activityEntityResultEntity.getResult());
                }
            }
        });
    }

    /**
     * Does nothing until an advert map exists. Otherwise it removes the previous wrappers, then
     * builds one wrapper per non-null bean with cardtype -8888, parseType 10 and position set to
     * the key. It always notifies the view.
     */
    public void addAdvertData() {
        if (advertMap == null) {
            return;
        }
        datas.removeAll(adverts);
        adverts.clear();
        // SparseArray keys are visited in ascending order, so each key ends up as the final index.
        // Example: keys 3, 9 and 12 on 8 items: 3 is inserted (size 9), 9 equals the size and is
        // appended, and 12 is dropped.
        for (int i = 0; i < advertMap.size(); i++) {
            int key = advertMap.keyAt(i);
            AdvertItemBean itemBean = advertMap.get(key);
            if (itemBean != null) {
                BaseEntity baseEntity = new BaseEntity();
                baseEntity.advertItemBean = itemBean;
                baseEntity.cardtype = -8888;
                baseEntity.parseType = 10;
                baseEntity.position = key;
                adverts.add(baseEntity);
                if (datas.size() > baseEntity.position) {
                    datas.add(baseEntity.position, baseEntity);
                } else if (datas.size() == baseEntity.position) {
                    datas.add(baseEntity);
                }
            }
        }
        feedsView.notifyDataSetChanged(false);
    }

    @Override
    public void loadLiveListAdvert() {
        if (advertServant != null) {
            isAdvertResult.set(false);
            HashMap<String, String> mapParams = new HashMap<>();
            mapParams.put("areaid", "7229");//广告位
            mapParams.put("v", AHClientConfig.getInstance().getAhClientVersion());
            mapParams.put("deviceid", AHDeviceUtils.getDeviceId(PluginContext.getInstance().getContext()));
            mapParams.put("city", LocationHelper.getInstance().getChoseCityId());
            mapParams.put("lng", LocationHelper.getInstance().getCurrentLongitude());
            mapParams.put("lat", LocationHelper.getInstance().getCurrentLatitude());
            mapParams.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
            mapParams.put("islistmodel", "1");//1表示信息流广告
            advertServant.loadSDKAdvert(mapParams);
        }
    }

    @Override
    public void onResultAdvertDatas(SparseArray<AdvertItemBean> advertMap,
                                    SparseArray<AdvertItemBean> mergeMap) {
        if (isDestroy || feedsView.isDead()) {
            return;
        }
        this.advertMap = mergeMap;
        isAdvertResult.set(true);
        feedsView.onResultAdvertDatas(advertMap, mergeMap);
        // The advert side of the handshake: merges now only if a network feed result is already
        // waiting, and clears that flag.
        if (isDataResult.get()) {
            isAdvertResult.set(false);
            addAdvertData();
        }
    }

    @Override
    public synchronized void onceAttentionUsers(final boolean isFollow, final RecommendAccountEntity entity) {
        if (CommonUtil.isFastDoubleClick() || isRequestAttentions) {
            return;
        }
        isRequestAttentions = true;
        feedsView.showDialog(isFollow ? "正在关注..." : "正在取消关注...");

        //拼接所有用户的id
        String objIds = "";
        if (entity.getList() != null) {
            StringBuilder sb = new StringBuilder();
            List<AccountEntity> accountList = entity.getList();
            for (AccountEntity entityObj : accountList) {
                sb.append(entityObj.getObjid()).append(",");
            }
            objIds = sb.toString();
        }
        String concerntype = "";
        feedsRepository.attentionAccountData(isFollow, objIds, concerntype, entity,
                new ResponseListener<AccountEntity>() {
                    @Override
                    public void onReceiveData(AccountEntity accountEntity, EDataFrom eDataFrom, Object o) {
                        if (isDestroy || feedsView.isDead()) {
                            return;
                        }
                        feedsView.hideDialog();
                        isRequestAttentions = false;
                        try {
                            if (o instanceof Map<?, ?>) {
                                Map<String, Object> tagMap = (Map<String, Object>) o;
                                boolean isFollow = (boolean) tagMap.get("isFollow");
                                RecommendAccountEntity entity =
                                        (RecommendAccountEntity) tagMap.get("entity");
                                if (entity != null) {
                                    // On success each account is flagged and a user-attention
                                    // broadcast is sent per account. The card's isFollow is
                                    // updated, the view is notified and a tip is shown.
                                    if (entity.getList() != null) {
                                        for (AccountEntity accountEntity2 : entity.getList()) {
                                            accountEntity2.setIsconcerned(isFollow ? 1 : 0);
                                            SendBroadcastManage.sendUserAttentionBrodcast((Activity)
                                                    context, accountEntity2.getObjid(), isFollow);
                                        }
                                    }
                                    entity.isFollow = isFollow;
                                    feedsView.notifyDataSetChanged(false);
                                    feedsView.showTipText("关注成功,下拉刷新看看");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        if (isDestroy || feedsView.isDead()) {
                            return;
                        }
                        feedsView.hideDialog();
                        isRequestAttentions = false;
                        try {
                            if (o instanceof Map<?, ?>) {
                                Map<String, Object> tagMap = (Map<String, Object>) o;
                                boolean isFollow = (boolean) tagMap.get("isFollow");
                                // Failure reuses the single-account result callback with a null
                                // entity.
                                feedsView.onResultAttentionAccount(null, isFollow,
                                        false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public ActivityEntity getActivityEntity() {
        return activityEntity;
    }

    @Override
    public void vote(int id, int vid) {
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        feedsView.showDialog("正在投票...");
        feedsRepository.vote(id, vid, new ResponseListener<TopicVoteInfo>() {
            @Override
            public void onReceiveData(TopicVoteInfo voteInfo, EDataFrom eDataFrom, Object o) {
                if (isDestroy || feedsView.isDead()) {
                    return;
                }
                feedsView.hideDialog();
                changeVoteStatus(voteInfo);
                feedsView.onResultVote(true, voteInfo.getMessage());
            }

            @Override
            public void onFailure(AHError error, Object o) {
                if (isDestroy || feedsView.isDead()) {
                    return;
                }
                feedsView.hideDialog();
                feedsView.onResultVote(false, error.errorMsg);
            }
        });
    }

    @Override
    public void changeVoteStatus(TopicVoteInfo voteInfo) {
        int pid = voteInfo.getPid();
        for (BaseEntity entity : datas) {
            if (MediaType.isTopicContent(entity)) {
                if (entity.id == pid) {
                    BaseContentExt contentExt = entity.getContentExt();
                    if (contentExt instanceof TopicContentExt) {
                        ((TopicContentExt)contentExt).setVoteInfo(voteInfo);
                        String jsonData = entity.jsonString;
                        if (!TextUtils.isEmpty(jsonData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                JSONObject dataJSONObject  = jsonObject.optJSONObject("data");
                                JSONObject contentextJSONObject = dataJSONObject.optJSONObject("contentext");
                                if (contentextJSONObject.has("multiVoteInfo")) {
                                    JSONObject multiVoteInfoJSONObject = contentextJSONObject.optJSONObject("multiVoteInfo");
                                    resetVoteInfo(multiVoteInfoJSONObject, voteInfo);

                                    contentextJSONObject.put("multiVoteInfo", multiVoteInfoJSONObject);
                                    dataJSONObject.put("contentext",contentextJSONObject);
                                    jsonObject.put("data",dataJSONObject);
                                    entity.jsonString = jsonObject.toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (entity.getSourcedata() != null) {
                    if (entity.getSourcedata().id == pid) {
                        BaseContentExt contentExt = entity.getSourcedata().getContentExt();
                        if (contentExt instanceof TopicContentExt) {
                            ((TopicContentExt)contentExt).setVoteInfo(voteInfo);
                            String jsonData = entity.getSourcedata().jsonString;
                            if (!TextUtils.isEmpty(jsonData)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    JSONObject dataJSONObject  = jsonObject.optJSONObject("data");
                                    JSONObject contentextJSONObject = dataJSONObject.optJSONObject("contentext");
                                    if (contentextJSONObject.has("multiVoteInfo")) {
                                        JSONObject multiVoteInfoJSONObject = contentextJSONObject.optJSONObject("multiVoteInfo");
                                        resetVoteInfo(multiVoteInfoJSONObject, voteInfo);

                                        contentextJSONObject.put("multiVoteInfo", multiVoteInfoJSONObject);
                                        dataJSONObject.put("contentext",contentextJSONObject);
                                        jsonObject.put("data",dataJSONObject);
                                        entity.getSourcedata().jsonString = jsonObject.toString();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Overwrites the stored vote fields, with endTime kept as a string. When options are present
     * the whole options array is replaced, using keys opText, count and rate. Null options leave
     * the old array in place.
     */
    private void resetVoteInfo(JSONObject multiVoteInfoJSONObject, TopicVoteInfo voteInfo) throws Exception {
        multiVoteInfoJSONObject.put("title", voteInfo.getVoteTitle());
        multiVoteInfoJSONObject.put("endTime", voteInfo.getEndTime() + "");
        multiVoteInfoJSONObject.put("status", voteInfo.getStatus());
        multiVoteInfoJSONObject.put("pid", voteInfo.getPid());
        multiVoteInfoJSONObject.put("voteIndex", voteInfo.getVoteIndex());
        List<TopicVoteInfo.VoteEntity> options = voteInfo.getOptions();
        if (options != null) {
            JSONArray optionsJsonArray = new JSONArray();
            for (int i = 0; i < options.size(); i++) {
                TopicVoteInfo.VoteEntity entity = options.get(i);
                JSONObject entityJSONObject = new JSONObject();
                entityJSONObject.put("opText", entity.getTitle());
                entityJSONObject.put("count", entity.getCount());
                entityJSONObject.put("rate", entity.getRate());
                optionsJsonArray.put(entityJSONObject);
            }
            multiVoteInfoJSONObject.put("options", optionsJsonArray);
        }
    }
}
