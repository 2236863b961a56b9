package com.calbedor.mainlib.core;

import android.app.Application;
import android.content.Context;

/** Stand-in for the maker's host application base: it keeps the application context for static callers. */
public class AHBaseApplication extends Application {
    private static Context sContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
