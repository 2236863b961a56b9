// Stand-in for the host's plug-in context: under Robolectric the plug-in runs as the application itself.
package com.calbedor.framework.core;

import android.content.Context;

import com.calbedor.mainlib.core.AHBaseApplication;

public class PluginContext {
    private static final PluginContext INSTANCE = new PluginContext();

    public static PluginContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AHBaseApplication.getContext();
    }
}
