/*
 * Hosts an ImageView showing a possibly downsampled bitmap and a CropOverlayView on top of it, and
 * converts between the overlay's view pixels and the original image's pixels. setImageUriAsync
 * decodes on a worker thread and posts the result to onImageLoaded, which installs the bitmap and
 * calls applyImageMatrix; that builds mImageMatrix and gives the overlay its bounds and size
 * limits. getCropRect inverts that matrix and scales by the original-to-bitmap ratio;
 * saveCroppedImageAsync uses it to decode just that region from the source uri, flip it and write
 * a JPEG. mWorking counts jobs in flight for the progress bar, and mLoadRequest lets only the
 * newest load take effect.
 */
package com.calbedor.plugin.attention.edit.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calbedor.plugin.attention.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows an image with a crop window over it (CropOverlayView). Images load and crops save on a
 * background thread; the listeners hear of both on the main thread. Crop rectangles are in the
 * pixels of the original image. The image is fitted by the scale type and may be flipped; it is
 * not zoomed, and the window follows one finger.
 */
public class CropImageView extends FrameLayout {

    /**
     * Chooses the scale applyImageMatrix gives the bitmap; with every choice the scaled image is
     * centred in the view.
     */
    public enum ScaleType {
        /** Scaled to fit the view, up or down. */
        FIT_CENTER,
        /** Not scaled. */
        CENTER,
        /** Scaled to fill the view. */
        CENTER_CROP,
        /** Scaled down to fit the view, never up. */
        CENTER_INSIDE
    }

    /**
     * Decides whether CropOverlayView outlines and darkens around an oval or a rectangle; the
     * saved crop is the window's bounding rectangle either way, since saving decodes a plain Rect.
     */
    public enum CropShape {
        RECTANGLE, OVAL
    }

    /**
     * OFF never draws the thirds grid, ON always does, and ON_TOUCH draws it only while a finger
     * holds the window (see CropOverlayView.onDraw).
     */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** A loaded image is at most twice the screen's longer side. */
    private static final int LOAD_SIZE_FACTOR = 2;
    /** A saved crop is at most this many pixels on its longer side. */
    private static final int MAX_SAVE_SIDE = 4096;

    private final ImageView mImageView;
    private final CropOverlayView mCropOverlayView;
    private final ProgressBar mProgressBar;
    /**
     * Maps bitmap pixels to view pixels, flip included; rebuilt by applyImageMatrix and inverted
     * to read the crop window back in bitmap pixels.
     */
    private final Matrix mImageMatrix = new Matrix();
    /**
     * Worker threads post their results through this so that views and fields are only touched on
     * the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The decoded image, possibly smaller than the original; it stays null until the first
     * successful load, and while it is null getCropRect returns null and the overlay is hidden.
     */
    private Bitmap mBitmap;
    private Uri mImageUri;
    /** Size of the original image; the bitmap may be smaller. */
    private int mImageWidth;
    private int mImageHeight;
    /** Set by setCropRect before the image is on screen. */
    private Rect mPendingCropRect;
    /**
     * Raised by one per load; a finished load whose number no longer matches is dropped, so a slow
     * earlier load cannot replace a later one.
     */
    private int mLoadRequest;
    /**
     * Count of background loads and saves not yet finished; the progress bar shows while it is
     * above zero.
     */
    private int mWorking;

    private ScaleType mScaleType;
    private boolean mFlipHorizontally;
    private boolean mFlipVertically;
    private boolean mShowCropOverlay;
    private boolean mShowProgressBar;
    private boolean mAutoZoomEnabled;
    private int mMaxZoom;
    /**
     * Window minimums are view-pixel dimensions; the result limits below are in original-image
     * pixels and are turned into view pixels in applyImageMatrix.
     */
    private float mMinCropWindowWidth;
    private float mMinCropWindowHeight;
    private float mMinCropResultWidth;
    private float mMinCropResultHeight;
    private float mMaxCropResultWidth;
    private float mMaxCropResultHeight;

