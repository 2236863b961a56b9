// Stand-in for the host's video player (not rebuilt): the layer shown when a video has finished.
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete;

import android.view.View;
import android.widget.ImageView;

public interface IVideoCompleteView {
    View getView();

    ImageView getThumbImageView();

    View getPlayButtonView();

    void setThumbImage(String imgUrl);
}
