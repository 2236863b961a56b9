// Stand-in for the host's video player cover loader (not rebuilt): local files are shown, remote images are not fetched.
package com.calbedor.mainlib.business.view.videoplayer.callback;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

public class ImageCallBackImpl implements IImageCallBack {
    @Override
    public void setImageUrl(String url, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
        if (path != null && path.startsWith("/")) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
