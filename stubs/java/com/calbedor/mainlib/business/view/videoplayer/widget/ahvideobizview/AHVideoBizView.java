// Stand-in for the host's video player view (the player is not rebuilt): nothing is decoded and its
// settings are ignored. It keeps the media, shows the initial layer until a video starts and walks the
// play states (start, pause, reset), telling the play state listener of each as the real player would.
package com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.callback.IVideoInfoListModifyListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;

public class AHVideoBizView extends FrameLayout {
    public static final int UI_STATE_INITIAL = 0;
    public static final int UI_STATE_PAUSE = 1;
    public static final int UI_STATE_PLAYING = 2;

    private Context hostContext;
    private MediaInfo mediaInfo;
    private IPlayStateListener playStateListener;
    private AbsShowVideo234GAlertCallback alertCallback;
    private IVideoCompleteView completeLayout;
    private IVideoErrorView loadFailLayout;
    private IVideoLoadingView loadingLayout;
    private IVideoInitialView initialLayout;
    private int progress;
    private int uiState = UI_STATE_INITIAL;

    public AHVideoBizView(Context context) {
        this(context, null);
    }

    public AHVideoBizView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 16:9 of the width it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY));
    }

    public void setHostContext(Context context) {
        hostContext = context;
    }

    public Context getHostContext() {
        return hostContext != null ? hostContext : getContext();
    }

    public void setContentMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public MediaInfo getContentMediaInfo() {
        return mediaInfo;
    }

    public void setVideoTitle(String title) {
    }

    public void hideOrShowBottomContainer(boolean show) {
    }

    public void setInterceptTouchEvent(boolean intercept) {
    }

    public void setAutoGainFocusEnabled(boolean enabled) {
    }

    public void setQuietPlayMode(boolean quiet) {
    }

    public void setVideoInfoListModifyListener(IVideoInfoListModifyListener listener) {
    }

    public AbsShowVideo234GAlertCallback getShowVideo234GAlertCallback() {
        return alertCallback;
    }

    public void setShowVideo234GAlertCallback(AbsShowVideo234GAlertCallback callback) {
        alertCallback = callback;
    }

    public void registerPlayBizStateListener(IPlayStateListener listener) {
        playStateListener = listener;
    }

    public IPlayStateListener getAHVideoPlayBizStateListener() {
        return playStateListener;
    }

    public void unregisterProgressChangeListenerAll() {
        playStateListener = null;
    }

    public IVideoCompleteView getCompleteLayout() {
        return completeLayout;
    }

    public void setCompleteLayout(IVideoCompleteView layout) {
        replaceLayer(completeLayout == null ? null : completeLayout.getView(), layout.getView());
        completeLayout = layout;
        showLayers();
    }

    public IVideoErrorView getLoadFailLayout() {
        return loadFailLayout;
    }

    public void setLoadFailLayout(IVideoErrorView layout) {
        replaceLayer(loadFailLayout == null ? null : loadFailLayout.getView(), layout.getView());
        loadFailLayout = layout;
        showLayers();
    }

    public IVideoLoadingView getLoadingLayout() {
        return loadingLayout;
    }

    public void setLoadingLayout(IVideoLoadingView layout) {
        replaceLayer(loadingLayout == null ? null : loadingLayout.getView(), layout.getView());
        loadingLayout = layout;
        showLayers();
    }

    public IVideoInitialView getInitialLayout() {
        return initialLayout;
    }

    public void setInitialLayout(IVideoInitialView layout) {
        replaceLayer(initialLayout == null ? null : initialLayout.getView(), layout.getView());
        initialLayout = layout;
        View play = layout.getPlayButtonView();
        if (play != null) {
            play.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPlay();
                }
            });
        }
        showLayers();
    }

    public void setCompleteThumbImageUrl(String url) {
    }

    public void setInitialThumbImageUrl(String url) {
    }

    public boolean isPlay() {
        return uiState == UI_STATE_PLAYING;
    }

    public boolean isGuessTheStatePlay() {
        return uiState == UI_STATE_PLAYING;
    }

    public int getCurrentUIState() {
        return uiState;
    }

    public int getProgressBarProgress() {
        return progress;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isSmallWindow() {
        return false;
    }

    public void trySwitchBigAndSmall(boolean small) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Starts from the beginning, or from the saved position. Without media nothing plays. */
    public void startPlay() {
        if (mediaInfo == null || uiState == UI_STATE_PLAYING) {
            return;
        }
        setUiState(UI_STATE_PLAYING);
        if (playStateListener != null) {
            playStateListener.onPlay();
        }
    }

    public void startPlay(int position) {
        progress = position;
        startPlay();
    }

    /** Pauses where it is. */
    public void stopPlay() {
        if (uiState != UI_STATE_PLAYING) {
            return;
        }
        setUiState(UI_STATE_PAUSE);
        if (playStateListener != null) {
            playStateListener.onPause();
        }
    }

    /** Back to the initial layer; a started video is stopped. */
    public void resetVideoView() {
        boolean started = uiState != UI_STATE_INITIAL;
        progress = 0;
        setUiState(UI_STATE_INITIAL);
        if (started && playStateListener != null) {
            playStateListener.onStop();
        }
    }

    private void setUiState(int state) {
        if (uiState == state) {
            return;
        }
        uiState = state;
        showLayers();
        if (playStateListener != null) {
            playStateListener.onChangeUiStateType(state);
        }
    }

    private void replaceLayer(View old, View layer) {
        if (old != null) {
            removeView(old);
        }
        if (layer.getParent() == null) {
            addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void showLayers() {
        show(initialLayout == null ? null : initialLayout.getView(), uiState == UI_STATE_INITIAL);
        show(loadingLayout == null ? null : loadingLayout.getView(), false);
        show(loadFailLayout == null ? null : loadFailLayout.getView(), false);
        show(completeLayout == null ? null : completeLayout.getView(), false);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
