/*
 * Builds analytics events for the follow feed and its related pages, and posts them through
 * UmsAnalytics. Each method creates a fresh AttentionUmsParam and fills it with string keys and
 * values. It then hands the params to one of these UmsAnalytics calls: postEventWithParams for
 * clicks, postEventWithShowParams for exposures, postEventWithSuccessParams,
 * postEventWithParamsStatus, or pvBegin for page views. No state is kept between calls. Each
 * pv_start method has a pv_end method that passes the same event name to pvEnd with no params.
 */
package com.calbedor.plugin.attention.pvpoint;

import android.text.TextUtils;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * Holds only static methods. A value built with "" + value becomes the text "null" when the value
 * is null, while a value put directly stays null.
 */
public class PVUtil {

    /**
     * Passes a null seriesId to the full overload, so the event never carries a seriesid key.
     */
    public static void article_follow_list_click(int position, String authorId, String objId, String typeId, String isFollow, int isdaka, int counttype) {

        article_follow_list_click(position, authorId, objId, typeId, isFollow, isdaka, counttype, null);
    }

    // seriesId为空时不上报seriesid
    public static void article_follow_list_click(int position, String authorId, String objId, String typeId, String isFollow, int isdaka, int counttype, String seriesId) {
        // Posts article_follow_list with the user id, the item's ids and position, the follow flag
        // and two int counters, all as strings.
        UmsParams params = new AttentionUmsParam();
        // Reads the user id from UmsAnalytics at the moment of the call, so it reflects the
        // current login state.
        params.put("userid", "" + UmsAnalytics.getUserId());
        // typeId is already a String, and the "" + only matters for null, which is sent as "null".
        params.put("typeid", "" + typeId);
        params.put("position", "" + position);
        params.put("objectid", "" + objId);
        // authorId and isFollow are put without conversion, so a null goes in as null rather than
        // "null".
        params.put("author", authorId);
        params.put("fouc", isFollow);
        params.put("isdaka", "" + isdaka);
        params.put("counttype", "" + counttype);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the key out. For
        // example, seriesId "12" adds seriesid=12, and "" adds nothing.
        if (!TextUtils.isEmpty(seriesId)) {
            params.put("seriesid", seriesId);
        }
        UmsAnalytics.postEventWithParams("article_follow_list", params);

    }

    // 自动刷新typeid为0，否则为1
    public static void article_follow_list_refresh_click(boolean isAutoRefresh, int classid) {
        // Records a feed refresh, with classid sent as text.
        UmsParams params = new AttentionUmsParam();
        params.put("userid", "" + UmsAnalytics.getUserId());
        // Maps the flag to a code: an automatic refresh sends typeid 0 and a manual one sends 1.
        params.put("typeid", isAutoRefresh ? "0" : "1");
        params.put("classid", "" + classid);
        UmsAnalytics.postEventWithParams("article_follow_list_refresh", params);
    }

    /**
     * Sends every argument as its decimal text, so 0 values are still reported as "0".
     */
    public static void article_follow_list_v_click(int authorId, int position, int sourceid, int fouc, int typeid) {
        UmsParams params = new AttentionUmsParam();
        params.put("userid", "" + UmsAnalytics.getUserId());
        params.put("author", "" + authorId);
        params.put("position", "" + position);
        params.put("sourceid", "" + sourceid);
        params.put("fouc", "" + fouc);
        params.put("typeid", "" + typeid);
        UmsAnalytics.postEventWithParams("article_follow_list_v", params);
    }

