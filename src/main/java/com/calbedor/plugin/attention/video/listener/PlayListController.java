/*
 * Ties the player held by ArticlePlayManager to the page lifecycle and to system key events. The
 * host calls setUserVisibleHint, onResume, onPause, onDestroy and onConfigurationChanged.
 * onKeyReceive is registered through SystemKeyObserver while the page is visible, and it records
 * whether the last key was home, lock or recent apps. onPause uses that flag plus the keyguard and
 * screen state to choose between pausing for a later resume and resetting the player, and onResume
 * carries out the resume. setContinuedPlay(true) makes onPause leave the player and the listener
 * alone.
 */
package com.calbedor.plugin.attention.video.listener;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.plugin.attention.video.ArticlePlayManager;
import com.calbedor.plugin.attention.video.SystemKeyObserver;
import com.calbedor.plugin.attention.video.listener.SystemKeyReceiver.KeyListener;

public class PlayListController implements SystemKeyReceiver.KeyListener {

    private boolean isContinuedPlay = false;
    /**
     * Set in onPause when the player looked like it was playing, so onResume restarts it. It is
     * cleared once used.
     */
    private boolean isPlayVideo = false;
    private boolean isLockOrHome = false;
    /**
     * Set by onPause when leaving after a key, with the keyguard locked, or with the screen off.
     * onResume restores the player only while it is true.
     */
    private boolean isNeedAutoPlay = false;

    /**
     * activity可见时处理
     */
    public void setUserVisibleHint(Context context, boolean isVisibleToUser) {
        //监听键值，控制视频暂停逻辑
        if (isVisibleToUser) {
            SystemKeyObserver.getInstance().registerListener(context, this);
        } else {
            SystemKeyObserver.getInstance().unRegisterListener(context);
        }
        // When the page is hidden, a player that is not full screen is cleared, and a full-screen
        // player is kept.
        if (!isVisibleToUser) {
            AHVideoBizView videoBizView = ArticlePlayManager.getInstance().getVideoView();
            if (null != videoBizView && !videoBizView.isFullScreen()) {
                ArticlePlayManager.getInstance().clearVideoView(true, 0, false);
            }
        }
    }

    /**
     * activity回到前台时处理
     */
    public void onResume(Context context, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (isNeedAutoPlay) {
                AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
                if (null != ahVideoBizView) {
                    ahVideoBizView.onResume();
                    if (isPlayVideo) {
                        isPlayVideo = false;
                        ahVideoBizView.startPlay();
                    }
                }
                isNeedAutoPlay = false;
            }
            // Both flags are cleared on every visible resume, so a continued-play request or a
            // recorded key lasts for only one pause.
            isContinuedPlay = false;
            isLockOrHome = false;
            SystemKeyObserver.getInstance().registerListener(context, this);
        }
    }

    /**
     * home 键，菜单键，返回键处理
     */
    public void onPause(Context context, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (!isContinuedPlay) {
                SystemKeyObserver.getInstance().unRegisterListener(context);
                // Example: after the home key, isLockOrHome is true, so the player is paused and
                // stopped for a later resume. Leaving through another page with the screen on and
                // unlocked makes all three checks false, and the player is reset instead.
                isNeedAutoPlay = isLockOrHome || isLockScreenOn(context) || isScreenOff(context);
                AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
                if (isNeedAutoPlay) {
                    if (null != ahVideoBizView) {
                        if (ahVideoBizView.isGuessTheStatePlay()) {
                            isPlayVideo = true;
                        }
                        ahVideoBizView.onPause();
                        ahVideoBizView.stopPlay();//直接暂停，ahview里取真实seek
                    }
                } else if (null != ahVideoBizView) {
                    ahVideoBizView.resetVideoView();
                }
            }
        }
    }

    /**
     * activity销毁时处理
     */
    public void onDestroy(Context context) {
        SystemKeyObserver.getInstance().release(context);
    }

    /**
     * 如果需要去更新一些状态显示。点击放大一类
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (null != ArticlePlayManager.getInstance().getVideoView()) {
            ArticlePlayManager.getInstance().getVideoView().onConfigurationChanged(newConfig);
        }
    }


    /**
     * 特殊情况不需要去暂停和重置状态
     */
    public void setContinuedPlay(boolean isContinuedPlay) {
        this.isContinuedPlay = isContinuedPlay;
    }

    @Override
    public void onKeyReceive(int keyValue) {
        // Each key overwrites the flag, so assist or global actions arriving after home set it
        // back to false.
        isLockOrHome = keyValue == KeyListener.KEY_HOME ||
                keyValue == KeyListener.KEY_LOCK || keyValue == KeyListener.KEY_RECENT_APPS;
    }

    /**
     * A null context counts as not locked.
     */
    public  boolean isLockScreenOn(Context context) {
        boolean isLockedKeyguard = false;
        if (context != null) {
            KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            isLockedKeyguard = mKeyguardManager.inKeyguardRestrictedInputMode();
        }
        return isLockedKeyguard;
    }

    public boolean isScreenOff(Context context) {
        if (context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                return true;
            }
        }
        return false;
    }
}
