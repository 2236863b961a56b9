/*
 * Reports whether the device is connected and what kind of connection it has, through Android's
 * ConnectivityManager. It also maps the string type from NetUtil to this class's numeric codes or
 * display names. Most methods take their Context from the PluginContext singleton; is3G alone uses
 * the Context passed in.
 */
package com.calbedor.plugin.attention.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.utils.NetUtil;

/**
 * The codes are not contiguous: no constant uses 4, WIFI is 5 and UNKOWN is 6. Compare against the
 * constants, not against numeric ranges.
 */
public class NetUtils {
// 2G网络
    public static final int NET_2G = 1;
    // 3G网络
    public static final int NET_3G = 2;
    // 4G网络
    public static final int NET_4G = 3;
    //无网络
    public static final int NONE = 0;
    //未知
    public static final int UNKOWN = 6;
    // wifi网络
    public static final int WIFI = 5;


    /**
     * 判定是否连接网络
     */
    public static boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) PluginContext.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info == null)
            return false;
        // Checks every network, not just the active one, and returns true as soon as any reports
        // CONNECTED. A missing service or a null array gives false.
        for (int i = 0; i < info.length; i++) {
            if (info[i].getState() == NetworkInfo.State.CONNECTED)
                return true;
        }
        return false;
    }

    /**
     * 直接使用此方法来判断当前网络是否是移动网络
     *
     * @return 是否是移动网络
     */
    public static boolean isMobile() {
        ConnectivityManager cm = (ConnectivityManager) PluginContext.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null)
            return false;
        // Any active network that is not Wi-Fi counts as mobile, so a type such as Ethernet also
        // returns true. No active network gives false.
        return networkInfo.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 直接使用此方法来判断当前网络是否是WIFI网络
     *
     * @return 是否是wifi网络
     */
    public static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) PluginContext.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null)
            return false;
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 判断是否是3G网络
     *
     * @param context 上下文
     * @return
     */
    public static boolean is3G(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only a mobile connection is inspected; Wi-Fi or no active network returns false.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE){
            // Only the UMTS, HSUPA, HSPAP, HSDPA, HSPA and EVDO 0/A subtypes count as 3G. Others,
            // such as LTE or EDGE, fall through to false.
            switch(activeNetInfo.getSubtype()){
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return true;
            }
        }
        return false;
    }

    /**
     * 获取网络类型编号
     */
    public static int getNetWorkType() {
        // Starts at NONE, so a NetUtil string that matches no case is reported as no network. Only
        // the explicit unknown string maps to UNKOWN.
        int nType = NONE;
        String netType = NetUtil.getNetworkType(PluginContext.getInstance().getContext());
        switch (netType) {
            case "NETWORK_TYPE_UNKNOWN":
                nType = UNKOWN;
                break;
            case "NETWORK_TYPE_UNCONNECTED":
                nType = NONE;
                break;
            case "NETWORK_TYPE_2G":
                nType = NET_2G;
                break;
            case "NETWORK_TYPE_3G":
                nType = NET_3G;
                break;
            case "NETWORK_TYPE_4G":
                nType = NET_4G;
                break;
            case "NETWORK_TYPE_WIFI":
                nType = WIFI;
                break;
        }

        return nType;
    }

    public static String getNetWorkName() {
        // Unknown, unconnected and any unmatched type all keep this default name, so a
        // disconnected device reads the same as an unknown one here.
        String nameString = "unkown";
        String netType = NetUtil.getNetworkType(PluginContext.getInstance().getContext());
        switch (netType) {
            case "NETWORK_TYPE_UNKNOWN":
            case "NETWORK_TYPE_UNCONNECTED":
                break;
            case "NETWORK_TYPE_2G":
                nameString = "2G";
                break;
            case "NETWORK_TYPE_3G":
                nameString = "3G";
                break;
            case "NETWORK_TYPE_4G":
                nameString = "4G";
                break;
            case "NETWORK_TYPE_WIFI":
                nameString = "wifi";
                break;
        }
        return nameString;
    }

}
