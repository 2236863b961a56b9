/*
 * Notifies React Native modules of follow-state changes and published content. Each sender packs
 * its values into a Bundle and sends it through the AHRNEventManger singleton under an event name
 * and a target module name. Keys and value types differ between methods, so each receiver must
 * read them the way its sender wrote them.
 */
package com.calbedor.plugin.attention.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;

/**
 * 文件描述： 关注页跟rn通讯
 */

public class RNEventManager {

    public static final String RN_MODULE_NAME = "Follow_Find";
    public static final String RN_MODULE_NAME_INSIDE = "FOLLOW_FIND_INSIDE";
    public static final String RN_FEED_MODULE_NAME = "Follow_Passage";
    public static final String RN_FOLLOW_VOTE_STATE = "rn_follow_vote_state";
    public static final String RN_FOLLOW_STATE_IN = "rn_follow_state_in";
    public static final String RN_EVENT_HOSTPKPUBLISH = "rn_event_VotePublish";//PK投票
    public static final String rn_FOLLOW_STATE = "rn_follow_state";//动态页面关注人关注状态变化通知 需要刷新数据
    public static final String RN_FOLLOW_PUBLISH_DATA = "rn_follow_publish_data";
    public static final String RN_EVENT_LOCATION = "rn_event_location";
    public static final String RN_PASSAGE_OPREATE = "rn_passage_opreate";
    public static final String RN_PASSAGE_DELETE = "rn_passage_delete";

    public static final String RN_MODULE_AT_USER = "rn_follow_personal_entity";
    public static final String RN_MODULE_SELECT_TOPIC = "Attention_Select_Topic";
    public static final String RN_FOLLOW_LOTTERY_PUBLISH = "rn_follow_lottery_publish";

    /**
     * Sends type "1" with every value as a string, and posts the same bundle to both the
     * Follow_Find and Follow_Passage modules.
     */
    public static void sendToFindSomeonePage(int objId, boolean status) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("objid", objId + "");
        bundle.putString("operate", status ? "1" : "0");
        bundle.putString("source", RN_MODULE_NAME_INSIDE);
        AHRNEventManger.getInstance().sendMessage(RN_FOLLOW_STATE_IN, RN_MODULE_NAME, bundle);
        AHRNEventManger.getInstance().sendMessage(RN_FOLLOW_STATE_IN, RN_FEED_MODULE_NAME, bundle);
    }

    /**
     * Unlike the other senders, type, objid and operate are ints, no source is set, and only
     * Follow_Find receives the message.
     */
    public static void sendTopicAttentionChanged(int objId, boolean status) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putInt("objid", objId);
        bundle.putInt("operate", status ? 1 : 0);
        AHRNEventManger.getInstance().sendMessage(RN_FOLLOW_STATE_IN, RN_MODULE_NAME, bundle);
    }

    /**
     * Type "3" passes the id string unchanged under "ids" rather than "objid", to the same two
     * modules as sendToFindSomeonePage.
     */
    public static void sendToFindCarPage(String objId, boolean status) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "3");
        bundle.putString("ids", objId);
        bundle.putString("operate", status ? "1" : "0");
        bundle.putString("source", RN_MODULE_NAME_INSIDE);
        AHRNEventManger.getInstance().sendMessage(RN_FOLLOW_STATE_IN, RN_MODULE_NAME, bundle);
        AHRNEventManger.getInstance().sendMessage(RN_FOLLOW_STATE_IN, RN_FEED_MODULE_NAME, bundle);
    }

    public static void sendPublishData(String json) {
        // Null or empty JSON sends nothing; otherwise only Follow_Passage receives it.
        if (!TextUtils.isEmpty(json)) {
            Bundle bundle = new Bundle();
            bundle.putString("topicData", json);
            AHRNEventManger.getInstance().sendMessage(RN_FOLLOW_PUBLISH_DATA, RN_FEED_MODULE_NAME, bundle);
        }
    }
}
