/*
 * Holds where a post was published as plain fields with get and set methods. Every field is a
 * primitive or a String, so the location serializes fully with the card that holds it.
 */
package com.calbedor.plugin.attention.entity;

import java.io.Serializable;

/**
 * Where a post was published: the "location" object of a card (address is kept as landmark).
 */
public class Location implements Serializable {
    /**
     * Both coordinates start at 0.0 when unset, so a location without coordinates reads as 0.0,
     * 0.0.
     */
    private double longitude;
    private double latitude;
    private String landmark;
    private int cityCode;
    /**
     * pid is kept as a String, unlike the int cityCode.
     */
    private String pid;
    private String scheme;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
