/*
 * Location record whose coordinates, city, landmark, address and uid are set once in the
 * constructor and have no setters. Only getUid changes state, by storing "" in place of a null
 * uid.
 */
package com.calbedor.plugin.attention.entity;

public class SimpleLocationInfo {
    private double mLatitude ;//纬度
    private double mLongitude ;//经度
    private String mLandMark ; //POI
    private String mLocationAdd ;//地址
    private String mCity ;//城市
    private String uid; // 定位的唯一标识

    /**
     * The argument order puts city before landMark and locationAdd, which differs from the field
     * declaration order.
     */
    public SimpleLocationInfo(double latitude, double longitude,String city, String landMark, String locationAdd,String uid) {
        mLatitude = latitude;
        mLongitude = longitude;
        mCity = city;
        mLandMark = landMark;
        mLocationAdd = locationAdd;
        this.uid = uid;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getLandMark() {
        return mLandMark;
    }

    public String getLocationAdd() {
        return mLocationAdd;
    }

    public String getCity() {
        return mCity;
    }

    public String getUid() {
        // A null uid becomes "" and is stored, so callers never get null.
        if (uid == null) {
            uid = "";
        }
        return uid;
    }
}
