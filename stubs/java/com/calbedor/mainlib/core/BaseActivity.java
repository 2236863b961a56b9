// Stand-in for the maker's base activity: page background, open/close animation and skin-change hook.
package com.calbedor.mainlib.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

public class BaseActivity extends Activity {
    /** Set before super.onCreate; a non-zero style fades the page in and out. */
    protected int activityAnimationStyle;
    private boolean bgColorEnabled = true;
    private int uiNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (activityAnimationStyle != 0) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The page colour is laid under the content unless the page turned it off in onCreate.
        if (bgColorEnabled) {
            getWindow().setBackgroundDrawable(new ColorDrawable(
                    uiNightMode == Configuration.UI_MODE_NIGHT_YES ? Color.BLACK : Color.WHITE));
        }
    }

    /** Whether the page reports its own page views; no page views are reported here. */
    public void setPvEnabled(boolean enabled) {
    }

    public void setBgColorEnabled(boolean enabled) {
        bgColorEnabled = enabled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int night = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (night != uiNightMode) {
            uiNightMode = night;
            onSkinChangedActivity();
        }
    }

    /** Called when the day/night skin changes. */
    public void onSkinChangedActivity() {
    }

    @Override
    public void finish() {
        super.finish();
        if (activityAnimationStyle != 0) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
