/*
 * Builds analytics events for video plays in the attention feed and posts them through
 * UmsAnalytics. Each method fills a fresh AttentionUmsParam with fixed keys and passes an integer
 * with most keys; these integers mostly rise with the key order. It then posts one named event,
 * with play-status and end events going through postEventWithParamsStatus and the others through
 * postEventWithParams. The CheJiaHao methods also carry the user id from UmsAnalytics.getUserId()
 * and an ab_version flag, and they take typeid as an int instead of a string.
 */
package com.calbedor.plugin.attention.video;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.plugin.attention.pvpoint.AttentionUmsParam;

public class PVArticleVideoUtils {
    /**
     * 第一次播放 item 点击
     * @param objectId mediaId
     * @param sessionId sessionId
     * @param typeId 新闻 视频 文章各种类型
     */
    public static void recordFirstPlayClickPV(String objectId, String sessionId, String typeId, int modeId, int sourceId, String pvId) {
        AttentionUmsParam params = new AttentionUmsParam();
        // modeId and sourceId arrive as ints and are stored as their decimal strings, while
        // objectId, sessionId, typeId and pvId are put as given.
        params.put("objectid", objectId, 1);
        params.put("session_id", sessionId, 2);
        params.put("typeid", typeId, 3);
        params.put("modeid", String.valueOf(modeId), 4);
        params.put("sourceid", String.valueOf(sourceId), 5);
        params.put("pvid", pvId, 6);
        // This event and recordPlayClickPV carry the same six keys and differ only in event name.
        UmsAnalytics.postEventWithParams("user_video_first_play", params);
    }

    public static void recordPlayClickPV(String objectId, String sessionId, String typeId, int modeId, int sourceId, String pvId) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("objectid", objectId, 1);
        params.put("session_id", sessionId, 2);
        params.put("typeid", typeId, 3);
        params.put("modeid", String.valueOf(modeId), 4);
        params.put("sourceid", String.valueOf(sourceId), 5);
        params.put("pvid", pvId, 6);
        // Same event name as recordPlayStatusPV, but posted through postEventWithParams instead of
        // postEventWithParamsStatus.
        UmsAnalytics.postEventWithParams("user_video_play", params);
    }

    public static void recordPlayStatusPV(String objectId, String sessionId, String typeId, int modeId, int sourceId, String pvId, boolean smallvideo) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("objectid", objectId, 1);
        params.put("session_id", sessionId, 2);
        params.put("typeid", typeId, 3);
        params.put("modeid", String.valueOf(modeId), 4);
        params.put("sourceid", String.valueOf(sourceId), 5);
        // Here pvid gets 7 and classid 6 although pvid is put first, so in this method the
        // integers do not follow the put order.
        params.put("pvid", pvId, 7);
        // classid is "1" when smallvideo is true and "0" otherwise.
        params.put("classid", smallvideo ? "1" : "0", 6);
        UmsAnalytics.postEventWithParamsStatus("user_video_play", params);
    }

    public static void recordCheJiaHaoVideoFirstPlayClickPv(String objectId, String sessionId,
                                                            int modeId, int typeId, String pvId, int sourceId, boolean isNewVersion) {
        AttentionUmsParam params = new AttentionUmsParam();
        // userid is read at call time and sent as the string form of whatever getUserId returns.
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", objectId, 2);
        params.put("session_id", sessionId, 3);
        params.put("modeid", String.valueOf(modeId), 4);
        params.put("typeid", String.valueOf(typeId), 5);
        params.put("pvid", pvId, 6);
        params.put("sourceid", String.valueOf(sourceId), 7);
        // ab_version uses the put overload without an integer; isNewVersion true sends "B", false
        // sends "A".
        params.put("ab_version", isNewVersion ? "B" : "A");
        UmsAnalytics.postEventWithParams("video_list_chejiahao_first_play", params);
    }

    public static void recordCheJiaHaoVideoEndStatusPv(String objectId, String sessionId,
                                                       int modeId, int typeId, String pvId, int classId, int sourceId, boolean isNewVersion) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", objectId, 2);
        params.put("session_id", sessionId, 3);
        params.put("modeid", String.valueOf(modeId), 4);
        params.put("typeid", String.valueOf(typeId), 5);
        params.put("pvid", pvId, 6);
        // End and stop events add classid at 7, which moves sourceid from 7 to 8 compared with the
        // first-play and play events.
        params.put("classid", String.valueOf(classId), 7);
        params.put("sourceid", String.valueOf(sourceId), 8);
        params.put("ab_version", isNewVersion ? "B" : "A");
        // Posted as a status event, unlike the stop event below, which carries the same keys but
        // uses postEventWithParams.
        UmsAnalytics.postEventWithParamsStatus("video_list_chejiahao_end", params);
    }

    /**
     * 车家号播放点击视频
     *
     * @param objectId   objectId
     * @param sessionId  sessionId
     * @param modeId 模块id
     */
    public static void recordCheJiaHaoVideoPlayClickPv(String objectId, String sessionId,
                                                       int modeId, int typeId, String pvId, int sourceId, boolean isNewVersion) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", objectId, 2);
        params.put("session_id", sessionId, 3);
        params.put("modeid", String.valueOf(modeId), 4);
        params.put("typeid", String.valueOf(typeId), 5);
        params.put("pvid", pvId, 6);
        params.put("sourceid", String.valueOf(sourceId), 7);
        params.put("ab_version", isNewVersion ? "B" : "A");
        // Differs from recordCheJiaHaoVideoFirstPlayClickPv only in the event name.
        UmsAnalytics.postEventWithParams("video_list_chejiahao_play", params);
    }

    /**
     * 车家号点击停止视频
     */
    public static void recordCheJiaHaoVideoStopClickPv(String objectId, String sessionId,
                                                       int modeId, int typeId, String pvId, int classId, int sourceId, boolean isNewVersion) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", objectId, 2);
        params.put("session_id", sessionId, 3);
        params.put("modeid", String.valueOf(modeId), 4);
        params.put("typeid", String.valueOf(typeId), 5);
        params.put("pvid", pvId, 6);
        params.put("classid", String.valueOf(classId), 7);
        params.put("sourceid", String.valueOf(sourceId), 8);
        params.put("ab_version", isNewVersion ? "B" : "A");
        UmsAnalytics.postEventWithParams("video_list_chejiahao_stop", params);
    }
}
