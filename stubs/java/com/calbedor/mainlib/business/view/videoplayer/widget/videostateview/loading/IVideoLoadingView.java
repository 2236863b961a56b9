// Stand-in for the host's video player (not rebuilt): the layer shown while a video loads or buffers.
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading;

import android.view.View;

public interface IVideoLoadingView {
    void initView();

    View getView();

    void initialLoadingStyle();

    void bufferLoadingStyle();

    void setThumbImage(String imgUrl);
}
