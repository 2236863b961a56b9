/*
 * Turns playback callbacks from one feed video card into page-view events and watch-time tracking
 * for the entity it was built with. The constructor copies sessionId and vId from a UVideoEntity
 * or VideoEntity. onPlay, onPause, onStop and playComplete each pick one event call by whether
 * entity.mediatype is 14, and they drive a VideoPlayedTimeRecorder that onPlay creates. isPlaying
 * keeps repeated play callbacks from logging twice, and isFinish together with progress decides
 * whether a play counts as a first play. onStop saves the progress under vId in PlayRecorder, and
 * playComplete deletes that entry.
 */
package com.calbedor.plugin.attention.video.listener;

import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.UVideoEntity;
import com.calbedor.plugin.attention.entity.VideoEntity;
import com.calbedor.plugin.attention.entity.VideoPlayedTimerPVBean;
import com.calbedor.plugin.attention.pvpoint.VideoPlayedTimeRecorder;
import com.calbedor.plugin.attention.video.ArticlePlayManager;
import com.calbedor.plugin.attention.video.PVArticleVideoUtils;
import com.calbedor.plugin.attention.video.PlayRecorder;
import com.calbedor.plugin.attention.video.VideoUtils;

public class FirstPlayStateListener extends AbstractPlayStateListener {
    private VideoBizCardView_V2 cardView;

    private VideoPlayedTimeRecorder mVideoPlayedTimeRecorder;

    private boolean isIntelligent = false;//是否是智选视频
    /**
     * Holds the last value passed to onChangeProgressBarProgress. onPlay treats 0 as not yet
     * started, and onStop stores this value in PlayRecorder.
     */
    private int progress;//当前进度值
    private BaseEntity entity;

    private String sessionId, vId;
    /**
     * Starts true, and onStop and playComplete set it back to true. A play counts as a first play
     * only while it is true.
     */
    private boolean isFinish = true;//是否完整播放
    private boolean isPlaying = false;//是否正在播放
    private boolean isSupportImmersive = false;

    public FirstPlayStateListener(VideoBizCardView_V2 cardView, BaseEntity entity) {
        this.entity = entity;
        this.cardView = cardView;

        // For any other entity type both ids stay null and are passed on as null to the event,
        // recorder and timer calls.
        if (entity instanceof UVideoEntity) {
            sessionId = ((UVideoEntity) entity).sessionid;
            vId = ((UVideoEntity) entity).vid;
        } else if (entity instanceof VideoEntity) {
            sessionId = ((VideoEntity) entity).sessionid;
            vId = ((VideoEntity) entity).vid;
        }
    }


