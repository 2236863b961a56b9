/*
 * Builds the plugin's endpoint URLs by joining a base host from Host with a relative path from
 * Path, or by appending a path literal to a host directly. A few entries are full URLs that do not
 * use Host at all. Every entry is a compile-time string constant, so each joined URL is a fixed
 * value.
 */
package com.calbedor.plugin.attention.constant;

public class URLConstant {

    /**
     * Both hosts end with a slash and no path starts with one, so plain concatenation produces
     * exactly one separator. Any new host or path has to follow the same rule.
     */
    public static class Host {
        public static final String HTTPS_HOST_2 = "https://feed.example/";
        public static final String HTTPS_TOPIC_HOST = "https://topic.example/";
    }

    /**
     * Every path repeats the concern_v9.4.5 prefix as a literal, so a new interface version means
     * editing each entry. For example, URL_GET_FOLLOW_FEED_LIST is HTTPS_HOST_2 followed by
     * concern_v9.4.5/pull/feeds.
     */
    public static class Path {
        public static final String ACTIVITY_ENTRANCE_INFO = "concern_v9.4.5/extend/getActivityEntranceInfoV2";

        public static final String CITY_FEED_LIST = "concern_v9.4.5/pull/cityfeed";

        public static final String FEED = "concern_v9.4.5/pull/feeds";

        public static final String COUNT = "concern_v9.4.5/refresh/num";

        public static final String RELATE = "concern_v9.4.5/concern/follow";

        public static final String PRAISE = "concern_v9.4.5/like/set";

        public static final String SYNCRELATION = "concern_v9.4.5/concern/syncRelation";

        /**
         * 回复转发接口
         */
        public static final String REPLY_TRANSPOND = "concern_v9.4.5/reply/transpond";

        public static final String NEGATIVE_FEEDBACK = "concern_v9.4.5/extend/negative";

        public static final String GUIDE_FOLLOW_LIST = "concern_v9.4.5/find/getGuideFollowList";

        public static final String CAR_USERS = "concern_v9.4.5/extend/getSeriesRecommendAccount";

        /**
         * 新消息总数
         */
        public static final String NEW_MSG_COUNT = "concern_v9.4.5/message/getCount";

        /**
         * 获取小视频列表
         */
        public static final String GET_SMALL_VIDEO = "concern_v9.4.5/extend/getsmallvideolist";
    }

    /**
     * 获取自己的关注用户信息
     */
    public static final String URL_GET_CONCERN_AUTHOR = Host.HTTPS_TOPIC_HOST + "user/myinfo";

    /**
     * 获取关注作者列表信息
     */
    public static final String URL_GET_TOPIC_OWNER_LIST = Host.HTTPS_TOPIC_HOST + "post/personalpost";

    /**
     * 话题关注接口
     */
    public static final String URL_TOPIC_ATTENTION = Host.HTTPS_TOPIC_HOST + "topic/follow";
    /**
     * 话题取关接口
     */
    public static final String URL_TOPIC_ATTENTION_CANCEL = Host.HTTPS_TOPIC_HOST + "topic/cancelfollow";

    /**
     * 删除本人的发布话题
     */
    public static final String URL_GET_DELETE_TOPIC = Host.HTTPS_TOPIC_HOST + "post/delete";

    /**
     * This URL pairs HTTPS_HOST_2 with Path.COUNT. The topic-host URLs above instead append their
     * path literal in place, with no Path entry.
     */
    public static final String URL_GET_FOLLOW_UPDATE_COUNT = Host.HTTPS_HOST_2 + Path.COUNT;
    /**
     * 关注接口
     */
    public static final String URL_GET_FOLLOW_RELATE = Host.HTTPS_HOST_2 + Path.RELATE;
    /**
     * 同步关注接口
     */
    public static final String URL_SYNCRELATION = Host.HTTPS_HOST_2 + Path.SYNCRELATION;
    /**
     * 回复转发/引用接口
     */
    public static final String URL_REPLY_CAR_POST = Host.HTTPS_HOST_2 + Path.REPLY_TRANSPOND;

    /**
     * 关注互动，点赞接口
     */
    public static final String URL_GET_FOLLOW_PRAISE = Host.HTTPS_HOST_2 + Path.PRAISE;

    /**
     * 负反馈接口
     */
    public static final String URL_NEGATIVE_FEEDBACK = Host.HTTPS_HOST_2 + Path.NEGATIVE_FEEDBACK;

    /**
     * 用户引导关注列表接口
     */
    public static final String URL_GUIDE_FOLLOW_LIST = Host.HTTPS_HOST_2 + Path.GUIDE_FOLLOW_LIST;

    /**
     * 获取车系推荐用户列表接口
     */
    public static final String URL_GET_CRT_FOLLOW_USERS = Host.HTTPS_HOST_2 + Path.CAR_USERS;

    /**
     * 新消息总数接口
     */
    public static final String URL_NEW_MSG_COUNT = Host.HTTPS_HOST_2 + Path.NEW_MSG_COUNT;

    /**
     * 同步基因关注接口
     */
    public static final String CLUB_TOPIC_SYNC_URL = "https://club.example/club_v8.2.0/club/toconcern";

    /**
     * 活动运营入口接口
     */
    public static final String URL_ACTIVITY_ENTRANCE_INFO = Host.HTTPS_HOST_2 + Path.ACTIVITY_ENTRANCE_INFO;

    /**
     * 获取城市tab信息流接口
     */
    public static final String URL_CITY_FEED_LIST = Host.HTTPS_HOST_2 + Path.CITY_FEED_LIST;

    /**
     * 获取关注tab信息流接口
     */
    public static final String URL_GET_FOLLOW_FEED_LIST = Host.HTTPS_HOST_2 + Path.FEED;

    /**
     * -----------------------------发话题相关接口 start-------------------------------------
     */
    //获取发布信息气泡提示地址
    public static final String URL_GET_PUBLISH_BUBBLE = Host.HTTPS_TOPIC_HOST + "activity/wlttopic";

    public static final String URL_VOTE_COMMIT = Host.HTTPS_TOPIC_HOST + "vote/commit";// 调查问卷提交数据

    /**
     * This is a full image URL on its own host with the http scheme, not built from Host.
     */
    public static final String SHARE_THUMB_DEFAULT = "http://img.example/ugcfollowdfs/g26/M0B/FA/D3/ChcCP1tNmdCAZfxvAAAHxq3j3tM986.jpg";

    /**
     * 获取文件上传地址 以便获取不同接入配置对应的fid
     */
    public static final String GET_UPLOAD_IMG_CONFIG = Host.HTTPS_TOPIC_HOST + "system/get_upload_img_config";

    /**
     * This is a full URL on a separate upload host, outside Host, so changing Host does not move
     * it. GET_UPLOAD_IMG_CONFIG, by contrast, lives on the topic host.
     */
    public static final String API_UPLOAD_IMG = "https://upload.example/service/fastUp";

    /**
     * 发布图文信息流接口
     */
    public static final String PUBLIC_IAMGE_AND_TEXT = Host.HTTPS_TOPIC_HOST + "topic/issue";

    /**
     * 车系识别接口
     */
    public static final String URL_NLP_CARSERIES = Host.HTTPS_TOPIC_HOST + "nlp/carSeries";
    /**
     * 获取小视频列表
     */
    public static final String URL_SMALL_VIDEO = Host.HTTPS_HOST_2 + Path.GET_SMALL_VIDEO;
    /**
     * -----------------------------发话题相关接口 end-------------------------------------
     */

}
