// Stand-in for the maker's image helper: thumbnails, saving bitmaps as JPEG files, image sizes, media scan.
package com.calbedor.mainlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageUtils {
    private static final ImageUtils INSTANCE = new ImageUtils();
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    public static ImageUtils getInstance() {
        return INSTANCE;
    }

    /** The image at path cut to exactly width x height around its centre; null when it cannot be read. */
    public Bitmap getImageThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** Saves bitmap as a new JPEG in the image cache folder and returns its path (null on failure). */
    public static String saveCache(Bitmap bitmap) {
        File dir = DiskUtil.getDirectory("imagecache");
        String name = "IMG_" + System.currentTimeMillis() + "_" + SEQUENCE.incrementAndGet() + ".jpg";
        return saveCache(bitmap, new File(dir, name).getAbsolutePath());
    }

    /** Saves bitmap as JPEG at path and returns path (null on failure). */
    public static String saveCache(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return null;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? path : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The size of the image at path as {height, width}; {0, 0} when it cannot be read. */
    public static int[] getImgSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(0, options.outHeight), Math.max(0, options.outWidth)};
    }

    /** Has the media scanner add the picture at path to the gallery. */
    public static void updatePhotoAblumDB(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, new String[]{"image/jpeg"}, null);
    }
}