    /**
     * Acts only on the change into playing. A first-play event needs isFinish true, screen state 1
     * (not full screen) and progress 0; otherwise an ordinary play event is logged. Both paths
     * start a new timer stamped with the current time, which replaces any earlier one.
     */
    public void onPlay() {
        if (!isPlaying) {
            if (isFinish && getScreenState() == 1 && progress == 0) {
                isFinish = false;
                if (14 == entity.mediatype) {
                    //车家号视频第一次播放回调pv
                    PVArticleVideoUtils.recordCheJiaHaoVideoFirstPlayClickPv(
                            entity.id + "", sessionId, getScreenState(), isIntelligent ? 1 : 0,
                            "", 2, isSupportImmersive);
                } else {
                    PVArticleVideoUtils.recordFirstPlayClickPV(entity.id + "", sessionId, "6", getScreenState(), 2, "");
                }
                mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 4, sessionId);
            } else {
                if (14 == entity.mediatype) {
                    //车家号视频播放pv
                    PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(
                            entity.id + "", sessionId, getScreenState(), isIntelligent ? 1 : 0,
                            "", 2, isSupportImmersive);
                } else {
                    PVArticleVideoUtils.recordPlayClickPV(entity.id + "", sessionId, "6", getScreenState(), 2, "");
                }
                mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 4, sessionId);
            }
            isPlaying = true;
        }
    }

    /**
     * Runs on every pause callback, even when isPlaying is already false. When no timer exists
     * yet, only the event is logged; otherwise the timer also gets a bean stamped with the current
     * time.
     */
    public void onPause() {
        isPlaying = false;
        if (14 == entity.mediatype) {
            //车家号视频暂停pv
            PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(
                    entity.id + "", sessionId, getScreenState(),
                    isIntelligent ? 1 : 0, "", 0, 2, isSupportImmersive);
        } else {
            PVArticleVideoUtils.recordPlayStatusPV(entity.id + "", sessionId, "6", getScreenState(), 2,
                    "", cardView.getViewHolder().getVideoView().isSmallWindow());
        }
        if (mVideoPlayedTimeRecorder != null) {
            VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(4, "article_follow_list_pv", String.valueOf(entity.id), sessionId, entity.mediatype == 14 ? 1 : 0, 0, System.currentTimeMillis());
            mVideoPlayedTimeRecorder.onPause(bean);
        }
    }

    @Override
    public void onStop() {
        // Progress is saved first, whether or not the video was playing, so mutePlay in the scroll
        // listener can later resume this vid from it.
        PlayRecorder.getInstance().addProgress(1, vId, progress);
        isFinish = true;
        // The stop event and timer stop are sent only if playback had started. After a pause or a
        // completion isPlaying is already false, so this stop is not logged a second time.
        if (isPlaying) {
            if (entity.mediatype == 14) {
                //车家号视频暂停pv
                PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(
                        entity.id + "", sessionId, getScreenState(),
                        isIntelligent ? 1 : 0, "", 0, 2, isSupportImmersive);
            } else {
                PVArticleVideoUtils.recordPlayStatusPV(entity.id + "", sessionId, "6",
                        getScreenState(), 2, "", cardView.getViewHolder().getVideoView().isSmallWindow());
            }
            if (mVideoPlayedTimeRecorder != null) {
                VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(4, "article_follow_list_pv", String.valueOf(entity.id), sessionId, entity.mediatype == 14 ? 1 : 0, 0, System.currentTimeMillis());
                mVideoPlayedTimeRecorder.onStop(bean);
            }
        }
        isPlaying = false;

        super.onStop();
    }

    /**
     * Stores the progress. If the player reports playing but onPlay has not run, isFinish is
     * cleared first, so onPlay logs an ordinary play rather than a first play.
     */
    public void onChangeProgressBarProgress(int progress) {
        this.progress = progress;
        if (!isPlaying && VideoUtils.isPlaying(cardView.getVideoView())) {
            isFinish = false;
            onPlay();
        }
    }

    public void playComplete() {
        // Removes the position saved for this vid, so the value onStop stored is not used after
        // the video has run to its end.
        PlayRecorder.getInstance().deleteProgress(1, vId);
        if (14 == entity.mediatype) {
            //车家号视频播放完成pv
            PVArticleVideoUtils.recordCheJiaHaoVideoEndStatusPv(
                    entity.id + "", sessionId, getScreenState(), isIntelligent ? 1 : 0,
                    "", 0, 2, isSupportImmersive);
            PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(
                    entity.id + "", sessionId, getScreenState(), isIntelligent ? 1 : 0, "",
                    0, 2, isSupportImmersive);
        } else {
            PVArticleVideoUtils.recordPlayStatusPV(entity.id + "", sessionId, "6", getScreenState(),
                    2, "", cardView.getViewHolder().getVideoView().isSmallWindow());
        }
        // The shared player view is cleared before the timer hears of completion. The flags are
        // reset afterwards so that a later play can count as a first play again.
        ArticlePlayManager.getInstance().clearVideoView(false, 0, false);
        if (mVideoPlayedTimeRecorder != null) {
            VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(4, "article_follow_list_pv", String.valueOf(entity.id), sessionId, entity.mediatype == 14 ? 1 : 0, 0, System.currentTimeMillis());
            mVideoPlayedTimeRecorder.onPlayComplete(bean);
        }
        cardView.showVideoDuration(true);

        isFinish = true;
        isPlaying = false;
        cardView.getVideoView().trySwitchBigAndSmall(false);
    }

    @Override
    public void onChangeUiStateType(int type) {
        // The duration label shows only for UI state type 0. Type -1 also closes the current timer
        // span as a pause.
        cardView.showVideoDuration(type == 0);
        if (type == -1 && mVideoPlayedTimeRecorder != null) {
            VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(4, "article_follow_list_pv", String.valueOf(entity.id), sessionId, entity.mediatype == 14 ? 1 : 0, 0, System.currentTimeMillis());
            mVideoPlayedTimeRecorder.onPause(bean);
        }
        super.onChangeUiStateType(type);
    }


    @Override
    public void onChangedScreenSizeBefore(boolean beforeIsFullScreen) {
        super.onChangedScreenSizeBefore(beforeIsFullScreen);
    }

    @Override
    public void onChangedScreenSizeAfter(boolean afterIsFullScreen) {
        super.onChangedScreenSizeAfter(afterIsFullScreen);
    }

    /**
     * Returns 0 when the card's video view is full screen and 1 otherwise, including when cardView
     * is null. This value is the screen-state argument of every event and feeds the first-play
     * test in onPlay.
     */
    private int getScreenState() {
        return (cardView != null && cardView.getViewHolder().getVideoView()
                .isFullScreen()) ? 0 : 1;
    }
}
