// Stand-in for the maker's main library: names the current network type.
package com.calbedor.mainlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtil {

    /** NETWORK_TYPE_WIFI, _2G, _3G, _4G, _UNKNOWN, or NETWORK_TYPE_UNCONNECTED without a connected network. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NETWORK_TYPE_UNCONNECTED";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "NETWORK_TYPE_WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "NETWORK_TYPE_UNKNOWN";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "NETWORK_TYPE_2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "NETWORK_TYPE_3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "NETWORK_TYPE_4G";
            default:
                return "NETWORK_TYPE_UNKNOWN";
        }
    }
}
