/*
 * Converts between dp and px using the display density, and caches a few derived pixel sizes in
 * static fields. Screen width and height lookups delegate to the commontools ScreenUtils. Each
 * cached getter treats 0 as "not yet computed", stores its first result, and returns that result
 * until reset() zeroes every cache.
 */
package com.calbedor.plugin.attention.utils;

import android.content.Context;

import com.calbedor.framework.core.PluginContext;

public class ScreenUtils {

    private static int screenWidth;
    private static int screenHeight;

    private static int DIMEN_15;
    private static int DIMEN_10;
    private static int DIMEN_6;
    private static int DIMEN_FEED_PADDING;

    private static int CONTENT_WIDTH;
    private static int CONTENT_BG_OFFSET;
    private static int CONTENT_RADIUS;

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dp) {
        // A null context yields -1. The cached getters treat only 0 as unset, so a -1 computed
        // from a null context is stored and returned until reset.
        if (context == null) {
            return -1;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }


    /**
     * px转dp
     */
    public static int pxToDp(Context context, float px) {
        // A px of 0 returns -1 rather than 0, the same result as a null context.
        if (context == null || px == 0) {
            return -1;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getScreenWidth2(context);
    }


    public static int getCurrentScreenWidth(Context context) {
        return getScreenWidth2(context);
    }

    public static int getScreenWidth2(Context context) {
        return com.calbedor.commontools.android.ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return com.calbedor.commontools.android.ScreenUtils.getScreenHeight(context);
    }


    /**
     * 初始化屏幕尺寸，context为空时使用插件context
     *
     * @param context
     */
    public static void initDisplaySize(Context context) {
        if (context == null) {
            // Falls back to the plugin context. The stored width and height are not read by the
            // getters in this class, which query commontools each time.
            context = PluginContext.getInstance().getContext();
        }
        if (context != null) {
            screenWidth = com.calbedor.commontools.android.ScreenUtils.getScreenWidth(context);
            screenHeight = com.calbedor.commontools.android.ScreenUtils.getScreenHeight(context);
        }
    }

    public static int getDimenFeedPadding(Context context) {
        return DIMEN_FEED_PADDING != 0 ? DIMEN_FEED_PADDING : (DIMEN_FEED_PADDING = dpToPx(context, 20));
    }
    public static int getDimen_10(Context context) {
        return DIMEN_10 != 0 ? DIMEN_10 : (DIMEN_10 = dpToPx(context, 10));
    }
    public static int getDimen_6(Context context) {
        return DIMEN_6 != 0 ? DIMEN_6 : (DIMEN_6 = dpToPx(context, 6));
    }

    public static int getContentWidth(Context context) {
        // The content width is the screen width minus 20dp on each side. For example, 1080px at
        // density 3 gives 1080 - 60*2 = 960. Because the value is cached, later width changes are
        // ignored until reset.
        return CONTENT_WIDTH != 0 ? CONTENT_WIDTH : (CONTENT_WIDTH = getScreenWidth2(context) - getDimenFeedPadding(context) * 2);
    }

    public static int getContentBgOffset(Context context) {
        return CONTENT_BG_OFFSET;
    }

    public static int getContentRadius(Context context) {
        return CONTENT_RADIUS != 0 ? CONTENT_RADIUS : (CONTENT_RADIUS = dpToPx(context, 4));
    }

    /**
     * Zeroes every cache, so each getter recomputes from its context on its next call.
     */
    public static void reset() {
        screenWidth = 0;
        screenHeight = 0;

        DIMEN_15 = 0;
        DIMEN_10 = 0;
        DIMEN_6 = 0;
        DIMEN_FEED_PADDING = 0;

        CONTENT_WIDTH = 0;
        CONTENT_BG_OFFSET = 0;
        CONTENT_RADIUS = 0;
    }
}
