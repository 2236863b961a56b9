// Stand-in for the maker's image handling helper: reading and rotating bitmaps.
package com.calbedor.mainlib.business.club.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class ImageHandleUtil {

    /** The image at path at full size, or null. */
    public static Bitmap getRawBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** bitmap turned clockwise by degrees; the source is recycled when a new bitmap is made. */
    public static Bitmap rotate(float degrees, Bitmap bitmap) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static Bitmap getRotateBitmap(float degrees, Bitmap bitmap) {
        return rotate(degrees, bitmap);
    }
}
