package com.calbedor.plugin.attention.entity;

import java.io.Serializable;

/**
 * A comment reply shown under a card (commentreply). The index fields record where the user name
 * and the picture marker sit in the reply text ContentUtil builds, so SpanUtil can make them
 * clickable.
 */
public class ReplyEntity implements Serializable {
    private int id;
    private int userid;
    private String username;
    private String headimg;
    private String reply;
    private String[] picture;
    private String scheme;
    private int usernameIndexStart;
    private int pictureIndexStart;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getReply() {
        return reply;
    }

    /**
     * The picture marker follows the reply text, so its start defaults to the reply's length;
     * ContentUtil moves it when it shortens the text.
     */
    public void setReply(String reply) {
        this.reply = reply;
        this.pictureIndexStart = reply == null ? 0 : reply.length();
    }

    public String[] getPicture() {
        return picture;
    }

    public void setPicture(String[] picture) {
        this.picture = picture;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getUsernameIndexStart() {
        return usernameIndexStart;
    }

    public void setUsernameIndexStart(int usernameIndexStart) {
        this.usernameIndexStart = usernameIndexStart;
    }

    public int getPictureIndexStart() {
        return pictureIndexStart;
    }

    public void setPictureIndexStart(int pictureIndexStart) {
        this.pictureIndexStart = pictureIndexStart;
    }
}
