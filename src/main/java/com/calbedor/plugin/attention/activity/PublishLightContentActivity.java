/*
 * Opens light-content publishing. A user who is not logged in is sent to the login screen and this
 * activity finishes. Otherwise the "sharetype" query parameter picks the fragment: 0, absent or
 * not a number gives PublishLightContentFragment, and any other integer gives
 * ForwardPublishFragment. Afterwards the activity forwards new intents, back presses, activity
 * results and window-focus changes to that fragment; all of these except activity results reach it
 * only if it implements IInteractionWithActivity.
 */
package com.calbedor.plugin.attention.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.BaseCustomAnimFragmentActivity;
import com.calbedor.mainlib.littleVideo.utils.LittleVideoRecordActivityStackMgr;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.fragment.ForwardPublishFragment;
import com.calbedor.plugin.attention.fragment.PublishLightContentFragment;
import com.calbedor.plugin.attention.interfaces.IInteractionWithActivity;
import com.calbedor.plugin.attention.utils.ContextUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;

/**
 * 
 * 轻内容发布页 *
 */
public class PublishLightContentActivity extends BaseCustomAnimFragmentActivity implements
        View.OnClickListener {
    private Fragment mContentFragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!UserHelper.isLogin()) {
            SchemaUtil.startLoginActivity(this, 666);
            // The activity finishes right after starting login, so mContentFragment stays null and
            // every forwarding method below skips it.
            this.finish();
        } else {
            setContentView(R.layout.publish_activity);
            // The little-video record and edit stack is cleared here only when the activity is not
            // running as a standalone apk; onNewIntent clears it every time.
            if (!ContextUtil.isUsedAsApk) {
                LittleVideoRecordActivityStackMgr.finishRecordAndEditActivityStack();
            }
            Uri uri = getIntent().getData();
            if (uri != null) {
                int shareType = 0;
                String shareTypeValue = uri.getQueryParameter("sharetype");
                if (shareTypeValue != null) {
                    try {
                        // Example: "sharetype=2" selects the forward page. "sharetype=abc" throws,
                        // shareType stays 0, and the topic publish page is used.
                        shareType = Integer.parseInt(shareTypeValue);
                    } catch (NumberFormatException e) {

                    }
                }
                if (shareType == 0) {// to topic publish page.
                    mContentFragment = new PublishLightContentFragment();
                } else {// or forward page.
                    mContentFragment = new ForwardPublishFragment();
                }
            } else {// 默认使用此页面.
                mContentFragment = new PublishLightContentFragment();
            }
            // The chosen fragment is placed into the window's content container.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mContentFragment).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LittleVideoRecordActivityStackMgr.finishRecordAndEditActivityStack();
        if (mContentFragment != null && mContentFragment instanceof IInteractionWithActivity) {
            ((IInteractionWithActivity) mContentFragment).onNewIntent(intent);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        boolean interceptBack = false;
        if (mContentFragment != null && mContentFragment instanceof IInteractionWithActivity) {
            // The fragment returns true to consume the back press; with false, or with no such
            // fragment, the activity handles it as usual.
            interceptBack = ((IInteractionWithActivity) mContentFragment).onBackPressed();
        }
        if (!interceptBack) {
            super.onBackPressed();
        }
    }

    public void onSkinChangedFragmentActivity() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment whether or not it implements the interaction interface, after
        // the base class has seen them.
        if (mContentFragment != null) {
            mContentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mContentFragment != null && mContentFragment instanceof IInteractionWithActivity) {
            ((IInteractionWithActivity) mContentFragment).onWindowFocusChanged(hasFocus);
        }
    }
}
