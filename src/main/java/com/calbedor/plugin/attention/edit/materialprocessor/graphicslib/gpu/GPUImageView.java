package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

/**
 * Shows an image through a filter: a GLSurfaceView drawn by the plug-in's GPUImage, which also
 * saves the filtered image. The whole image is shown (CENTER_INSIDE).
 */
public class GPUImageView extends FrameLayout {

    private GPUImage mGPUImage;

    public GPUImageView(Context context) {
        super(context);
        init(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGPUImage = new GPUImage(context);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        GLSurfaceView surfaceView = new GLSurfaceView(context);
        addView(surfaceView);
        mGPUImage.setGLSurfaceView(surfaceView);
    }

    public GPUImage getGPUImage() {
        return mGPUImage;
    }

    /**
     * Loads the image in the background; it shows once decoded.
     */
    public void setImage(Uri uri) {
        mGPUImage.setImage(uri);
    }

    public void setFilter(GPUImageFilter filter) {
        mGPUImage.setFilter(filter);
        mGPUImage.requestRender();
    }

    /**
     * Goes back to the image without a filter.
     */
    public void resetFilter() {
        setFilter(new GPUImageFilter());
    }

    /**
     * Width and height of the image shown, 0 x 0 while none is loaded.
     */
    public int[] getCurrentBitmapSize() {
        Bitmap bitmap = mGPUImage.getCurrentBitmap();
        return bitmap == null ? new int[]{0, 0} : new int[]{bitmap.getWidth(), bitmap.getHeight()};
    }

    /**
     * A forced output size: the type of FilterThumbsHandler's field, which nothing sets.
     */
    public static class Size {
    }

    public interface OnNextListener {
        /**
         * file is the saved image, or null when it could not be saved.
         */
        void onNext(File file);
    }
}
