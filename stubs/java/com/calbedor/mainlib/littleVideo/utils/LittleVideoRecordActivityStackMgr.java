// Stand-in for the host's small-video recorder (not rebuilt): it has no record or edit screens open to close.
package com.calbedor.mainlib.littleVideo.utils;

public class LittleVideoRecordActivityStackMgr {
    public static void finishRecordAndEditActivityStack() {
    }
}
