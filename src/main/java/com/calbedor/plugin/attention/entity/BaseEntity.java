/*
 * Turns one feed item's JSON into fields on this object and later turns some of them into a
 * page-view statistics object. parseJSON takes either a wrapper holding "data", reading card-level
 * keys from the wrapper, or the bare item, and hands the item to parseRealEntity, which copies
 * each key only when present so absent keys keep their defaults. Nested items under "list" and a
 * forwarded original under "sourcedata" are built through EntityFactory.parseEntity with this
 * item's cardtype. equals and hashCode use id, mediatype and the first reply's id; getJsonData
 * reads parsed fields, so it belongs after parseJSON.
 */
package com.calbedor.plugin.attention.entity;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.plugin.attention.entity.interfaces.IEntity;
import com.calbedor.plugin.attention.pvpoint.PvParmaCreateUtil;
import com.calbedor.plugin.attention.utils.MediaType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseEntity implements Serializable, IEntity, IPraiseEntity {

    private String title = "";
    private String toptitle = "";
    private String accountScheme = "";
    /**
     * Compared in equals and hashCode; stays 0 when the item JSON has no "id", and parseType 3
     * copies it into memberid when no author memberid was found.
     */
    public int id;

    public String content;

    public String lasttime;
    public String imgurl;
    public String portrait;

    /**
     * Holds the raw "replycount" string; the same key also fills commentNum, so both end up equal
     * after parsing.
     */
    public String replycount = "";
    public String time;

    /**
     * Snapshot of the whole object passed to parseJSON, wrapper included, taken as a string before
     * child objects under "list" get parseType injected, so it does not show that change.
     */
    public String jsonString;
    /**
     * Replaced by the "imglist" result and then extended with "imageList" entries, so the two keys
     * together can give more than three images even for non-topic items.
     */
    public List<MultipleImagesEntity> imageList = new ArrayList<MultipleImagesEntity>();
    /**
     * A value of 1 or 3 triggers the field remapping at the end of parseRealEntity; a positive
     * value is also written into each child object of "list" before that child is parsed.
     */
    public int parseType;
    /** user id*/
    public int memberid;
    /** member type*/
    public int author_membertype;
    /** author id*/
    public int author_id;
    /** 关注状态**/
    public int author_concerntype;
    public int mediatype;
    public String medianame;
    public int level;
    public String name = "";
    public String carTag = "";
    /** 点赞数 */
    private String likeNum = "";
    public String commentNum = "";

    public int position;
    
    public int objtype;
    
    public int objid;
    
    public int objextid;

    public String tagname = "";
    /** 列表样式 */
    public int cardtype;
    
    public int identitytype;
    private CarInfoEntity carInfoEntity;
    private int live_line;
    private int wraptype;
    public int ViewCardType;
    /** 更多文案 */
    public String moretitle;
    /** 更多scheme */
    public String morescheme;
    public List<BaseEntity> list = new ArrayList<BaseEntity>();
    private List<ContentEntity> contentEntities;
    private List<ReplyEntity> replyEntities;
    private BaseContentExt contentExt;
    private String askscheme;
    /**
     * Id of the first reply in "commentreply", or 0; set once during parsing and used by equals
     * and hashCode.
     */
    private int firstReplyId;

    private String bbsname;
    private int bbsid;
    private String bbstype;
    private String summary = "";
    public boolean isFollowed = false;
    public String source = "";
    private AccountEntity sourceauthor;
    private boolean isPraised = false;
    public boolean isRead = false;
    public boolean isDaKa = false;

    public boolean isHorizontalDaKa = false;
    public String identity = "";
    public String identityTags = "";
    /**
     * Null until parsed. In the wrapper path it is set from the wrapper with optString, which
     * yields "" rather than null for a missing key, so a "scheme" inside data is then not read;
     * secondScheme behaves the same way.
     */
    public String scheme;
    public String secondScheme;

    /**
     * Transient, so it is null again after deserialization; parsing never sets it, only the setter
     * does.
     */
    private transient SpannableStringBuilder spannableText;
    
    private transient SpannableStringBuilder replySpannableText;
    private Location location;

    public AdvertItemBean advertItemBean;
    
    /**
     * A value of 1 together with a "sourcedata" object makes parsing build the forwarded original
     * into sourcedata.
     */
    private int datatype;
    private BaseEntity sourcedata;
    /** pv show position */
    public int showPvPosition;
    private String[] originImageList;
    /** 转发数 */
    private String transpondcount;

    /**
     * In the wrapper case cardtype, scheme and secondScheme come from the wrapper before the inner
     * object is parsed, because parseRealEntity passes cardtype on to contentext, list and
     * sourcedata parsing and fills scheme only while it is null. Example:
     * {"cardtype":5,"data":{"id":7}} gives cardtype 5 and id 7; the bare {"id":7} gives id 7 and
     * cardtype 0 on a fresh object.
     */
    @Override
    public void parseJSON(JSONObject json) throws JSONException {
        if (json.has("data")) {
            cardtype = json.optInt("cardtype");
            scheme = json.optString("scheme");
            secondScheme = json.optString("secondScheme");
            // The wrapper position is kept unless the data object also has "position", which is
            // read later and wins.
            if (json.has("position")) {
                position = json.optInt("position");
            }
            // getJSONObject throws JSONException when "data" is not an object, so the call fails
            // instead of parsing an empty item.
            JSONObject data = json.getJSONObject("data");
            jsonString = json.toString();
            parseRealEntity(data);
        } else {
            jsonString = json.toString();
            parseRealEntity(json);
        }

    }
    
    /**
     * Reads each known key only when data has it, so missing keys leave the field initializers in
     * place. Order matters: mediatype and parseType are read before imglist, contentext and list,
     * which depend on them, and the top-level isconcerned, concerntype and the parseType switch
     * come after the author block and override it. getInt and getJSONArray throw on mistyped
     * values and abort the parse, while opt* calls fall back to defaults.
     */
    private void parseRealEntity(JSONObject data) throws JSONException {
        if (data.has("id")) {
            id = data.getInt("id");
        }
        if (scheme == null) {
            if (data.has("scheme")) {
                scheme = data.optString("scheme");
            }
        }
        if (secondScheme == null) {
            if (data.has("secondScheme")) {
                secondScheme = data.optString("secondScheme");
            }
        }
        if (data.has("toptitle")) {
            toptitle = data.optString("toptitle");
        }
        // An empty title string is normalized to "" so title stays non-null after parsing.
        if (data.has("title")) {
            title = data.optString("title");
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
        }
        if (data.has("transpondcount")) {
            transpondcount = data.optString("transpondcount");
        }
        if (data.has("summary")) {
            summary = data.optString("summary");
        }
        if (data.has("askscheme")) {
            askscheme = data.optString("askscheme");
        }
        if (data.has("mediatype")) {
            mediatype = data.getInt("mediatype");
        }
        if (data.has("source")) {
            source = data.optString("source");
        }
        if (data.has("content")) {
            content = data.getString("content");
        }
        if (data.has("time")) {
            time = data.getString("time");
        }
        if (data.has("replycount")) {
            replycount = data.getString("replycount");
        }

        // Falls back to "smallpic" only when "imgurl" is absent; with both present imgurl wins,
        // and {"smallpic":"s"} alone gives imgurl "s".
        if (data.has("imgurl")) {
            imgurl = data.getString("imgurl");
        } else {
            if (data.has("smallpic")) {
                imgurl = data.getString("smallpic");
            }
        }

        if (data.has("medianame")) {
            medianame = data.getString("medianame");
        }
        if (data.has("lasttime")) {
            lasttime = data.getString("lasttime");
        }
        // parseMultipleImages asks MediaType.isTopicContent(this), so it sees only the fields
        // already read above this point.
        if (data.has("imglist")) {
            imageList = parseMultipleImages(data.getJSONArray("imglist"));
        }
        // The resulting array has the same length as the JSON array, filled entry by entry with
        // optString.
        if (data.has("originImageList")) {
            JSONArray jsonArray = data.getJSONArray("originImageList");
            if (jsonArray != null) {
                originImageList = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    originImageList[i] = jsonArray.optString(i);
                }
            }
        }

        // Any integer above 0 counts as praised: 1 gives true, 0 or -1 give false; a non-numeric
        // value throws.
        if (data.has("isPraised")) {
            isPraised = data.getInt("isPraised") > 0;
        }
        if (data.has("isRead")) {
            isRead = data.getInt("isRead") > 0;
        }

        if (data.has("parseType")) {
            this.parseType = data.optInt("parseType");
        }

        // Author keys overwrite only what they contain; parseType 1 later replaces name,
        // author_membertype and memberid, and portrait and author_id when data has "image" and
        // "objextid".
        if (data.has("author")) {
            JSONObject author = data.getJSONObject("author");
            if (author.has("headimg")) {
                portrait = author.optString("headimg");
            }
            if (author.has("identitytype")) {
                identitytype = author.optInt("identitytype");
            }
            if (author.has("level")) {
                level = author.optInt("level");
            }
            if (author.has("membername")) {
                name = author.optString("membername");
            }
            if (author.has("memberid")) {
                memberid = author.optInt("memberid");
            }
            if (author.has("authorid")) {
                author_id = author.optInt("authorid");
            }
            if (author.has("concerntype")) {
                author_concerntype = author.optInt("concerntype");
            }
            if (author.has("membertype")) {
                author_membertype = author.optInt("membertype");
            }
            if (author.has("seriesname")) {
                carTag = author.optString("seriesname");
            }
            // The top-level "isconcerned" read further down overrides this value.
            if (author.has("isconcerned")) {
                isFollowed = author.optInt("isconcerned") > 0;
            }
            // Author identity takes priority: the top-level "identity" is used only when this left
            // identity empty.
            if (author.has("identity")) {
                identity = author.optString("identity");
            }
            if (author.has("scheme")) {
                accountScheme = author.optString("scheme");
            }
            if (author.has("tags")) {
                identityTags = author.optString("tags");
            }
        }

        if (data.has("sourceauthor")) {
            sourceauthor = EntityFactory.paserAccount(data.getJSONObject("sourceauthor"));
        }

        // optJSONObject returns null for a non-object value, leaving carInfoEntity null; missing
        // inner keys become 0 or "".
        if (data.has("carinfo")) {
            JSONObject carinfo = data.optJSONObject("carinfo");
            if (carinfo != null) {
                carInfoEntity = new CarInfoEntity();
                carInfoEntity.setSeriesid(carinfo.optInt("seriesid"));
                carInfoEntity.setSeriesname(carinfo.optString("seriesname"));
                carInfoEntity.setSerieslogo(carinfo.optString("serieslogo"));
                carInfoEntity.setSpecid(carinfo.optInt("specid"));
                carInfoEntity.setSpecname(carinfo.optString("specname"));
                carInfoEntity.setSpeclogo(carinfo.optString("speclogo"));
                carInfoEntity.setNetprice(carinfo.optString("netprice"));
                carInfoEntity.setTotalprice(carinfo.optString("totalprice"));
                carInfoEntity.setBuyplace(carinfo.optString("buyplace"));
                carInfoEntity.setBuytime(carinfo.optString("buytime"));
                carInfoEntity.setIsconcerned(carinfo.optInt("isconcerned"));
                carInfoEntity.setConcerntype(carinfo.optInt("concerntype"));
                carInfoEntity.setScheme(carinfo.optString("scheme"));
            }
        }

        // cardtype and mediatype are handed to EntityFactory.paserContentExt, so both must be set
        // before this point; cardtype only comes from the wrapper path, so bare items on a fresh
        // object pass 0.
        if (data.has("contentext")) {
            contentExt = EntityFactory.paserContentExt(cardtype, mediatype, data.optJSONObject("contentext"));
        }

        // Rebuilt as a fresh list when the key holds an array; otherwise contentEntities keeps its
        // previous value and getContentEntities supplies an empty one.
        if (data.has("contentlist")) {
            JSONArray contentlist = data.optJSONArray("contentlist");
            if (contentlist != null) {
                contentEntities = new ArrayList<ContentEntity>();
                for (int i = 0; i < contentlist.length(); i++) {
                    JSONObject json = contentlist.optJSONObject(i);
                    ContentEntity contentEntity = new ContentEntity();
                    contentEntity.setObjtype(json.optInt("objtype"));
                    contentEntity.setObjname(json.optString("objname"));
                    contentEntity.setDetail(json.optString("detail"));
                    contentEntities.add(contentEntity);
                }
            }
        }
        // The list is created even when the value is not an array, leaving it empty; firstReplyId
        // is computed only after the list is filled, giving 0 for no replies.
        if (data.has("commentreply")) {
            JSONArray replys = data.optJSONArray("commentreply");
            replyEntities = new ArrayList<ReplyEntity>();
            for (int i = 0; replys != null && i < replys.length(); i++) {
                replyEntities.add(EntityFactory.paserReply(replys.optJSONObject(i)));
            }
            firstReplyId = getFirstReplayId();
        }

        if (data.has("bbsname")) {
            bbsname = data.optString("bbsname");
        }
        if (data.has("bbsid")) {
            bbsid = data.optInt("bbsid");
        }
        if (data.has("bbstype")) {
            bbstype = data.optString("bbstype");
        }
        if (data.has("identity")) {
            if (TextUtils.isEmpty(identity)) {
                identity = data.optString("identity");
            }
        }
        // Overrides the isFollowed value taken from the author block.
        if (data.has("isconcerned")) {
            isFollowed = data.optInt("isconcerned") > 0;
        }

        // objtype and objid feed the parseType 1 remapping at the end.
        if (data.has("objtype")) {
            objtype = data.optInt("objtype");
        }
        if (data.has("objid")) {
            objid = data.optInt("objid");
        }

        // Overrides the author block's concerntype.
        if (data.has("concerntype")) {
            author_concerntype = data.optInt("concerntype");
        }
        if (data.has("live_line")) {
            live_line = data.optInt("live_line");
        }

        if (data.has("wraptype")) {
            this.wraptype = data.optInt("wraptype");
        }
        if (data.has("tagname")) {
            tagname = data.optString("tagname");
        }
        if (data.has("replycount")) {
            commentNum = data.optString("replycount");
        }
        // With parseType 1, a "count" key replaces this value at the end.
        if (data.has("likecount")) {
            likeNum = data.optString("likecount");
        }
        // Each child gets its mediatype from its own "data" object when wrapped, else 0, plus the
        // parent's cardtype; a positive parseType is put into the child JSON, changing the input
        // object. Children are appended to list, which is not cleared first.
        if (data.has("list")) {
            JSONArray array = data.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                int subMediaType = 0;
                if (json.has("data")) {
                    subMediaType = json.optJSONObject("data").optInt("mediatype");
                }
                if (parseType > 0) {
                    json.put("parseType", parseType);
                }
                BaseEntity entity = EntityFactory.parseEntity(json, subMediaType, cardtype);
                list.add(entity);
            }
        }
        // Appended, not replaced: with "imglist" giving 2 images and "imageList" holding 4 entries
        // on a non-topic item, imageList ends with 2 + 3 = 5 entries, since each call caps
        // separately.
        if (data.has("imageList")) {
            JSONArray array = data.getJSONArray("imageList");
            imageList.addAll(parseMultipleImages(array));
        }
		if (data.has("ViewCardType")) {
			ViewCardType = data.optInt("ViewCardType");
		}
		if (data.has("moretitle")) {
			moretitle = data.optString("moretitle");
		}
		if (data.has("morescheme")) {
			morescheme = data.optString("morescheme");
		}
        // Overrides the wrapper's position when both are set.
        if (data.has("position")) {
            this.position = data.optInt("position");
        }
        
        // 转发
        if (data.has("datatype")) {
            this.datatype = data.optInt("datatype");
        }
        // Only datatype 1 builds sourcedata; it is parsed with its own mediatype (0 if absent) and
        // this item's cardtype.
        if (datatype == 1 && data.has("sourcedata")) {
            JSONObject sourceJson = data.optJSONObject("sourcedata");
            if (sourceJson != null) {
                int sourceMediaType = sourceJson.optInt("mediatype");
                sourcedata = EntityFactory.parseEntity(sourceJson, sourceMediaType, cardtype);
            }
        }

        // 定位
        if (data.has("location")) {
            location = parseLocationData(data.optJSONObject("location"));
        }

        // Runs last, so its assignments override the author block. With parseType 1,
        // {"title":"T","objtype":2,"objid":9} gives name "T", author_membertype 2 and memberid 9;
        // portrait, likeNum and author_id change only when "image", "count" and "objextid" are
        // present. With parseType 3, memberid falls back to id, so id 7 with no author memberid
        // gives 7.
        switch (parseType) {
        case 1:
            name = title;
            if (data.has("image")) {
                portrait = data.optString("image");
            }
            if (data.has("count")) {
                likeNum = data.optString("count");
            }
            author_membertype = objtype;
            if (data.has("objextid")) {
                author_id = data.optInt("objextid");
            }
            memberid = objid;
            break;
        case 3:
            if (memberid == 0) {
                memberid = id;
            }
            break;
        default:
            break;
        }
    }

    /**
     * Missing keys take the opt* defaults: NaN for longitude and latitude, 0 for cityCode and ""
     * for the strings.
     */
    private Location parseLocationData(JSONObject json) {
        Location location = new Location();
        location.setLongitude(json.optDouble("longitude"));
        location.setLatitude(json.optDouble("latitude"));
        location.setLandmark(json.optString("address"));
        location.setCityCode(json.optInt("cityCode"));
        location.setPid(json.optString("pid"));
        location.setScheme(json.optString("scheme"));
        return location;
    }

    /**
     * Returns an empty list for null or empty input. Topic content keeps every entry; other items
     * return early after index 2, so 5 entries give 3 images. An entry that is not an object
     * throws inside the try, is logged, and an empty MultipleImagesEntity is still added in its
     * place.
     */
    private List<MultipleImagesEntity> parseMultipleImages(JSONArray tagList) {
        List<MultipleImagesEntity> result = new ArrayList<MultipleImagesEntity>();
        if (tagList == null || tagList.length() == 0) {
            return result;
        }
        for (int i = 0; i < tagList.length(); i++) {
            MultipleImagesEntity entity = new MultipleImagesEntity();
            try {
                // 非话题内容最多取3张图
                if (MediaType.isTopicContent(this) || i < 3) {
                    JSONObject object = tagList.getJSONObject(i);
                    entity.setId(object.optInt("id"));
                    entity.setImgurl(object.optString("imgurl"));
                    entity.setAttr(object.optJSONObject("attr"));
                } else {
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.add(entity);
        }
        return result;
    }

    public String getTitle() {
        // setTitle accepts null, so the getter turns null into "" and stores it, and callers never
        // receive a null title.
        if (title == null) {
            title = "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToptitle() {
        return toptitle;
    }

    public void setToptitle(String toptitle) {
        this.toptitle = toptitle;
    }

    public CarInfoEntity getCarinfo() {
        return carInfoEntity;
    }

    public void setCarinfo(CarInfoEntity carinfo) {
        this.carInfoEntity = carinfo;
    }

    /**
     * Creates and stores an empty list on first use, so this never returns null and later
     * additions land in the stored list.
     */
    public List<ContentEntity> getContentEntities() {
        if (contentEntities == null) {
            contentEntities = new ArrayList<ContentEntity>(0);
        }
        return contentEntities;
    }

    public void setContentEntities(List<ContentEntity> contentEntities) {
        this.contentEntities = contentEntities;
    }

    public String getAskscheme() {
        return askscheme;
    }

    public void setAskscheme(String askscheme) {
        this.askscheme = askscheme;
    }

    public int getLive_line() {
        return live_line;
    }

    public void setLive_line(int live_line) {
        this.live_line = live_line;
    }

    public BaseContentExt getContentExt() {
        return contentExt;
    }

    public void setContentExt(BaseContentExt contentExt) {
        this.contentExt = contentExt;
    }

    /**
     * Same lazy empty list as getContentEntities; getFirstReplayId relies on it to avoid a null
     * check.
     */
    public List<ReplyEntity> getReplyEntities() {
        if (replyEntities == null) {
            replyEntities = new ArrayList<ReplyEntity>(0);
        }
        return replyEntities;
    }

    public void setReplyEntities(List<ReplyEntity> replyEntities) {
        this.replyEntities = replyEntities;
    }

    public int getWraptype() {
        return wraptype;
    }

    public void setWraptype(int wraptype) {
        this.wraptype = wraptype;
    }

    public AccountEntity getSourceauthor() {
        return sourceauthor;
    }

    public void setSourceauthor(AccountEntity sourceauthor) {
        this.sourceauthor = sourceauthor;
    }

    @Override
    public boolean isPraised() {
        return isPraised;
    }

    @Override
    public void setIsPraised(boolean isPraised) {

        this.isPraised = isPraised;
    }

    @Override
    public String getLikeNumber() {
        return likeNum;
    }

    @Override
    public void setLikeNumber(String likeNumber) {
        this.likeNum = likeNumber;
    }

    public String getBbsname() {
        return bbsname;
    }


    public int getBbsid() {
        return bbsid;
    }


    public String getBbstype() {
        return bbstype;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public SpannableStringBuilder getSpannableText() {
        return spannableText;
    }

    public void setSpannableText(SpannableStringBuilder spannableText) {
        this.spannableText = spannableText;
    }

    public String getAccountScheme() {
        return accountScheme;
    }

    public void setAccountScheme(String accountScheme) {
        this.accountScheme = accountScheme;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public SpannableStringBuilder getReplySpannableText() {
        return replySpannableText;
    }

    public void setReplySpannableText(SpannableStringBuilder replySpannableText) {
        this.replySpannableText = replySpannableText;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public BaseEntity getSourcedata() {
        return sourcedata;
    }

    public void setSourcedata(BaseEntity sourcedata) {
        this.sourcedata = sourcedata;
    }

    public String[] getOriginImageList() {
        return originImageList;
    }

    public void setOriginImageList(String[] originImageList) {
        this.originImageList = originImageList;
    }

    public String getTranspondcount() {
        return transpondcount;
    }

    /**
     * Requires an exact class match, so a subclass instance never equals a plain BaseEntity; two
     * items with the same id and mediatype but different first reply ids are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseEntity that = (BaseEntity) o;

        return id == that.id && mediatype == that.mediatype && firstReplyId == that.firstReplyId;
    }

    /**
     * Matches equals: id 5, mediatype 2 and firstReplyId 0 give (5*31+2)*31+0 = 4867.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + mediatype;
        result = 31 * result + firstReplyId;
        return result;
    }

    /**
     * Used only while parsing; setReplyEntities does not call it, so replacing the list afterwards
     * leaves firstReplyId, and with it equals and hashCode, unchanged.
     */
    private int getFirstReplayId() {
        int firstReplyId = 0;
        List<ReplyEntity> replyEntities = getReplyEntities();
        if (replyEntities.size() >= 1) {
            ReplyEntity firstRelyEntity = replyEntities.get(0);
            firstReplyId = firstRelyEntity.getId();
        }
        return firstReplyId;
    }

    public int getFirstReplyId() {
        return firstReplyId;
    }

    /**
     * Builds the page-view object: "t" from PvParmaCreateUtil, "id", "p" from showPvPosition and
     * "author" from author_concerntype. Topic content adds "ht" and, when ids are found,
     * "seriesid"; other items get an empty "ht". A JSONException is swallowed, so a partly filled
     * object can come back.
     */
    public JSONObject getJsonData() {
        JSONObject data = new JSONObject();
        try {
            data.put("t", PvParmaCreateUtil.mediaType2PvType(this));
            data.put("id", id);
            data.put("p", showPvPosition);
            if (MediaType.isTopicContent(this)) {
                if (getContentExt() != null && getContentExt() instanceof TopicContentExt) {
                    String topicIds = ((TopicContentExt) getContentExt()).getTopicIdsStr();
                    data.put("ht", topicIds);
                    String seriesIds = ((TopicContentExt) getContentExt()).getPvSeriesIds();
                    // When the extension gives no series ids, they are joined from getSeriesList:
                    // ids 12 and 34 build "12,34," and the trailing comma is dropped to give
                    // "12,34"; a single id 7 gives "7".
                    if (TextUtils.isEmpty(seriesIds)) {
                        List<TopicInfo> labelEntities = ((TopicContentExt) getContentExt()).getSeriesList();
                        if (labelEntities != null && labelEntities.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (TopicInfo topicInfo : labelEntities) {
                                sb.append(topicInfo.id).append(',');
                            }

                            if (sb.length() > 1)
                                sb.deleteCharAt(sb.length() - 1);
                            seriesIds = sb.toString();
                        }
                    }
                    // seriesid is left out entirely when no ids were found.
                    if (!TextUtils.isEmpty(seriesIds)) {
                        data.put("seriesid", seriesIds);
                    }
                }
                // For a forwarded item the vote and lottery check reads the original's extension
                // instead of this one; a vote wins over a lottery because it is tested first, and
                // either replaces the "t" set above.
                boolean isReply = getDatatype() == 1 && getSourcedata() != null;
                if (isReply) {
                    BaseContentExt contentEx = getSourcedata().getContentExt();
                    if (contentEx != null && contentEx instanceof TopicContentExt) {
                        TopicContentExt topicContentExt = (TopicContentExt) contentEx;
                        if (topicContentExt.getVoteInfo() != null) {
                            data.put("t", "40");
                        } else if (topicContentExt.getLottery() != null) {
                            data.put("t", "41");
                        }
                    }
                } else if (getContentExt() instanceof TopicContentExt) {
                    if (((TopicContentExt) getContentExt()).getVoteInfo() != null) {
                        data.put("t", "40");
                    } else if (((TopicContentExt) getContentExt()).getLottery() != null) {
                        data.put("t", "41");
                    }

                }
            } else {
                data.put("ht", "");
            }
            data.put("author", author_concerntype);

        } catch (JSONException e) {

        }
        return data;
    }
}
