/*
 * Detects repeated clicks by comparing the current time with a shared static timestamp, which is
 * updated only when a click is let through.
 */
package com.calbedor.plugin.attention.utils;

public class ClickControlUtil {
    private long mLastTime;

    // 上次点击时间
    private static long mLastClickTime;

    // 间隔时间
    private static final int space = 500;

    /**
     * 是否是连续点击
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        // A gap under 500 ms counts as a fast click.
        if (0 < timeD && timeD < space) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }
}
