/*
 * Collects the attention plugin's shared constants: broadcast action names, intent extra keys,
 * card type codes for the list and waterfall layouts, repost type codes, JSON keys, share ids and
 * a few UI defaults. Nested classes group the codes by use. Only WaterfallCardType holds logic,
 * which maps a list card code to a waterfall card code. Most values are compile-time constants,
 * but several public static fields are not final, so any caller can reassign them and every later
 * reader sees the change.
 */
package com.calbedor.plugin.attention.constant;

import android.os.Environment;

import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;

import java.io.File;

/**
 * 一些常量定义
 */

public class Constants {
    /**
     * 删除数据库话题列表数据结果通知
     */
    public static final String ACTION_DELETE_DB_TOPIC_CACHE = "delete_attention_db_topic_cache";

    public static final String SMALL_VIDEO_CACHE_KEY = "ACAttentionFeedSmallVideoCacheKey";
    public static final int SMALL_VIDEO_SOURCE_VALUE = 9;
    /**
     * 未关注：0
     */
    public static final int UNFOLLOW = 0;
    /**
     * 已关注：1
     */
    public static final int FOLLOW = 1;
    public static final String SAVE_LOCAL_OPTION = "SAVE_LOCAL_OPTION";
    public static final String POST_ID = "post_id";
    public static final String IMAGE_LIST = "IMAGE_LIST";
    public static final String POSITION = "POSITION";

    public static final String TOPIC_TAG = "TOPIC_TAG";
    public static final String TOPIC_NAME = "TOPIC_NAME";
    /**
     * Its value "TOPIC_ID" differs from IntentExtraKey.TOPIC_ID ("topicId"), so a value stored
     * under one key cannot be read back with the other.
     */
    @Deprecated
    public static final String TOPIC_ID = "TOPIC_ID";

    public static final String TOPIC_PUBLISH_HINT = "PUBLISH_HINT";
    public static final String TOPIC_PUBLISH_TYPE = "PUBLISH_TYPE";

    private static final String CAR_FANCIER_DIR = "autohomemain";// 车粉根目录
    /**
     * This path is computed once, when Constants is first loaded, from the external storage root
     * at that moment. A later change to that root is not reflected here.
     */
    private static final String VIDEO_DIR = Environment.getExternalStorageDirectory() + File.separator + CAR_FANCIER_DIR + File.separator + "video";
    /**
     * This resolves to <root>/<CAR_FANCIER_DIR>/video/.thumbnail, and the leading dot makes the
     * folder hidden on the file system.
     */
    public static final String VIDEO_THUMBNAIL_DIR = VIDEO_DIR + File.separator + ".thumbnail";

    /**
     * These four keys are public static but not final, so any code can replace them, and every
     * later reader then sees the new value.
     */
    public static String GUIDE_LETTER = "guide_Letter";
    public static String ISSUE_LETTER = "issue_Letter";
    public static String CHOOSE_TOPIC_LETTER = "choose_Topic_Letter";
    public static String ADD_TAG_LETTER = "add_Tag_Letter";

    /**
     * These fields are not final either. HIDE_TYPE starts as SCROLL_TO while the other two start
     * as MARGIN, so the two MARGIN fields read the same until one of them is reassigned.
     */
    public static RefreshableTopView.HideType HIDE_TYPE = RefreshableTopView.HideType.SCROLL_TO;
    public static RefreshableTopView.HideType HIDE_TYPE_AHPULLVIEW = RefreshableTopView.HideType.MARGIN;
    public static RefreshableTopView.HideType HIDE_TYPE_MARGIN = RefreshableTopView.HideType.MARGIN;

    /**
     * 分享配置
     * - SHARE_CONT_ID
     * 关注话题列表:82
     * 关注话题详情页:83
     */
    public static class Share {
        /**
         * Both share ids are plain non-final ints, so callers can change them at runtime.
         */
        public static int CONT_TOPIC_LIST = 82;
        public static int CONT_TOPIC_DETAIL = 83;
    }

