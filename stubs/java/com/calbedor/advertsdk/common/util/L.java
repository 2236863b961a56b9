// Stand-in for the advert SDK's logger.
package com.calbedor.advertsdk.common.util;

import android.util.Log;

public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
