// Stand-in for the advert SDK's advert response (the advert SDK is not rebuilt).
package com.calbedor.advertsdk.common.bean;

import java.util.List;

public class AdvertResultBean {
    public List<AdvertItemBean> list;
}