    /**
     * Codes for the regular list mix positive values with negative ones such as ADVERT (-8888) and
     * SEPARATE (-1) in one int space, and every value here is distinct. SINGLE_PIC (10900) and
     * MUTIL_PIC (11000) carry the same label but are separate codes.
     */
    public static class CardType {
        //广告类型
        public static final int ADVERT = -8888;

        //推荐品牌
        public static final int RECOMMEND_ACCOUNT = 20200;
        //推荐车系（有关注按钮）
        public static final int RECOMMEND_CAR = 20500;
        //推荐大v
        public static final int RECOMMEND_BIG_V = -90001;
        //车友卡片
        public static final int FRIENDS_CAR = 20600;
        //推荐话题
        public static final int RECOMMEND_TOPIC = -20900;
        //大v引导关注 -20931
        public static final int RECOMMEND_GUIDE_FOLLOW = -20931;

        public static final int RECOMMEND_HORIZONTAL_DAKA = -20921;

        //纯文字
        public static final int TEXT = 10000;
        //视频
        public static final int VIDEO = 10400;
        //图文
        public static final int SINGLE_PIC = 10900;
        //图文
        public static final int MUTIL_PIC = 11000;
        //音频
        public static final int AUDIO = 11100;
        //三图
        public static final int THREE_PIC = 10200;
        //大图
        public static final int BIG_PIC = 10500;
        //口碑
        public static final int KOU_BEI = 20300;
        //小视频
        public static final int SMALL_VIDEO = 20100;
        //左文右图
        public static final int LEFT_TEXT_RIGHT_PIC = 10100;
        //车系价格
        public static final int CAR_PRICE = 20400;

        //推荐经销商
        public static final int RECOMMEND_DEALER = 20700;

        //分割线
        public static final int SEPARATE = -1;

        //投票
        public static final int VOTE = 90001;

    }

    /**
     * Waterfall codes use their own ranges, 30xxx for content and 40xxx for recommendations. The
     * exception is RECOMMEND_GUIDE_FOLLOW, which holds the same -20931 as
     * CardType.RECOMMEND_GUIDE_FOLLOW.
     */
    public static final class WaterfallCardType {
        //纯文字
        public static final int TEXT = 30100;
        //车系价格
        public static final int CAR_PRICE = 30700;
        //问答
        public static final int ASK_ANSWER = 30600;
        //口碑
        public static final int KOU_BEI = 30500;
        //小视频
        public static final int SMALL_VIDEO = 30400;
        //视频
        public static final int VIDEO = 30300;
        //图文
        public static final int SINGLE_PIC = 30200;
        //推荐品牌
        public static final int RECOMMEND_ACCOUNT = 40200;
        //推荐车系（有关注按钮）
        public static final int RECOMMEND_CAR = 40300;
        //推荐话题
        public static final int RECOMMEND_TOPIC = 40100;
        //推荐图片
        public static final int RECOMMEND_PIC = 40400;

        //大v引导关注 -20931
        public static final int RECOMMEND_GUIDE_FOLLOW = -20931;

        /**
         * Only three list codes are mapped explicitly: SINGLE_PIC 10900 and MUTIL_PIC 11000 both
         * become 30200, and SMALL_VIDEO 20100 becomes 30400. Every other input, including VIDEO
         * 10400 and unknown codes, becomes TEXT 30100 rather than WaterfallCardType.VIDEO 30300.
         */
        public static int transferCardType(int cardType) {
            switch (cardType) {
                case CardType.SINGLE_PIC://单张图片(包含图文和多图)
                case CardType.MUTIL_PIC:
                    return SINGLE_PIC;

                case CardType.SMALL_VIDEO://小视频
                    return SMALL_VIDEO;

                default://其余默认为纯文字
                    return TEXT;
            }
        }
    }

    /**
     * Repost type codes are sparse values (1, 3, 6, 12, 20, 1001), not a continuous range.
     */
    public static final class ReforwardType {
        public static final int TIE_ZI = 1;
        public static final int ARTICLE = 3;
        public static final int ARTICLE_VIDEO = 6;
        public static final int CHE_JIA_HAO = 12;
        public static final int SMALL_VIDEO = 20;
        public static final int TOPIC = 1001;
    }

