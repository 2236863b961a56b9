package com.miravex.autohome.logsystem;

import android.content.Context;

/** Stand-in for the maker's log-upload system (analytics host, not rebuilt): it keeps its settings. */
public class AHLogSystem {
    private static final AHLogSystem INSTANCE = new AHLogSystem();
    private boolean initialised;

    public static AHLogSystem getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String channel, String userAgent, String deviceId, String provinceId,
                     String cityId, String userId, int platform, Object extra, String appId) {
        initialised = true;
    }

    public boolean isInitialised() {
        return initialised;
    }
}
