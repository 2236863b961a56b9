/*
 * Holds one feed post as a serializable bean: author fields, counters, location, topic ids and a
 * nested Entity with the post body, which can carry a SmallVideo. Several getters for strings,
 * lists and maps replace a null field with an empty value and store it, so callers can read or
 * fill them without null checks. The IPraiseEntity praise methods work through the int isliked and
 * the string postLikeCount, which the plain setters also write. A post can nest another
 * TopicFeedEntity as originPostInfo, and getConcerntype derives its value from identitytype on
 * each call.
 */
package com.calbedor.plugin.attention.entity;

import android.text.SpannableStringBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicFeedEntity implements IPraiseEntity, Serializable {
	
	/**
	 * Starts as "" and getUserSchema maps a later null back to "", so reads through the getter
	 * never return null.
	 */
	private String userSchema = "";
	
    /**
     * Post body. Text, images, mentioned accounts and links have getters that create and keep an
     * empty value when the field is null, while atusersJson and linksJson start as "" with no such
     * fallback.
     */
    public static class Entity implements Serializable {

        private String text;
        private List<MultipleImagesEntity> images;
        private String tname;
        /**
         * Being transient, Java serialization skips this field, so after an entity is deserialized
         * it is null and whatever builds the styled text has to set it again.
         */
        private transient SpannableStringBuilder spannableText;

        private SmallVideo smallVideo;
        private int videoId;
        private String videoInfo;

        /**
         * The raw JSON string and the account map are stored separately; setting one never updates
         * the other, and nothing in this class keeps them in step.
         */
        private String atusersJson = "";
        private Map<String, AccountEntity> atusers;

        private Map<String, String> links;
        private String linksJson = ""; //超链接关系

        /**
         * Replaces a null text with "" and stores it, so later calls return the same empty string;
         * setText(null) brings this path back.
         */
        public String getText() {
            if (text == null) {
                text = "";
            }
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Creates an empty list when the field is null and keeps it, so items a caller adds to the
         * returned list stay on this entity.
         */
        public List<MultipleImagesEntity> getImages() {
            if (images == null) {
                images = new ArrayList<>(0);
            }
            return images;
        }

        public void setImages(List<MultipleImagesEntity> images) {
            this.images = images;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public SpannableStringBuilder getSpannableText() {
            return spannableText;
        }

        public void setSpannableText(SpannableStringBuilder spannableText) {
            this.spannableText = spannableText;
        }

        public SmallVideo getSmallVideo() {
            return smallVideo;
        }

        public void setSmallVideo(SmallVideo smallVideo) {
            this.smallVideo = smallVideo;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public String getVideoInfo() {
            return videoInfo;
        }

        public void setVideoInfo(String videoInfo) {
            this.videoInfo = videoInfo;
        }

        public String getAtusersJson() {
            return atusersJson;
        }

        public void setAtusersJson(String atusersJson) {
            this.atusersJson = atusersJson;
        }

        /**
         * Same create-and-keep pattern as getImages: a null map becomes an empty HashMap that
         * stays on the entity, so mentions added through it persist.
         */
        public Map<String, AccountEntity> getAtusers() {
            if (atusers == null) {
                atusers = new HashMap<>(0);
            }
            return atusers;
        }

        public void setAtusers(Map<String, AccountEntity> atusers) {
            this.atusers = atusers;
        }

        public String getLinksJson() {
            return linksJson;
        }

        public void setLinksJson(String linksJson) {
            this.linksJson = linksJson;
        }

        /**
         * Links follow the same pattern; linksJson is not parsed into this map here.
         */
        public Map<String, String> getLinks() {
            if (links == null) {
                links = new HashMap<>(0);
            }
            return links;
        }

        public void setLinks(Map<String, String> links) {
            this.links = links;
        }
    }

    /**
     * Video attached to a post body; no defaults are set, so ints read 0 and strings null until
     * their setters run.
     */
    public static class SmallVideo implements Serializable {

        private String videourl;
        private int height;
        private int width;
        private String mediaid;
        private int businessid;
        private String logo;
        private int duration; // 视频时长
        private String title; // 视频标题
        private int replycount; // 评论数
        private int playcount; // 播放数
        private int likecount;

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getMediaid() {
            return mediaid;
        }

        public void setMediaid(String mediaid) {
            this.mediaid = mediaid;
        }

        public int getBusinessid() {
            return businessid;
        }

        public void setBusinessid(int businessid) {
            this.businessid = businessid;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getReplycount() {
            return replycount;
        }

        public void setReplycount(int replycount) {
            this.replycount = replycount;
        }

        public int getPlaycount() {
            return playcount;
        }

        public void setPlaycount(int playcount) {
            this.playcount = playcount;
        }

        public int getLikecount() {
            return likecount;
        }

        public void setLikecount(int likecount) {
            this.likecount = likecount;
        }
    }

    private int id;
    private String userImg;
    private String userName;
    private int uid;
    /**
     * Another TopicFeedEntity of the same shape, so a post can nest its original post; the getter
     * returns null when none was set and creates nothing.
     */
    private TopicFeedEntity originPostInfo;//原文内容
    private String identity; //用户认证
    /**
     * Public as well as behind its getter and setter; getConcerntype reads it, so writing the
     * field directly also changes the concern type.
     */
    public int identitytype; //用户所属类型 0个人，1经销商，2车友会
    public int level; //群活动等级（普通、精华、置顶） 值：1普通，2精华，3置顶
    private int postLevel;
    public int getPostLevel() {
        return postLevel;
    }

    public void setPostLevel(int postLevel) {
        this.postLevel = postLevel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Turns a null image URL into "" and stores it, so callers can pass the result on without a
     * null check.
     */
    public String getUserImg() {
        if (userImg == null) {
            userImg = "";
        }
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    /**
     * Creates and keeps an empty Entity when none is set, so a call like
     * getPostContent().getText() returns "" rather than failing on a post with no body.
     */
    public Entity getPostContent() {
        if (postContent == null) {
            postContent = new Entity();
        }
        return postContent;
    }

    public void setPostContent(Entity postContent) {
        this.postContent = postContent;
    }

    public int getPostPvAllCount() {
        return postPvAllCount;
    }

    public void setPostPvAllCount(int postPvAllCount) {
        this.postPvAllCount = postPvAllCount;
    }

    public String getLbsLandmark() {
        return lbsLandmark;
    }

    public void setLbsLandmark(String lbsLandmark) {
        this.lbsLandmark = lbsLandmark;
    }

    public int getPostPvDetailCount() {
        return postPvDetailCount;
    }

    public void setPostPvDetailCount(int postPvDetailCount) {
        this.postPvDetailCount = postPvDetailCount;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getPostUvDetalCount() {
        return postUvDetalCount;
    }

    public void setPostUvDetalCount(int postUvDetalCount) {
        this.postUvDetalCount = postUvDetalCount;
    }

    public int getPostForwardCount() {
        return postForwardCount;
    }

    public void setPostForwardCount(int postForwardCount) {
        this.postForwardCount = postForwardCount;
    }

    private Entity postContent;
    private int postPvAllCount;
    private String lbsLandmark;
    private int postPvDetailCount;
    private String deviceName;
    private int postUvDetalCount;
    private int postForwardCount;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    private String createTime;
    private int postType;
    private int contentType;
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    private String updateTime;

    /**
     * Writes the same field that getLikeNumber and setLikeNumber use; there is no
     * getPostLikeCount, so the count is read back through getLikeNumber.
     */
    public void setPostLikeCount(String postLikeCount) {
        this.postLikeCount = postLikeCount;
    }

    /**
     * Kept as a String and null until set; getLikeNumber returns it unchanged, with no ""
     * fallback.
     */
    private String postLikeCount;

    public double getLbsLat() {
        return lbsLat;
    }

    public void setLbsLat(double lbsLat) {
        this.lbsLat = lbsLat;
    }

    private double lbsLat;
    private int postUvAllCount;
    private int postCommentCount;

    public int getPostUvAllCount() {
        return postUvAllCount;
    }

    public void setPostUvAllCount(int postUvAllCount) {
        this.postUvAllCount = postUvAllCount;
    }

    public int getPostCommentCount() {
        return postCommentCount;
    }

    public void setPostCommentCount(int postCommentCount) {
        this.postCommentCount = postCommentCount;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public double getLbsLon() {
        return lbsLon;
    }

    public void setLbsLon(double lbsLon) {
        this.lbsLon = lbsLon;
    }

    private double lbsLon;
    private String lbsCity;

    public String getLbsCity() {
        return lbsCity;
    }

    public void setLbsCity(String lbsCity) {
        this.lbsCity = lbsCity;
    }

    public int getBid() {
        return bid;
    }
    public void setBid(int bid) {
        this.bid = bid;
    }
    private int bid;

    /**
     * Stores the raw flag; isPraised treats any positive value as praised, so 2 reads as true and
     * 0 or -1 as false.
     */
    public void setIsliked(int isliked) {
        this.isliked = isliked;
    }

    @Override
    public boolean isPraised() {
        return isliked > 0;
    }

    /**
     * Writes only 1 or 0, so a raw value such as 2 stored through setIsliked is replaced once this
     * runs.
     */
    @Override
    public void setIsPraised(boolean isPraised) {
        this.isliked = (isPraised ? 1 : 0);
    }

    @Override
    public String getLikeNumber() {
        return postLikeCount;
    }

    @Override
    public void setLikeNumber(String likeNumber) {
        this.postLikeCount = likeNumber;
    }

    private int isliked;

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * Unlike isPraised, only exactly 1 counts here: an isFollow of 2 reads as not followed.
     */
    public boolean isFollowed() {
        return isFollow == 1;
    }

    private int isFollow;

    public boolean isUpTop() {
        return isUpTop;
    }

    public void setUpTop(boolean upTop) {
        isUpTop = upTop;
    }

    private boolean isUpTop; // 是否置顶

    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns the array as set, possibly null; setTopicIdsStr does not fill this array, so the
     * string and array forms are independent.
     */
    public String[] getTopicIds() {
        return topicIds;
    }

    public void setTopicIdsStr(String topicIds) {
        this.topicIdsStr = topicIds;
    }
    
    /**
     * Reads topicIdsStr rather than topicIds and maps null to "".
     */
    public String getPvTopicIds() {
    	return topicIdsStr == null ? "" : topicIdsStr;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    // topic data
    private String topicIdsStr;
    private String[] topicIds;
    /**
     * Starts as "" so getJsonStr returns "" until a setter replaces it, though setJsonStr(null)
     * can still make it null.
     */
    private String jsonStr = "";

    private int indexPosition;

    public void setTopicIds(String[] topicIds) {
        this.topicIds = topicIds;
    }

    public int getIndexPosition() {
        return indexPosition;
    }

    public void setIndexPosition(int indexPosition) {
        this.indexPosition = indexPosition;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIdentitytype() {
        return identitytype;
    }

    public void setIdentitytype(int identitytype) {
        this.identitytype = identitytype;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public TopicFeedEntity getOriginPostInfo() {
        return originPostInfo;
    }

    public void setOriginPostInfo(TopicFeedEntity originPostInfo) {
        this.originPostInfo = originPostInfo;
    }

    /**
     * Elements are PublishOkEntity.TopicInfo, not the TopicInfo class in this package; the getter
     * creates and keeps an empty list when null.
     */
    private List<PublishOkEntity.TopicInfo> topicInfos; // 话题

    public List<PublishOkEntity.TopicInfo> getTopicInfos() {
        if (topicInfos == null) {
            topicInfos = new ArrayList<>(0);
        }
        return topicInfos;
    }

    public void setTopicInfos(List<PublishOkEntity.TopicInfo> topicInfos) {
        this.topicInfos = topicInfos;
    }
    
    // 车友会为2，其余为1
    private int concerntype;
    
    /**
     * Recomputes on every call from identitytype and writes the result back: identitytype 2 gives
     * 2, any other value such as 0 or 1 gives 1. The field is read nowhere else in this class, so
     * the result always follows the current identitytype.
     */
    public int getConcerntype() {
    	if (identitytype != 2) {
    		concerntype = 1;
    	} else {
    		concerntype = 2;
    	}
		return concerntype;
	}
    
    public String getUserSchema() {
		return userSchema == null ? "" : userSchema;
	}
    
    public void setUserSchema(String userSchema) {
		this.userSchema = userSchema;
	}

    /**
     * A list on the post itself, separate from postContent's images; its getter uses the same
     * create-and-keep pattern.
     */
    private List<MultipleImagesEntity> picThumbnails; // 图列表

    public List<MultipleImagesEntity> getPicThumbnails() {
        if (picThumbnails == null) {
            picThumbnails = new ArrayList<>(0);
        }
        return picThumbnails;
    }

    public void setPicThumbnails(List<MultipleImagesEntity> picThumbnails) {
        this.picThumbnails = picThumbnails;
    }
}
