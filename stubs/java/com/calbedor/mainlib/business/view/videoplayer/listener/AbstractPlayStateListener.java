// Stand-in for the host's video player (not rebuilt): a play state listener that ignores every change.
package com.calbedor.mainlib.business.view.videoplayer.listener;

public abstract class AbstractPlayStateListener implements IPlayStateListener {
    @Override
    public void onPlay() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void playComplete() {
    }

    @Override
    public void onChangeProgressBarProgress(int progress) {
    }

    @Override
    public void onChangeUiStateType(int type) {
    }

    @Override
    public void onChangedScreenSizeBefore(boolean beforeIsFullScreen) {
    }

    @Override
    public void onChangedScreenSizeAfter(boolean afterIsFullScreen) {
    }
}
