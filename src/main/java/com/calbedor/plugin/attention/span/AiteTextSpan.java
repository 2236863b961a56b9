/*
 * A MetricAffectingSpan whose measure and draw hooks are empty, so the text it covers looks
 * unchanged. It only carries data about a mentioned user: the shown text from the constructor, and
 * the id, name and identity given together through setUserInfo. It also holds a separate realText,
 * set independently.
 */
package com.calbedor.plugin.attention.span;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * @ClassName: AiteTextSpan
 * @Description: @提及文字在输入框显示的文字样式
 */
public class AiteTextSpan extends MetricAffectingSpan {

    private String showText;
    private String userName;
    private int userId;
    private int identity;
    private String realText;

    public AiteTextSpan(String showText) {
        this.showText = showText;
    }

    public String getShowText() {
        return showText;
    }

    /**
     * Sets all three user fields at once; before this call the id and identity are 0 and the name
     * is null.
     */
    public void setUserInfo(int userId, String userName, int identity) {
        this.userId = userId;
        this.userName = userName;
        this.identity = identity;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getIdentity() {
        return identity;
    }

    public String getRealText() {
        return realText;
    }

    public void setRealText(String realText) {
        this.realText = realText;
    }

    /**
     * Leaving the paint untouched means the span changes neither the size nor the look of the
     * text.
     */
    @Override
    public void updateMeasureState(TextPaint textPaint) {
	    
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {

    }
}