    // cardType、position为0时上报空串，topicId、seriesid为0时不上报
    public static void article_follow_list_follow_click(int authorId, int concerntype, int classid, int cardType, int position, String sourceid, int topicId, int seriesid) {
        // Uses article_follow_list_follow. The concern type is reported under the typeid key and
        // the topic id under objectid.
        UmsParams params = new AttentionUmsParam();
        params.put("userid", "" + UmsAnalytics.getUserId());
        params.put("typeid", "" + concerntype);
        params.put("author", "" + authorId);
        params.put("classid", "" + classid);
        // A zero cardType keeps the key but sends an empty string, so 0 sends "" and 3 sends "3".
        params.put("cardtypeid", cardType == 0 ? "" : cardType + "");
        // Position follows the same rule: 0 is reported as "" and any other value as its digits.
        params.put("position", position == 0 ? "" : position + "");
        // sourceid is a String, so a null source is sent as "null".
        params.put("sourceid", "" + sourceid);
        // Unlike cardType, a zero topicId drops the objectid key entirely instead of sending "".
        if (topicId != 0) {
            params.put("objectid", topicId + "");
        }
        // A zero seriesid also drops its key, so seriesid 0 and seriesid 5 give different key
        // sets.
        if (seriesid != 0) {
            params.put("seriesid", seriesid + "");
        }
        UmsAnalytics.postEventWithParams("article_follow_list_follow", params);
    }

    /**
     * This click carries no userid. The author int is converted with + "".
     */
    public static void article_follow_update_click(int position, int author, String objectid) {
        UmsParams params = new AttentionUmsParam();
        params.put("position", "" + position);
        params.put("author", author + "");
        // objectid is already a String, and the + "" only turns null into "null".
        params.put("objectid", objectid + "");
        UmsAnalytics.postEventWithParams("article_follow_update", params);
    }

