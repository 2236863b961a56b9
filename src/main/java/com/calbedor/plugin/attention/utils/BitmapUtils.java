package com.calbedor.plugin.attention.utils;

import android.graphics.Bitmap;

import com.calbedor.mainlib.business.club.util.ImageHandleUtil;

/**
 * Bitmap helpers for PictureCompress.
 */
public class BitmapUtils {

    /** The image file decoded at full size; null when it cannot be decoded. */
    public static Bitmap getRawBitmap(String path) {
        return ImageHandleUtil.getRawBitmap(path);
    }

    /** A copy of bitmap turned clockwise by degrees; the source is recycled when a new bitmap results. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        return ImageHandleUtil.rotate(degrees, bitmap);
    }
}
