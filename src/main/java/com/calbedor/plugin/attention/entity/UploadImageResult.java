package com.calbedor.plugin.attention.entity;

/**
 * Answer of the image upload (service/fastUp), filled by Gson: {"code":0,"url":"/path.jpg"}. code
 * 0 means success; url is the path under the upload config's image domain.
 */
public class UploadImageResult {
    private int code;
    private String url;

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
