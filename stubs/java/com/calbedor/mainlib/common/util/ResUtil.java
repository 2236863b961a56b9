package com.calbedor.mainlib.common.util;

import android.content.Context;

/** Stand-in for the maker's resource helper: keeps the night-mode state it is given. */
public class ResUtil {
    private static int sNightMode;

    public static void setNightMode(Context context, int mode) {
        sNightMode = mode;
    }

    public static boolean isNightMode() {
        return sNightMode == 1;
    }
}
