/*
 * Holds the string event keys and the parameter names used when reporting analytics from the
 * attention plugin's feed, plus a few video-list keys. The constants are plain values, and nothing
 * here sends, checks or groups events. Many pairs have one constant named for a show, PV or status
 * event and one named for a click, yet both hold the same string, so the key string alone does not
 * tell those event kinds apart. The nested ParamKey class lists the parameter names attached to
 * these events.
 */
package com.calbedor.plugin.attention.pvpoint;

/**
 * Every field is a static final String literal, which makes it a compile-time constant that Java
 * inlines into callers. A changed value reaches a caller only after that caller is recompiled.
 */
public class PVKey {

    /******************************************************关注频道******************************************************/

    public static final String article_follow_list_pv = "article_follow_list";

    public static final String article_follow_list_click = "article_follow_list";
    public static final String   article_follow_list_follow_click = "article_follow_list_follow";
    public static final String   article_follow_list_follow_cancle_click = "article_follow_list_follow_cancle";
    public static final String   article_follow_list_v_click = "article_follow_list_v";
    public static final String   article_follow_list_refresh_click = "article_follow_list_refresh";



    /**
     * UPDATE_SHOW and UPDATE_CLICK both hold "article_follow_update", so a listener matching on
     * the string alone gets both kinds.
     */
    public static final String   ARTICLE_FOLLOW_UPDATE_SHOW = "article_follow_update";
    public static final String   ARTICLE_FOLLOW_UPDATE_CLICK = "article_follow_update";

    public static final String   ARTICLE_FOLLOW_FLOW_PAGE_CLICK = "article_follow_flow_page";
    public static final String   ARTICLE_FOLLOW_FLOW_PAGE_DETAILS_CLICK = "article_follow_flow_page_details";

    /**
     * The account, car series and car circle pairs below follow the same pattern, with matching
     * show and click values.
     */
    public static final String   ARTICLE_FOLLOW_ACCOUNT_SHOW = "article_follow_account";
    public static final String   ARTICLE_FOLLOW_ACCOUNT_CLICK = "article_follow_account";

    public static final String   ARTICLE_FOLLOW_CAR_SERIES_SHOW = "article_follow_car_series";
    public static final String   ARTICLE_FOLLOW_CAR_SERIES_CLICK = "article_follow_car_series";

    public static final String   ARTICLE_FOLLOW_CAR_CIRCLE_SHOW = "article_follow_car_circle";
    public static final String   ARTICLE_FOLLOW_CAR_CIRCLE_CLICK = "article_follow_car_circle";

    public static final String   ARTICLE_FOLLOW_CAR_HEAD_CLICK = "article_follow_car_head";

    /**
     * Unlike the pairs above, these two strings differ: the show key ends in _sight and the click
     * key does not.
     */
    public static final String   ARTICLE_FOLLOW_HH_BIGV_SIGHT_SHOW = "article_follow_hh_bigv_sight";
    public static final String   ARTICLE_FOLLOW_HH_BIGV_CLICK = "article_follow_hh_bigv";

    public static final String   ARTICLE_FOLLOW_SHORT_SIGHT_SHOW = "article_follow_short_sight";
    public static final String   ARTICLE_FOLLOW_SHORT_ZAN_CLICK = "article_follow_short_zan";
    public static final String   ARTICLE_FOLLOW_SHORT_COMMENT_CLICK = "article_follow_short_comment";

    public static final String   ARTICLE_FOLLOW_LIST_NINE_SHOW = "article_follow_list_nine";
    public static final String   ARTICLE_FOLLOW_LIST_NOLIKE_CLICK = "article_follow_list_nolike";
    /**
     * CJ_SHOW and CJ_CLICK share one string.
     */
    public static final String   ARTICLE_FOLLOW_CJ_SHOW = "article_follow_cj";
    public static final String   ARTICLE_FOLLOW_CJ_CLICK = "article_follow_cj";
    public static final String   ARTICLE_FOLLOW_TC_SIGHT_SHOW = "article_follow_tc_sight";
    public static final String   ARTICLE_FOLLOW_TP_SHOW = "article_follow_tp";

    /**
     * SUCCESS and CLICK both hold "article_follow_list_repost".
     */
    public static final String   ARTICLE_FOLLOW_LIST_REPOST_SUCCESS = "article_follow_list_repost";
    public static final String   ARTICLE_FOLLOW_LIST_REPOST_CLICK = "article_follow_list_repost";

