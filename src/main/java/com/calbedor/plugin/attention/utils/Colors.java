/*
 * Color int constants for text spans, one transparent (zero) and one parsed from hex.
 */
package com.calbedor.plugin.attention.utils;

import android.graphics.Color;

public class Colors {
    public static final int CENTENT_SPAN_TRANSPARENT = 0;
    public static final int CENTENT_SPAN_COLOR = Color.parseColor("#0055FF");
}
