// Stand-in for the map SDK: no map is shown, initialising only records the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }
}
