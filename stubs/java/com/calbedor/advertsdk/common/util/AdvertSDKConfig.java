// Stand-in for the advert SDK's settings: the host sets the listener that opens an advert's landing page.
package com.calbedor.advertsdk.common.util;

import android.view.View;

public class AdvertSDKConfig {
    public static AdvertViewClickListener sAdvertViewClickListener;

    public interface AdvertViewClickListener {
        void onClick(View view, String url);
    }
}
