/*
 * Shows a text label for a task that slides sideways to tuck its text away, with a small white
 * triangle drawn near its right edge. setData fills the text, measures it into taskOffset and
 * resets to the extended state. A tap on the text area calls the stored click listener. A tap to
 * the right of it runs toggle, which animates translationX between 0 and -taskOffset. onDraw reads
 * isExtend to decide which way the triangle points.
 */
package com.calbedor.plugin.attention.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.ActivityEntity;
import com.calbedor.plugin.attention.utils.ScreenUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class TaskFloatView extends TextView implements View.OnTouchListener {
    /**
     * True means the full text is showing at translation 0; false means the view is shifted left
     * by taskOffset.
     */
    private AtomicBoolean isExtend = new AtomicBoolean(true);
    private int iconArrowWidth;
    //间距
    private int trianglePadding;
    //宽
    private int triangleWitht;
    //高
    private int triangleHeight;
    //二分之一高
    private int triangleHeightHalf;
    //颜色
    private int triangleColor;
    private View.OnClickListener clickListener;
    Paint paint = new Paint();
    Path path = new Path();
    //任务名称偏移量
    private int taskOffset;
    ValueAnimator animation;

    public TaskFloatView(Context context) {
        super(context);
        init(context);
    }

    public TaskFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        iconArrowWidth = ScreenUtils.dpToPx(context, 25);
        trianglePadding = context.getResources().getDimensionPixelSize(R.dimen.size_7);
        triangleWitht = context.getResources().getDimensionPixelSize(R.dimen.size_4);
        triangleHeight = context.getResources().getDimensionPixelSize(R.dimen.size_6);
        triangleHeightHalf = triangleHeight / 2;
        triangleColor = ContextCompat.getColor(context, R.color.color_ffffff);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        this.setOnTouchListener(this);
    }

    /**
     * The listener is kept here instead of being passed to super, so a click only fires from
     * handleTouch when the tap lands inside the text area.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        if (!isClickable()) {
            setClickable(true);
        }
        clickListener = l;
    }

    public boolean isExtend() {
        return isExtend.get();
    }

    public void setData(ActivityEntity data) {
        if (data == null) {
            setVisibility(GONE);
        } else {
            ActivityEntity.Mission mission = data.getMission();
            if (mission == null) {
                setVisibility(GONE);
            } else {
                // A mission state of 0 hides the view in the same way as missing data.
                if (mission.getState() == 0) {
                    setVisibility(GONE);
                } else {
                    String s =  mission.getName() == null ? "" : mission.getName();
                    // Measures the name the same way it is displayed, with a null name counted as
                    // empty, so taskOffset is just trianglePadding.
                    taskOffset = (int) (getPaint().measureText(s, 0, s.length()) + trianglePadding + 0.5f);
                    setText(mission.getName());
                    setTag(mission.getScheme());
                    setVisibility(VISIBLE);
                    // The extended state shows the whole text, even after a collapse or mid-slide.
                    stopAnimation();
                    setTranslationX(0);
                    isExtend.set(true);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The triangle is triangleWitht wide and triangleHeight tall, centred vertically and
        // ending trianglePadding from the right edge. When extended, its tip is at x2 and points
        // left. When collapsed, its tip is at x1 and points right.
        int heightMid = height >> 1;
        int x1 = width - trianglePadding;
        int x2 = (width - trianglePadding - triangleWitht);
        int y1 = heightMid - triangleHeightHalf;
        int y2 = heightMid + triangleHeightHalf;
        if (isExtend.get()) {
            path.moveTo(x1, y1);
            path.lineTo(x1, y2);
            path.lineTo(x2, heightMid);
            path.close();
        } else {
            path.moveTo(x2, y1);
            path.lineTo(x2, y2);
            path.lineTo(x1, heightMid);
            path.close();
        }
        paint.setColor(triangleColor);
        canvas.drawPath(path, paint);
        // The triangle is painted first, so the text draws over it.
        super.onDraw(canvas);
    }

    public synchronized void toggle() {
        if (getVisibility() == GONE) return;
        // The flag flips before the animation runs. Collapsing always starts from 0, while
        // extending starts from the current translation, so an extend during a slide goes on from
        // where the view is.
        isExtend.getAndSet(!isExtend.get());
        int startX=0;
        if(isExtend.get()){
            startX = (int) getTranslationX();
        }
        animation = ObjectAnimator.ofFloat(this, "translationX", startX, !isExtend.get() ? -taskOffset : 0);
        animation.setDuration(150);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Redraws once the slide ends, so the triangle can be painted in the direction of
                // the new state.
                invalidate();
            }
        });

        animation.start();

    }

    public void stopAnimation() {
        if (animation != null && animation.isRunning()) {
            animation.cancel();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event is consumed, but only ACTION_UP acts, so the view never sees a press
        // or a cancel.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                handleTouch(event);
                break;
        }
        return true;
    }

    private boolean handleTouch(MotionEvent event) {
        boolean ret = false;
        float eventX = event.getX();
        // A tap at exactly x == taskOffset falls in neither range and does nothing. x is local to
        // the view, so it is measured after the current translation.
        if (eventX >= 0 && eventX < taskOffset) {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
            ret = true;
        } else if (eventX > taskOffset && eventX < getWidth()) {
            toggle();
        }
        return ret;
    }

}
