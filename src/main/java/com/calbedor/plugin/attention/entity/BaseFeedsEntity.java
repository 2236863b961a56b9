/*
 * Holds one feed card's data and can be Java-serialized, filled either through setters or by the
 * constructor that copies from a BaseEntity, converting any nested source item the same way. Some
 * accessors derive or normalize values as they go: setCardtype sets parseType, setReplyEntities
 * builds a reply summary and the first reply id, and the author, content-ext and reply-list
 * getters create empty objects on first read. The IPraiseEntity methods read and write the same
 * isLike and likecount fields as the plain getters. getJsonData packs type, id, position, topic
 * and series ids and author type into a JSONObject for page-view reporting.
 */
package com.calbedor.plugin.attention.entity;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.calbedor.plugin.attention.constant.Constants;
import com.calbedor.plugin.attention.pvpoint.PvParmaCreateUtil;
import com.calbedor.plugin.attention.utils.MediaType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFeedsEntity implements Serializable, IPraiseEntity {

    private int cardtype;
    private String title = "";
    private int isLike;
    private String likecount;
    private String summary = "";
    private String replyContent = "";
    private String source = "";
    private String viewcount = "";
    private String playcount = "";
    private String scheme;
    private String secondScheme;
    private int live_line;
    private String toptitle;

    private AccountEntity author;//作者信息
    private AccountEntity sourceauthor;//作者信息
    private BaseContentExt contentext;
    private int datatype; //数据类型
    private int id;
    private String imgurl; //图片地址
    private String medianame;

    private String time;
    private CarInfoEntity carInfo;
    private List<MultipleImagesEntity> imglist;
    private Location location;
    private int mediatype;
    private String[] originImageList;
    private int replycount;
    private String transpondcount;//转发数

    private int wraptype;
    private List<ReplyEntity> replyEntities;
    private int firstReplyId;
    private BaseFeedsEntity sourcedata;
    /**
     * Written three ways: setCardtype for three card types, setParseType, or copied as is by the
     * BaseEntity constructor, which does not derive it from cardtype.
     */
    private int parseType;

    private String key;

    private int recommendType;
    private String recommendTitle;

    public static final int RECOMMEND_TYPE_FIXED = 1;
    public static final int RECOMMEND_TYPE_DAKA = 2;
    public static final int RECOMMEND_TYPE_TOPIC = 3;
    public static final int RECOMMEND_TYPE_ACCOUNT = 4;
    public static final int RECOMMEND_TYPE_CAR_ACCOUNT = 5;

    public static final int DATA_TYPE_ACCOUNT = 1;
    public static final int DATA_TYPE_CAR_ACCOUNT = 2;
    public static final int DATA_TYPE_TOPIC = 3;
    public static final int DATA_TYPE_ACCOUNT_LIST = 4;

    /**
     * Transient, so it is not written by Java serialization and reads back as null after
     * deserializing.
     */
    private transient SpannableStringBuilder spannableText;
    /**
     * Written to the JSON as "p" by getJsonData; it is only ever set through setShowPvPosition.
     */
    private int showPvPosition;

    public int getCardtype() {
        return cardtype;
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
        // parseType is derived only for these three card types, for example RECOMMEND_CAR gives 2.
        // Any other card type leaves the previous parseType as it was.
        switch (cardtype) {
            case Constants.WaterfallCardType.RECOMMEND_CAR:
                parseType = 2;
                break;
            case Constants.WaterfallCardType.RECOMMEND_ACCOUNT:
                parseType = 1;
                break;
            case Constants.WaterfallCardType.RECOMMEND_TOPIC:
                parseType = 3;
                break;
        }
    }

    public void setParseType(int parseType) {
        this.parseType = parseType;
    }

    public BaseFeedsEntity() {
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getSecondScheme() {
        return secondScheme;
    }

    public void setSecondScheme(String secondScheme) {
        this.secondScheme = secondScheme;
    }

    /**
     * Never returns null: a missing author is replaced by an empty AccountEntity that stays in the
     * field, so later isFollowed and setFollowed see it.
     */
    public AccountEntity getAuthor() {
        if (author == null) {
            author = new AccountEntity();
        }
        return author;
    }

    public void setAuthor(AccountEntity author) {
        this.author = author;
    }

    /**
     * Like getAuthor, creates and keeps an empty BaseContentExt on first read, so callers always
     * get an object, though not necessarily a TopicContentExt.
     */
    public BaseContentExt getContentext() {
        if (contentext == null) {
            contentext = new BaseContentExt();
        }
        return contentext;
    }

    public void setContentext(BaseContentExt contentext) {
        this.contentext = contentext;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public List<MultipleImagesEntity> getImglist() {
        return imglist;
    }

    public void setImglist(List<MultipleImagesEntity> imglist) {
        this.imglist = imglist;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getLikecount() {
        return likecount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getMedianame() {
        return medianame;
    }

    public void setMedianame(String medianame) {
        this.medianame = medianame;
    }

    public int getMediatype() {
        return mediatype;
    }

    public void setMediatype(int mediatype) {
        this.mediatype = mediatype;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTranspondcount() {
        return transpondcount;
    }

    public void setTranspondcount(String transpondcount) {
        this.transpondcount = transpondcount;
    }

    public String[] getOriginImageList() {
        return originImageList;
    }

    public void setOriginImageList(String[] originImageList) {
        this.originImageList = originImageList;
    }

    public CarInfoEntity getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfoEntity carInfo) {
        this.carInfo = carInfo;
    }

    /**
     * Any positive isLike counts as praised, while setIsPraised only ever stores 1 or 0.
     */
    @Override
    public boolean isPraised() {
        return isLike > 0;
    }

    @Override
    public void setIsPraised(boolean isPraised) {
        this.isLike = isPraised ? 1 : 0;
    }

    /**
     * Shares likecount with getLikecount and setLikecount, so a change through either pair is seen
     * by the other.
     */
    @Override
    public String getLikeNumber() {
        return likecount;
    }

    @Override
    public void setLikeNumber(String likeNumber) {
        this.likecount = likeNumber;
    }

    public int getWraptype() {
        return wraptype;
    }

    public void setWraptype(int wraptype) {
        this.wraptype = wraptype;
    }

    /**
     * Replaces a null list with an empty one and keeps it, so this never returns null.
     */
    public List<ReplyEntity> getReplyEntities() {
        if (replyEntities == null) {
            replyEntities = new ArrayList<>(0);
        }
        return replyEntities;
    }

    public void setReplyEntities(List<ReplyEntity> replyEntities) {
        this.replyEntities = replyEntities;
        // The field must be assigned first because setFirstReplyId reads it; with a null argument
        // that read swaps in an empty list and the id becomes 0.
        this.firstReplyId = setFirstReplyId();
        // The check uses the argument, not the field, so passing null leaves the earlier
        // replyContent unchanged.
        if (replyEntities != null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (replyEntities.size() >= 1) {
                stringBuilder.append(replyEntities.get(0).getReply());
            }
            if (replyEntities.size() >= 2) {
                ReplyEntity replyEntity = replyEntities.get(1);
                stringBuilder.append("//@")
                        .append(replyEntity.getUsername())
                        .append(" ")
                        .append(replyEntity.getReply());
            }

            this.replyContent = stringBuilder.toString();
        }
    }

    public String getReplyContent() {
        return replyContent;
    }

    /**
     * Despite its name this only computes a value: the id of the first reply, or 0 when there are
     * none.
     */
    private int setFirstReplyId() {
        int replyId = 0;
        List<ReplyEntity> replyEntities = getReplyEntities();
        if (replyEntities.size() >= 1) {
            replyId = replyEntities.get(0).getId();
        }
        return replyId;
    }

    public int getFirstReplyId() {
        return firstReplyId;
    }

    public BaseFeedsEntity getSourceData() {
        return sourcedata;
    }

    public void setSourceData(BaseFeedsEntity sourceData) {
        this.sourcedata = sourceData;
    }

    public int getParseType() {
        return parseType;
    }

    public String getToptitle() {
        return toptitle;
    }

    public void setToptitle(String toptitle) {
        this.toptitle = toptitle;
    }

    /**
     * Reads the raw field instead of getAuthor, so no author is created here and a missing author
     * means not followed.
     */
    public boolean isFollowed() {
        return this.author == null ? false : this.author.isFollowed();
    }

    /**
     * Does nothing when there is no author; otherwise stores 1 or 0 in the author's isconcerned.
     */
    public void setFollowed(boolean followed) {
        if (this.author != null) {
            this.author.setIsconcerned(followed ? 1 : 0);
        }
    }

    public int getLive_line() {
        return live_line;
    }

    public void setLive_line(int live_line) {
        this.live_line = live_line;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * A count of exactly "0" is replaced by "" and stored back, so a zero count is not shown; null
     * is returned as null.
     */
    public String getViewcount() {
        if ("0".equals(viewcount)) {
            viewcount = "";
        }
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getPlaycount() {
        if ("0".equals(playcount)) {
            playcount = "";
        }
        return playcount;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    public SpannableStringBuilder getSpannableText() {
        return spannableText;
    }

    public void setSpannableText(SpannableStringBuilder spannableText) {
        this.spannableText = spannableText;
    }

    public AccountEntity getSourceauthor() {
        return sourceauthor;
    }

    public void setSourceauthor(AccountEntity sourceauthor) {
        this.sourceauthor = sourceauthor;
    }

    /**
     * Copies a BaseEntity field by field, regrouping the flat author fields into a new
     * AccountEntity.
     */
    public BaseFeedsEntity(@NonNull BaseEntity baseEntitry) {
        // Assigns the field directly, bypassing setCardtype, so parseType is not derived here and
        // is copied from the source further down.
        this.cardtype = Constants.WaterfallCardType.transferCardType(baseEntitry.cardtype);
        this.scheme = baseEntitry.scheme;
        this.author = new AccountEntity();
        this.author.setConcerntype(baseEntitry.author_concerntype);
        this.author.setIdentity(baseEntitry.identity);
        this.author.setIdentitytype(baseEntitry.identitytype);
        this.author.setIsconcerned(baseEntitry.isFollowed ? 1 : 0);
        this.author.setLevel(baseEntitry.level);
        this.author.setImage(baseEntitry.portrait);
        this.author.setObjname(baseEntitry.name);
        this.author.setObjid(baseEntitry.memberid);
        this.author.setObjtype(baseEntitry.author_membertype);
        this.author.setObjextid(baseEntitry.author_id);
        this.author.setTags(baseEntitry.identityTags);
        this.author.setScheme(baseEntitry.getAccountScheme());
        this.carInfo = baseEntitry.getCarinfo();
        this.contentext = baseEntitry.getContentExt();
        this.datatype = baseEntitry.getDatatype();
        this.id = baseEntitry.id;
        this.imgurl = baseEntitry.imgurl;
        this.imglist = baseEntitry.imageList;
        // Falls back to the first image in the list only when imgurl is null; an empty string is
        // kept as it is.
        if (this.imgurl == null && imglist != null && imglist.size() > 0) {
            this.imgurl = imglist.get(0).getImgurl();
        }
        this.likecount = baseEntitry.getLikeNumber();
        this.location = baseEntitry.getLocation();
        this.medianame = baseEntitry.medianame;
        this.mediatype = baseEntitry.mediatype;
        this.originImageList = baseEntitry.getOriginImageList();
        // A non-numeric replycount string throws NumberFormatException out of the constructor;
        // null becomes 0.
        this.replycount = baseEntitry.replycount != null ? Integer.parseInt(baseEntitry.replycount) : 0;
        this.time = baseEntitry.time;
        this.title = baseEntitry.getTitle();
        this.summary = baseEntitry.getSummary();
        this.transpondcount = baseEntitry.getTranspondcount();
        this.wraptype = baseEntitry.getWraptype();
        // Assigned directly, not through setReplyEntities, so replyContent keeps its default ""
        // and firstReplyId is copied instead of computed.
        this.replyEntities = baseEntitry.getReplyEntities();
        this.firstReplyId = baseEntitry.getFirstReplyId();

        // Converts the nested source item recursively with this same constructor.
        if (baseEntitry.getSourcedata() != null) {
            this.sourcedata = new BaseFeedsEntity(baseEntitry.getSourcedata());
        }

        this.parseType = baseEntitry.parseType;
        this.toptitle = baseEntitry.getToptitle();
        this.live_line = baseEntitry.getLive_line();
        this.source = baseEntitry.source;

    }

    /**
     * Returns the stored int despite the is prefix.
     */
    public int isShowPvPosition() {
        return showPvPosition;
    }

    public void setShowPvPosition(int showPvPosition) {
        this.showPvPosition = showPvPosition;
    }

    /**
     * JSON keys: t is the type from PvParmaCreateUtil, id, p is the position, ht holds the topic
     * ids, seriesid is optional and author holds the author's concern type.
     */
    public JSONObject getJsonData() {
        JSONObject data = new JSONObject();

        try {
            data.put("t", PvParmaCreateUtil.mediaType2WaterPvType(this));
            data.put("id", this.getId());
            data.put("p", showPvPosition);
            if(MediaType.isTopicContent(this)){
                // getContentext creates a plain BaseContentExt when none is set, so a topic item
                // without a TopicContentExt gets neither ht nor seriesid.
                if(this.getContentext() != null && this.getContentext() instanceof TopicContentExt){
                    String topicIdsStr = ((TopicContentExt)this.getContentext()).getTopicIdsStr();
                    data.put("ht", topicIdsStr);

                    String seriesIds = ((TopicContentExt)this.getContentext()).getPvSeriesIds();
                    if(TextUtils.isEmpty(seriesIds)){//没有seriesids时，取话题下的series
                        List<TopicInfo> labelEntities = ((TopicContentExt)this.getContentext()).getSeriesList();
                        if(labelEntities != null && labelEntities.size() > 0){
                            StringBuilder sb = new StringBuilder();
                            // Each series id is followed by a comma, so ids 12 and 34 give
                            // "12,34,".
                            for(TopicInfo label : labelEntities){
                                sb.append(label.id).append(',');
                            }
                            // Drops the trailing comma, turning "12,34," into "12,34"; a single id
                            // 7 gives "7," of length 2 and becomes "7".
                            if(sb.length() > 1){
                                sb.deleteCharAt(sb.length() - 1);
                            }
                            seriesIds = sb.toString();
                        }
                    }
                    if(!TextUtils.isEmpty(seriesIds)){
                        data.put("seriesid", seriesIds);
                    }
                }
            }else{
                // Non-topic items always carry an empty ht and never a seriesid.
                data.put("ht", "");
            }
            // getAuthor creates and keeps an empty author when none is set, so this call can
            // change the entity.
            data.put("author", this.getAuthor().getConcerntype());
        }catch (JSONException e){
        }
        return data;
    }
}
