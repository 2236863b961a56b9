// Stand-in for the maker's base fragment activity: back-key and skin-change hooks.
package com.calbedor.mainlib.core;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calbedor.mainlib.common.view.BaseFragment;

public class BaseFragmentActivity extends FragmentActivity {

    private int uiNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * True when a view of the host (such as its full-screen player) has claimed the back key; none
     * does here.
     */
    public boolean isInterceptOnBackEvent() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int night = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (night != uiNightMode) {
            uiNightMode = night;
            onSkinChangedFragmentActivity();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onSkinChangedFragment();
                }
            }
        }
    }

    /** Called when the day/night skin changes. */
    public void onSkinChangedFragmentActivity() {
    }
}
