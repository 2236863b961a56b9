/*
 * Defines integer content-type codes that entity mediatype values are compared against, plus
 * static predicates that classify a BaseEntity or BaseFeedsEntity by those codes. Each predicate
 * is a plain comparison against a fixed set of constants, and the ones taking an entity return
 * false for null. The codes are not in numeric order and include a negative value and 999. All
 * values shown are distinct, so a new code must not reuse one, or the predicates would treat two
 * types as one.
 */
package com.calbedor.plugin.attention.utils;

import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.BaseFeedsEntity;

/**
 * 文件描述：内容类型分类
 */
public class MediaType {
    /**
     * Code for unknown content; none of the predicates below match it.
     */
    public static final int NONE = 0;// 未知类型
    public static final int ARTICLE = 1;// 文本
    public static final int SHUOKE = 2;// 说客
    public static final int VIDEO = 3;// 视频
    public static final int FOUCEIMG = 4;// 焦点图
    public static final int TIEZI = 5;// 帖子
    public static final int TUKU = 6;// 图库
    public static final int KUAIBAO = 7;// 快报
    public static final int DIANTAI = 8; // 电台
    public static final int TUWEN = 10;// 图文
    public static final int KOUBEI = 11;// 具体车型的口碑
    public static final int ULONG = 12;// 长视频
    public static final int USHORT = 13;// 短视频
    public static final int UVIDEO = 14;// 长视频和短视频
    public static final int UAUDIO = 15; // 音频
    public static final int THIRDPARTY = 16; // 第三方
    public static final int FEED_RADIO = 17; // 电台feed流
    public static final int USEDCAR_ARTICLE = 31;//二手车文章
    public static final int HANGQING = -1;// 行情
    public static final int H5 = 999;//h5

    public static final int GROUP_PURCHASE = 30; // 团购
    public static final int PROMOTION_ARTICLE = 29; //促销
    public static final int OWNER_SERVICE = 27; // 车主服务
    public static final int MAINTAIN_SERVICE = 28; // 维保服务
    public static final int OWNER_PRICE = 36; // 车主价
    public static final int QUESTIONNAIRE = 38; //调查
    public static final int VR_AUTOSHOW = 34; // VR车展
    public static final int VR_CAR = 35; // VR看车
    public static final int VR_VIDEO = 67; // VR微电影
    public static final int SMALL_VIDEO = 68; // 小视频
    public static final int LIVE_VIDEO = 20; // 直播
    public static final int REPLAY_VIDEO = 21; // 回放

    public static final int CAR_PK = 47; // 车车PK
    public static final int KOUBEI_SCORE = 43; // 获取口碑得分

    public static final int WECHAT_SHUOKE =  22; //微信说客
    public static final int WECHAT_UCHUANG = 23;


    public static final int DEALER_REDUCE_PRICE = 221;//经销商降价

    public static final int COMMENT_CONTENT = 210;  //新评论内容
    public static final int COMMENT_REPLY = 211;//评论回复

    public static final int PICTURE = 200;  //图片
    public static final int RECOMMEND_CERTIFICATION = 201;//汽车认证

    public static final int RECOMMEND_BROWSE = 202;//随便逛逛
    public static final int RECOMMEND_GESS_LIKE = 203;//猜你喜欢
    public static final int RECOMMEND_FRIEND = 204;//推荐好友

    public static final int CREAT_CIRCLE = 230;//创建圈子
    public static final int JOIN_CIRCLE = 231;//加入更多圈子
    public static final int PUBLISH_CIRCLE = 232;//发布内容，圈子推荐

    //圈子/话题  TOPIC 详情
    public static final int TOPIC = 240;//话题
    public static final int TOPIC_PLATFORM = 24;//话题活动
    public static final int TOPIC_ARTICLE = 26;//车主话题文章
    public static final int TRAVEL = 25;//游记
    public static final int TOPIC_SMALL_VIDEO = 244;//小视频
    //问答
    public static final int ASK = 270; // 提问
    public static final int ANSWER = 271; // 答案
    public static final int U_CAR_ORDER = 260; // 二手车预约检测


    /**
     * 判断是否为车家号内容
     *
     * @param entity
     * @return
     */
    public static boolean isFromCheJiaHao(BaseEntity entity) {
        // True only for codes 12 through 15 (long video, short video, both, audio). VIDEO (3) and
        // SMALL_VIDEO (68) do not count here.
        return entity != null && (entity.mediatype == ULONG
                || entity.mediatype == USHORT
                || entity.mediatype == UVIDEO
                || entity.mediatype == UAUDIO);
    }

    /**
     * 是不是视频
     *
     * @param mediatype
     * @return
     */
    public static boolean isVideoEntity(int mediatype) {
        // Takes a raw code rather than an entity, so no null check is needed. UVIDEO (14) counts
        // as video, but ULONG (12) and USHORT (13) on their own do not. TOPIC_SMALL_VIDEO (244)
        // also counts, so a topic small video is both topic content and video.
        return mediatype == VIDEO
                || mediatype == LIVE_VIDEO
                || mediatype == REPLAY_VIDEO
                || mediatype == UVIDEO
                || mediatype == SMALL_VIDEO
                || mediatype == TOPIC_SMALL_VIDEO;
    }

    /**
     * 判断是否为圈子话题内容
     *
     * @param entity
     * @return
     */
    public static final boolean isTopicContent(BaseEntity entity) {
        // Matches only TOPIC (240) and TOPIC_SMALL_VIDEO (244). TOPIC_PLATFORM (24) and
        // TOPIC_ARTICLE (26) return false.
        return entity != null &&
                (entity.mediatype == TOPIC ||
                        entity.mediatype == TOPIC_SMALL_VIDEO);
    }

    /**
     * Same test as the BaseEntity overload, but reads the code through getMediatype(). Both
     * overloads must be changed together so the two entity kinds stay classified alike.
     */
    public static final boolean isTopicContent(BaseFeedsEntity entity) {
        return entity != null &&
                (entity.getMediatype() == TOPIC ||
                        entity.getMediatype() == TOPIC_SMALL_VIDEO);
    }

    /**
     * 判断是否为问答内容
     *
     * @param entity
     * @return
     */
    public static final boolean isAskAnswer(BaseEntity entity) {
        // True only for ASK (270) and ANSWER (271); null gives false.
        return entity != null &&
                (entity.mediatype == ASK ||
                        entity.mediatype == ANSWER);
    }
}
