// Stand-in for the maker's device helper: the device id is the system's Android id.
package com.calbedor.business.devicetools;

import android.content.Context;
import android.provider.Settings;

public class AHDeviceUtils {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
