// Stand-in for the maker's network library settings; requests go through AHBaseServant.
package com.calbedor.net;

import android.content.Context;

public class AHNetConfigs {
    private static final AHNetConfigs INSTANCE = new AHNetConfigs();
    private Context context;

    public static AHNetConfigs getInstance() {
        return INSTANCE;
    }

    public void regist(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void enableDebugLog(boolean enable) {
    }

    public void enableRuntimeLog(boolean enable) {
    }

    public void setAntiHijackEnable(boolean enable) {
    }

    public void setHttpDNSEnable(boolean enable) {
    }

    public void setReverseProxyEnable(boolean enable) {
    }
}
