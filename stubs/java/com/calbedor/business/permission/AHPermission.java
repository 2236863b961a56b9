// Stand-in for the host's runtime permission library (not rebuilt): a request is answered at once from
// Android's own permission state, granted when every permission is held, denied with the missing ones otherwise.
package com.calbedor.business.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AHPermission {

    public static Option with(Activity activity) {
        return new Option(activity);
    }

    public static Option with(Fragment fragment) {
        return new Option(fragment.getActivity());
    }

    /** True when one of the permissions is denied and Android would no longer ask the user for it. */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(activity, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAlwaysDeniedPermission(Fragment fragment, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(fragment.getActivity(), permission)
                    && !fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /** A file URI the camera can write to. */
    public static Uri getFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static class Option {
        private final Activity activity;

        Option(Activity activity) {
            this.activity = activity;
        }

        public Request runtime() {
            return new Request(activity);
        }
    }

    public static class Request {
        private final Activity activity;
        private List<String> permissions = new ArrayList<>();
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request permission(String... permissions) {
            this.permissions = Arrays.asList(permissions);
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(activity, permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.onAction(permissions);
                }
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }
}
