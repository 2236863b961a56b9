/*
 * Carries one play-duration PV record whose constructor sets all seven public fields; the PAGE_
 * constants give the page IDs available for pageType.
 */
package com.calbedor.plugin.attention.entity;

public class VideoPlayedTimerPVBean {
    public static final int PAGE_SMALL_WINDOW = 448; // 小窗
    public static final int PAGE_DETAIL = 48; // 详情
    public static final int PAGE_LIST = 4; // 频道,视频列表
    public static final int PAGE_IMMERSIVE = 8; // 沉浸式
    public static final int PAGE_VIDEO_LIST = 84; // 视频列表

    public int pageType; // 页面ID
    public String pvid;  // PV ID
    public String objectId;  // 对象ID
    public String sessionId; // 会话ID
    public int typeId; // 类型
    public int mode; // 停留类型
    /**
     * Stored as a long; this class fixes no unit and does no conversion.
     */
    public long time;  // 停留时间

    public VideoPlayedTimerPVBean(int pageType, String pvid, String objectId, String sessionId, int typeId, int mode, long time) {
        this.pageType = pageType;
        this.pvid = pvid;
        this.objectId = objectId;
        this.sessionId = sessionId;
        this.typeId = typeId;
        this.mode = mode;
        this.time = time;
    }
}
