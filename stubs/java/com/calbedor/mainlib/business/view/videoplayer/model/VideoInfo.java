// Stand-in for the host's video player (not rebuilt): one quality of a video (100 SD, 200 HD, 300 UHD, 400 FHD).
package com.calbedor.mainlib.business.view.videoplayer.model;

public class VideoInfo {
    private final int quality;

    public VideoInfo(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }
}
