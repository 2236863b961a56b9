// Stand-in for the maker's main library: log calls go to android.util.Log.
package com.calbedor.mainlib.common.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "attention";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
