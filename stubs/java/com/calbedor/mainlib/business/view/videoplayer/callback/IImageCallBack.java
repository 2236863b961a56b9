// Stand-in for the host's video player (not rebuilt): loads a cover image into an image view.
package com.calbedor.mainlib.business.view.videoplayer.callback;

import android.widget.ImageView;

public interface IImageCallBack {
    void setImageUrl(String url, ImageView imageView);
}
