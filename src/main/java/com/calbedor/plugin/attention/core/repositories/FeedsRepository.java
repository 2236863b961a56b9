/*
 * Wraps the follow page's network requests. Each public method gets a servant, sends one request,
 * and unwraps the ResultEntity reply into the plain payload for the caller's ResponseListener; a
 * null or unsuccessful reply is routed to onFailure. getNewContentCount, deleteTopic and
 * getActivity are the exceptions and hand the raw reply to the caller unchecked. getFeedDatas and
 * feedbackRequest build a new servant on every call and overwrite their field. cancel passes all
 * eleven servant fields to CommonUtil.releaseRequest, including any field whose method has not yet
 * run.
 */
package com.calbedor.plugin.attention.core.repositories;

import android.text.TextUtils;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.ActivityEntity;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.BubbleEntity;
import com.calbedor.plugin.attention.entity.ConcernAuthorEntity;
import com.calbedor.plugin.attention.entity.NewMsgEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.entity.TopicVoteInfo;
import com.calbedor.plugin.attention.entity.result.DataResult;
import com.calbedor.plugin.attention.servant.ActivityEntranceInfoServant;
import com.calbedor.plugin.attention.servant.AttentionAccountServant;
import com.calbedor.plugin.attention.servant.ConcernAuthorServant;
import com.calbedor.plugin.attention.servant.DeleteTopicServant;
import com.calbedor.plugin.attention.servant.FeedServant;
import com.calbedor.plugin.attention.servant.FeedbackServant;
import com.calbedor.plugin.attention.servant.NewContentCountServant;
import com.calbedor.plugin.attention.servant.NewMsgCountServant;
import com.calbedor.plugin.attention.servant.PublishBubbleServant;
import com.calbedor.plugin.attention.servant.RecommendAccountServant;
import com.calbedor.plugin.attention.servant.VoteServant;
import com.calbedor.plugin.attention.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description:关注页面请求数据仓库类
 */
public class FeedsRepository {
    /**
     * Most servants stay null until the method that needs them first runs, and are then reused by
     * later calls.
     */
    private AttentionAccountServant mAttentionAccountServant;
    private NewContentCountServant mNewContentCountServant;
    private DeleteTopicServant mDeleteTopicServant;
    private FeedServant mFeedServant;
    private PublishBubbleServant mPublishBubbleServant;
    private ConcernAuthorServant mConcernAuthorServant;
    private NewMsgCountServant mNewMsgCountServant;
    private FeedbackServant mFeedbackServant;
    private ActivityEntranceInfoServant mActivityEntranceInfoServant;
    private RecommendAccountServant mRecommendAccountServant;
    private VoteServant mVoteServant;

    /**
     * userid stays "" when no user is logged in. Otherwise it is the user's id as a string. The
     * three flags reach the servant through addTagParam, not as getData arguments.
     */
    public void getFeedDatas(boolean isFirst, boolean isInitData, String op, String pageId, AHBaseServant.ReadCachePolicy policy,
                             boolean addCache, boolean isLoadMore, final ResponseListener<DataResult> listener) {
        String userid = "";
        if (UserHelper.getUser() != null) userid = String.valueOf(UserHelper.getUser().getUserId());

        // A fresh FeedServant replaces the field on every call, so cancel only reaches the most
        // recent feed request.
        mFeedServant = new FeedServant();
        mFeedServant.setPageId(pageId);
        mFeedServant.addTagParam("isFirst", isFirst);
        mFeedServant.addTagParam("isInitData", isInitData);
        mFeedServant.addTagParam("isLoadMore", isLoadMore);
        mFeedServant.getData("", userid, op, policy, addCache, new ResponseListener<DataResult>() {
            @Override
            public void onReceiveData(DataResult result, EDataFrom eDataFrom, Object tag) {
                // A non-zero return code is treated the same as a null result: the caller gets
                // onFailure with a null AHError, while the other wrappers here build a new
                // AHError.
                if (result == null || result.getReturnCode() != 0) {
                    listener.onFailure(null, tag);
                } else {
                    listener.onReceiveData(result, eDataFrom, tag);
                }
            }

            @Override
            public void onFailure(AHError ahError, Object tag) {
                listener.onFailure(ahError, tag);
            }
        });
    }


