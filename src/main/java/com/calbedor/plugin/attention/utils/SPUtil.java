/*
 * Reads and writes the plug-in's preference values in one private SharedPreferences file. Every
 * value method reaches that file through the application context from AHBaseApplication, and only
 * the first-use pair takes a caller's Context.
 */
package com.calbedor.plugin.attention.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * The plug-in's preferences, one file shared by the plug-in and the host (which writes keys such
 * as newMsgLasttime through AttentionCommonProvider).
 */
public class SPUtil {

    private static final String SP_NAME = "attention_preferences";

    private static final String KEY_FIRST_USE_APP = "first_use_app";

    /**
     * Every accessor goes through here, so all keys share the one file named by SP_NAME, and
     * MODE_PRIVATE limits it to this app.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Lets the key-value methods be called without a Context, as long as
     * AHBaseApplication.getContext() returns one.
     */
    private static SharedPreferences getSp() {
        return getSp(AHBaseApplication.getContext());
    }

    /**
     * commit writes to disk before it returns, and returns a success flag that these setters do
     * not pass on.
     */
    public static void commitString(String key, String value) {
        getSp().edit().putString(key, value).commit();
    }

    public static void commitInt(String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }

    public static void commitLong(String key, long value) {
        getSp().edit().putLong(key, value).commit();
    }

    /** "" when the key is not set. */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    /** True until setFirstUseApp has been called. */
    public static boolean isFirstUseApp(Context context) {
        // A missing key reads as true, so cleared app data counts as first use again.
        return getSp(context).getBoolean(KEY_FIRST_USE_APP, true);
    }

    /**
     * Only ever stores false, and nothing in this class sets the flag back to true.
     */
    public static void setFirstUseApp(Context context) {
        getSp(context).edit().putBoolean(KEY_FIRST_USE_APP, false).commit();
    }
}
