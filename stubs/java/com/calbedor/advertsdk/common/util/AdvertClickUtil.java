// Stand-in for the advert SDK's click helper (the advert SDK is not rebuilt).
package com.calbedor.advertsdk.common.util;

import android.os.SystemClock;

public class AdvertClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long sLastClick;

    /** True when called again within 500 ms of the previous click. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClick != 0 && now - sLastClick < MIN_INTERVAL;
        sLastClick = now;
        return fast;
    }
}
