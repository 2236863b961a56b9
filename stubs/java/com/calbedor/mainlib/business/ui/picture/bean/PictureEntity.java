// Stand-in for the host's picture entity (the host is not rebuilt): one picture of the picture browser.
package com.calbedor.mainlib.business.ui.picture.bean;

public class PictureEntity {
    private String bigImageUrl;
    private String highPic;
    private boolean enableHD;

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getHighPic() {
        return highPic;
    }

    public boolean isEnableHD() {
        return enableHD;
    }
}
