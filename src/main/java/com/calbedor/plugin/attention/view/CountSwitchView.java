/*
 * Shows a non-negative count either as up to four separately drawn digits that roll vertically
 * when they change, or as one plain string when the value is at or above maxDigit or after
 * setDigitStr. setDigit splits the number into thousand, hundred, ten and unit digits and keeps
 * the previous ones. It marks which positions must roll and starts a linear 200 ms animation that
 * is created once and reused. Each animation frame sets mTranslateOffset, from 0 up to the view
 * height, and invalidates. onDraw uses string mode when mDigitStr is non-empty; otherwise it draws
 * the digits left to right, skipping leading zeros and advancing the shared dynamicX cursor.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.plugin.attention.R;

/**
 * 按位滚动切换显示数字的view，达到最大值后改为显示格式化后的字符串
 */
public class CountSwitchView extends View {

    /**
     * Gap in raw pixels added after each drawn higher digit; at density 3 a 14 dp text becomes 42
     * px, but the gap stays 2 px.
     */
    private static final int DIGIT_SPACE = 2;//不用*屏幕密度
    /**
     * Length in milliseconds of one roll, which always covers one full view height, so a 60 px
     * tall view moves 0.3 px per millisecond.
     */
    private static final long TRANSLATE_DURATION = 200;

    private int mTextColor; // 文字颜色
    private int mSelectedColor;
    private Rect bounds = new Rect();
    private int mTextSize = 14; // 字体大小
    private int mTextStrokeWidth = 3; // 描边宽度

    private int dynamicX;//上个x坐标
    /**
     * setDigit switches to string mode once the clamped value reaches this bound; with 10000 set,
     * 9999 rolls as digits and 10000 goes through the format callback.
     */
    private int maxDigit = Integer.MAX_VALUE;//可按位显示的最大数字，默认系统最大值
    private int mDrawDigit = 0;//上次画图的数字
    /**
     * Current digits, written only by the digit branch of setDigit and read by the draw methods.
     */
    private int mThousandDigit = 0;//显示在内部的千位数字
    private int mHundredDigit = 0;//显示在内部的百位数字
    private int mTenDigit = 0;//显示在内部的十位数字
    private int mUnitsDigit = 0;//显示在内部的个位数字

    /**
     * Previous digits, drawn moving up out of view while the new digit moves in below; an initial
     * set makes them equal to the current ones.
     */
    private int oldThousandDigit;//千位数字变换时候，需要根据旧的数字绘制内容
    private int oldHundredDigit;//百位数字变换时候，需要根据旧的数字绘制内容
    private int oldTenDigit;//十位数字变换时候，需要根据旧的数字绘制内容
    private int oldUnitsDigit;//个位数字变换时候，需要根据旧的数字绘制内容

    /**
     * Higher positions roll only when their digit changed, but the unit digit rolls on every
     * non-initial set, so going from 23 to 33 rolls a 3 into a 3.
     */
    private boolean isTranslateThousandDigit = false;//千位数字是否变换
    private boolean isTranslateHundredDigit = false;//百位数字是否变换
    private boolean isTranslateTenDigit = false;//十位数字是否变换
    private boolean isTranslateUnitsDigit = true;//个位数字是否变换

    /**
     * A non-empty value selects string mode in onDraw; the digit branch of setDigit clears it to
     * "".
     */
    private String mDigitStr;//使用用户自定义的数字
    /**
     * Pixels that both rolling layers are shifted up. It runs from 0 to getMeasuredHeight() during
     * the animation and is reset to 0 when the animation ends or on an initial set.
     */
    private int mTranslateOffset;//动画数字需要的偏移量
    private final TextPaint mTextPaint;
    /**
     * Width of "0" at the paint's size, used as the fixed cell width for every digit, so cells
     * keep their place whichever digits they hold.
     */
    private final float mTextAdjustWidth;

    /**
     * Created by the first setDigit call that takes the digit branch, then reused.
     */
    private Animation mTranslateAnimimation;

    public CountSwitchView(Context context) {
        this(context, null);
    }

