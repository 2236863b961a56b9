// Stand-in for the host's map SDK (not rebuilt): a located address with the points of interest near it.
package com.calbedor.mainlib.common.map;

import java.util.List;

public class AHLocation {
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String landMark;
    private final List<AHPoi> ahPoiList;

    public AHLocation(String province, String city, String district, String street, String landMark,
                      List<AHPoi> ahPoiList) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.landMark = landMark;
        this.ahPoiList = ahPoiList;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getLandMark() {
        return landMark;
    }

    public List<AHPoi> getAhPoiList() {
        return ahPoiList;
    }
}
