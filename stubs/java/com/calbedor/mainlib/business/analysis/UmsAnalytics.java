// Stand-in for the maker's analytics (not rebuilt): each event is written to the log under the tag
// "UmsAnalytics" as "<kind> <event> <params>", nothing is sent.
package com.calbedor.mainlib.business.analysis;

import android.util.Log;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

public class UmsAnalytics {
    private static final String TAG = "UmsAnalytics";

    public static void setDebug(boolean debug) {
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public static int getUserId() {
        User user = UserHelper.getUser();
        return user == null ? 0 : user.getUserId();
    }

    public static void postEventWithParams(String event, UmsParams params) {
        log("click", event, params);
    }

    public static void postEventWithShowParams(String event, UmsParams params) {
        log("show", event, params);
    }

    public static void postEventWithSuccessParams(String event, UmsParams params) {
        log("success", event, params);
    }

    public static void postEventWithParamsStatus(String event, UmsParams params) {
        log("status", event, params);
    }

    public static void pvBegin(String event, UmsParams params) {
        log("pvBegin", event, params);
    }

    public static void pvEnd(String event) {
        log("pvEnd", event, null);
    }

    private static void log(String kind, String event, UmsParams params) {
        Log.i(TAG, kind + " " + event + " " + params);
    }
}
