// Stand-in for the share SDK's share content (sharing is not rebuilt).
package com.calbedor.ahshare;

public class ShareInfoBean {
    public String title;
    public String description;
    public String contentUrl;
    public String imageUrl;
    public String thumbnail;
    private int type;

    public ShareInfoBean(String title, String description, String contentUrl, String imageUrl, String thumbnail) {
        this.title = title;
        this.description = description;
        this.contentUrl = contentUrl;
        this.imageUrl = imageUrl;
        this.thumbnail = thumbnail;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
