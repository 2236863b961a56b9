/*
 * Sends app-local broadcasts when a topic or user is followed or unfollowed, and when a topic is
 * deleted. Each method does nothing for an id of 0 or a null activity. The two follow methods
 * share one action and distinguish topic from user by the type extra, with the id under a matching
 * key. Deletion uses its own action and a TOPIC_ID extra.
 */
package com.calbedor.plugin.attention.utils;

import android.app.Activity;
import android.content.Intent;

public class SendBroadcastManage {

    /**
     * 关注话题发广播
     * @param activity
     * @param topicId
     * @param state
     */
    public static void sendTopicAttentionBrodcast(Activity activity, int topicId,boolean state){
        if(topicId == 0 ||activity == null ){
            return;
        }
        Intent intent = new Intent();
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(activity.getPackageName());
        intent.setAction("com.calbedor.sendbroadcast.followstatus.attention");
        // Type 2 marks a topic; the user method sends type 1. Receivers need this value to know
        // whether to read "topicId" or "userId".
        intent.putExtra("type", 2);
        intent.putExtra("topicId", topicId);
        intent.putExtra("isFollow", state);
        activity.sendBroadcast(intent);
    }
    /**
     * 关注用户发广播
     * @param activity
     * @param userId
     * @param state
     */
    public static void sendUserAttentionBrodcast(Activity activity, int userId, boolean state){
        if(userId == 0 ||activity == null ){
            return;
        }
        Intent intent = new Intent();
        intent.setPackage(activity.getPackageName());
        intent.setAction("com.calbedor.sendbroadcast.followstatus.attention");
        intent.putExtra("type", 1);
        intent.putExtra("userId", userId);
        intent.putExtra("isFollow", state);
        activity.sendBroadcast(intent);
    }

    /**
     * 删除话题发广播
     * @param activity
     * @param topicId
     */
    public static void sendDeleteTopicBrodcast(Activity activity, int topicId){
        if(topicId == 0 || activity == null ){
            return;
        }
        Intent intent = new Intent();
        intent.setPackage(activity.getPackageName());
        // This action carries only the topic id, without a follow state.
        intent.setAction("delete_attention_db_topic_cache");
        intent.putExtra("TOPIC_ID", topicId);
        activity.sendBroadcast(intent);
    }
}
