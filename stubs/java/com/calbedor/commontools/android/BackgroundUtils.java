// Stand-in for the maker's foreground check, answered from the system's running-process list.
package com.calbedor.commontools.android;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class BackgroundUtils {

    /** True when a process of packageName runs with foreground importance. */
    public static boolean isForeground(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && (packageName.equals(process.processName)
                    || (process.pkgList != null && Arrays.asList(process.pkgList).contains(packageName)))) {
                return true;
            }
        }
        return false;
    }
}
