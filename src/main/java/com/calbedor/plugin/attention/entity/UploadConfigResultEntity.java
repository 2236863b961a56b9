/*
 * Serializable bean for the upload configuration response: image domain, token with its expiry,
 * server time and upload source, each a String with a getter and setter and no parsing of its own.
 */
package com.calbedor.plugin.attention.entity;

import java.io.Serializable;

/**
 * 图片上传获取token返回的实体
 */
public class UploadConfigResultEntity implements Serializable{
    private String img_domain; //图片域名
    private String token; //图片token
    /**
     * Expiry and server time are both kept as raw Strings; this class does no conversion or
     * comparison, so any expiry check has to parse them elsewhere.
     */
    private String token_expire_time;//token 过期时间
    private String server_time;//服务器时间
    private String upload_source;//上传源
    /**
     * Getters return null until the matching setter runs, since no field has a default value.
     */
    public String getUpload_source() {
        return upload_source;
    }

    public void setUpload_source(String upload_source) {
        this.upload_source = upload_source;
    }



    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public String getToken_expire_time() {
        return token_expire_time;
    }

    public void setToken_expire_time(String token_expire_time) {
        this.token_expire_time = token_expire_time;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImg_domain() {
        return img_domain;
    }

    public void setImg_domain(String img_domain) {
        this.img_domain = img_domain;
    }
}
