/*
 * Plain data holder for one topic. It holds an id, name, images, counts, heat, level, times,
 * linked car series, scheme, share url, creator identity, brand, hot flag, concern type and follow
 * state. Only getShareUrl adjusts its value, by turning null into "" and storing it. Every other
 * getter returns the field as set, so strings and carSeriesEntity may be null and numbers default
 * to 0 or false.
 */
package com.calbedor.plugin.attention.entity;

/**
 * 发现话题实体
 */
public class TopicEntity {
    private int id; // 话题id
    private String topicName; // 话题
    private String topicImg; // 话题图片
    /**
     * Thumbnail image text, held apart from topicImg; setting one does not change the other.
     */
    private String topicThumbImg;
    private int discussCount; // 讨论数
    /**
     * topicLevel and level are separate fields with separate accessors; updating one leaves the
     * other as it was.
     */
    private int topicLevel; // 热度
    private int topicFollowCount;
    /**
     * updateTime and createTime are kept as text; this class neither parses nor formats them.
     */
    private String updateTime;
    private CarSeriesEntity carSeriesEntity; // 关联的车系信息
    private String topicDesc;
    /**
     * Count fields are plain ints with no bounds checks here, so any value a setter passes is
     * stored as is.
     */
    private int topicPvAllCount;
    private int postCommentCount;
    /**
     * Scheme text is stored and returned unchanged, possibly null.
     */
    private String scheme;
    private String identity;//用户身份
    private String createTime;//人格创建时间
    private String shareUrl;//h5分享链接
    private int bpBelong;//所属品牌／品牌
    /**
     * The boolean is exposed through isHot and setHot rather than getIsHot.
     */
    private boolean isHot;
    private int concerntype;
    /**
     * Follow state is kept as an int rather than a boolean; this class gives its values no meaning
     * and returns them raw.
     */
    private int isFollow;
    private int level; // 话题等级

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPostCommentCount() {
        return postCommentCount;
    }

    public void setPostCommentCount(int postCommentCount) {
        this.postCommentCount = postCommentCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public String getTopicThumbImg() {
        return topicThumbImg;
    }

    public void setTopicThumbImg(String topicThumbImg) {
        this.topicThumbImg = topicThumbImg;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
    }

    public int getTopicLevel() {
        return topicLevel;
    }

    public void setTopicLevel(int topicLevel) {
        this.topicLevel = topicLevel;
    }

    public int getTopicFollowCount() {
        return topicFollowCount;
    }

    public void setTopicFollowCount(int topicFollowCount) {
        this.topicFollowCount = topicFollowCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public int getTopicPvAllCount() {
        return topicPvAllCount;
    }

    public void setTopicPvAllCount(int topicPvAllCount) {
        this.topicPvAllCount = topicPvAllCount;
    }

    public int getConcerntype() {
        return concerntype;
    }

    public void setConcerntype(int concerntype) {
        this.concerntype = concerntype;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Returns the raw int follow state, 0 when never set.
     */
    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public int getBpBelong() {
        return bpBelong;
    }

    public void setBpBelong(int bpBelong) {
        this.bpBelong = bpBelong;
    }

    public String getShareUrl() {
        // A null shareUrl is replaced with "" and stored, so this getter never returns null,
        // unlike the other string getters here.
        if (shareUrl == null) {
            shareUrl = "";
        }
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Returns null when no car series has been attached.
     */
    public CarSeriesEntity getCarSeriesEntity() {
        return carSeriesEntity;
    }

    public void setCarSeriesEntity(CarSeriesEntity carSeriesEntity) {
        this.carSeriesEntity = carSeriesEntity;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Returns the topic level field, independent of getTopicLevel.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
