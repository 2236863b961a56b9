// Stand-in for the maker's page indicator: a row of dots, the current page's dot filled.
package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AHCircleAnimFlowIndicator extends View {
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int currentIndex;

    public AHCircleAnimFlowIndicator(Context context) {
        this(context, null);
    }

    public AHCircleAnimFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 6 * density;
        activePaint.setColor(Color.WHITE);
        inactivePaint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (currentIndex >= this.count) {
            currentIndex = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentIndex(int index) {
        if (index >= 0 && index < count) {
            currentIndex = index;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = count <= 0 ? 0 : (int) (count * 2 * radius + (count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + radius + i * (2 * radius + spacing);
            canvas.drawCircle(cx, cy, radius, i == currentIndex ? activePaint : inactivePaint);
        }
    }
}
