// Stand-in for the host's video player (not rebuilt): receives the player's state changes.
package com.calbedor.mainlib.business.view.videoplayer.listener;

public interface IPlayStateListener {
    void onPlay();

    void onPause();

    void onStop();

    void playComplete();

    void onChangeProgressBarProgress(int progress);

    /** 0 initial, 1 loading or paused, 2 playing, 3 complete, -1 error. */
    void onChangeUiStateType(int type);

    void onChangedScreenSizeBefore(boolean beforeIsFullScreen);

    void onChangedScreenSizeAfter(boolean afterIsFullScreen);
}
