/*
 * Holds one account as plain fields with get and set methods and no logic beyond isFollowed.
 * Parsers fill it through the setters, and views read it back through the getters. Every field is
 * a primitive or a String, so Java serialization writes the whole object. Several fields, such as
 * id, count and fanscount, have only a setter here, so this class offers no way to read them back.
 */
package com.calbedor.plugin.attention.entity;

import java.io.Serializable;

/**
 * An account (user, author, car series) as the feed, the recommendation cards and the follow
 * request return it. The fields carry the server's key names.
 */
public class AccountEntity implements Serializable {
    private int id;
    private int concerntype;
    /**
     * count is a String while fanscount is an int. They are set separately, and nothing here
     * converts one into the other.
     */
    private String count;
    private String extend;
    private int fanscount;
    private String identity;
    private int identitytype;
    private String introduction;
    /** 1 when the current user follows this account. */
    private int isconcerned;
    private int level;
    private int objextid;
    private String objextimg;
    private String objextname;
    private int objid;
    private String objimg;
    private String objname;
    private int objtype;
    private String reason;
    /**
     * Defaults to 0 until setPosition is called, so an account that was never placed reads as the
     * first slot.
     */
    private int position;
    private String scheme;
    private String title;
    private String image;
    private String tags;
    /** Which recommendation list the account came from (2, 20), set by the parsers. */
    private int classId;

    public void setId(int id) {
        this.id = id;
    }

    public int getConcerntype() {
        return concerntype;
    }

    public void setConcerntype(int concerntype) {
        this.concerntype = concerntype;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setFanscount(int fanscount) {
        this.fanscount = fanscount;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentitytype(int identitytype) {
        this.identitytype = identitytype;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /** Any isconcerned above 0 counts as followed, as in BaseEntity. */
    public boolean isFollowed() {
        // For example, isconcerned 1 or 2 gives true, while 0 or -1 gives false.
        return isconcerned > 0;
    }

    /**
     * The raw value is stored unchanged. Only its sign, as read by isFollowed, matters inside this
     * class.
     */
    public void setIsconcerned(int isconcerned) {
        this.isconcerned = isconcerned;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getObjextid() {
        return objextid;
    }

    public void setObjextid(int objextid) {
        this.objextid = objextid;
    }

    public void setObjextimg(String objextimg) {
        this.objextimg = objextimg;
    }

    public void setObjextname(String objextname) {
        this.objextname = objextname;
    }

    public int getObjid() {
        return objid;
    }

    public void setObjid(int objid) {
        this.objid = objid;
    }

    public String getObjimg() {
        return objimg;
    }

    public void setObjimg(String objimg) {
        this.objimg = objimg;
    }

    public String getObjname() {
        return objname;
    }

    public void setObjname(String objname) {
        this.objname = objname;
    }

    public int getObjtype() {
        return objtype;
    }

    public void setObjtype(int objtype) {
        this.objtype = objtype;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
