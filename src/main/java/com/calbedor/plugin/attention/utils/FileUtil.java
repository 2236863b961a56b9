package com.calbedor.plugin.attention.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.utils.ContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The plug-in's files: its folder name under the host's storage (DiskUtil) and the image editor's
 * folders for edited images and filter thumbnails.
 */
public class FileUtil {

    /** The plug-in's folder, relative to the storage root DiskUtil.getDirectory resolves. */
    public static final String CHILD_DIR_PATH = "attention";

    /** Cropped and filtered images ("image" below CHILD_DIR_PATH); created when missing. */
    public static File getInnerImageDir() {
        return ContextUtil.Constants.getSavedPath("image");
    }

    /** The filter preview thumbnails ("thumbnail" below CHILD_DIR_PATH); created when missing. */
    public static File getInnerThumbnailDir() {
        return ContextUtil.Constants.getSavedPath("thumbnail");
    }

    /**
     * Writes bitmap as a JPEG to dirPath/fileName. Returns false for a null bitmap or when the
     * file cannot be written.
     */
    public static boolean saveBitmap(String dirPath, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Deletes the file at path; a null or empty path, or a missing file, gives false. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Asks the media scanner to (re)index path; mimeType may be null. */
    public static void scanMedia(Context context, String path, String mimeType,
                                 MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(context, new String[]{path},
                mimeType == null ? null : new String[]{mimeType}, listener);
    }
}
