/*
 * Static helpers that show permission dialogs through AHCustomDialog and route the user's choice.
 * In the rationale dialog and the executor-based denied dialog, the confirm button calls
 * RequestExecutor.execute and the other button calls cancel, so the pending request is resumed or
 * abandoned. The Activity-only denied dialog instead opens system settings through
 * startSettingActivity. The title-and-message variant shows an OK dialog whose button does
 * nothing. The denied-dialog methods are static synchronized and share the class lock, but it
 * guards only the call that shows the dialog, not the user's later click.
 */
package com.calbedor.plugin.attention.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.business.permission.Permission;
import com.calbedor.business.permission.RequestExecutor;
import com.calbedor.commonlib.view.alert.AHCustomDialog;

import java.util.List;

public class PermissionHelper {
    private static final int REQUEST_CODE_PERMISSION = 56;
    /**
     * Passed to startActivityForResult for both settings intents, so the Activity's result
     * callback sees 57 whichever page opened.
     */
    private static final int REQUEST_CODE_SETTING = 57;
    private static final String DEF_RATIONAL_MESSAGE = "此功能需要您授权，否则将不能正常使用";
    private static final String DEF_RATIONAL_BTN_TEXT = "我知道了";
    /**
     * Shared by both confirm-and-cancel denied dialogs in place of a caller-supplied message.
     */
    private static final String DEF_DENIED_MESSAGE = "您拒绝权限申请，此功能将不能正常使用，您可以去设置页面重新授权";
    private static final String DEF_DENIED_CLOSE_BTN_TEXT = "关闭";
    private static final String DEF_DENIED_SETTINGS_BTN_TEXT = "设置权限";

    @UiThread
    public static void showRationale(Context context, String permission, final RequestExecutor executor) {
        // The single permission is wrapped in an array for transformText. The returned display
        // names are joined with newlines after the fixed prompt, so each name appears on its own
        // line.
        List<String> permissionNames = Permission.transformText(context, new String[]{permission});
        AHCustomDialog.showOKAndCancelDialog(context, "提示", "授予以下权限以继续该程序:\r\n" + TextUtils.join("\n", permissionNames), "授权", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm resumes the pending permission request through the executor.
                executor.execute();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel abandons the pending request through the same executor.
                executor.cancel();
            }
        });
    }

    /**
     * Shows the caller's title and message with one button whose listener is empty, so pressing it
     * triggers no follow-up action.
     */
    @UiThread
    public static synchronized void showDeniedDialog(Activity activity, String title, String message) {
        AHCustomDialog.showOKDialog(activity, title, message, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Uses the same confirm and cancel routing to the executor as showRationale, but shows the
     * fixed denied message and lists no permission names.
     */
    @UiThread
    public static synchronized void showDeniedDialog(Activity activity, final RequestExecutor executor) {
        AHCustomDialog.showOKAndCancelDialog(activity, "提示", DEF_DENIED_MESSAGE, "授权", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executor.execute();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executor.cancel();
            }
        });
    }

    /**
     * The activity parameter is final because the anonymous click listener captures it. Confirm
     * opens the settings page, and cancel has an empty listener.
     */
    @UiThread
    public static synchronized void showDeniedDialog(final Activity activity) {
        AHCustomDialog.showOKAndCancelDialog(activity, "提示", DEF_DENIED_MESSAGE, "授权", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSettingActivity(activity);
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    // Opens this app's details page in system settings, falling back to the app list
    private static void startSettingActivity(Activity activity) {
        // A null activity is ignored, so the confirm button then does nothing.
        if (activity != null) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI names this app's own package, so the details page opened is for
                // this app.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, REQUEST_CODE_SETTING);
            } catch (ActivityNotFoundException e) {
                // Only ActivityNotFoundException leads to the app-list fallback. Any other
                // exception from the first launch propagates to the click handler.
                e.printStackTrace();
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    activity.startActivityForResult(intent, REQUEST_CODE_SETTING);
                } catch (Exception e1) {
                    // A failure to launch the fallback is swallowed after its stack trace is
                    // printed, so no settings page opens.
                    e1.printStackTrace();
                }

            }
        }
    }
}