    /**
     * This call and attentionRecommendAccountData share one AttentionAccountServant. Each call
     * replaces the servant's tag map of entity and isFollow, so the later call overwrites the tag
     * set by the earlier one.
     */
    public void attentionAccountData(boolean isFollow, String mUserId, String mUid, BaseEntity entity, final ResponseListener<AccountEntity> listener) {
        if (mAttentionAccountServant == null)
            mAttentionAccountServant = new AttentionAccountServant();
        Map<String, Object> map = new HashMap<>(3);
        map.put("entity", entity);
        map.put("isFollow", isFollow);
        mAttentionAccountServant.setTag(map);
        // This follow path always sends onemore as "0" and an empty reason.
        mAttentionAccountServant.attentionAccount(isFollow, mUserId, mUid, "0", "", new ResponseListener<ResultEntity<AccountEntity>>() {
            @Override
            public void onReceiveData(ResultEntity<AccountEntity> baseEntity, EDataFrom eDataFrom, Object tag) {
                // A null or unsuccessful reply fails with an empty AHError. A successful reply is
                // passed on even if its result is null.
                if (baseEntity == null || !baseEntity.isSuccess()) {
                    listener.onFailure(new AHError(), tag);
                } else {
                    AccountEntity acc = baseEntity.getResult();
                    listener.onReceiveData(acc, eDataFrom, tag);
                }
            }

            @Override
            public void onFailure(AHError baseError, Object tag) {
                listener.onFailure(baseError, tag);
            }
        });
    }


    /**
     * 为你推荐
     */
    public void attentionRecommendAccountData(boolean isFollow, final int onemore, String mUserId, String mUid, AccountEntity entity, final ResponseListener<AccountEntity> listener) {
        if (mAttentionAccountServant == null)
            mAttentionAccountServant = new AttentionAccountServant();
        Map<String, Object> map = new HashMap<>(3);
        map.put("entity", entity);
        map.put("isFollow", isFollow);
        mAttentionAccountServant.setTag(map);
        // onemore is sent as its decimal string, so 1 becomes "1". The reason is read from entity,
        // so entity must not be null here.
        mAttentionAccountServant.attentionAccount(isFollow, mUserId, mUid, onemore + "", entity.getReason(), new ResponseListener<ResultEntity<AccountEntity>>() {
            @Override
            public void onReceiveData(ResultEntity<AccountEntity> baseEntity, EDataFrom eDataFrom, Object tag) {
                if (baseEntity == null || !baseEntity.isSuccess()) {
                    listener.onFailure(new AHError(), tag);
                } else {
                    AccountEntity acc = baseEntity.getResult();
                    listener.onReceiveData(acc, eDataFrom, tag);
                }
            }

            @Override
            public void onFailure(AHError baseError, Object tag) {
                listener.onFailure(baseError, tag);
            }
        });
    }

    //获取关注更新小红点数据
    public void getNewContentCount(String pageId, ResponseListener<ResultEntity<Integer>> responseListener) {
        if (mNewContentCountServant == null) {
            mNewContentCountServant = new NewContentCountServant();
        }
        // When pageId is null or empty, the servant is still created but no request is sent, and
        // responseListener is never called.
        if (!TextUtils.isEmpty(pageId)) {
            mNewContentCountServant.getNewContentCount(pageId, responseListener);
        }
    }

    //获取新消息数据
    public void getNewMsgCount(String mUpdate, final ResponseListener<NewMsgEntity> listener) {
        if (mNewMsgCountServant == null) {
            mNewMsgCountServant = new NewMsgCountServant();
        }
        // Only onReceiveData is overridden. A null or unsuccessful reply is silently dropped, and
        // a network failure goes to ResponseListener's own onFailure, never to the caller's
        // listener.
        mNewMsgCountServant.getNewMsgCount(mUpdate, new ResponseListener<ResultEntity<NewMsgEntity>>() {
            @Override
            public void onReceiveData(ResultEntity<NewMsgEntity> baseEntity, EDataFrom eDataFrom, Object tag) {
                if (baseEntity != null && baseEntity.isSuccess()) {
                    NewMsgEntity newMsgEntity = baseEntity.getResult();
                    listener.onReceiveData(newMsgEntity, eDataFrom, tag);
                }
            }
        });
    }

    //删除帖子
    public void deleteTopic(int topicId, ResponseListener<ResultEntity<String>> responseListener) {
        if (mDeleteTopicServant == null) {
            mDeleteTopicServant = new DeleteTopicServant();
        }
        // The id is sent as its decimal string, so 42 becomes "42". The raw ResultEntity reaches
        // responseListener without a success check.
        mDeleteTopicServant.deleteTopic(topicId + "", responseListener);
    }

    //获取发布泡泡
    public void getPublishBubble(final ResponseListener<BubbleEntity> listener) {
        if (mPublishBubbleServant == null) {
            mPublishBubbleServant = new PublishBubbleServant();
        }
        mPublishBubbleServant.getPublishBubble(new ResponseListener<ResultEntity<BubbleEntity>>() {
            @Override
            public void onReceiveData(ResultEntity<BubbleEntity> baseEntity, EDataFrom eDataFrom, Object tag) {
                if (baseEntity == null || !baseEntity.isSuccess()) {
                    listener.onFailure(new AHError(), tag);
                } else {
                    BubbleEntity history = baseEntity.getResult();
                    listener.onReceiveData(history, eDataFrom, tag);
                }
            }

            @Override
            public void onFailure(AHError baseError, Object tag) {
                listener.onFailure(baseError, tag);
            }
        });
    }

