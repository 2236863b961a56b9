/*
 * A RecyclerView that never handles touch itself and draws clipped to a rounded rectangle. init
 * reads the corner radius from ScreenUtils and the four XML paddings once, at construction. onDraw
 * rebuilds the clip path from those values and the current size on every draw.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calbedor.plugin.attention.utils.ScreenUtils;

/**
 * RecyclerView点击事件无效
 */
public class DisableTouchRecyclerView extends RecyclerView {
    /**
     * Corner radius in pixels, used for both x and y of the clip. Every constructor sets it, even
     * when there are no attributes.
     */
    private float radius;
    /**
     * Insets of the clip on each side, read from the XML padding attributes. They stay 0 when the
     * view is built in code or the attribute read throws.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public DisableTouchRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public DisableTouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DisableTouchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        radius = ScreenUtils.getContentRadius(context);
        // A view built in code has no attributes, so the clip covers the whole view.
        if (null == attrs) {
            return;
        }
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingLeft,
                    android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom});
            paddingLeft = ta.hasValue(0) ? ta.getDimensionPixelOffset(0, 0) : 0;
            paddingTop = ta.hasValue(1) ? ta.getDimensionPixelOffset(1, 0) : 0;
            paddingRight = ta.hasValue(2) ? ta.getDimensionPixelOffset(2, 0) : 0;
            paddingBottom = ta.hasValue(3) ? ta.getDimensionPixelOffset(3, 0) : 0;
            ta.recycle();
        } catch (Exception e) {
        }
    }

    /**
     * 禁用事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false means this view never consumes a touch, so the RecyclerView's own
        // onTouchEvent handling is skipped.
        return false;
    }

    /**
     * Reused and reset on each draw, so onDraw allocates nothing.
     */
    private Path clipPath = new Path();
    private RectF rectF = new RectF();

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        clipPath.reset();
        // Example: a 300x200 view with every padding 10 is clipped to the rectangle from (10,10)
        // to (290,190).
        rectF.set(paddingLeft, paddingTop, w - paddingRight, h - paddingBottom);
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);

    }
}
