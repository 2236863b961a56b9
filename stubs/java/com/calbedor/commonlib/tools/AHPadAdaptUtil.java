// Stand-in for the maker's tablet check: a device whose smallest width is 600dp or more is a pad.
package com.calbedor.commonlib.tools;

import android.content.Context;

public class AHPadAdaptUtil {

    public static boolean isPad(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