    /**
     * LINKS and LINK are distinct keys that differ only by the trailing s.
     */
    public static final class JsonKeys {
        public static final String LINKS = "links";
        public static final String LINK = "link";

        public static final String LINK_title = "title";
    }

    /**
     * The receive and send follow-state actions are different strings, so an intent sent with one
     * does not match a filter for the other. ACTION_TYPE_USER and ACTION_TYPE_TOPIC are int codes,
     * not action strings.
     */
    public static final class Action {
        public final static String ATTENTION_LOGIN_CHANGED = "com.miravex.autohome.ACTION_LOGIN_STATE";
        /**
         * 接收关注状态变化通知
         */
        public final static String RECIVE_ATTENTION_CHANGED = "com.calbedor.recivebroadcast.followstatus.attention";
        /**
         * 发送关注状态变化通知
         */
        public final static String ATTENTION_CHANGED = "com.calbedor.sendbroadcast.followstatus.attention";
        /**
         * 评论数和点赞数增加通知
         */
        public final static String RECIVE_PRAISE_COMMENT_COUNT_ADD = "com.calbedor.recivebroadcast.count_add";

        /**
         * 关注/取关资讯作者通知
         */
        public final static String ACTION_FOLLOW_ARTICLE = "article_authordetail_followstatus";
        /**
         * 关注/取关车拉拉(U创)通知
         */
        public final static String ACTION_FOLLOW_U_CHUANG = "kNotification_yc_followNotification";
        /**
         * 关注/取关 关注互动作者
         */
        public final static String ACTION_FOLLOW_INTERACTION = "com.calbedor.me.sendbroadcast.to.article";
        /**
         * 通知用户页
         */
        public final static int ACTION_TYPE_USER = 1;
        /**
         * 通知专题页
         */
        public final static int ACTION_TYPE_TOPIC = 2;
    }

    /**
     * This is a non-static inner class, but its members are compile-time String constants. They
     * are therefore read as Constants.IntentExtraKey.ID without creating any instance.
     */
    public class IntentExtraKey {
        public static final String ID = "id";
        public static final String USER_ID = "userId";
        public static final String PAGE_ID = "pageid";
        public static final String TYPE = "type";
        public static final String IS_FOLLOW = "isFollow";
        public static final String SVLEVEL = "svLevel";
        public static final String EXTRA_USE_CAMERA = "use_camera";
        public static final String EXTRA_SELECTED_COUNT = "selected_count";
        public static final String EXTRA_IMAGE_URI = "extra_image_uri";
        public static final String EXTRA_CHOICE_POSITIONS = "extra_choice_positions";
        public static final String EXTRA_CONTENT_TYPE = "extra_content_type";
        public static final String EXTRA_MODE_SINGLE_PATH = "extra_mode_single_path";
        public static final String EXTRA_MODE_MULTI_PATHS = "extra_mode_multi_paths";
        public static final String EXTRA_MODE_POSITION_CLICKED = "position_for_type_multi_of_gallery";
        public static final String RESULT_SELECTED_POSITIONS = "result_selected_positions";
        public static final String RESULT_SELECTED_ITEM = "result_selected_item";
        public static final String PUBLISH_RESULT_ENTITY = "publish_result_entity";
        public static final String EXTRA_CHOICE_TYPE = "choice_type";
        public static final String SOURCE_DATA = "sourcedata";
        public static final String IDENTITY_TYPE = "identity_type";
        public static final String MEDIA_TYPE = "mediatype";
        public static final String HTTP_RESULT_MESSAGE = "http_result_message";
        public static final String CAR_SERIES_ENTITY = "car_series_entity";
        public static final String TOPIC_ID = "topicId";
        public static final String CAR_SIMPLE_ENTITY = "CAR_SIMPLE_ENTITY";
    }
}
