// Stand-in for the maker's label view: a small text label drawn on a rounded translucent plate.
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AHLabelView extends TextView {
    public AHLabelView(Context context) {
        this(context, null);
    }

    public AHLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    /** Applies the label look (one look here for every style code): white text on a dark plate. */
    public void setStyle(int style) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable plate = new GradientDrawable();
        plate.setColor(Color.argb(0x99, 0, 0, 0));
        plate.setCornerRadius(8 * density);
        setBackground(plate);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int padH = (int) (6 * density);
        int padV = (int) (2 * density);
        setPadding(padH, padV, padH, padV);
    }
}
