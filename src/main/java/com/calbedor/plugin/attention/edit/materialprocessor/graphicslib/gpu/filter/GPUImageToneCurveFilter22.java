package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter;

import android.opengl.GLES20;

import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImageFilter;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.OpenGlUtils;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * Film look: a fixed tone curve with lifted blacks, softened whites and more mid-tone contrast,
 * drawn with GPUImage's tone-curve shader.
 */
public class GPUImageToneCurveFilter22 extends GPUImageFilter {
    private static final int[] RGB_CURVE = {0, 24, 64, 60, 128, 128, 192, 200, 255, 238};
    private static final int[] BLUE_CURVE = {0, 12, 255, 245};

    private int mToneCurveTextureUniform;
    private int mToneCurveTexture = -1;

    public GPUImageToneCurveFilter22() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageToneCurveFilter.TONE_CURVE_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mToneCurveTextureUniform = GLES20.glGetUniformLocation(getProgram(), "toneCurveTexture");
        mToneCurveTexture = OpenGlUtils.loadCurveTexture(RGB_CURVE, null, null, BLUE_CURVE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mToneCurveTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{mToneCurveTexture}, 0);
            mToneCurveTexture = -1;
        }
    }

    @Override
    protected void onDrawArraysPre() {
        if (mToneCurveTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mToneCurveTexture);
            GLES20.glUniform1i(mToneCurveTextureUniform, 3);
        }
    }
}
