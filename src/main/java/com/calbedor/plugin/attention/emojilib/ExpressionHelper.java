package com.calbedor.plugin.attention.emojilib;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Turns post text into the spannable the cards show. Face codes such as "[微笑]" (inserted by the
 * host's face board) are matched by REGULAREXPRESSION; the face pictures belong to the host and
 * the plug-in ships none, so the codes stay as text and the click spans are laid on top by
 * SpanUtil.
 */
public class ExpressionHelper {

    /** A face code: text in square brackets, without nested brackets. */
    public static final String REGULAREXPRESSION = "\\[[^\\[\\]]+\\]";

    /**
     * context may be null. A null text gives an empty builder.
     */
    public static SpannableStringBuilder getExpressionString(Context context, String text, String regex, int textSize) {
        return new SpannableStringBuilder(text == null ? "" : text);
    }

    /** The text size of a dimension resource, in pixels. */
    public static int getDimenSP(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
