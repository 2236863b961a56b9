/*
 * Adds nothing to ForegroundColorSpan except its own type; it colours the covered text with the
 * given ARGB int.
 */
package com.calbedor.plugin.attention.span;

import android.support.annotation.ColorInt;
import android.text.style.ForegroundColorSpan;

/**
 * @ClassName: AiteTextColorSpan
 * @Description: @提及文字在输入框显示的颜色样式
 */
public class AiteTextColorSpan extends ForegroundColorSpan {

    public AiteTextColorSpan(@ColorInt int color) {
        super(color);
    }
}
