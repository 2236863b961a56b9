// Stand-in for the host video player's settings (not rebuilt): the auto-play type is kept in the shared
// preferences "video_definition" under "video_play_type": 0 any network, 1 Wi-Fi only (the default), 2 never.
package com.calbedor.videoplayer.utils;

import android.content.Context;

public class VideoDefinitionSPreferences {
    private static final String PREFS = "video_definition";
    private static final String KEY_PLAY_TYPE = "video_play_type";

    public static int getVideoPlayType(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_PLAY_TYPE, 1);
    }
}
