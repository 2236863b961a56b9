// Stand-in for the maker's storage helper: the app's folders on external storage and a free-space check.
package com.calbedor.mainlib.utils;

import android.os.Environment;

import java.io.File;

public class DiskUtil {
    private static final String ROOT_NAME = "calbedor";
    /** Space a save needs at least. */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    private static File root() {
        return new File(Environment.getExternalStorageDirectory(), ROOT_NAME);
    }

    private static File made(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The folder child under the app's root on external storage, created when missing. */
    public static File getDirectory(String child) {
        return made(new File(root(), child));
    }

    public static boolean sdCardHaveSpace() {
        File dir = Environment.getExternalStorageDirectory();
        return dir != null && dir.getUsableSpace() >= MIN_FREE_BYTES;
    }

    public static class SaveDir {

        /** Where saved pictures go: the app's folder in the shared Pictures folder. */
        public static String getSDCARD() {
            return made(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    ROOT_NAME)).getAbsolutePath();
        }

        /** Where photos taken for a post are kept. */
        public static String getSDCARDPublishRawPhoto() {
            return getDirectory("publish" + File.separator + "rawphoto").getAbsolutePath();
        }
    }
}
