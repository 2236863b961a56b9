/*
 * Sends forwarded posts and comments through two servants that live as long as the repository.
 * sendTopic unwraps the server reply for the caller. On success it first schedules the returned
 * topics to be written into the local search history on a background thread. Failures reported by
 * the server reach the caller as an AHError with the message "发布失败", while network failures pass
 * through unchanged. cancel releases both servants.
 */
package com.calbedor.plugin.attention.core.repositories;

import com.calbedor.asm.concurrent.AHCustomExecutors;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.attention.db.dao.SearchHistoryDao;
import com.calbedor.plugin.attention.entity.PublishCommentResult;
import com.calbedor.plugin.attention.entity.PublishOkEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.entity.SearchResultEntity;
import com.calbedor.plugin.attention.servant.PublishCommentServant;
import com.calbedor.plugin.attention.servant.SendImageAndTextServant;
import com.calbedor.plugin.attention.utils.CommonUtil;

import java.util.ArrayList;

/**
 * @description: 转发数据仓库类
 */
public class ForwardPublishRepository {

    private SendImageAndTextServant mHCSendImageAndTextServant;
    private PublishCommentServant publishCommentServant;

    /**
     * Both servants are created eagerly, so sendTopic, sendUpCommentData and cancel never see a
     * null field.
     */
    public ForwardPublishRepository() {
        mHCSendImageAndTextServant = new SendImageAndTextServant();
        publishCommentServant = new PublishCommentServant();
    }

    public void sendTopic(String postJson, String lbsJson, String tNames, int contentType, int originPostId, String fromSource, int mediaType, final ResponseListener<PublishOkEntity> responseListener) {
        mHCSendImageAndTextServant.sendContent(postJson, lbsJson, tNames, contentType, originPostId, fromSource, mediaType, new ResponseListener<ResultEntity<PublishOkEntity>>() {
            @Override
            public void onReceiveData(ResultEntity<PublishOkEntity> result, EDataFrom eDataFrom, Object tag) {
                //插入历史主题表
                if (result == null || !result.isSuccess() || result.getResult() == null) {
                    // A reply that is null, unsuccessful or has no payload becomes a failure with
                    // a new AHError carrying a fixed message.
                    AHError ahError = new AHError();
                    ahError.errorMsg = "发布失败";
                    responseListener.onFailure(ahError, tag);
                } else {
                    PublishOkEntity okEntity = result.getResult();
                    // insertHistoryTopic only schedules the database writes. The caller's
                    // onReceiveData runs right after, possibly before any history row exists.
                    insertHistoryTopic(okEntity);
                    responseListener.onReceiveData(okEntity, eDataFrom, tag);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // The base listener's own failure handling runs before the error is forwarded. The
                // comment path below forwards directly.
                super.onFailure(error, tag);
                responseListener.onFailure(error, tag);
            }
        });
    }

    private void insertHistoryTopic(PublishOkEntity okEntity) {
        // A null entity or topic list means nothing is recorded. An empty list schedules a task
        // that inserts nothing.
        if (okEntity != null && okEntity.getTopicInfoList() != null) {
            final ArrayList<PublishOkEntity.TopicInfo> topicInfos = okEntity.getTopicInfoList();
            // The topic list is captured as final so the runnable can read it later, off the
            // calling thread.
            AHCustomExecutors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    SearchHistoryDao searchHistoryDao = new SearchHistoryDao();
                    for (PublishOkEntity.TopicInfo topicInfo : topicInfos) {
                        SearchResultEntity.Entity entity = new SearchResultEntity.Entity();
                        entity.setTopicId(topicInfo.getTopicId());
                        entity.setTopicName(topicInfo.getTopicName());
                        // Each history row gets the topic id and name from the server, plus
                        // dataType 2.
                        entity.setDataType(2);
                        searchHistoryDao.insert(entity);
                    }
                }
            });
        }
    }

    //发布评论网络请求
    public void sendUpCommentData(int objid, int mediatype, String txtcomment, int targetReplyId, int bbsid, final ResponseListener<PublishCommentResult> responseListener) {
        publishCommentServant.sendUpCommentData(objid, mediatype, txtcomment, targetReplyId, bbsid, new ResponseListener<ResultEntity<PublishCommentResult>>() {
            @Override
            public void onReceiveData(ResultEntity<PublishCommentResult> result, EDataFrom eDataFrom, Object tag) {
                // Unlike sendTopic, a successful comment reply with a null result is passed to the
                // caller as data.
                if (result == null || !result.isSuccess()) {
                    AHError ahError = new AHError();
                    ahError.errorMsg = "发布失败";
                    responseListener.onFailure(ahError, tag);
                } else {
                    PublishCommentResult entity = result.getResult();
                    responseListener.onReceiveData(entity, eDataFrom, tag);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                responseListener.onFailure(error, tag);
            }
        });
    }

    public void cancel() {
        CommonUtil.releaseRequest(mHCSendImageAndTextServant);
        CommonUtil.releaseRequest(publishCommentServant);
    }

}
