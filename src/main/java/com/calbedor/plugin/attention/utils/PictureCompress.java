/*
 * Prepares an image file by reading its bounds and computing a target size whose longest side is
 * usually capped at 1280. When no resize is needed, it copies or re-encodes the source at the same
 * size. Otherwise it downsamples, scales and rotates the image per its EXIF orientation, then
 * encodes it as JPEG. The caller gets back the output width and height. On the resize path, JPEG
 * quality drops from 100 in steps of 5 until the encoding fits MAX_SIZE (1,048,576 bytes).
 * autoRotate separately rewrites a photo in place so its pixels are upright.
 */
package com.calbedor.plugin.attention.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * 图片压缩
 */
public class PictureCompress {

    /**
     * 最长边
     */
    public static final float MAGIC_VALUE = 1280;
    /**
     * 压缩质量
     */
    public static final int COMPRESS_QUALITY = 75;

    private final static String TAG = "PictureCompress";
    /*
    * 最大
    */
    private static final int MAX_SIZE = 1024 << 10;

    /**
     * 压缩图片，图片最长边1280
     *
     * @param context
     * @param srcPath  源文件路径
     * @param descPath 压缩文件保存路径
     * @return 压缩后的长宽数组
     */
    public static int[] compress(Context context, @NonNull final String srcPath, @NonNull final String descPath) {
        //只解码不返回一个Bitmap对象，这样就不会返回null,同时我们又可以得到原始图片的宽和高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The same options object is later passed to resizeCompress, which sets a sample size and
        // clears this flag before decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        //新图片尺寸
        int[] newSize = getNewSize(srcWidth, srcHeight);
        int newWidth = newSize[0];
        int newHeight = newSize[1];
        // Defaults to the computed size, which is what gets returned if onlyCompress fails and
        // returns null.
        int[] resultSize = {newWidth, newHeight};
        // Equal sizes mean getNewSize left the image alone, e.g. a 1000x800 photo or a 1000x3000
        // strip.
        if (newWidth == srcWidth && newHeight == srcHeight) {
            //原始文件长度小于最长边时,直接压缩原文件
            int[] compressSize = onlyCompress(srcPath, descPath);//compressSize为压缩后的尺寸
            if (compressSize != null) {
                resultSize = compressSize;
            }
        } else {
            //原始文件长度大于最长边时,缩放原始文件并压缩
            resultSize = resizeCompress(srcPath, descPath, newWidth, newHeight, options);
        }
        // May be null when resizeCompress could not decode the source.
        return resultSize;
    }

    /**
     * Example: for 4000x3000 the ratio is 4000/3000 = 1 in integer division, below 2, so the width
     * becomes 1280 and the height (int)(1280 / 1.333) = 960. A 1000x3000 strip has ratio 3 and a
     * short side under 1280, so it keeps its size. Images whose longest side is at most 1280 are
     * never changed.
     */
    private static int[] getNewSize(int srcWidth, int srcHeight) {
        float w_h = srcWidth * 1.0f / srcHeight;
        int newWidth = srcWidth;
        int newHeight = srcHeight;
        int maxSide = Math.max(srcWidth, srcHeight);
        int minSide = Math.min(srcWidth, srcHeight);
        if (maxSide > MAGIC_VALUE) {
            //最长边大于magic时,按照长宽比=w_h等比例缩放到最长边为最大
            if (maxSide / minSide < 2) {
                //长宽比小于2,最长边为magic其余边等比计算
                if (maxSide == srcWidth) {
                    newWidth = (int) MAGIC_VALUE;
                    newHeight = (int) (MAGIC_VALUE / w_h);
                } else {
                    newWidth = (int) (MAGIC_VALUE * w_h);
                    newHeight = (int) MAGIC_VALUE;
                }
            } else {
                //长宽比大于2:1的不做处理
                if (minSide > MAGIC_VALUE) {//长宽比大于2:1但是短边大于1280也需要处理
                    //短边为magic其余边等比计算
                    if (minSide == srcWidth) {
                        // Both sides exceed 1280 here, so the short side is set to 1280. Example:
                        // 3000x7000 becomes 1280 x (int)(1280 / 0.4286) = 2986.
                        newWidth = (int) MAGIC_VALUE;
                        newHeight = (int) (MAGIC_VALUE / w_h);
                    } else {
                        newWidth = (int) (MAGIC_VALUE * w_h);
                        newHeight = (int) MAGIC_VALUE;
                    }
                }
            }
        }
        return new int[]{newWidth, newHeight};
    }

