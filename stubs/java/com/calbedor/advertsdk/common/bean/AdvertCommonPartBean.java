// Stand-in for the advert SDK's common part of an advert (the advert SDK is not rebuilt).
package com.calbedor.advertsdk.common.bean;

import java.util.List;

public class AdvertCommonPartBean {
    public String land;
    public List<String> links;
}