    //获取活动入口
    public void getActivity(ResponseListener<ResultEntity<ActivityEntity>> listener) {
        if (mActivityEntranceInfoServant == null) {
            // The servant is built once with the argument 1 and reused. The raw reply goes to the
            // caller unchecked, as in deleteTopic.
            mActivityEntranceInfoServant = new ActivityEntranceInfoServant(1);
        }
        mActivityEntranceInfoServant.get(listener);
    }

    //获取关注作者
    public void getConcernAuthor(final ResponseListener<ConcernAuthorEntity> listener) {
        if (mConcernAuthorServant == null) {
            mConcernAuthorServant = new ConcernAuthorServant();
        }
        mConcernAuthorServant.getConcernAuthor(new ResponseListener<ResultEntity<ConcernAuthorEntity>>() {
            @Override
            public void onReceiveData(ResultEntity<ConcernAuthorEntity> baseEntity, EDataFrom eDataFrom, Object tag) {
                if (baseEntity == null || !baseEntity.isSuccess()) {
                    listener.onFailure(new AHError(), tag);
                } else {
                    ConcernAuthorEntity authorEntity = baseEntity.getResult();
                    listener.onReceiveData(authorEntity, eDataFrom, tag);
                }
            }

            @Override
            public void onFailure(AHError baseError, Object tag) {
                listener.onFailure(baseError, tag);
            }
        });
    }

    //发送反馈请求，key为反馈类型
    public void feedbackRequest(int key) {
        // The servant sends the key it was built with, so each call builds one with its own key.
        mFeedbackServant = new FeedbackServant(key);
        // No listener is passed, so nothing in this class observes the outcome of the feedback
        // request.
        mFeedbackServant.feedback(null);
    }

    //获取新手导引
    public void getGuideFollowList(final ResponseListener<List<AccountEntity>> listener) {
        if (mRecommendAccountServant == null) {
            mRecommendAccountServant = new RecommendAccountServant();
        }
        mRecommendAccountServant.getRecommendAccount(new ResponseListener<ResultEntity<List<AccountEntity>>>() {
            @Override
            public void onReceiveData(ResultEntity<List<AccountEntity>> baseEntity, EDataFrom eDataFrom, Object tag) {
                if (baseEntity == null || !baseEntity.isSuccess()) {
                    listener.onFailure(new AHError(), tag);
                } else {
                    List<AccountEntity> accountEntities = baseEntity.getResult();
                    listener.onReceiveData(accountEntities, eDataFrom, tag);
                }
            }

            @Override
            public void onFailure(AHError baseError, Object tag) {
                listener.onFailure(baseError, tag);
            }
        });
    }

    //帖子投票
    public void vote(int topicId, int vateIndex, final ResponseListener<TopicVoteInfo> listener) {
        if (mVoteServant == null) {
            mVoteServant = new VoteServant();
        }
        mVoteServant.vote(topicId, vateIndex, new ResponseListener<ResultEntity<TopicVoteInfo>>() {
            @Override
            public void onReceiveData(ResultEntity<TopicVoteInfo> baseEntity, EDataFrom eDataFrom, Object tag) {
                // vote also treats a null result as failure, so listener.onReceiveData never gets
                // a null TopicVoteInfo, unlike the other wrappers here.
                if (baseEntity == null || !baseEntity.isSuccess() || baseEntity.getResult() == null) {
                    listener.onFailure(new AHError(), tag);
                } else {
                    TopicVoteInfo voteInfo = baseEntity.getResult();
                    listener.onReceiveData(voteInfo, eDataFrom, tag);
                }
            }

            @Override
            public void onFailure(AHError baseError, Object tag) {
                listener.onFailure(baseError, tag);
            }
        });
    }

    /**
     * A servant reused across calls is released along with any request it is running. getFeedDatas
     * and feedbackRequest replace their servant on each call, so only their latest one is reached
     * here.
     */
    public void cancel() {
        CommonUtil.releaseRequest(mAttentionAccountServant);
        CommonUtil.releaseRequest(mNewContentCountServant);
        CommonUtil.releaseRequest(mDeleteTopicServant);
        CommonUtil.releaseRequest(mFeedServant);
        CommonUtil.releaseRequest(mPublishBubbleServant);
        CommonUtil.releaseRequest(mConcernAuthorServant);
        CommonUtil.releaseRequest(mNewMsgCountServant);
        CommonUtil.releaseRequest(mFeedbackServant);
        CommonUtil.releaseRequest(mRecommendAccountServant);
        CommonUtil.releaseRequest(mActivityEntranceInfoServant);
        CommonUtil.releaseRequest(mVoteServant);
    }
}
