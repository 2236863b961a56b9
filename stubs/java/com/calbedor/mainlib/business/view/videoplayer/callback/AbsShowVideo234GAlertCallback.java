// Stand-in for the host's video player (not rebuilt): asked before the mobile-data alert; true skips the alert.
package com.calbedor.mainlib.business.view.videoplayer.callback;

public abstract class AbsShowVideo234GAlertCallback {
    public abstract boolean onInterceptAlert();
}
