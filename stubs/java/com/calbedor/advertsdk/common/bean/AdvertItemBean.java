// Stand-in for the advert SDK's advert item (the advert SDK is not rebuilt).
package com.calbedor.advertsdk.common.bean;

import java.util.List;

public class AdvertItemBean {
    public String areaid;
    /** 1-based position of the advert in the list. */
    public int posindex;
    public String land;
    public List<String> links;
    public AdvertUIBean addata;
}
