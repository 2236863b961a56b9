/*
 * Produces a set of small filter preview images for one picture and reports each one to a
 * callback. setImage starts a background task that decodes the picture downsampled to about the
 * thumbnail size. For every entry of FILTER_NAMES, the task either reuses a JPEG already cached in
 * the inner thumbnail directory or renders and saves one: unfiltered for index 0, and through the
 * shared GPUImage for the rest. Each result goes back as a file URI with its name and index
 * through a Handler, so the callback runs on the thread that called setImage, not on the worker.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.integrate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImage;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImageFilter;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImageView;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.util.GPUImageFilterTools;
import com.calbedor.plugin.attention.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FilterThumbsHandler {
    /**
     * Thumbnail edge in dp; SaveTask converts both values to pixels with ScreenUtils before using
     * them as the target box.
     */
    private static final int SAMPLE_WIDTH = 44;
    private static final int SAMPLE_HEIGHT = 44;
    /**
     * The order sets each filter's callback index and so its row in the list; index 0 is saved as
     * a plain thumbnail, and every other name is mapped to a GPU filter type by
     * GPUImageFilterTools.
     */
    public static final String[] FILTER_NAMES = {"Normal","Antique", "BlackCat", "Evergreen", "Emerald", "Latte", "Romance", "SkinWhiten", "ToneCurve"};

    // ============== 变量 ============== //
    private Uri mImageUri;
    /**
     * Hash of the current URI plus an underscore; cache files are named prefix + filter name +
     * ".jpg", so the same URI reuses files written by an earlier run, e.g. a hash of 12345 gives
     * 12345_Antique.jpg.
     */
    private String mImageFilePrefix;
    /**
     * Drives how SaveTask sizes the source; setImage sets CENTER_CROP on mGPUImage only, so this
     * field stays CENTER_INSIDE and the source is fitted inside the thumbnail box rather than
     * cropped.
     */
    private GPUImage.ScaleType mScaleType = GPUImage.ScaleType.CENTER_INSIDE;
    public GPUImageView.Size mForceSize = null;
    /**
     * One GPUImage is shared by all filters; doInBackground swaps its filter before each render,
     * so the renders of one task run one after another.
     */
    private GPUImage mGPUImage;
    private Context mContext;
    // ============== 功能型类 ============== //
    private OnFilterBitmapsGot mOnFilterBitmapsGot;

    public FilterThumbsHandler(Context context, OnFilterBitmapsGot onFilterBitmapsGot) {
        mContext = context;
        mOnFilterBitmapsGot = onFilterBitmapsGot;
        mGPUImage = new GPUImage(context);
    }

    /**
     * Must be called on a thread that has a Looper, because the task created here binds its
     * Handler to that thread's looper; each call starts a new task.
     */
    public void setImage(final Uri imgUri) {
        mImageUri = imgUri;
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_CROP);
        mImageFilePrefix = imgUri.hashCode() + "_";
        new SaveTask().execute();
    }

    public interface OnFilterBitmapsGot {
        void callback(String filterName, Bitmap bitmap, Uri uri, int index);
    }

    /**
     * Runs the decode, render and cache steps on a worker thread, while its Handler belongs to the
     * thread that created the task.
     */
    private class SaveTask extends AsyncTask<Void, Void, Void> {
        private final int mWidth;
        private final int mHeight;
        /**
         * Initialised when the task is constructed inside setImage, before execute, so it captures
         * the caller's looper rather than the worker's.
         */
        private final Handler gpuHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                String filterName = data.getString("name");
                int index = msg.arg1;

                // The bitmap is always passed as null here; receivers get the thumbnail only
                // through the file URI.
                mOnFilterBitmapsGot.callback(filterName, null, (Uri) msg.obj, index);
            }
        };

        public SaveTask(final int width, final int height) {
            mWidth = width;
            mHeight = height;
        }

        public SaveTask() {
            this(ScreenUtils.dpToPxInt(mContext, SAMPLE_WIDTH), ScreenUtils.dpToPxInt(mContext, SAMPLE_HEIGHT));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If decoding fails, no callback is sent for any filter.
                Bitmap bitmap = loadResizedImage();
                if (bitmap == null)
                    return null;
                // save cache
                for (int i = 0; i < FILTER_NAMES.length; i++) {
                    String filterName = FILTER_NAMES[i];
                    String fileName = mImageFilePrefix + filterName + ".jpg";
                    File filePath = new File(FileUtil.getInnerThumbnailDir(), fileName);
                    Bitmap filteredBitmap;
                    // An existing file is used as it is, without comparing it to the current
                    // filter output; only missing files are rendered and written.
                    if (!filePath.exists()) {
                        if (i == 0) {
                            // The unfiltered thumbnail is built from mImageUri.getPath() rather
                            // than from the decoded bitmap or the content resolver used for the
                            // other entries.
                            filteredBitmap = ImageUtils.getInstance().getImageThumbnail(
                                    mImageUri.getPath(), mWidth, mHeight);
                        } else {
                            GPUImageFilter filter = GPUImageFilterTools.createFilterForType(mContext, GPUImageFilterTools.filterType(filterName));
                            mGPUImage.setFilter(filter);
                            filteredBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap, mWidth, mHeight);
                        }
                        // save cache
                        FileUtil.saveBitmap(FileUtil.getInnerThumbnailDir().getPath(), fileName, filteredBitmap);
                        // Recycled right after saving, since only the file is reported; the source
                        // bitmap stays alive for the next filter.
                        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
                            filteredBitmap.recycle();
                        }
                    }
                    // callback
                    Message message = Message.obtain();
                    message.obj = Uri.fromFile(filePath);
                    message.arg1 = i;
                    Bundle data = new Bundle();
                    data.putString("name", filterName);
                    message.setData(data);
                    gpuHandler.sendMessage(message);
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        protected Bitmap decode(BitmapFactory.Options options) {
            Bitmap result = null;
            InputStream in = null;
            try {
                in = mContext.getContentResolver().openInputStream(mImageUri);
                result = BitmapFactory.decodeStream(in, null, options);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        private Bitmap loadResizedImage() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight; decode opens a fresh stream each
            // time because this pass consumes the first one.
            options.inJustDecodeBounds = true;
            decode(options);
            int scale = 1;
            // Grows the divisor until the size check fails, then steps back one, so the decoded
            // image stays larger than the box. Example with CENTER_INSIDE, a 1000x800 source and a
            // 132x132 box: at 7, 1000/7=142 still exceeds 132; at 8 both sides fit, so scale ends
            // at 7.
            while (true) {
                if (checkSize(options.outWidth / scale > mWidth, options.outHeight
                        / scale > mHeight)) {
                    scale++;
                } else {
                    break;
                }
            }
            scale--;
            // The loop stops at 1 when the image already fits or the bounds pass failed (outWidth
            // -1), which makes scale 0; this keeps it at least 1.
            if (scale < 1) {
                scale = 1;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            // RGB_565 uses two bytes per pixel instead of four; the 32 KB array serves as the
            // decoder's scratch buffer.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inTempStorage = new byte[32 * 1024];
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            // Rotation comes before scaling, so the fit is computed on the upright dimensions.
            bitmap = rotateImage(bitmap);
            bitmap = scaleBitmap(bitmap);
            return bitmap;
        }

        private Bitmap scaleBitmap(Bitmap bitmap) {
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            int[] targetSize = getScaleSize(bmpWidth, bmpHeight);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetSize[0], targetSize[1],
                    true);
            // createScaledBitmap can return the same object when the size does not change;
            // recycling only a different result keeps the bitmap in use alive.
            if (scaledBitmap != bitmap) {
                bitmap.recycle();
                bitmap = scaledBitmap;
                System.gc();
            }
            // Only crop mode trims the oversized side: dx and dy are the overshoot, and half of
            // each is cut from each edge, leaving exactly mWidth x mHeight.
            if (mScaleType == GPUImage.ScaleType.CENTER_CROP) {
                int dx = targetSize[0] - mWidth;
                int dy = targetSize[1] - mHeight;
                Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, dx / 2, dy / 2, targetSize[0]
                        - dx, targetSize[1] - dy);
                if (croppedBitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = croppedBitmap;
                }
            }
            return bitmap;
        }

        /**
         * Returns a size that keeps the aspect ratio while matching one side of the box. With
         * CENTER_INSIDE, 250x200 into 132x132 gives ratios 1.89 and 1.52, so the width becomes 132
         * and the height 132/250*200 = 105.6, rounded to 106; CENTER_CROP fixes the height
         * instead, giving 165x132.
         */
        private int[] getScaleSize(int bitmapWidth, int bitmapHeight) {
            float widthPercent = bitmapWidth / (float) mWidth;
            float heightPercent = bitmapHeight / (float) mHeight;
            float w, h;
            // When true, the height is set to the box height and the width follows from it;
            // otherwise the width is set and the height follows.
            boolean resizeByWidth = mScaleType == GPUImage.ScaleType.CENTER_CROP ? widthPercent > heightPercent
                    : widthPercent < heightPercent;
            if (resizeByWidth) {
                h = mHeight;
                w = h / bitmapHeight * bitmapWidth;
            } else {
                w = mWidth;
                h = w / bitmapWidth * bitmapHeight;
            }
            return new int[]{
                    Math.round(w), Math.round(h)
            };
        }

        /**
         * In crop mode the divisor keeps growing only while both sides exceed the box, so both
         * still cover it after the step back; otherwise it grows while either side does.
         */
        private boolean checkSize(boolean widthBigger, boolean heightBigger) {
            if (mScaleType == GPUImage.ScaleType.CENTER_CROP) {
                return widthBigger && heightBigger;
            }
            return widthBigger || heightBigger;
        }

        /**
         * Returns the input unchanged when getImageOrientation gives 0, as it always does here; a
         * nonzero degree produces a rotated copy and recycles the source.
         */
        private Bitmap rotateImage(Bitmap bitmap) {
            Bitmap result = bitmap;
            try {
                if (bitmap == null) {
                    return null;
                }
                int degree = getImageOrientation();
                if (degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        protected int getImageOrientation() throws IOException {
            return 0;
        }
    };


}