    /**
     * Used when no resize is needed. Decodes the full image, applies the EXIF rotation and returns
     * the rotated width and height. Errors are caught, and the result stays null if one occurs
     * before the size is known.
     */
    private static int[] onlyCompress(String srcPath, String descPath) {
        int[] curSize = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
            ExifInterface exifInterface = new ExifInterface(srcPath);
            int requestOrientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 1);
            Bitmap resizeBmp = bitmap;
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            // Orientation 1 is normal. Any higher value goes through transferOrientationRotate,
            // which gives 0 for flip-only values, so those still produce a copied but unrotated
            // bitmap.
            if (requestOrientation > 1) {
                int requestRotate = transferOrientationRotate(requestOrientation);
                Matrix matrix = new Matrix();
                matrix.postRotate(requestRotate);
                resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
                int tempWidth = resizeBmp.getWidth();
                int tempHeight = resizeBmp.getHeight();
                curSize = new int[]{tempWidth, tempHeight};
            } else {
                curSize = new int[]{bmpWidth, bmpHeight};
            }
            // Only files larger than MAX_SIZE are re-encoded; the output is written from the
            // rotated bitmap at COMPRESS_QUALITY (75).
            long bmpSize = new File(srcPath).length();
            if (bmpSize > MAX_SIZE) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int beginQuality = 95;
                int qualityDecrement = 5;
                int maxCompressNum = 5;
                resizeBmp.compress(Bitmap.CompressFormat.JPEG, beginQuality, baos);
                while (maxCompressNum > 0 && baos.toByteArray().length > MAX_SIZE) {
                    baos.reset();
                    beginQuality -= qualityDecrement;
                    maxCompressNum--;
                    resizeBmp.compress(Bitmap.CompressFormat.JPEG, beginQuality, baos);
                }
                baos.close();
                writeJpeg(resizeBmp, COMPRESS_QUALITY, descPath);

            } else {
                // Files up to MAX_SIZE are copied byte for byte. The nested finally blocks close
                // both streams even when copying throws.
                FileInputStream is = new FileInputStream(srcPath);
                try {
                    FileOutputStream out = new FileOutputStream(descPath);
                    try {
                        IOUtils.copy(is, out);
                    } finally {
                        out.close();
                    }
                } finally {
                    is.close();
                }
            }
            // resizeBmp is the same object as bitmap when no rotation ran, so the isRecycled check
            // stops it being recycled twice.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!resizeBmp.isRecycled()) {
                resizeBmp.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return curSize;
    }


    /**
     * 缩放原始文件,若大于最长边则等比例缩小 并进行压缩
     *
     * @param srcPath  源文件
     * @param descPath 压缩文件保存的文件
     * @param newWidth 新文件的宽度
     */
    private static int[] resizeCompress(@NonNull String srcPath, @NonNull String descPath, int newWidth, int newHeight, BitmapFactory.Options options) {
        // If the decode fails, null is returned and no file is written.
        int[] curSize = {newWidth, newHeight};
        try {
            // Decodes with the bounds-only options from compress, now given a sample size, so the
            // full-resolution pixels are never loaded.
            Bitmap resizeBmp = loadBitmap(srcPath, newWidth, newHeight, options);
            if (resizeBmp != null) {
                ExifInterface exifInterface = new ExifInterface(srcPath);
                int requestOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                int requestRotate = transferOrientationRotate(requestOrientation);
                // Scales the subsampled bitmap to the target size and rotates it. The size is read
                // back afterwards, so a 90 or 270 degree rotation swaps width and height.
                resizeBmp = resizeBitmap(resizeBmp, newWidth, newHeight, requestRotate);
                int tempWidth = resizeBmp.getWidth();
                int tempHeight = resizeBmp.getHeight();
                curSize = new int[]{tempWidth, tempHeight};
                int beginQuality = 100;
                int qualityDecrement = 5;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int minQuality = 75;
                // (100 - 75) / 5 = 5 retries, so the qualities tried are at most 100, 95, 90, 85,
                // 80 and 75.
                int maxCompressNum = (beginQuality - minQuality) / qualityDecrement;
                resizeBmp.compress(Bitmap.CompressFormat.JPEG, beginQuality, baos);
                // Each pass encodes into memory only to measure the size. The loop stops at the
                // first quality whose output is at most MAX_SIZE, or after the fifth retry, and
                // the file is then encoded again at that quality.
                while (maxCompressNum > 0 && baos.toByteArray().length > MAX_SIZE) {
                    maxCompressNum--;
                    baos.reset();
                    beginQuality -= qualityDecrement;
                    resizeBmp.compress(Bitmap.CompressFormat.JPEG, beginQuality, baos);
                }
                baos.close();
                writeJpeg(resizeBmp, beginQuality, descPath);
            } else {
                curSize = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return curSize;
    }

    /** Writes bitmap to path as a JPEG at quality; the file is closed either way. */
    private static void writeJpeg(Bitmap bitmap, int quality, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    private static Bitmap loadBitmap(String url, int reqWidth,
                                     int reqHeight, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (reqWidth > 0 && reqWidth > 0) {
            calculateInSampleSize(reqWidth, reqHeight, options.outWidth,
                    options.outHeight, options);// 根据传入的宽高得到压缩比例
        }
        try {
            // An OutOfMemoryError during decoding is caught and yields null, which resizeCompress
            // treats as a failed decode.
            bitmap = BitmapFactory.decodeFile(url, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Picks the largest whole-number ratio that keeps both decoded sides at or above the target; a
     * zero target side is ignored. Example: 4000x3000 to 1280x960 gives floor(3000/960) = 3 and
     * floor(4000/1280) = 3, so 3. The decoder may round this down to a power of two, and
     * resizeBitmap finishes the scaling.
     */
    private static void calculateInSampleSize(int reqWidth, int reqHeight,
                                              int width, int height, BitmapFactory.Options options) {
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                sampleSize = (int) Math.floor((float) width / reqWidth);
            } else if (reqWidth == 0) {
                sampleSize = (int) Math.floor((float) height / reqHeight);
            } else {
                int heightRatio = (int) Math.floor((float) height / reqHeight);
                int widthRatio = (int) Math.floor((float) width / reqWidth);
                sampleSize = Math.min(heightRatio, widthRatio);
            }
        }
        options.inSampleSize = sampleSize;
        // Cleared here because the options came from the bounds-only pass; if left true, the next
        // decode would return no bitmap.
        options.inJustDecodeBounds = false;
    }

    /**
     * Scales each axis on its own to w x h, so the aspect ratio follows the target rather than the
     * source. A zero target side borrows the other axis's scale. The input bitmap is recycled
     * whenever a new one is created, so callers must use only the returned bitmap.
     */
    private static Bitmap resizeBitmap(Bitmap bitmap, int w, int h, int rotate) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float scaleWidth;
        float scaleHeight;
        if (w != 0) {
            scaleWidth = (float) w / bmpWidth;
        } else {
            scaleWidth = (float) h / bmpHeight;
        }

        if (h != 0) {
            scaleHeight = (float) h / bmpHeight;
        } else {
            scaleHeight = (float) w / bmpWidth;
        }

        // Scaling is skipped when the bitmap already fits in both dimensions, so a smaller image
        // is never enlarged.
        if (shouldResize(bmpWidth, bmpHeight, w, h)) {
            matrix.preScale(scaleWidth, scaleHeight);// 缩放图片动作
        }

        matrix.postRotate(rotate, w / 2, h / 2);// 以目标尺寸中心旋转
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bmpWidth, bmpHeight, matrix, true);
        if (resizedBitmap != bitmap) {
            bitmap.recycle();
            bitmap = resizedBitmap;
        }
        return bitmap;
    }

    private static boolean shouldResize(int bmpWidth, int bmpHeight, int w, int h) {
        return bmpWidth > w || bmpHeight > h;
    }

    /**
     * 图片是否需要旋转
     *
     * @param photoPath
     */
    public static void autoRotate(String photoPath) {
        // Works on the file itself: it reloads the photo, writes the rotated pixels back over it
        // at quality 100, then sets the EXIF orientation to normal so a later read or a second
        // call does not rotate it again. Orientation values other than 90, 180 and 270 leave the
        // file untouched.
        try {
            ExifInterface exferInterface = new ExifInterface(photoPath);
            int rotate = 0;
            int orientation = exferInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:
                    rotate = 0;
                    break;
            }
            if (rotate != 0) {
                Bitmap rawBmp = BitmapUtils.getRawBitmap(photoPath);
                if (rawBmp != null) {
                    Bitmap autoRotateBmp = BitmapUtils.rotate(rawBmp, rotate);
                    if (autoRotateBmp != null) {
                        writeJpeg(autoRotateBmp, 100, photoPath);
                        if (!autoRotateBmp.isRecycled()) {
                            autoRotateBmp.recycle();
                        }
                        // 设置属性后需要保存
                        exferInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                        // Must come after writeJpeg; tags saved earlier would be lost when the
                        // file is replaced by the rotated pixels.
                        exferInterface.saveAttributes();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps EXIF orientation to degrees. Normal, undefined and the flip or transpose values all
     * give 0.
     */
    private static int transferOrientationRotate(int requestOrientation) {
        int requestRotate;
        switch (requestOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                requestRotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                requestRotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                requestRotate = 270;
                break;
            default:
                requestRotate = 0;
                break;
        }
        return requestRotate;
    }
}
