// Stand-in for the advert SDK's display data of an advert (the advert SDK is not rebuilt).
package com.calbedor.advertsdk.common.bean;

public class AdvertUIBean {
    public Img img;
    public Info info;
    public Text title;
    public Text subtitle;
    public Text description;

    public static class Img {
        public String src;
    }

    public static class Info {
        public String headimg;
    }

    public static class Text {
        public String src;
    }
}
