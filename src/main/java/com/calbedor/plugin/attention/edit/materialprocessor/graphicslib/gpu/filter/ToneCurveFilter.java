/*
 * Renders an image through tone-curve lookup textures and lets the user swipe between curves, or
 * just passes the image through when fewer than two curves are supplied. The constructor picks the
 * fragment shader; onInit resolves the uniforms and turns the curve resources into textures;
 * onInitialized queues selection of the first two curves. setOrientation and onSlideFinish track
 * the current curve index and queue, through runOnDraw, an update of the current and neighbour
 * texture ids. onDrawArraysPre binds those ids to units 3 and 4 along with divideX and the swipe
 * velocity. Each swipe-related method is gated by useScrollFilter, so lists with fewer than two
 * curves never touch the texture array.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.support.annotation.NonNull;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImageFilter;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.OpenGlUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ToneCurveFilter extends GPUImageFilter {

    /**
     * Sampler uniform locations, resolved in onInit only when two or more curves exist.
     */
    private int mUniformTextureCurrent;
    private int mUniformTextureNext;

    private ArrayList<Integer> mAcvRawList;
    /**
     * Signed velocity from the last setOrientation call: negative moves toward the next curve,
     * zero or positive toward the previous one. onDrawArraysPre also sends it as slideRight.
     */
    private float mFirstVelocityX;

    /**
     * -1 means no texture has been chosen yet, so onDrawArraysPre skips binding that unit.
     */
    private int mTextureCurrentId = -1;
    private int mTextureNextId = -1;
    private int mDivideXUniform;

    /**
     * Its sign marks the resting side for the current direction: 1 after a negative-velocity swipe
     * and -1 otherwise. setDivideX can move it in between, and onSlideFinish reads the result.
     */
    private float mDivideX = 1f;

    private int mSlideRightUniform;

    /**
     * Filled in onInit from the curve resources, opened in list order; null until then.
     */
    private int[] mTextureIds;
    private Resources mResources;
    /**
     * Index of the curve currently shown. It starts at 0, and only onSlideFinish changes it.
     */
    private int mCurrentAcvPosition;

    /**
     * The vertex shader also forwards position as vPosition. With fewer than two curves the
     * fragment shader only samples the input texture; otherwise it is read from the tone_curve raw
     * resource.
     */
    public ToneCurveFilter(Resources resources, @NonNull ArrayList<Integer> acvRawList) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\nvarying vec4 vPosition;\n \nvoid main()\n{\n    gl_Position = position;\n    vPosition = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                acvRawList.size() < 2 ?
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}"
                : readShaderSource(resources));
        mResources = resources;
        mAcvRawList = acvRawList;
    }

    public void setDivideX(float mDivideX) {
        this.mDivideX = mDivideX;
    }

    public float getDivideX() {
        return mDivideX;
    }

    public int getPosition(){
        return mCurrentAcvPosition;
    }

    /**
     * Returns false when scrolling is off. At the first curve only velocity <= 0 is allowed, and
     * at the last only velocity >= 0; for example, position 0 with velocity 300 returns false.
     */
    public boolean canSlide() {
        boolean canSlide = true;
        if (useScrollFilter()) {
            if (mCurrentAcvPosition == 0) {
                if (!(mFirstVelocityX <= 0)) {
                    canSlide = false;
                }
            } else if (mCurrentAcvPosition == mAcvRawList.size() - 1) {
                if (!(mFirstVelocityX >= 0)) {
                    canSlide = false;
                }
            }
        } else {
            canSlide = false;
        }
        return canSlide;
    }

    /**
     * Chooses the current and neighbour curve indices for a swipe direction without moving the
     * position. With 3 curves at position 2 and velocity -500, index 3 is out of range, so the
     * neighbour falls back to 1 and divideX is forced to -1. With velocity 0 or positive at
     * position 0, the neighbour wraps to the last curve.
     */
    public void setOrientation(float firstVelocityX) {
        if (useScrollFilter()) {
            this.mFirstVelocityX = firstVelocityX;
            if (mFirstVelocityX < 0) {
                mDivideX = 1;
            } else {
                mDivideX = -1;
            }
            int i, i1;
            if (mFirstVelocityX < 0) {
                i = mCurrentAcvPosition;
                i1 = mCurrentAcvPosition + 1;
                if (i1 >= mAcvRawList.size()) {
                    i1 = mCurrentAcvPosition - 1;
                    mDivideX = -1;
                }
            } else {
                i = mCurrentAcvPosition;
                i1 = mCurrentAcvPosition - 1;
                if (i1 < 0) {
                    i1 = mAcvRawList.size() - 1;
                }
            }
            final int currentIndex = i;
            final int nextIndex = i1;
            // The final copies fix the indices at call time, even though the texture ids are
            // assigned only when the queued task runs.
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    mTextureCurrentId = mTextureIds[currentIndex];
                    mTextureNextId = mTextureIds[nextIndex];
                }
            });
        }
    }

    /**
     * Commits a swipe only when divideX has left the resting value for the current direction (1
     * for negative velocity, -1 for positive); zero velocity never commits. A forward commit from
     * position 1 of 3 moves to 2, and because index 3 is out of range the neighbour is 1. A
     * backward commit from position 1 moves to 0, and the neighbour becomes index 1.
     */
    public void onSlideFinish() {
        if (useScrollFilter()) {
            if ((mFirstVelocityX < 0 && mDivideX != 1)
                    || (mFirstVelocityX > 0 && mDivideX != -1)) {
                int i, i1;
                if (mFirstVelocityX < 0) {
                    mDivideX = 1;
                    mCurrentAcvPosition++;
                    // Checks against mTextureIds; when already on the last curve the increment is
                    // undone and the textures stay unchanged.
                    if(mCurrentAcvPosition >= mTextureIds.length){
                        //滑动到了最后一屏了,无需继续右滑了
                        mCurrentAcvPosition--;
                        return;
                    }
                    i = mCurrentAcvPosition;
                    i1 = mCurrentAcvPosition + 1;
                    if (i1 >= mAcvRawList.size()) {
                        i1 = mCurrentAcvPosition - 1;
                    }
                } else {
                    mDivideX = -1;
                    mCurrentAcvPosition--;
                    if(mCurrentAcvPosition < 0){
                        //滑动到了第一屏了,无需继续左滑了
                        mCurrentAcvPosition++;
                        return;
                    }
                    i = mCurrentAcvPosition;
                    i1 = mCurrentAcvPosition - 1;
                    if (i1 < 0) {
                        i1 = 1;
                    }
                }
                final int currentIndex = i;
                final int nextIndex = i1;
                runOnDraw(new Runnable() {
                    @Override
                    public void run() {
                        mTextureCurrentId = mTextureIds[currentIndex];
                        mTextureNextId = mTextureIds[nextIndex];
                    }
                });
            }
        }
    }

    /**
     * The queued task first calls setOrientation(-2000), which resets the direction to forward
     * with divideX 1, then makes curves 0 and 1 current and next.
     */
    private void updateFirstToneCurveTexture() {
        if (useScrollFilter()) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    setOrientation(-2000f);//-2000是初始向左滑动
                    mTextureCurrentId = mTextureIds[0];
                    mTextureNextId = mTextureIds[1];
                }
            });
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // These uniform names must exist in the tone_curve shader. Each curve resource is opened
        // as a stream and handed to loadAcvTexture in one batch.
        if (useScrollFilter()) {
            mUniformTextureCurrent = GLES20.glGetUniformLocation(getProgram(),
                    "toneCurveTextureCurrent");
            mUniformTextureNext = GLES20.glGetUniformLocation(getProgram(),
                    "toneCurveTextureNext");
            mDivideXUniform = GLES20.glGetUniformLocation(getProgram(), "divideX");
            mSlideRightUniform = GLES20.glGetUniformLocation(getProgram(), "slideRight");

            InputStream[] is = new InputStream[mAcvRawList.size()];
            for (int i = 0; i < is.length; i++) {
                is[i] = mResources.openRawResource(mAcvRawList.get(i));
            }
            mTextureIds = OpenGlUtils.loadAcvTexture(is);
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        updateFirstToneCurveTexture();
    }

    @Override
    protected void onDrawArraysPre() {
        // Curves use texture units 3 and 4. slideRight receives the velocity cast to int, so
        // -2000.0 becomes -2000 and 0.7 becomes 0.
        if (useScrollFilter()) {
            if (mTextureCurrentId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureCurrentId);
                GLES20.glUniform1i(mUniformTextureCurrent, 3);
            }
            if (mTextureNextId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureNextId);
                GLES20.glUniform1i(mUniformTextureNext, 4);
            }
            GLES20.glUniform1f(mDivideXUniform, mDivideX);
            GLES20.glUniform1i(mSlideRightUniform, (int) mFirstVelocityX);
        }
    }

    /**
     * Reads the shader line by line and adds a newline after each line. On IOException it returns
     * whatever was read before the failure.
     */
    private static String readShaderSource(Resources resources){
        InputStream inputStream = resources.openRawResource(R.raw.tone_curve);
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String fragmentShader = null;
        try {
            while ((fragmentShader = br.readLine()) != null) {
                sb.append(fragmentShader).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Swiping needs at least two curves; the constructor uses the same threshold to choose its
     * shader.
     */
    private boolean useScrollFilter(){
        return mAcvRawList.size() >= 2;
    }

}
