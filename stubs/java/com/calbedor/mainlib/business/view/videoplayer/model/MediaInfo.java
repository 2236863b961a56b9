// Stand-in for the host's video player (not rebuilt): the media a player is given.
package com.calbedor.mainlib.business.view.videoplayer.model;

public class MediaInfo {
    public String mTitle;
    public String mVId;
    public boolean mAutoPlay;
    public int mType;
    public boolean mIsLive;
    public String mUrl;

    public MediaInfo(String title, String vid, boolean autoPlay, int type, boolean isLive, String url) {
        mTitle = title;
        mVId = vid;
        mAutoPlay = autoPlay;
        mType = type;
        mIsLive = isLive;
        mUrl = url;
    }
}
