// Stand-in for the host's video player (not rebuilt): the layer shown before a video plays.
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial;

import android.view.View;
import android.widget.ImageView;

public interface IVideoInitialView {
    void initView();

    View getView();

    ImageView getThumbImageView();

    View getPlayButtonView();

    void setThumbImage(String imgUrl);

    void setPlayIcon(int resId);
}
