/*
 * Standalone host screen that places the follow-channel fragment in its container and lets the
 * base class veto back presses.
 */
package com.calbedor.plugin.attention;

import android.os.Bundle;

import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.plugin.attention.fragment.FollowChannelFragment;

public class MainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On recreation the fragment manager restores the fragment that already exists. Adding it
        // only on a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            FollowChannelFragment fragment = new FollowChannelFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragment).commit();
        }
    }

    @Override
    public void onSkinChangedFragmentActivity() {
    }

    @Override
    public void onBackPressed() {
        if(!isInterceptOnBackEvent()){
            super.onBackPressed();
        }
    }
}
