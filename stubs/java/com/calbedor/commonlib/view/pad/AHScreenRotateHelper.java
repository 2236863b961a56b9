// Stand-in for the maker's rotation watcher: tells its listener when the screen orientation changes.
package com.calbedor.commonlib.view.pad;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

public class AHScreenRotateHelper {

    public interface ScreenRotateListener {
        /** Called on the main thread with the new configuration; the answer is not used by this helper. */
        boolean onScreenRotate(Configuration newConfig);
    }

    private final Context context;
    private ScreenRotateListener rotateListener;
    private int orientation;
    private boolean started;

    private final ComponentCallbacks callbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            if (newConfig.orientation != orientation) {
                orientation = newConfig.orientation;
                if (rotateListener != null) {
                    rotateListener.onScreenRotate(newConfig);
                }
            }
        }

        @Override
        public void onLowMemory() {
        }
    };

    public AHScreenRotateHelper(Context context) {
        this.context = context;
    }

    public void setRotateListener(ScreenRotateListener listener) {
        rotateListener = listener;
    }

    public void start() {
        if (context == null || started) {
            return;
        }
        orientation = context.getResources().getConfiguration().orientation;
        context.registerComponentCallbacks(callbacks);
        started = true;
    }

    public void stop() {
        if (context != null && started) {
            context.unregisterComponentCallbacks(callbacks);
            started = false;
        }
    }
}
