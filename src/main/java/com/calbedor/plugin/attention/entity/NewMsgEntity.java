package com.calbedor.plugin.attention.entity;

/**
 * The unread-message header of the feed (message/getCount).
 */
public class NewMsgEntity {
    private String timestamp;
    private String content;
    private String image;
    private String scheme;
    private int count;

    /**
     * Copies every field of from into to, so a header already shown by the adapter is updated in
     * place.
     */
    public static void copyEntity(NewMsgEntity to, NewMsgEntity from) {
        to.timestamp = from.timestamp;
        to.content = from.content;
        to.image = from.image;
        to.scheme = from.scheme;
        to.count = from.count;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
