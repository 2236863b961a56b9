// Stand-in for the maker's log-upload system (analytics host, not rebuilt): nothing is uploaded.
package com.miravex.autohome.logsystem;

import android.content.Context;

public class AHLogSystem {
    private static final AHLogSystem INSTANCE = new AHLogSystem();

    public static AHLogSystem getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String channel, String userAgent, String deviceId, String provinceId,
                     String cityId, String userId, int platform, Object extra, String appId) {
    }
}
