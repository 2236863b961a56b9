// Stand-in for the maker's network library: the response cache, kept in the app's preferences so it outlives the process.
package com.calbedor.net.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.AHNetConfigs;

/** String entries by key, each with an expiry time or kept forever. */
public class AHCache {
    private static final String PREFS = "ah_net_cache";
    private static final String EXPIRY = "#expiry";
    private static final long FOREVER = Long.MAX_VALUE;

    /** Keeps value under key for the given number of seconds. */
    public static void writeCache(String key, String value, int seconds) {
        write(key, value, System.currentTimeMillis() + seconds * 1000L);
    }

    public static void writeForeverCache(String key, String value) {
        write(key, value, FOREVER);
    }

    /** The value stored under key, or null when there is none or it has expired. */
    public static String readCache(String key) {
        SharedPreferences prefs = prefs();
        if (prefs == null || key == null) {
            return null;
        }
        if (prefs.getLong(key + EXPIRY, 0) < System.currentTimeMillis()) {
            return null;
        }
        return prefs.getString(key, null);
    }

    private static void write(String key, String value, long expiry) {
        SharedPreferences prefs = prefs();
        if (prefs == null || key == null) {
            return;
        }
        prefs.edit().putString(key, value).putLong(key + EXPIRY, expiry).commit();
    }

    private static SharedPreferences prefs() {
        Context context = AHNetConfigs.getInstance().getContext();
        if (context == null) {
            context = AHBaseApplication.getContext();
        }
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
