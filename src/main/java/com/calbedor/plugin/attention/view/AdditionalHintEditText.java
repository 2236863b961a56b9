/*
 * EditText that draws an extra hint behind its text. setFirstTopic joins the given text with the
 * activity hint, onMeasure lays that string out and grows the view to fit, and onDraw paints the
 * layout before the normal text. The paint is transparent, so only the span-colored activity hint
 * shows, placed after invisible space the size of the topic.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.BoringLayout;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.calbedor.plugin.attention.R;

public class AdditionalHintEditText extends AdditionaAtEditText {

    /**
     * Default used until setActivityHint gets a non-empty value.
     */
    private static String INNER_HINT = "上传6张图片和15个文字可得积分";
    private int preTextLength = 0;
    private String mActivityHint = INNER_HINT;
    private boolean mNeedCustomHint;
    private TextPaint mTopicPaint;
    private ForegroundColorSpan mColorSpan;
    private String mFirstTopic;
    private BoringLayout mSavedHintLayout;
    private Layout layout;

    private static final int FOREGROUND_COLOR = Color.parseColor("#FF8C00");
    private static final int BACKGROUND_COLOR = Color.parseColor("#FFDEAD");

    /**
     * Canvas offset for the hint layout, read from the topic input padding dimensions in init.
     */
    float x = 0, y = 0;

    public AdditionalHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdditionalHintEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AdditionalHintEditText(Context context) {
        this(context, null);
        init();
    }

    private void init() {
        mTopicPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mColorSpan = new ForegroundColorSpan(0xffcccccc);
        float textSize = getTextSize();
        float translateY = getResources().getDimension(R.dimen.topic_input_paddingTop);
        float translateX = getResources().getDimension(R.dimen.topic_input_paddingLeft);
        x = translateX;
        y = translateY;
        mTopicPaint.setColor(Color.TRANSPARENT);
        mTopicPaint.setTextSize(textSize);
        mTopicPaint.density = getPaint().density;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFirstTopic != null) {
            SpannableString spanText = new SpannableString(mFirstTopic);
            // Colors the mActivityHint suffix, provided the hint has not changed since
            // setFirstTopic. Example: a 5-character topic and a 10-character hint give 15
            // characters, with the span on 5..15.
            spanText.setSpan(mColorSpan, mFirstTopic.length() - mActivityHint.length(), mFirstTopic.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            layout = new DynamicLayout(spanText, mTopicPaint,
                    getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        } else {
            layout = null;
        }
        if (layout != null) {
            // change the height
            int neededHeight = layout.getHeight()//文字高度
                    + getPaddingTop()
                    + getPaddingBottom();
            // The view only grows: its height is raised to the hint's height plus vertical padding
            // and never lowered.
            if (getMeasuredHeight() < neededHeight)
                setMeasuredDimension(getMeasuredWidth(), neededHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mNeedCustomHint) {
            // save/restore confines the translate to the hint, so super.onDraw draws the real text
            // at its usual position on top.
            canvas.save();
            if (layout != null) {
                canvas.translate(x, y); //负责改变画布位置，不是控件位置
                layout.draw(canvas);
            }

            canvas.restore();
        }
        super.onDraw(canvas);
    }

    public void setActivityHint(String hint) {
        if (hint != null && hint.length() > 0) {
            // Null or empty hints are ignored. A new hint only affects later setFirstTopic calls,
            // because mFirstTopic already holds the old joined string.
            mActivityHint = hint;
        }
    }

    public void setFirstTopic(String text) {
        // A null topic only clears the flag, which hides the hint at once in onDraw. The stored
        // layout is dropped on the next measure.
        mNeedCustomHint = text != null;
        if (text != null) {
            mFirstTopic = text + mActivityHint;
            requestLayout();
        } else {
            mFirstTopic = null;
        }
    }
}
