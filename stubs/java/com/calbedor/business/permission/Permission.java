// Stand-in for the host's permission library (not rebuilt): permission groups and their display names.
package com.calbedor.business.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Permission {

    public static final class Group {
        public static final String[] LOCATION = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /** Display names of the permissions, each once. */
    public static List<String> transformText(Context context, String... permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name;
            switch (permission) {
                case Manifest.permission.CAMERA:
                    name = "相机";
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    name = "存储空间";
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    name = "位置信息";
                    break;
                default:
                    name = permission;
                    break;
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