    public CountSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mTextColor = ContextCompat.getColor(context, R.color.color_111e36);
        mSelectedColor = ContextCompat.getColor(context, R.color.c_a1);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTypeface(FontsUtil.getAlternateBoldFont());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts the 14 dp default into pixels for this display, e.g. 42 px at density 3; the
        // cast drops any fraction.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTextSize, dm);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        // Measured only after the typeface and size are set, because both affect the width.
        mTextAdjustWidth = mTextPaint.measureText("0");
    }

    /**
     * Takes effect on the next setDigit call; the current display is not redrawn here.
     */
    public void setMaxDigit(int maxDigit) {
        this.maxDigit = maxDigit;
    }

    /**
     * Stores the colors only; the paint takes them up through setSelected or while drawing a
     * rolling digit.
     */
    public void setTextColor(int normalColor, int selectedColor) {
        this.mTextColor = normalColor;
        this.mSelectedColor = selectedColor;
    }

    @Override
    public void setSelected(boolean selected) {
        // Recolors the shared paint used by static digits and the string; rolling digits set their
        // own colors while they are drawn.
        if (selected) {
            mTextPaint.setColor(mSelectedColor);
        } else {
            mTextPaint.setColor(mTextColor);
        }
        super.setSelected(selected);
    }

    /**
     * Applies a new count. Negative values become 0, values at or above maxDigit are turned into
     * mDigitStr, and smaller values are split into digits and rolled. With isInitial true no
     * animation starts and the view is not invalidated here.
     */
    public void setDigit(int digit, boolean isInitial, OnFormatNumberCallback formatNumberCallback) {
        mDrawDigit = digit;
        if (mDrawDigit < 0) {
            mDrawDigit = 0;
        }
        if (mDrawDigit >= maxDigit) {
            if (formatNumberCallback != null) {
                // The callback receives the caller's value as passed; without a callback the plain
                // decimal form is shown.
                mDigitStr = formatNumberCallback.getFormatNumber(digit);
            } else {
                mDigitStr = digit + "";
            }
            if (!isInitial) {
                invalidate();
            }
        } else {
            // Stops any roll in progress before the digit state is replaced.
            clearAnimation();
            //清空文本，显示默认内容
            mDigitStr = "";
            oldThousandDigit = mThousandDigit;
            // Each position is (value / 10^k) % 10, so only the lowest four digits are kept: 1234
            // gives 1, 2, 3, 4, and 12345 gives 2, 3, 4, 5.
            mThousandDigit = (mDrawDigit / 1000) % 10;
            oldHundredDigit = mHundredDigit;
            mHundredDigit = (mDrawDigit / 100) % 10;
            oldTenDigit = mTenDigit;
            mTenDigit = (mDrawDigit / 10) % 10;
            oldUnitsDigit = mUnitsDigit;
            mUnitsDigit = mDrawDigit % 10;
            // A higher position rolls only if its digit differs from the previous one; going from
            // 199 to 200 rolls the hundreds, tens and units.
            isTranslateThousandDigit = !(mThousandDigit == oldThousandDigit);
            isTranslateHundredDigit = !(mHundredDigit == oldHundredDigit);
            isTranslateTenDigit = !(mTenDigit == oldTenDigit);
            if (isInitial) {
                //初始化不滑动
                oldThousandDigit = mThousandDigit;
                oldHundredDigit = mHundredDigit;
                oldTenDigit = mTenDigit;
                oldUnitsDigit = mUnitsDigit;
                isTranslateThousandDigit = false;
                isTranslateHundredDigit = false;
                isTranslateTenDigit = false;
                isTranslateUnitsDigit = false;
                mTranslateOffset = 0;
            } else {
                isTranslateUnitsDigit = true;
            }
            if (mTranslateAnimimation == null) {
                mTranslateAnimimation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // The offset grows linearly with the interpolated time; halfway through a
                        // roll in a 60 px view it is 30 px, so the old digit is half out at the
                        // top.
                        setTranslateOffset((int) (getMeasuredHeight() * interpolatedTime));
                        invalidate();
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };
                mTranslateAnimimation.setDuration(TRANSLATE_DURATION);
                mTranslateAnimimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Resets the offset and the roll flags so that later frames draw digits on
                        // the normal baseline.
                        mTranslateOffset = 0;
                        isTranslateThousandDigit = false;
                        isTranslateHundredDigit = false;
                        isTranslateTenDigit = false;
                        isTranslateUnitsDigit = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mTranslateAnimimation.setInterpolator(new LinearInterpolator());
            }
            // An initial set leaves the animation idle, and the new digits appear on the next
            // draw.
            if (!isInitial) {
                startAnimation(mTranslateAnimimation);
            }
        }
    }

    /**
     * A non-empty string switches onDraw to string mode, and an empty or null one switches back to
     * digits; isInitial again skips the invalidate.
     */
    public void setDigitStr(String digit, boolean isInitial) {
        mDigitStr = digit;
        if (!isInitial) {
            invalidate();
        }
    }

    private void setTranslateOffset(int mTranslateOffset) {
        this.mTranslateOffset = mTranslateOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.setTextSize(mTextSize);
        if (TextUtils.isEmpty(mDigitStr)) {
            // Resets the shared x cursor. Each drawn higher digit moves it one cell right, so
            // skipped leading zeros take no space and the unit digit lands directly after the last
            // digit shown.
            dynamicX = getPaddingLeft();
            drawThousandDigit(canvas);
            drawHundredDigit(canvas);
            drawTenDigit(canvas);
            drawUnitsDigit(canvas);
        } else {
            drawDigitStr(canvas);
        }
    }

    /**
     * 没有动画，显示用户自定义的字符串
     *
     * @param canvas
     */
    private void drawDigitStr(Canvas canvas) {
        // Draws the whole string from the left padding, on the same centred baseline as the
        // digits.
        float x = getPaddingLeft();
        float y = calculateDigitY();
        canvas.save();
        canvas.translate(x, y);
        canvas.drawText(mDigitStr, 0, 0, mTextPaint);
        canvas.restore();
    }

    /**
     * 绘制千位数字，绘制内容为空时不绘制
     *
     * @param canvas
     */
    private void drawThousandDigit(Canvas canvas) {
        // The thousand cell is left out when it is zero, so values from 0 to 999 start at the
        // hundred position or lower.
        if (mThousandDigit == 0) {
            return;
        }
        String dThousandDigit = mThousandDigit + "";
        bounds.setEmpty();
        mTextPaint.getTextBounds(dThousandDigit, 0, dThousandDigit.length(), bounds);
        float x = dynamicX;
        canvas.save();
        if (isTranslateThousandDigit) {
            // The old digit is drawn at baseline minus offset and the new one a full view height
            // lower. As the offset goes from 0 to the height, the old digit leaves at the top and
            // the new one settles on the baseline.
            float y = calculateDigitTranslateY(dThousandDigit, bounds);
            canvas.translate(x, y);
            // While rolling, the outgoing digit uses the normal color and the incoming digit uses
            // the selected color.
            mTextPaint.setColor(mTextColor);
            canvas.drawText(oldThousandDigit + "", 0, 0, mTextPaint);
            mTextPaint.setColor(mSelectedColor);
            canvas.drawText(dThousandDigit, 0, getMeasuredHeight(), mTextPaint);
        } else {
            float y = calculateDigitY();
            canvas.translate(x, y);
            canvas.drawText(dThousandDigit, 0, 0, mTextPaint);
        }
        // Advances by the width of "0" plus DIGIT_SPACE, truncated to int; 23.6 + 2 gives 25.
        dynamicX += (int) (mTextAdjustWidth + DIGIT_SPACE);
        canvas.restore();
    }

    /**
     * 绘制百位数字，绘制内容为空时不绘制，注意千位
     *
     * @param canvas
     */
    private void drawHundredDigit(Canvas canvas) {
        // The hundred digit shows when it or the thousand digit is non-zero, so 1005 keeps its
        // inner zero while 45 has no hundred cell.
        if (mThousandDigit == 0 && mHundredDigit == 0) {
            return;
        }
        String dHundredDigit = mHundredDigit + "";
        bounds.setEmpty();
        mTextPaint.getTextBounds(dHundredDigit, 0, dHundredDigit.length(), bounds);
        float x = dynamicX;
        canvas.save();
        if (isTranslateHundredDigit) {
            float y = calculateDigitTranslateY(dHundredDigit, bounds);
            canvas.translate(x, y);
            mTextPaint.setColor(mTextColor);
            canvas.drawText(oldHundredDigit + "", 0, 0, mTextPaint);
            mTextPaint.setColor(mSelectedColor);
            canvas.drawText(dHundredDigit, 0, getMeasuredHeight(), mTextPaint);
        } else {
            float y = calculateDigitY();
            canvas.translate(x, y);
            canvas.drawText(dHundredDigit, 0, 0, mTextPaint);
        }
        dynamicX += (int) (mTextAdjustWidth + DIGIT_SPACE);
        canvas.restore();
    }

    /**
     * 绘制十位数字，绘制内容为空时不绘制，注意千位和百位
     *
     * @param canvas
     */
    private void drawTenDigit(Canvas canvas) {
        // The ten digit is hidden only when it and both higher digits are zero.
        if (mThousandDigit == 0 && mHundredDigit == 0 && mTenDigit == 0) {
            return;
        }
        String dTenDigit = mTenDigit + "";
        bounds.setEmpty();
        mTextPaint.getTextBounds(dTenDigit, 0, dTenDigit.length(), bounds);
        float x = dynamicX;
        canvas.save();
        if (isTranslateTenDigit) {
            float y = calculateDigitTranslateY(dTenDigit, bounds);
            canvas.translate(x, y);
            mTextPaint.setColor(mTextColor);
            canvas.drawText(oldTenDigit + "", 0, 0, mTextPaint);
            mTextPaint.setColor(mSelectedColor);
            canvas.drawText(dTenDigit, 0, getMeasuredHeight(), mTextPaint);
        } else {
            float y = calculateDigitY();
            canvas.translate(x, y);
            canvas.drawText(dTenDigit, 0, 0, mTextPaint);
        }
        dynamicX += (int) (mTextAdjustWidth + DIGIT_SPACE);
        canvas.restore();
    }

    /**
     * 绘制个位数字，个位始终绘制
     *
     * @param canvas
     */
    private void drawUnitsDigit(Canvas canvas) {
        // The unit digit is always drawn, so a value of 0 shows a single 0.
        String dUnitsDigit = mUnitsDigit + "";
        bounds.setEmpty();
        mTextPaint.getTextBounds(dUnitsDigit, 0, dUnitsDigit.length(), bounds);
        float x = dynamicX;
        // Outside a roll the offset is 0, so both branches can share this baseline.
        float y = calculateUnitsDigitY();
        canvas.save();
        if (isTranslateUnitsDigit) {
            canvas.translate(x, y);
            mTextPaint.setColor(mTextColor);
            canvas.drawText(oldUnitsDigit + "", 0, 0, mTextPaint);
            mTextPaint.setColor(mSelectedColor);
            canvas.drawText(dUnitsDigit, 0, getMeasuredHeight(), mTextPaint);
        } else {
            canvas.translate(x, y);
            canvas.drawText(dUnitsDigit, 0, 0, mTextPaint);
        }
        canvas.restore();
    }

    /**
     * 计算文字绘制的Y点坐标
     */
    private float calculateDigitY() {
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box in the view. With height 60, top -40 and bottom 10,
        // the box starts at (60 - 10 - 40) / 2 = 5, so the baseline is 5 + 40 = 45.
        float baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2f - fontMetrics.top;
        return baseline;
    }

    /**
     * 计算文字绘制的Y点要移动的坐标
     */
    private float calculateDigitTranslateY(String tenDigit, Rect bounds) {
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // The same centred baseline, raised by the current roll offset.
        float baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2f - fontMetrics.top;
        return baseline - mTranslateOffset;
    }

    /**
     * 计算个位数字绘制的Y点要移动的坐标
     */
    private float calculateUnitsDigitY() {
        float baseline = calculateDigitY();
        return baseline - mTranslateOffset;
    }


    /**
     * Turns a value at or above maxDigit into display text. The result goes into mDigitStr, so a
     * null or empty result makes onDraw draw the stored digits instead.
     */
    public interface OnFormatNumberCallback {
        String getFormatNumber(int number);
    }

}
