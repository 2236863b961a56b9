// Stand-in for the maker's main library: the request time stamp.
package com.calbedor.mainlib.common.util;

public class TimeStampHelper {
    /** Seconds since the epoch, as text. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
