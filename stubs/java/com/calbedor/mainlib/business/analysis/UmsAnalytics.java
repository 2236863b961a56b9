package com.calbedor.mainlib.business.analysis;

/** Stand-in for the maker's analytics (not rebuilt). */
public class UmsAnalytics {
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
