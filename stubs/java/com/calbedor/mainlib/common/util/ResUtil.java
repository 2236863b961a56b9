// Stand-in for the maker's resource helper: keeps the night-mode state it is given.
package com.calbedor.mainlib.common.util;

import android.content.Context;

public class ResUtil {
    private static int sNightMode;

    public static void setNightMode(Context context, int mode) {
        sNightMode = mode;
    }
}