    /**
     * Posts an exposure under the same name as the update click, but through the show channel. The
     * json string is passed through unchanged as itemlist.
     */
    public static final void article_follow_update_show(String json) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("itemlist", json);
        UmsAnalytics.postEventWithShowParams("article_follow_update", params);
    }

    /**
     * Sends a single objectid key for a page navigation click.
     */
    public static void article_follow_page_nav_click(int objectid) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", "" + objectid);
        UmsAnalytics.postEventWithParams("article_follow_page_nav", params);
    }

    /**
     * Records a tap on repost. The matching success report below uses the same event name with the
     * success channel.
     */
    public static void article_follow_list_repost_click(int objectid, int typeid) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", "" + objectid);
        params.put("typeid", "" + typeid);
        UmsAnalytics.postEventWithParams("article_follow_list_repost", params);

    }

    /**
     * Sends only typeid.
     */
    public static void article_follow_mention_one_click(int typeid) {
        UmsParams params = new AttentionUmsParam();
        params.put("typeid", "" + typeid);
        UmsAnalytics.postEventWithParams("article_follow_mention_one", params);
    }

    /**
     * Sends position, typeid and objectid as decimal text.
     */
    public static void article_follow_owner_topic_click(int position, int typeid, int objectid) {
        UmsParams params = new AttentionUmsParam();
        params.put("position", "" + position);
        params.put("typeid", "" + typeid);
        params.put("objectid", "" + objectid);
        UmsAnalytics.postEventWithParams("article_follow_owner_topic", params);

    }

    /**
     * Posts through postEventWithSuccessParams under article_follow_list_repost and adds tdcount,
     * so it is kept apart from the repost click.
     */
    public static void article_follow_list_repost_success(int objectid, int typeid, int tdcount) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", "" + objectid);
        params.put("typeid", "" + typeid);
        params.put("tdcount", String.valueOf(tdcount));

        // Uses the success variant instead of the plain click post.
        UmsAnalytics.postEventWithSuccessParams("article_follow_list_repost", params);

    }

    /**
     * The argument order differs from the follow click: classid, then type2, then typeid. Callers
     * must match it exactly, because all of these are ints.
     */
    public static void article_follow_list_follow_cancle_click(int authorId, int classid, int type2, int typeid, int position, String sourceid, int topicId, int seriesid) {
        UmsParams params = new AttentionUmsParam();
        params.put("userid", "" + UmsAnalytics.getUserId());
        params.put("typeid", "" + typeid);
        params.put("author", "" + authorId);
        params.put("classid", "" + classid);
        // type2 is reported under its own key typeid2, next to typeid.
        params.put("typeid2", "" + type2);
        // A zero position becomes an empty string, as in the follow click. This event has no
        // cardtypeid key.
        params.put("position", position == 0 ? "" : position + "");
        params.put("sourceid", "" + sourceid);
        // topicId and seriesid are left out when 0, the same as in the follow click.
        if (topicId != 0) {
            params.put("objectid", topicId + "");
        }

        if (seriesid != 0) {
            params.put("seriesid", seriesid + "");
        }
        UmsAnalytics.postEventWithParams("article_follow_list_follow_cancle", params);

    }

    /**
     * Starts the page-view timing for article_follow_list. typeid is put raw, so null stays null.
     */
    public static void article_follow_list_pv_start(String typeid) {
        UmsParams params = new AttentionUmsParam();
        params.put("userid", "" + UmsAnalytics.getUserId());
        params.put("typeid", typeid);
        UmsAnalytics.pvBegin("article_follow_list", params);
    }

    /**
     * Passes only the name. Any params were given to pvBegin.
     */
    public static void article_follow_list_pv_end() {
        UmsAnalytics.pvEnd("article_follow_list");
    }

    /**
     * Starts a page view with an empty param set.
     */
    public static void article_follow_short_create_pv_start() {
        UmsParams params = new AttentionUmsParam();
        UmsAnalytics.pvBegin("article_follow_short_create", params);
    }

    /**
     * Ends the page view started above, using the same event name.
     */
    public static void article_follow_short_create_pv_end() {
        UmsAnalytics.pvEnd("article_follow_short_create");
    }

    /**
     * Replaces null with "" before putting it. The "" + form would instead send "null".
     */
    public static void article_follow_ht_page_pv_start(String objectid, String author) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", objectid == null ? "" : objectid);
        params.put("author", author == null ? "" : author);
        UmsAnalytics.pvBegin("article_follow_ht_page", params);
    }

    /**
     * Ends the topic page view, matching the name used in the start call.
     */
    public static void article_follow_ht_page_pv_end() {
        UmsAnalytics.pvEnd("article_follow_ht_page");
    }

    /**
     * Starts a page view with empty params, ended by the next method.
     */
    public static void article_follow_city_same_pv_start() {
        UmsParams params = new AttentionUmsParam();
        UmsAnalytics.pvBegin("article_follow_city_same", params);
    }

    public static void article_follow_city_same_pv_end() {
        UmsAnalytics.pvEnd("article_follow_city_same");
    }

    /**
     * Starts a page view with empty params under the same name that the owner-topic click event
     * uses.
     */
    public static void article_follow_owner_topic_pv_start() {
        UmsParams params = new AttentionUmsParam();
        UmsAnalytics.pvBegin("article_follow_owner_topic", params);
    }

    public static void article_follow_owner_topic_pv_end() {
        UmsAnalytics.pvEnd("article_follow_owner_topic");
    }

    /**
     * Uses "" + here, so a null objectid or objectid2 is sent as "null", not "".
     */
    public static void article_follow_short_page_pic_pv_start(String objectid, String objectid2) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", "" + objectid);
        params.put("objectid2", "" + objectid2);
        UmsAnalytics.pvBegin("article_follow_short_page_pic", params);

    }

    /**
     * Ends the picture page view by name only.
     */
    public static void article_follow_short_page_pic_pv_end() {
        UmsAnalytics.pvEnd("article_follow_short_page_pic");
    }

    /**
     * Posts a status event. pvid, objectid and session are put raw, while the numbers become text.
     */
    public static void recordVideoPlayTimesStatusClickPV(String pvid, String objectId, String session, int typeId, int modeId, long time) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("pvid", pvid);
        params.put("objectid", objectId);
        params.put("session", session);
        params.put("typeid", "" + typeId);
        // String.valueOf and "" + give the same text for ints, so typeid and modeid are formatted
        // alike.
        params.put("modeid", String.valueOf(modeId));
        params.put("time", String.valueOf(time));
        UmsAnalytics.postEventWithParamsStatus("app_video_play_times", params);
    }

    /**
     * Reports exposure of recommended accounts under article_follow_account, the same name as the
     * click below, but through the show channel.
     */
    public static void recommendAccountShow(String json) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("itemlist", json);
        UmsAnalytics.postEventWithShowParams("article_follow_account", params);
    }

    /**
     * position and typeid are put raw. author uses "" + so null becomes "null", and classid null
     * is replaced by "".
     */
    public static void article_follow_account_click(String position, String author, String typeid, String classid) {
        UmsParams params = new AttentionUmsParam();
        params.put("position", position);
        params.put("author", "" + author);
        params.put("typeid", typeid);
        params.put("classid", classid == null ? "" : classid);
        UmsAnalytics.postEventWithParams("article_follow_account", params);
    }

    /**
     * Both values are put as given, including null.
     */
    public static void article_follow_ask_ta_click(String typeid, String objectid) {
        UmsParams params = new AttentionUmsParam();
        params.put("typeid", typeid);
        params.put("objectid", objectid);
        UmsAnalytics.postEventWithParams("article_follow_ask_ta", params);
    }

    /**
     * Reports the exposure list under article_follow_list_nine.
     */
    public static void recommendBigVAccountShow(String json) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("itemlist", json);
        UmsAnalytics.postEventWithShowParams("article_follow_list_nine", params);
    }

    /**
     * The series id goes under the key series, not seriesid.
     */
    public static void article_follow_tj_go_show(String seriesid, String specid) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("series", seriesid);
        params.put("specid", specid);
        UmsAnalytics.postEventWithShowParams("article_follow_tj_go", params);
    }

    /**
     * Both arguments are put as given.
     */
    public static void article_follow_club_comment_click(String typeid, String objectid) {
        UmsParams params = new AttentionUmsParam();
        params.put("typeid", typeid);
        params.put("objectid", objectid);
        UmsAnalytics.postEventWithParams("article_follow_club_comment", params);
    }

    /**
     * Uses the same series and specid keys as the exposure above, under a different event name.
     */
    public static void article_follow_friend_show(String seriesid, String specid) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("series", seriesid);
        params.put("specid", specid);
        UmsAnalytics.postEventWithShowParams("article_follow_friend", params);
    }

    /**
     * The third argument, authors, is sent as authors through "" +. The fourth, authorId, is sent
     * raw as author. The order matters because both are Strings.
     */
    public static void article_follow_short_zan_click(String objectid, String classid, String authors, String authorId) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", objectid);
        params.put("classid", classid);
        params.put("author", authorId);
        params.put("authors", "" + authors);
        UmsAnalytics.postEventWithParams("article_follow_short_zan", params);
    }

    /**
     * This exposure and the next click share the event name and keys and differ only in the
     * posting channel.
     */
    public static void article_follow_car_circle_show(int objectid, String typeid, int fouc) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("objectid", "" + objectid);
        params.put("typeid", typeid);
        params.put("fouc", "" + fouc);
        UmsAnalytics.postEventWithShowParams("article_follow_car_circle", params);
    }

    public static void article_follow_car_circle_click(int objectid, String typeid, int fouc) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", "" + objectid);
        params.put("typeid", typeid);
        params.put("fouc", "" + fouc);
        UmsAnalytics.postEventWithParams("article_follow_car_circle", params);
    }

    /**
     * Sends objectid and classid as text.
     */
    public static void article_follow_ht_page_click(int objectid, int classid) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", "" + objectid);
        params.put("classid", "" + classid);
        UmsAnalytics.postEventWithParams("article_follow_ht_page", params);
    }

    /**
     * Sends the child topic's id, its position and typeid.
     */
    public static void flow_topics_child_click(int objectid, int position, int typeid) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", "" + objectid);
        params.put("position", "" + position);
        params.put("typeid", "" + typeid);
        UmsAnalytics.postEventWithParams("flow_topics_child", params);
    }

    /**
     * Sends only typeid.
     */
    public static void flow_topics_parent_click(int typeid) {
        UmsParams params = new AttentionUmsParam();
        params.put("typeid", "" + typeid);
        UmsAnalytics.postEventWithParams("flow_topics_parent", params);
    }

    /**
     * Posts with an empty param set.
     */
    public static void flow_topics_enter_click() {
        UmsParams params = new AttentionUmsParam();
        UmsAnalytics.postEventWithParams("flow_topics_enter", params);
    }

    /**
     * The event is posted even when itemlist is null or empty. Only the itemlist key is left out
     * then.
     */
    public static void flow_topics_child_show(String itemlist) {
        UmsParams params = new AttentionUmsParam();
        if (!TextUtils.isEmpty(itemlist)) {
            params.put("itemlist", itemlist);
        }
        UmsAnalytics.postEventWithShowParams("flow_topics_child", params);
    }

    /**
     * Sends only the fouc value.
     */
    public static void article_follow_friend_detail_click(int fouc) {
        UmsParams params = new AttentionUmsParam();
        params.put("fouc", "" + fouc);
        UmsAnalytics.postEventWithParams("article_follow_friend_detail", params);
    }

    /**
     * Sends seriesid and typeid as text.
     */
    public static void article_follow_car_head_click(int seriesid, int typeid) {
        UmsParams params = new AttentionUmsParam();
        params.put("seriesid", "" + seriesid);
        params.put("typeid", "" + typeid);
        UmsAnalytics.postEventWithParams("article_follow_car_head", params);
    }

    /**
     * The click reports the series as seriesid, while the exposure below reports it as objectid.
     */
    public static void article_follow_car_series_click(int seriesid, int fouc) {
        UmsParams params = new AttentionUmsParam();
        params.put("seriesid", "" + seriesid);
        params.put("fouc", "" + fouc);
        UmsAnalytics.postEventWithParams("article_follow_car_series", params);
    }

    /**
     * Uses the show channel with objectid and fouc.
     */
    public static void article_follow_car_series_show(int objectid, int fouc) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("objectid", "" + objectid);
        params.put("fouc", "" + fouc);
        UmsAnalytics.postEventWithShowParams("article_follow_car_series", params);
    }

    /**
     * A null objectid is sent as "", and an empty itemlist leaves its key out. The event is still
     * posted.
     */
    public static void article_follow_short_sight_show(String objectid, String itemlist) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("objectid", objectid == null ? "" : objectid);
        if (!TextUtils.isEmpty(itemlist)) {
            params.put("itemlist", itemlist);
        }
        UmsAnalytics.postEventWithShowParams("article_follow_short_sight", params);
    }

    /**
     * Same rules as the previous exposure, under a different event name.
     */
    public static void article_follow_tc_sight_show(String objectid, String itemlist) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("objectid", objectid == null ? "" : objectid);
        if (!TextUtils.isEmpty(itemlist)) {
            params.put("itemlist", itemlist);
        }
        UmsAnalytics.postEventWithShowParams("article_follow_tc_sight", params);
    }

    /**
     * Both values are put raw.
     */
    public static void article_follow_short_comment_click(String objectid, String classid) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", objectid);
        params.put("classid", classid);
        UmsAnalytics.postEventWithParams("article_follow_short_comment", params);
    }

    /**
     * ftid becomes text, and type goes under the key ab. A null type is sent as "null".
     */
    public static void article_follow_ab_user_status(int ftid, String type) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("ftid", String.valueOf(ftid));
        params.put("ab", "" + type);
        UmsAnalytics.postEventWithParamsStatus("article_follow_ab_user", params);
    }

    /**
     * Sends position and objectid as text.
     */
    public static void article_follow_hh_bigv_click(int position, int objectid) {
        UmsParams params = new AttentionUmsParam();
        params.put("position", "" + position);
        params.put("objectid", "" + objectid);
        UmsAnalytics.postEventWithParams("article_follow_hh_bigv", params);
    }

    /**
     * A zero htobjectid leaves its key out, while objectid and pageid are always sent, even when
     * 0.
     */
    public static void article_follow_jn_ht_click(int objectid, int htobjectid, int pageid) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", "" + objectid);
        if (htobjectid != 0) {
            params.put("htobjectid", "" + htobjectid);
        }
        params.put("pageid", "" + pageid);
        UmsAnalytics.postEventWithParams("article_follow_jn_ht", params);
    }

    /**
     * Here htobjectid is a String, so null or "" leaves it out. seriesid uses "" +, so null is
     * sent as "null".
     */
    public static void article_follow_jn_ht_series_click(int objectid, String seriesid, String htobjectid, int pageid) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", "" + objectid);
        params.put("seriesid", "" + seriesid);
        if (!TextUtils.isEmpty(htobjectid)) {
            params.put("htobjectid", "" + htobjectid);
        }
        params.put("pageid", "" + pageid);
        UmsAnalytics.postEventWithParams("article_follow_jn_ht_series", params);
    }

    /**
     * Sends the user id and source. A null source becomes "null".
     */
    public static void article_follow_flow_page_click(String source) {
        UmsParams params = new AttentionUmsParam();
        params.put("userid", "" + UmsAnalytics.getUserId());
        params.put("source", "" + source);
        UmsAnalytics.postEventWithParams("article_follow_flow_page", params);
    }

    /**
     * Same keys as the flow page click, under the details event name.
     */
    public static void article_follow_flow_page_details_click(String source) {
        UmsParams params = new AttentionUmsParam();
        params.put("userid", "" + UmsAnalytics.getUserId());
        params.put("source", "" + source);
        UmsAnalytics.postEventWithParams("article_follow_flow_page_details", params);
    }

    /**
     * Posts an exposure even when itemlist is empty, leaving out only the key.
     */
    public static void article_follow_hh_bigv_sight_show(String itemlist) {
        AttentionUmsParam params = new AttentionUmsParam();
        if (!TextUtils.isEmpty(itemlist)) {
            params.put("itemlist", itemlist);
        }
        UmsAnalytics.postEventWithShowParams("article_follow_hh_bigv_sight", params);
    }

    /**
     * These three guide and empty-state clicks each post a param set with no keys.
     */
    public static void article_follow_guide_log_click() {
        UmsParams params = new AttentionUmsParam();

        UmsAnalytics.postEventWithParams("article_follow_guide_log", params);
    }

    public static void article_follow_guide_log_in_click() {
        UmsParams params = new AttentionUmsParam();

        UmsAnalytics.postEventWithParams("article_follow_guide_log_in", params);
    }

    public static void article_follow_no_circle_click() {
        UmsParams params = new AttentionUmsParam();

        UmsAnalytics.postEventWithParams("article_follow_no_circle", params);
    }

    /**
     * Argument names differ from keys: topicIds goes to objectid, postId to classid, filterids to
     * picobjectid and cropDimenIds to taobjectid. This is posted as a status event.
     */
    public static void article_follow_fb_short_status(String topicIds, String postId, String filterids, String cropDimenIds, int seriestopic, int tdcount) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", topicIds);
        params.put("classid", postId);
        params.put("picobjectid", filterids);
        params.put("taobjectid", cropDimenIds);
        params.put("seriestopic", String.valueOf(seriestopic));
        params.put("tdcount", String.valueOf(tdcount));
        UmsAnalytics.postEventWithParamsStatus("article_follow_fb_short", params);
    }

    /**
     * Posts an empty param set.
     */
    public static void article_follow_fb_ht_click() {
        UmsParams params = new AttentionUmsParam();
        UmsAnalytics.postEventWithParams("article_follow_fb_ht", params);
    }

    /**
     * Uses the same event name as the status above, but through the click channel, carrying only
     * typeid.
     */
    public static void article_follow_fb_short_click(String typeId) {
        UmsParams params = new AttentionUmsParam();
        params.put("typeid", typeId);
        UmsAnalytics.postEventWithParams("article_follow_fb_short", params);
    }

    /**
     * Reuses the picobjectid, taobjectid, seriestopic and tdcount keys of the publish status,
     * without objectid and classid.
     */
    public static void article_follow_fb_fb_click(String filterids, String cropDimenIds, int seriestopic, int tdcount) {
        UmsParams params = new AttentionUmsParam();
        params.put("picobjectid", filterids);
        params.put("taobjectid", cropDimenIds);
        params.put("seriestopic", String.valueOf(seriestopic));
        params.put("tdcount", String.valueOf(tdcount));
        UmsAnalytics.postEventWithParams("article_follow_fb_fb", params);
    }

    /**
     * A null objectid is sent as "null".
     */
    public static void article_follow_apply_emcee_name_click(String objectid) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", "" + objectid);
        UmsAnalytics.postEventWithParams("article_follow_apply_emcee_name", params);
    }

    /**
     * Both Strings go through "" +, so nulls become "null".
     */
    public static void article_follow_list_nolike_click(String typeid, String classid) {
        UmsParams params = new AttentionUmsParam();
        params.put("typeid", "" + typeid);
        params.put("classid", "" + classid);
        UmsAnalytics.postEventWithParams("article_follow_list_nolike", params);
    }

    /**
     * Posts with an empty param set.
     */
    public static void article_follow_ser_car_per_like_click() {
        UmsParams params = new AttentionUmsParam();
        UmsAnalytics.postEventWithParams("article_follow_ser_car_per_like", params);
    }

    /**
     * Posts a status event with an empty param set.
     */
    public static void article_follow_video_s_send_status() {
        UmsParams params = new AttentionUmsParam();
        UmsAnalytics.postEventWithParamsStatus("article_follow_video_s_send", params);
    }

    /**
     * Sends the module's typeid as text.
     */
    public static void article_follow_fb_module_click(int typeid) {
        UmsParams params = new AttentionUmsParam();
        params.put("typeid", String.valueOf(typeid));
        UmsAnalytics.postEventWithParams("article_follow_fb_module", params);
    }

    /**
     * Both count_tj clicks post empty param sets.
     */
    public static void article_follow_count_tj_h_click() {
        UmsParams params = new AttentionUmsParam();
        UmsAnalytics.postEventWithParams("article_follow_count_tj_h", params);
    }

    /**
     * Sends only the current user id.
     */
    public static void article_follow_page_list_group_click() {
        UmsParams params = new AttentionUmsParam();
        params.put("userid", "" + UmsAnalytics.getUserId());
        UmsAnalytics.postEventWithParams("article_follow_page_list_group", params);
    }

    /**
     * Posts with an empty param set.
     */
    public static void article_follow_fb_link_click() {
        UmsParams params = new AttentionUmsParam();
        UmsAnalytics.postEventWithParams("article_follow_fb_link", params);
    }

    public static void article_follow_count_tj_more_click() {
        UmsParams params = new AttentionUmsParam();
        UmsAnalytics.postEventWithParams("article_follow_count_tj_more", params);
    }

    /**
     * Sends typeid as text.
     */
    public static void article_follow_fb_bj_page_click(int typeid) {
        UmsParams params = new AttentionUmsParam();
        params.put("typeid", String.valueOf(typeid));
        UmsAnalytics.postEventWithParams("article_follow_fb_bj_page", params);
    }

    /**
     * Posts with an empty param set.
     */
    public static void article_follow_fb_tp_click() {
        UmsParams params = new AttentionUmsParam();
        UmsAnalytics.postEventWithParams("article_follow_fb_tp", params);
    }

    /**
     * The exposure sends only sourceid, and the click of the same name below adds objectid.
     */
    public static void article_follow_cj_show(int sourceid) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("sourceid", String.valueOf(sourceid));
        UmsAnalytics.postEventWithShowParams("article_follow_cj", params);
    }

    /**
     * Exposure with sourceid only.
     */
    public static void article_follow_tp_show(int sourceid) {
        AttentionUmsParam params = new AttentionUmsParam();
        params.put("sourceid", String.valueOf(sourceid));
        UmsAnalytics.postEventWithShowParams("article_follow_tp", params);
    }

    /**
     * Click of the same name as the exposure above, adding objectid to sourceid.
     */
    public static void article_follow_cj_click(int sourceid, int objectid) {
        UmsParams params = new AttentionUmsParam();
        params.put("sourceid", String.valueOf(sourceid));
        params.put("objectid", String.valueOf(objectid));
        UmsAnalytics.postEventWithParams("article_follow_cj", params);
    }

    /**
     * Reports the position under the key positionid, not position as most other events do.
     */
    public static void article_follow_link_click(int objectid, int positionid) {
        UmsParams params = new AttentionUmsParam();
        params.put("objectid", String.valueOf(objectid));
        params.put("positionid", String.valueOf(positionid));
        UmsAnalytics.postEventWithParams("article_follow_link", params);
    }

}
