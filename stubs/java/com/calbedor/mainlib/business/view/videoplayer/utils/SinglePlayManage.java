// Stand-in for the host's video player (not rebuilt): holds the one player that goes on playing on the next page.
package com.calbedor.mainlib.business.view.videoplayer.utils;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class SinglePlayManage {
    private static final SinglePlayManage INSTANCE = new SinglePlayManage();
    private AHVideoBizView videoView;

    public static SinglePlayManage getInstance() {
        return INSTANCE;
    }

    public void singlePlay(AHVideoBizView videoView, int position) {
        if (this.videoView != null && this.videoView != videoView) {
            this.videoView.resetVideoView();
        }
        this.videoView = videoView;
    }
}
