/*
 * Tracks at most one video view, with its entity and a video type, as the card currently playing
 * in the attention feed, held in a lazily created singleton. singlePlay replaces the tracked view
 * and resets the one it displaces, and clearVideoView drops it. moveToSinglePlayManager hands the
 * view to SinglePlayManage when the entity's vid matches the media the view holds.
 */
package com.calbedor.plugin.attention.video;

import android.text.TextUtils;

import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.UVideoEntity;
import com.calbedor.plugin.attention.entity.VideoEntity;

/**
 * 单例播放器
 */

public class ArticlePlayManager {
    private AHVideoBizView curVideoView;
    private BaseEntity curEntity;
    private static ArticlePlayManager mInstance;
    /**
     * Read only by clearVideoView; singlePlay sets it, and clearing the view does not reset it.
     */
    private int curVideoType = VIDEO_TYPE_NORMAL;
    public static final int VIDEO_TYPE_NORMAL = 0;
    public static final int VIDEO_TYPE_AD = 1;

    public static ArticlePlayManager getInstance() {
        if (mInstance == null) {
            synchronized (ArticlePlayManager.class) {
                if (mInstance == null) {
                    mInstance = new ArticlePlayManager();
                }
            }
        }
        return mInstance;
    }

    private ArticlePlayManager() {
    }

    public void singlePlay(AHVideoBizView videoView) {
        singlePlay(videoView, VIDEO_TYPE_NORMAL);
    }
    public void singlePlay(AHVideoBizView videoView, int videoType) {
        singlePlay(videoView, null, videoType);
    }

    public void singlePlay(AHVideoBizView videoView, BaseEntity entity, int videoType) {
        // Passing the view already tracked keeps it playing; only a different previous view is
        // reset.
        if (curVideoView != null && curVideoView != videoView) {
            curVideoView.resetVideoView();
        }
        curVideoView = videoView;
        curEntity = entity;
        curVideoType = videoType;
    }

    public AHVideoBizView getVideoView() {
        return curVideoView;
    }

    public BaseEntity getEntity() {
        return curEntity;
    }

    /**
     * 清除当前播放视图
     * @param reset 是否重置播放视图
     * @param videoType 视频类型
     * @param resetSmall
     */
    public void clearVideoView(boolean reset, int videoType, boolean resetSmall) {
        // A VIDEO_TYPE_NORMAL call always clears; any other type clears only when it equals the
        // type of the last singlePlay, so with curVideoType set to VIDEO_TYPE_AD a call with
        // VIDEO_TYPE_AD clears while a call with any other non-normal value returns untouched.
        if (videoType != VIDEO_TYPE_NORMAL && videoType != curVideoType) {
            return;
        }
        if (reset && curVideoView != null) {
            curVideoView.resetVideoView();
        }
        curVideoView = null;
        curEntity = null;
    }

    public boolean moveToSinglePlayManager(BaseEntity entity) {
        if (curVideoView != null) {
            String vid = obtainVid(entity);
            if (!TextUtils.isEmpty(vid) && isEqualData(vid, curVideoView.getContentMediaInfo())) {
                // The view is passed on without resetVideoView and then forgotten here, so
                // playback continues under SinglePlayManage instead of being reset by a later
                // clearVideoView or singlePlay.
                SinglePlayManage.getInstance().singlePlay(curVideoView, -1);
                curVideoView = null;
                curEntity = null;
                return true;
            }
        }
        return false;
    }

    private String obtainVid(BaseEntity entity) {
        // null and entities other than VideoEntity and UVideoEntity give an empty vid, which makes
        // moveToSinglePlayManager return false.
        String vid = "";
        if (entity != null) {
            if (entity instanceof VideoEntity) {
                vid = ((VideoEntity) entity).vid;
            } else if (entity instanceof UVideoEntity) {
                vid = ((UVideoEntity) entity).vid;
            }
        }
        return vid;
    }

    public void release() {
        // Only the static reference is dropped; the next getInstance builds a new manager that
        // tracks no view.
        mInstance = null;
    }

    private boolean isEqualData(String vid, MediaInfo mediaInfo) {
        if (!TextUtils.isEmpty(vid) && mediaInfo != null) {
            String cardVid = mediaInfo.mVId;
            return vid.equals(cardVid);
        }

        return false;
    }
}
