// Stand-in for the host's skin helper: night mode follows the system UI mode.
package com.calbedor.framework.core;

import android.content.Context;
import android.content.res.Configuration;

public class PluginSkinHelper {
    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
