/*
 * A ViewPager with the same touch handling as the recycler wrapper, turned on by a public flag.
 * When disableTouch is true, which is the default, ACTION_DOWN blocks ancestor interception. A
 * mostly vertical move past the touch slop releases the gesture back to the parent, and superclass
 * exceptions are printed and swallowed with the event reported as unhandled. When the flag is
 * false, events pass straight to ViewPager.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class WrapperViewPager extends ViewPager {

    private int touchSlop;
    private float mTouchDownX = 0;
    private float mTouchDownY = 0;
    private boolean disableTouch = true;

    /**
     * The flag is read on every dispatched event, so a change applies from the next event, even in
     * the middle of a gesture.
     */
    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    public WrapperViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public WrapperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean status = false;
        if (disableTouch) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchDownX = ev.getRawX();
                    mTouchDownY = ev.getRawY();
                    // This blocks ancestor interception from the first touch, so a parent cannot
                    // take the gesture before the direction is known.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTouchDownY = 0;
                    mTouchDownX = 0;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float yDiff = Math.abs(ev.getRawY() - mTouchDownY);
                    float xDiff = Math.abs(ev.getRawX() - mTouchDownX);
                    // Only a vertical-dominant move beyond the slop frees the parent. Horizontal
                    // drags stay with the pager until UP or CANCEL.
                    if (yDiff > touchSlop && Math.abs(yDiff) > Math.abs(xDiff)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                default:
                    break;
            }
            // Exceptions are printed and status stays false, so this event is reported as not
            // handled.
            try {
                status = super.dispatchTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            status = super.dispatchTouchEvent(ev);
        }
        return status;
    }
}