    public static final String   ARTICLE_FOLLOW_CLUB_COMMENT_CLICK = "article_follow_club_comment";
    /**
     * FB_FB_SUCCESS and FB_FB_CLICK, two lines down, hold the same string.
     */
    public static final String   ARTICLE_FOLLOW_FB_FB_SUCCESS = "article_follow_fb_fb";

    public static final String   ARTICLE_FOLLOW_FB_FB_CLICK = "article_follow_fb_fb";

    public static final String   ARTICLE_FOLLOW_FB_HT_CLICK = "article_follow_fb_ht";

    public static final String   ARTICLE_FOLLOW_FB_MODULE_CLICK = "article_follow_fb_module";
    /**
     * ARTICLE_FOLLOW_FB_SHORT_CLICK, declared further down, has this same value even though this
     * one is named STATUS.
     */
    public static final String   ARTICLE_FOLLOW_FB_SHORT_STATUS = "article_follow_fb_short";
    public static final String   ARTICLE_FOLLOW_FB_TP_CLICK = "article_follow_fb_tp";

    public static final String   ARTICLE_FOLLOW_FB_LINK_CLICK = "article_follow_fb_link";
    public static final String   ARTICLE_FOLLOW_ASK_TA_CLICK = "article_follow_ask_ta";
    public static final String   ARTICLE_FOLLOW_JN_HT_SERIES_CLICK = "article_follow_jn_ht_series";
    public static final String   ARTICLE_FOLLOW_JN_HT_CLICK = "article_follow_jn_ht";


    /**
     * HT_PAGE_PV and HT_PAGE_CLICK share "article_follow_ht_page".
     */
    public static final String   ARTICLE_FOLLOW_HT_PAGE_PV = "article_follow_ht_page";

    public static final String   ARTICLE_FOLLOW_HT_PAGE_CLICK = "article_follow_ht_page";
    public static final String   ARTICLE_FOLLOW_PAGE_NAV_CLICK = "article_follow_page_nav";
    public static final String   ARTICLE_FOLLOW_PAGE_LIST_GROUP_CLICK = "article_follow_page_list_group";

    public static final String   ARTICLE_FOLLOW_TJ_GO_SHOW = "article_follow_tj_go";
    public static final String   ARTICLE_FOLLOW_COUNT_TJ_MORE_CLICK = "article_follow_count_tj_more";
    public static final String   ARTICLE_FOLLOW_COUNT_TJ_H_CLICK = "article_follow_count_tj_h";

    public static final String   ARTICLE_FOLLOW_FRIEND_SHOW = "article_follow_friend";

    public static final String   ARTICLE_FOLLOW_SHORT_PAGE_PIC_PV = "article_follow_short_page_pic";
    public static final String   ARTICLE_FOLLOW_SER_CAR_PER_LIKE_CLICK = "article_follow_ser_car_per_like";

    public static final String   ARTICLE_FOLLOW_MENTION_ONE_CLICK = "article_follow_mention_one";
    public static final String   ARTICLE_FOLLOW_VIDEO_S_SEND_STATUS = "article_follow_video_s_send";

    public static final String   ARTICLE_FOLLOW_LINK_CLICK = "article_follow_link";


    public static final String   ARTICLE_FOLLOW_FB_SHORT_CLICK = "article_follow_fb_short";
    public static final String   ARTICLE_FOLLOW_FB_BJ_PAGE_CLICK = "article_follow_fb_bj_page";

    public static final String   ARTICLE_FOLLOW_GUIDE_LOG_CLICK = "article_follow_guide_log";
    public static final String   ARTICLE_FOLLOW_GUIDE_LOG_IN_CLICK = "article_follow_guide_log_in";

    public static final String   ARTICLE_FOLLOW_AB_USER_STATUS = "article_follow_ab_user";

    public static final String   ARTICLE_FOLLOW_HT_SX_PV = "article_follow_ht_sx";
    public static final String   ARTICLE_FOLLOW_SHORT_CREATE_PV = "article_follow_short_create";
    /**
     * ARTICLE_FOLLOW_OWNER_TOPIC_CLICK, declared after the flow_topics keys, reuses this exact
     * value, so the pair is split across the file.
     */
    public static final String   ARTICLE_FOLLOW_OWNER_TOPIC_PV = "article_follow_owner_topic";


