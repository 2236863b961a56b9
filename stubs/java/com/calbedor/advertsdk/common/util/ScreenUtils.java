// Stand-in for the advert SDK's screen helper.
package com.calbedor.advertsdk.common.util;

import android.content.Context;

public class ScreenUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
