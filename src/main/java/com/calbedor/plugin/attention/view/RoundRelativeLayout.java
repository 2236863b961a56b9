/*
 * Clips all of its children to a rounded rectangle that covers the whole view, using the corner
 * radius from ScreenUtils.getContentRadius.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calbedor.plugin.attention.utils.ScreenUtils;

public class RoundRelativeLayout extends RelativeLayout{
    private Path clipPath = new Path();
    private RectF rectF = new RectF();
    private float radius;
    public RoundRelativeLayout(Context context,AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        radius = ScreenUtils.getContentRadius(context);
    }
    public RoundRelativeLayout(Context context ) {
        this(context, null);
    }
    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    /**
     * Clips the children to a rounded rectangle.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w=getWidth();
        int h=getHeight();

        // The path is rebuilt from the current size on every draw, so the clip follows size
        // changes. Clipping before super.dispatchDraw means every child is drawn inside the
        // rounded corners.
        clipPath.reset();
        rectF.set(0, 0, w + 0, h + 0);
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }
}