    /**
     * These four keys start with flow_topics instead of the article_follow prefix used above.
     * CHILD_SHOW and CHILD_CLICK share one value.
     */
    public static final String   FLOW_TOPICS_PARENT_CLICK = "flow_topics_parent";
    public static final String   FLOW_TOPICS_CHILD_SHOW = "flow_topics_child";
    public static final String   FLOW_TOPICS_CHILD_CLICK = "flow_topics_child";
    public static final String   FLOW_TOPICS_ENTER_CLICK = "flow_topics_enter";
    public static final String   ARTICLE_FOLLOW_OWNER_TOPIC_CLICK = "article_follow_owner_topic";

    public static final String   ARTICLE_FOLLOW_CITY_SAME_PV = "article_follow_city_same";

    public static final String   ARTICLE_FOLLOW_NO_CIRCLE_CLICK = "article_follow_no_circle";
    public static final String   ARTICLE_FOLLOW_APPLY_EMCEE_NAME_CLICK = "article_follow_apply_emcee_name";

    public static final String   ARTICLE_FOLLOW_FRIEND_DETAIL_CLICK = "article_follow_friend_detail";



    /**
     * The video keys carry neither the article_follow prefix nor the CLICK_ prefix that some of
     * their Java names have. Only the name suffix tells a play, stop, end or status event apart.
     */
    public static final String VIDEO_LIST_CHEJIAHAO_FIRST_PLAY_CLICK = "video_list_chejiahao_first_play";
    public static final String VIDEO_LIST_CHEJIAHAO_PLAY_CLICK = "video_list_chejiahao_play";
    public static final String VIDEO_LIST_CHEJIAHAO_STOP_CLICK = "video_list_chejiahao_stop";
    public static final String VIDEO_LIST_CHEJIAHAO_END_STATUS = "video_list_chejiahao_end";
    public static final String CLICK_APP_VIDEO_PLAY_TIMES_STATUS = "app_video_play_times";
    /**
     * CLICK_USER_VIDEO_PLAY_STATUS and CLICK_USER_VIDEO_PLAY_CLICK both hold "user_video_play".
     */
    public static final String CLICK_USER_VIDEO_PLAY_STATUS = "user_video_play";
    public static final String CLICK_USER_VIDEO_FIRST_PLAY_CLICK = "user_video_first_play";
    public static final String CLICK_USER_VIDEO_PLAY_CLICK = "user_video_play";



    /**
     * Parameter names attached to the events above, kept apart from the event keys. PVID and
     * USERID hold "pvid" and "userid", the same names AttentionUmsParam puts in the shared map, so
     * an event map using them names fields the shared parameters may already carry.
     */
    public static class ParamKey {
        public static final String MODEID = "modeid";
        /**
         * The value is "position", not "positionid" as the constant name might suggest. Reporting
         * code sends the value, so renaming the constant changes nothing downstream.
         */
        public static final String POSITIONID = "position";
        public static final String CARDTYPEID = "cardtypeid";
        public static final String CLASSID = "classid";
        public static final String SOURCEID = "sourceid";
        public static final String AUTHOR = "author";
        public static final String FOUC = "fouc";
        public static final String PVID = "pvid";
        public static final String OBJECTID = "objectid";
        /**
         * The value drops the underscore: "objectid2".
         */
        public static final String OBJECTID_2 = "objectid2";
        public static final String COUNTTYPE = "counttype";

        public static final String USERID = "userid";
        public static final String SERIES = "series";
        public static final String SERIESID = "seriesid";
        /**
         * TYPE2 maps to "typeid2", which is distinct from TYPEID's "typeid".
         */
        public static final String TYPE2 = "typeid2";
        public static final String TYPEID = "typeid";


        public static final String ITEMLIST = "itemlist";
        public static final String ISDAKA = "isdaka";

        public static final String TIME = "time";
        /**
         * SESSION_ID and SESSION are separate keys, "session_id" and "session", and are not
         * interchangeable.
         */
        public static final String SESSION_ID = "session_id";
        public static final String SESSION = "session";

        public static final String SPECID = "specid";
        /**
         * The value uses lower case with an underscore, "ab_version", like most keys here, while
         * SERIES and SERIESID below differ only by the id suffix.
         */
        public static final String AB_VERSION = "ab_version";

    }

}
