package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.utils.ContextUtil;
import com.calbedor.plugin.attention.utils.FileUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

/**
 * GPUImage, which loads the image and draws it with the filter on its GL view, plus a render into
 * a bitmap of a chosen size and a save to a file. It keeps the image, filter, scale type and GL view
 * it was given, because GPUImage keeps them private.
 */
public class GPUImage extends jp.co.cyberagent.android.gpuimage.GPUImage {

    private jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter mFilter = new GPUImageFilter();
    private ScaleType mScaleType = ScaleType.CENTER_CROP;
    private Bitmap mCurrentBitmap;
    private GLSurfaceView mGLSurfaceView;

    public GPUImage(Context context) {
        super(context);
    }

    @Override
    public void setGLSurfaceView(GLSurfaceView view) {
        mGLSurfaceView = view;
        super.setGLSurfaceView(view);
    }

    @Override
    public void setFilter(jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter) {
        mFilter = filter;
        super.setFilter(filter);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        super.setScaleType(scaleType);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        mCurrentBitmap = bitmap;
        super.setImage(bitmap);
    }

    public Bitmap getCurrentBitmap() {
        return mCurrentBitmap;
    }

    /**
     * Draws bitmap with the current filter and scale type into a width x height bitmap, in an
     * offscreen GL context made on the calling thread. Returns null if no context can be made.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap, int width, int height) {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            return null;
        }
        int[] configAttribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, configCount, 0)
                || configCount[0] == 0) {
            return null;
        }
        EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            return null;
        }
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroyContext(display, context);
            return null;
        }
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            return null;
        }
        if (mGLSurfaceView != null) {
            // The view's GL thread lets go of the filter first: it swaps in a plain one, which
            // destroys the filter there, and this thread waits for that (at most a second, as a
            // view without a surface draws nothing).
            final CountDownLatch released = new CountDownLatch(1);
            super.setFilter(new GPUImageFilter() {
                @Override
                public void onInitialized() {
                    released.countDown();
                }
            });
            try {
                released.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Bitmap result;
        try {
            // GL names belong to the context that made them: a filter already set up for the view
            // is set up again here.
            if (mFilter.isInitialized()) {
                mFilter.destroy();
            }
            GPUImageRenderer renderer = new GPUImageRenderer(mFilter);
            renderer.setScaleType(mScaleType);
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, width, height);
            renderer.setImageBitmap(bitmap, false);
            renderer.onDrawFrame(null);
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            mFilter.destroy();
            Bitmap upsideDown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            upsideDown.copyPixelsFromBuffer(pixels);
            // GL rows start at the bottom.
            Matrix flip = new Matrix();
            flip.preScale(1, -1);
            result = Bitmap.createBitmap(upsideDown, 0, 0, width, height, flip, false);
            if (result != upsideDown) {
                upsideDown.recycle();
            }
        } finally {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
        }
        // The view's GL thread sets the filter up again before its next draw.
        super.setFilter(mFilter);
        return result;
    }

    /**
     * Renders the current image with the filter at the image's size on a background thread and
     * writes it as a JPEG named fileName in the editor's folder (folderName below it, if given).
     * listener gets the file on the main thread, or null if nothing could be saved.
     */
    public void save(final String folderName, final String fileName, final GPUImageView.OnNextListener listener) {
        final Bitmap source = mCurrentBitmap;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File saved = null;
                Bitmap bitmap = source == null ? null
                        : getBitmapWithFilterApplied(source, source.getWidth(), source.getHeight());
                if (bitmap != null) {
                    File dir = ContextUtil.Constants.getSavedPath(folderName);
                    if (FileUtil.saveBitmap(dir.getPath(), fileName, bitmap)) {
                        saved = new File(dir, fileName);
                    }
                    bitmap.recycle();
                }
                final File result = saved;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onNext(result);
                        }
                    }
                });
            }
        }).start();
    }
}
