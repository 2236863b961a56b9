// Stand-in for the maker's resource helper: the host's night-mode skin is not rebuilt, and nothing
// reads the mode back, so setting it has no effect.
package com.calbedor.mainlib.common.util;

import android.content.Context;

public class ResUtil {
    public static void setNightMode(Context context, int mode) {
    }
}
