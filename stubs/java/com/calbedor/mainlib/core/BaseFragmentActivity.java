// Stand-in for the maker's base fragment activity: back-event interception and skin-change hooks.
package com.calbedor.mainlib.core;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calbedor.mainlib.common.view.BaseFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseFragmentActivity extends FragmentActivity {

    /** A view or component that may claim the back key (a full-screen player, an open panel). */
    public interface OnBackEventListener {
        /** Returns true when it handled the back key itself. */
        boolean onBackEvent();
    }

    private final List<OnBackEventListener> backEventListeners = new CopyOnWriteArrayList<>();
    private int uiNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    public void addOnBackEventListener(OnBackEventListener listener) {
        if (listener != null && !backEventListeners.contains(listener)) {
            backEventListeners.add(listener);
        }
    }

    public void removeOnBackEventListener(OnBackEventListener listener) {
        backEventListeners.remove(listener);
    }

    /** True when a registered listener handled the back key; the last registered is asked first. */
    public boolean isInterceptOnBackEvent() {
        for (int i = backEventListeners.size() - 1; i >= 0; i--) {
            if (backEventListeners.get(i).onBackEvent()) {
                return true;
            }
        }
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
