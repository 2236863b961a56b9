package com.calbedor.advertlib.common.sdk.util;

import android.content.Context;

/** Stand-in for the advert SDK's set-up: no adverts are served here. */
public class AdvertSDKUtil {
    public static void initAdvertSDK(Context context) {
    }
}
