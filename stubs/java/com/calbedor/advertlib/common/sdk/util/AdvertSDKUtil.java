// Stand-in for the advert SDK's set-up: a tapped advert opens its landing page in the host's browser.
package com.calbedor.advertlib.common.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;

public class AdvertSDKUtil {
    public static void initAdvertSDK(Context context) {
        if (AdvertSDKConfig.sAdvertViewClickListener == null) {
            AdvertSDKConfig.sAdvertViewClickListener = new AdvertSDKConfig.AdvertViewClickListener() {
                @Override
                public void onClick(View view, String url) {
                    if (!TextUtils.isEmpty(url)) {
                        CommBrowserActivity.invoke(view.getContext(), url);
                    }
                }
            };
        }
    }
}
