// Stand-in for the maker's host application base: it keeps the application context for static callers and starts Fresco.
package com.calbedor.mainlib.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

public class AHBaseApplication extends Application {
    private static Context sContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco's SoLoader reads the native library folder, which a device always sets; under a
        // JVM host the app's libraries are on java.library.path.
        ApplicationInfo info = getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = System.getProperty("java.library.path").split(File.pathSeparator)[0];
        }
        Fresco.initialize(this);
    }

    public static Context getContext() {
        return sContext;
    }
}
