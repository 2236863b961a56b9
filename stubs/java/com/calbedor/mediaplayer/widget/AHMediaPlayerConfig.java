// Stand-in for the video player's settings (the player itself is not rebuilt).
package com.calbedor.mediaplayer.widget;

public class AHMediaPlayerConfig {
    private static final AHMediaPlayerConfig INSTANCE = new AHMediaPlayerConfig();

    public static AHMediaPlayerConfig getInstance() {
        return INSTANCE;
    }

    public void debug(boolean debug) {
    }
}
