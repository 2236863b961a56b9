/*
 * Builds fixed JSON event strings for home-page pull-to-refresh coordination and sends a string
 * through AHScrollEventObserver. Each message is keyed by the activity's hash code and tagged with
 * the fragment's hash code as sender.
 */
package com.calbedor.plugin.attention.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.calbedor.commonlib.view.refreshableview.AHScrollEventObserver;

public class EventInteractUtil {
    /** 构建提示刷新消息 */
    public static String createRefreshingMessage(){
        String json = "{\"event\":\"HOME_SHOW_PULL_REF_VIEW\",\"params\":{\"manual\":0}}";
        return json;
    }

    /** 构建刷新完成消息 */
    public static String createRefreshFinishMessage() {
        String json = "{\"event\":\"HOME_SUB_VC_REQUEST_FINISH\",\"params\":{}}";
        return json;
    }

    /** 构建是否可以刷新 */
    public static String createIsRefreshMessage() {
        String json = "{\"event\":\"HOME_CAN_PULL_REF\",\"params\":{\"refreshable\":1}}";
        return json;
    }

    /** 对外发送消息 */
    public static boolean sendNestedMessage(Activity activity, Fragment cls , String json){
        // Returns true only when both activity and fragment are non-null and notify was called.
        // The JSON itself is passed through unchecked.
        boolean temp = false;
        if(activity != null && cls != null){
            AHScrollEventObserver.AHEvent msg = new AHScrollEventObserver.AHEvent();
            msg.sendCode = cls.hashCode();
            msg.message = json;
            AHScrollEventObserver.notify(activity.hashCode(), msg);
            temp = true;
        }
        return temp;
    }

}
