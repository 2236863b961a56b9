package com.calbedor.plugin.attention.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One image of a card's imglist.
 */
public class MultipleImagesEntity implements Serializable {
    private int id;
    private String imgurl;
    /** The image's "attr" object; JSONObject is not Serializable, so it is not kept when serialized. */
    private transient JSONObject attr;

    public void setId(int id) {
        this.id = id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setAttr(JSONObject attr) {
        this.attr = attr;
    }
}
