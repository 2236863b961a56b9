// Stand-in for the host's video player (not rebuilt): the layer shown when a video fails to load.
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error;

import android.view.View;

public interface IVideoErrorView {
    void initView();

    View getView();

    View getReplayView();

    void setThumbImage(String imgUrl, String duration);

    void setPlayIcon(int resId);
}