    private OnSetImageUriCompleteListener mOnSetImageUriCompleteListener;
    private OnCropImageCompleteListener mOnCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CropImageView, 0, 0);
        try {
            // The attribute stores an enum ordinal that indexes values() directly; FIT_CENTER is
            // used when it is absent.
            mScaleType = ScaleType.values()[ta.getInt(R.styleable.CropImageView_cropScaleType, ScaleType.FIT_CENTER.ordinal())];
            mAutoZoomEnabled = ta.getBoolean(R.styleable.CropImageView_cropAutoZoomEnabled, true);
            mMaxZoom = ta.getInt(R.styleable.CropImageView_cropMaxZoom, 4);
            mShowCropOverlay = ta.getBoolean(R.styleable.CropImageView_cropShowCropOverlay, true);
            mShowProgressBar = ta.getBoolean(R.styleable.CropImageView_cropShowProgressBar, true);
            mFlipHorizontally = ta.getBoolean(R.styleable.CropImageView_cropFlipHorizontally, false);
            mFlipVertically = ta.getBoolean(R.styleable.CropImageView_cropFlipVertically, false);
            mMinCropWindowWidth = ta.getDimension(R.styleable.CropImageView_cropMinCropWindowWidth, dp(dm, 42));
            mMinCropWindowHeight = ta.getDimension(R.styleable.CropImageView_cropMinCropWindowHeight, dp(dm, 42));
            mMinCropResultWidth = ta.getFloat(R.styleable.CropImageView_cropMinCropResultWidthPX, 40);
            mMinCropResultHeight = ta.getFloat(R.styleable.CropImageView_cropMinCropResultHeightPX, 40);
            mMaxCropResultWidth = ta.getFloat(R.styleable.CropImageView_cropMaxCropResultWidthPX, 99999);
            mMaxCropResultHeight = ta.getFloat(R.styleable.CropImageView_cropMaxCropResultHeightPX, 99999);

            // attachToRoot is true, so the inflated image, overlay and progress bar become
            // children of this FrameLayout; MATRIX scale type leaves mImageMatrix alone to place
            // the bitmap.
            LayoutInflater.from(context).inflate(R.layout.crop_image_view, this, true);
            mImageView = (ImageView) findViewById(R.id.ImageView_image);
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
            mCropOverlayView = (CropOverlayView) findViewById(R.id.CropOverlayView);
            mProgressBar = (ProgressBar) findViewById(R.id.CropProgressBar);

            // Overlay settings go straight to the overlay rather than being kept here;
            // setAspectRatio throws if either ratio attribute is zero or negative.
            mCropOverlayView.setCropShape(CropShape.values()[ta.getInt(R.styleable.CropImageView_cropShape, 0)]);
            mCropOverlayView.setGuidelines(Guidelines.values()[ta.getInt(R.styleable.CropImageView_cropGuidelines, Guidelines.ON_TOUCH.ordinal())]);
            mCropOverlayView.setInitialPaddingRatio(ta.getFloat(R.styleable.CropImageView_cropInitialCropWindowPaddingRatio, 0.1f));
            mCropOverlayView.setAspectRatio(ta.getInt(R.styleable.CropImageView_cropAspectRatioX, 1),
                    ta.getInt(R.styleable.CropImageView_cropAspectRatioY, 1),
                    ta.getBoolean(R.styleable.CropImageView_cropFixAspectRatio, false));
            mCropOverlayView.setLook(
                    ta.getDimension(R.styleable.CropImageView_cropBorderLineThickness, dp(dm, 3)),
                    ta.getColor(R.styleable.CropImageView_cropBorderLineColor, Color.argb(170, 255, 255, 255)),
                    ta.getDimension(R.styleable.CropImageView_cropBorderCornerThickness, dp(dm, 2)),
                    ta.getDimension(R.styleable.CropImageView_cropBorderCornerOffset, dp(dm, 5)),
                    ta.getDimension(R.styleable.CropImageView_cropBorderCornerLength, dp(dm, 14)),
                    ta.getColor(R.styleable.CropImageView_cropBorderCornerColor, Color.WHITE),
                    ta.getDimension(R.styleable.CropImageView_cropGuidelinesThickness, dp(dm, 1)),
                    ta.getColor(R.styleable.CropImageView_cropGuidelinesColor, Color.argb(170, 255, 255, 255)),
                    ta.getColor(R.styleable.CropImageView_cropBackgroundColor, Color.argb(119, 0, 0, 0)),
                    ta.getDimension(R.styleable.CropImageView_cropSnapRadius, dp(dm, 3)),
                    ta.getDimension(R.styleable.CropImageView_cropTouchRadius, dp(dm, 24)));
        } finally {
            // recycle sits in finally so the TypedArray is released even when an attribute read
            // throws.
            ta.recycle();
        }
        // With no bitmap and no work yet, both the overlay and the progress bar start invisible.
        updateVisibilities();
    }

    /**
     * Converts density-independent pixels to pixels; for example 42dp at density 2.0 gives 84px.
     */
    private static float dp(DisplayMetrics dm, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm);
    }

    // ============== options ============== //

    public ScaleType getScaleType() {
        return mScaleType;
    }

    /**
     * A new scale type puts the crop window back to its initial rectangle.
     */
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != mScaleType) {
            mScaleType = scaleType;
            // reset=true drops the current window for the initial one, though a pending rectangle
            // from setCropRect still takes precedence.
            applyImageMatrix(true);
        }
    }

    public CropShape getCropShape() {
        return mCropOverlayView.getCropShape();
    }

    public void setCropShape(CropShape cropShape) {
        mCropOverlayView.setCropShape(cropShape);
    }

    public Guidelines getGuidelines() {
        return mCropOverlayView.getGuidelines();
    }

    public void setGuidelines(Guidelines guidelines) {
        mCropOverlayView.setGuidelines(guidelines);
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(mCropOverlayView.getAspectRatioX(), mCropOverlayView.getAspectRatioY());
    }

    /**
     * Sets the ratio of the crop window's width to its height and fixes it.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // Always fixes the ratio; the overlay resets the window when the ratio or the fixed flag
        // changes, and throws on a part of zero or less.
        mCropOverlayView.setAspectRatio(aspectRatioX, aspectRatioY, true);
    }

    public boolean isFixAspectRatio() {
        return mCropOverlayView.isFixAspectRatio();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        // Keeps the current ratio and changes only whether it is fixed, which resets the window
        // when the flag actually changes.
        mCropOverlayView.setAspectRatio(mCropOverlayView.getAspectRatioX(), mCropOverlayView.getAspectRatioY(), fixAspectRatio);
    }

    /** The crop window follows one finger; there is no multi-touch mode. */
    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
    }

    public boolean isAutoZoomEnabled() {
        return mAutoZoomEnabled;
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        mAutoZoomEnabled = autoZoomEnabled;
    }

    public int getMaxZoom() {
        return mMaxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        mMaxZoom = maxZoom;
    }

    public void setShowCropOverlay(boolean showCropOverlay) {
        mShowCropOverlay = showCropOverlay;
        updateVisibilities();
    }

    public void setShowProgressBar(boolean showProgressBar) {
        mShowProgressBar = showProgressBar;
        updateVisibilities();
    }

    public boolean isFlippedHorizontally() {
        return mFlipHorizontally;
    }

    /**
     * Mirrors the image left to right; the crop window keeps the same part of the image.
     */
    public void setFlippedHorizontally(boolean flipHorizontally) {
        if (flipHorizontally != mFlipHorizontally) {
            mFlipHorizontally = flipHorizontally;
            // reset=false makes applyImageMatrix map the window into bitmap pixels with the old
            // matrix and back out with the flipped one, so the same image region stays under it.
            applyImageMatrix(false);
        }
    }

    public boolean isFlippedVertically() {
        return mFlipVertically;
    }

    public void setFlippedVertically(boolean flipVertically) {
        if (flipVertically != mFlipVertically) {
            mFlipVertically = flipVertically;
            applyImageMatrix(false);
        }
    }

    // ============== crop window ============== //

    /**
     * The crop window in the original image's pixels, null while no image is shown. With a fixed
     * ratio the height follows the width exactly.
     */
    public Rect getCropRect() {
        // A zero width means the view has not been laid out yet, so applyImageMatrix has not yet
        // built a matrix for it.
        if (mBitmap == null || getWidth() == 0) {
            return null;
        }
        Matrix inverse = new Matrix();
        // The inverse matrix takes the window from view pixels to bitmap pixels; mapRect returns a
        // sorted bounding box, so a flipped matrix still yields left < right.
        mImageMatrix.invert(inverse);
        RectF r = mCropOverlayView.getCropWindowRect();
        inverse.mapRect(r);
        // These factors undo the load sampling; for example a 4000px-wide original loaded with
        // sampleSize 2 is 2000px wide, so fx = 2.
        float fx = mImageWidth / (float) mBitmap.getWidth();
        float fy = mImageHeight / (float) mBitmap.getHeight();
        int width = Math.min(Math.round(r.width() * fx), mImageWidth);
        int height = Math.min(Math.round(r.height() * fy), mImageHeight);
        if (isFixAspectRatio()) {
            int ax = mCropOverlayView.getAspectRatioX();
            int ay = mCropOverlayView.getAspectRatioY();
            // With a fixed ratio the height is recomputed from the rounded width so rounding
            // cannot skew the ratio; for example width 1001 at 4:3 gives height round(750.75) =
            // 751. If that exceeds the image, the height is capped and the width is derived from
            // it instead.
            height = Math.round(width * ay / (float) ax);
            if (height > mImageHeight) {
                height = mImageHeight;
                width = Math.round(height * ax / (float) ay);
            }
        }
        // Left and top are clamped to between 0 and the image size minus the crop size, so the
        // rectangle never runs past the image.
        int left = Math.max(0, Math.min(Math.round(r.left * fx), mImageWidth - width));
        int top = Math.max(0, Math.min(Math.round(r.top * fy), mImageHeight - height));
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * Puts the crop window on the given rectangle of the original image. Before the image is on
     * screen it is kept and used once it is.
     */
    public void setCropRect(Rect rect) {
        // Copied so later changes by the caller have no effect; applyImageMatrix applies it once a
        // bitmap and a size exist, otherwise it waits for onImageLoaded or onSizeChanged.
        mPendingCropRect = rect == null ? null : new Rect(rect);
        applyImageMatrix(false);
    }

    public void resetCropRect() {
        // Clearing the pending rectangle keeps a later applyImageMatrix from laying it over the
        // reset window.
        mPendingCropRect = null;
        mCropOverlayView.resetCropWindowRect();
    }

    // ============== load and save ============== //

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        mOnSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mOnCropImageCompleteListener = listener;
    }

    /**
     * Decodes the image in the background, scaled down to at most twice the screen's longer side.
     * The latest call wins; OnSetImageUriCompleteListener is told of it, with the error if any.
     */
    public void setImageUriAsync(final Uri uri) {
        // A null uri is ignored: the counter is not raised and no listener is called.
        if (uri == null) {
            return;
        }
        // The number is taken on the main thread before the worker starts, so onImageLoaded can
        // compare it with the latest request.
        final int request = ++mLoadRequest;
        final ContentResolver resolver = getContext().getContentResolver();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example a 1080x1920 screen gives maxSide 3840.
        final int maxSide = Math.max(dm.widthPixels, dm.heightPixels) * LOAD_SIZE_FACTOR;
        startWork();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                int width = 0;
                int height = 0;
                Exception error = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the dimensions, without pixels, to choose the
                    // sample size; decode opens the stream again for the second pass.
                    options.inJustDecodeBounds = true;
                    decode(resolver, uri, options);
                    width = options.outWidth;
                    height = options.outHeight;
                    if (width <= 0 || height <= 0) {
                        throw new IOException("Failed to decode image: " + uri);
                    }
                    int sampleSize = 1;
                    // Doubles the sample size until the longer side fits; a 9000px side with
                    // maxSide 3840 gives 9000, then 4500, then 2250, so sampleSize is 4.
                    while (Math.max(width, height) / sampleSize > maxSide) {
                        sampleSize *= 2;
                    }
                    options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize;
                    bitmap = decode(resolver, uri, options);
                    if (bitmap == null) {
                        throw new IOException("Failed to decode image: " + uri);
                    }
                } catch (Exception e) {
                    // Any exception thrown in the try is kept and reported to the listener rather
                    // than escaping the thread.
                    error = e;
                }
                // Final copies for the posted runnable; width and height are the original size,
                // not the sampled bitmap's.
                final Bitmap loaded = bitmap;
                final int loadedWidth = width;
                final int loadedHeight = height;
                final Exception loadError = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onImageLoaded(request, uri, loaded, loadedWidth, loadedHeight, loadError);
                    }
                });
            }
        }).start();
    }

    /**
     * Opens a fresh stream on each call and closes it in finally; decodeStream returns null when
     * only bounds are decoded or decoding fails, which the caller checks.
     */
    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private void onImageLoaded(int request, Uri uri, Bitmap bitmap, int width, int height, Exception error) {
        // endWork runs first so that even a superseded or failed load is taken off the in-progress
        // count.
        endWork();
        // A newer setImageUriAsync has started since, so this result is dropped and the listener
        // is not called.
        if (request != mLoadRequest) {
            return;
        }
        // On error the previous image, if any, stays on screen; the listener is still told.
        if (error == null) {
            mBitmap = bitmap;
            mImageUri = uri;
            mImageWidth = width;
            mImageHeight = height;
            mImageView.setImageBitmap(bitmap);
            // reset=true gives the new image a fresh window unless a pending rectangle is waiting.
            applyImageMatrix(true);
            updateVisibilities();
        }
        if (mOnSetImageUriCompleteListener != null) {
            mOnSetImageUriCompleteListener.onSetImageUriComplete(this, uri, error);
        }
    }

    /**
     * Cuts the crop window out of the original image (flipped as shown) in the background and
     * writes it to saveUri as a JPEG. OnCropImageCompleteListener gets the result on the main
     * thread. Does nothing while no image is shown.
     */
    public void saveCroppedImageAsync(final Uri saveUri) {
        // The rectangle, source uri and flips are read here on the main thread, so the worker uses
        // these values even if the view changes meanwhile.
        final Rect cropRect = getCropRect();
        if (cropRect == null) {
            return;
        }
        final Uri source = mImageUri;
        final boolean flipHorizontally = mFlipHorizontally;
        final boolean flipVertically = mFlipVertically;
        final ContentResolver resolver = getContext().getContentResolver();
        startWork();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                int sampleSize = 1;
                try {
                    // Halves the output until its longer side is at most 4096; a 5000x3000 crop
                    // gives sampleSize 2 and roughly 2500x1500 output.
                    while (Math.max(cropRect.width(), cropRect.height()) / sampleSize > MAX_SAVE_SIDE) {
                        sampleSize *= 2;
                    }
                    // Only the crop rectangle is decoded, from the source uri at full resolution
                    // rather than from the downsampled mBitmap.
                    Bitmap cropped = decodeRegion(resolver, source, cropRect, sampleSize);
                    if (flipHorizontally || flipVertically) {
                        Matrix flip = new Matrix();
                        // The flip applies to the cut piece because the rectangle was measured on
                        // the unflipped image; createBitmap can hand back its source, so the old
                        // bitmap is recycled only if a new one was made.
                        flip.setScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
                        Bitmap flipped = Bitmap.createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), flip, true);
                        if (flipped != cropped) {
                            cropped.recycle();
                            cropped = flipped;
                        }
                    }
                    OutputStream out = resolver.openOutputStream(saveUri);
                    if (out == null) {
                        throw new IOException("Cannot write " + saveUri);
                    }
                    try {
                        // JPEG at quality 90; compress returning false is turned into an
                        // IOException so the result reports it.
                        if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                            throw new IOException("Cannot write " + saveUri);
                        }
                    } finally {
                        out.close();
                    }
                    cropped.recycle();
                } catch (Exception e) {
                    error = e;
                }
                // The result carries the rectangle and the sample size on success and on failure
                // alike, with the error set when there was one.
                final CropResult result = new CropResult(source, saveUri, error, cropRect, sampleSize);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The count is lowered on the main thread, where startWork raised it.
                        endWork();
                        if (mOnCropImageCompleteListener != null) {
                            mOnCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap decodeRegion(ContentResolver resolver, Uri uri, Rect rect, int sampleSize) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            // BitmapRegionDecoder reads only the requested rectangle, so a large original need not
            // be decoded whole; inSampleSize shrinks the region by that factor.
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = decoder.decodeRegion(rect, options);
            // The decoder is released straight after use; a null region becomes an IOException.
            decoder.recycle();
            if (bitmap == null) {
                throw new IOException("Failed to decode region of " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    // ============== layout ============== //

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // reset=false keeps the window on the same part of the image across a resize; before any
        // image has loaded the call returns early.
        applyImageMatrix(false);
    }

    /**
     * Fits the bitmap into the view by the scale type, then flips it about the view's centre. The
     * crop window is then set from a pending rectangle, kept on the same part of the image, or
     * (when reset or not yet set) put to its initial rectangle.
     */
    private void applyImageMatrix(boolean reset) {
        int vw = getWidth();
        int vh = getHeight();
        // Nothing can be fitted without a bitmap and a laid-out size; a pending rectangle then
        // waits for a later call.
        if (mBitmap == null || vw == 0 || vh == 0) {
            return;
        }
        RectF window = mCropOverlayView.getCropWindowRect();
        // When keeping the window, it is saved in bitmap pixels through the old matrix before the
        // matrix is rebuilt, then mapped back through the new one below.
        boolean keep = !reset && !window.isEmpty();
        if (keep) {
            Matrix inverse = new Matrix();
            mImageMatrix.invert(inverse);
            inverse.mapRect(window);
        }
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        // The scale at which the whole bitmap just fits; a 2000x1000 bitmap in a 1000x1000 view
        // gives min(0.5, 1.0) = 0.5.
        float fit = Math.min(vw / bw, vh / bh);
        float scale;
        switch (mScaleType) {
            case CENTER:
                scale = 1;
                break;
            case CENTER_CROP:
                // CENTER_CROP covers both sides and lets the overflow run off the view; the same
                // example gives 1.0.
                scale = Math.max(vw / bw, vh / bh);
                break;
            case CENTER_INSIDE:
                scale = Math.min(1, fit);
                break;
            default:
                scale = fit;
                break;
        }
        mImageMatrix.reset();
        mImageMatrix.postScale(scale, scale);
        // Centres the scaled bitmap; with the 0.5 example the image is 1000x500 and shifted by (0,
        // 250).
        mImageMatrix.postTranslate((vw - bw * scale) / 2, (vh - bh * scale) / 2);
        // Mirroring about the view centre keeps a centred image in the same place while flipping
        // it.
        mImageMatrix.postScale(mFlipHorizontally ? -1 : 1, mFlipVertically ? -1 : 1, vw / 2f, vh / 2f);
        mImageView.setImageMatrix(mImageMatrix);

        // The bounds are the image's on-screen rectangle cut to the view, so with CENTER or
        // CENTER_CROP the window cannot leave the visible part.
        RectF bounds = new RectF(0, 0, bw, bh);
        mImageMatrix.mapRect(bounds);
        if (!bounds.intersect(0, 0, vw, vh)) {
            bounds.setEmpty();
        }
        // Size limits of the result, in view pixels.
        float toView = scale * bw / mImageWidth;
        mCropOverlayView.setBounds(bounds,
                Math.max(mMinCropWindowWidth, mMinCropResultWidth * toView),
                Math.max(mMinCropWindowHeight, mMinCropResultHeight * toView),
                mMaxCropResultWidth * toView, mMaxCropResultHeight * toView);

        if (mPendingCropRect != null) {
            // Undoes the load sampling so that a rectangle in original pixels can go through
            // mImageMatrix.
            float toBitmap = bw / mImageWidth;
            RectF rect = new RectF(mPendingCropRect.left * toBitmap, mPendingCropRect.top * toBitmap,
                    mPendingCropRect.right * toBitmap, mPendingCropRect.bottom * toBitmap);
            mImageMatrix.mapRect(rect);
            mCropOverlayView.setCropWindowRect(rect);
            // Used once; later layouts keep the window on the image instead of reapplying it.
            mPendingCropRect = null;
        } else if (keep) {
            mImageMatrix.mapRect(window);
            mCropOverlayView.setCropWindowRect(window);
        } else {
            // A new image, a reset, or no window yet: the overlay puts up its initial padded
            // window.
            mCropOverlayView.resetCropWindowRect();
        }
    }

    private void startWork() {
        // startWork runs on the main thread and endWork is posted there, so the counter and the
        // views it updates are only touched on that thread.
        mWorking++;
        updateVisibilities();
    }

    private void endWork() {
        mWorking--;
        updateVisibilities();
    }

    private void updateVisibilities() {
        // The overlay shows only while an image is on screen, the progress bar only while work is
        // pending, and each also needs its show flag.
        mCropOverlayView.setVisibility(mShowCropOverlay && mBitmap != null ? View.VISIBLE : View.INVISIBLE);
        mProgressBar.setVisibility(mShowProgressBar && mWorking > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    // ============== callbacks ============== //

    public interface OnSetImageUriCompleteListener {
        /**
         * error is null when the image loaded.
         */
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        /**
         * Called on the main thread once for each saveCroppedImageAsync that got past its null
         * check, successful or not.
         */
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * What a crop gave: the file written, or the error that stopped it, and the rectangle cut out
     * of the original image.
     */
    public static class CropResult {
        private final Uri mOriginalUri;
        private final Uri mUri;
        private final Exception mError;
        /**
         * In original-image pixels, as getCropRect returned it when the save began.
         */
        private final Rect mCropRect;
        private final int mSampleSize;

        /**
         * Package-private, so results are built only in this package, by saveCroppedImageAsync or
         * CropImage.ActivityResult.
         */
        CropResult(Uri originalUri, Uri uri, Exception error, Rect cropRect, int sampleSize) {
            mOriginalUri = originalUri;
            mUri = uri;
            mError = error;
            mCropRect = cropRect;
            mSampleSize = sampleSize;
        }

        public boolean isSuccessful() {
            // Success means no exception was caught while decoding, flipping or writing.
            return mError == null;
        }

        public Uri getOriginalUri() {
            return mOriginalUri;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }

        public Rect getCropRect() {
            return mCropRect;
        }

        /**
         * The saved image is the crop rectangle divided by this.
         */
        public int getSampleSize() {
            return mSampleSize;
        }
    }
}
