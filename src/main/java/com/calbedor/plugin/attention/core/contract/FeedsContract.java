/*
 * Defines the contract between a feed screen's View and its Presenter. Presenter methods that
 * start work mostly return void, so the shown signatures send outcomes back only through the
 * View's onResult-style callbacks, which carry success flags or an AHError. The Presenter exposes
 * the list of BaseEntity items through getDatas and getItemData. The View also answers queries
 * such as isDead, isUserVisibleShow, getHeaderViewCount and getFeedsListView. Presenter inherits
 * onDestroy from BasePresenter as its teardown step.
 */
package com.calbedor.plugin.attention.core.contract;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.widget.ImageView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.attention.core.BasePresenter;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.ActivityEntity;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.BubbleEntity;
import com.calbedor.plugin.attention.entity.ConcernAuthorEntity;
import com.calbedor.plugin.attention.entity.NewMsgEntity;
import com.calbedor.plugin.attention.entity.RecommendAccountEntity;
import com.calbedor.plugin.attention.entity.TopicVoteInfo;
import com.calbedor.plugin.attention.eventbus.PvHorizontalShowEntity;
import com.calbedor.plugin.attention.eventbus.PvIdPTSBaseEntity;
import com.calbedor.plugin.attention.eventbus.PvRecommendEntity;
import com.calbedor.plugin.attention.view.refresh.LoadMoreRecyclerView;

import java.util.List;
import java.util.Set;

public interface FeedsContract {

    interface View {

        boolean isUserVisibleShow();

        void notifyDataSetChanged(boolean isRefresh);

        /**
         * Carries a sessionId and an EDataFrom, plus the entity list and two booleans whose order
         * must match the failure callback.
         */
        void onResultFeedDatas(List<BaseEntity> datas, String sessionId, boolean isMore, boolean isRefresh, EDataFrom eDataFrom);

        /**
         * Mirrors the success callback but takes an AHError in place of sessionId and EDataFrom,
         * keeping the entity list and both flags.
         */
        void onResultFeedDatasFailed(List<BaseEntity> datas, boolean isMore, boolean isRefresh, AHError error);

        /**
         * Identifies the item by int position, the same kind of index deleteTopic takes, unlike
         * deleteTopicWithId.
         */
        void onResultDeleteTopic(int position, boolean success);

        /**
         * Two booleans, success then status, follow the entity, so argument order matters.
         */
        void onResultAttentionAccount(BaseEntity entity, boolean success, boolean status);

        void onResultNewContentCount(int count);

        void setLoadMoreStatus(LoadMoreRecyclerView.LAOD_MORE_STATUS status);

        void onResultNewMsgCount(NewMsgEntity entity);

        void onConcernAuthorGot(ConcernAuthorEntity entity);

        /**
         * Receives both the old and the new AccountEntity, together with the attention and success
         * flags.
         */
        void onResultRecommendAttentionAccount(AccountEntity oldEntity, AccountEntity newEntity, boolean attention, boolean success);

        void setConcernCount(int activityCount);

        void onResultVote(boolean success, String msg);

        void showDialog(String string);

        void hideDialog();

        void startLoginActivity();

        int getHeaderViewCount();

        void onBubbleResult(BubbleEntity entity);

        RecyclerView getFeedsListView();

        void pvItemClick(BaseEntity baseEntity, int position, boolean b);

        void onRefreshAccountResult(List<AccountEntity> datas, boolean isUpdate, boolean isSuccess);

        /**
         * Takes two separate int-keyed SparseArrays, topData first and bottomData second.
         */
        void onResultAdvertDatas(SparseArray<AdvertItemBean> topData, SparseArray<AdvertItemBean> bottomData);

        boolean isDead();

        /**
         * Takes the image URLs as an array with an int selected, alongside type, objid and the
         * source ImageView.
         */
        void startBrowserPictureActivity(String type, String objid, ImageView imageView,String []imgUrls, int selected);

        void showTipText(String message);

        void onActivityResult(ActivityEntity entity);
    }

    /**
     * The click handlers return boolean to their caller, while most other requests return void.
     */
    interface Presenter extends BasePresenter {

        List<BaseEntity> getDatas();

        /**
         * Three booleans in a row, so only argument order tells b, isDataFrom and firstLoad apart.
         */
        void loadFeedDatas(boolean b, boolean isDataFrom, boolean firstLoad);

        boolean onItemClick(BaseEntity baseEntity, android.view.View view, int position);

        void requstAttentionAccount(boolean attention, BaseEntity entity);

        void requstNewContentCount();

        boolean isLoadMoreComplete();

        BaseEntity getItemData(int position);

        void deleteTopic(int position);

        void feedbackRequest(int position);

        void getPublishBubble();

        void requstRecommendAttentionAccount(boolean attention, AccountEntity accountEntity, boolean isSingle);

        /**
         * Takes a position, unlike requstAttentionAccount, which takes the entity itself.
         */
        void changedAttentionStatus(boolean attention, int position, boolean status);

        void insertNewPublishEntity(BaseEntity baseEntity);

        void getConcernAuthor();

        void vote(int voteId, int optionIds);

        void changeVoteStatus(TopicVoteInfo voteInfo);

        boolean onCommentClick(BaseEntity baseEntity, int position, boolean isPart);

        void getActivityData();

        void transpond(Fragment fragment, BaseEntity baseEntity, int forwardNum);

        void startRequestUpdateCount(boolean isTimerIdStart);

        /**
         * Paired with endStatisticsShow below.
         */
        void startStatisticsShow();

        void endStatisticsShow();

        ActivityEntity getActivityEntity();

        void deleteTopicWithId(int deleteid);

        void loadLiveListAdvert();

        /**
         * These PV helpers return a String rather than void, leaving what happens to it to the
         * caller.
         */
        String getPvRecommendData(Set<PvRecommendEntity> entitys, boolean isDelete);

        String getPvJsonData(Set<PvIdPTSBaseEntity> entitys);

        void refreshRecommendAccount();

        String getTopicPvIds(BaseEntity entity);

        void statisticsPv(boolean isHorizontal);

        String statisticsHorizontalPv(List<PvHorizontalShowEntity> entitys);

        void closeInterestintCardData(BaseEntity baseEntity);

        void onceAttentionUsers(boolean attention, RecommendAccountEntity entity);

        void onBrowsePictureClick(ImageView iv, int position, int selected);

        void onConfigurationChanged();

        void addCountNumber(int i, int forwardNum, int commentNum);
    }
}
