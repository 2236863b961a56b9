/*
 * Hosts one CommonNavigator that fills the whole frame, and passes a pager's scroll and selection
 * calls on to it; while no navigator is set those calls do nothing. When touch is disabled, the
 * frame intercepts every touch before its children see it. It then declines the touch in
 * onTouchEvent, so the tabs stay inert and the event goes back up to the parent.
 */
package com.calbedor.plugin.attention.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.CommonNavigator;

/**
 * Tab strip host: shows a CommonNavigator and passes page changes on to it. With touch disabled
 * its tabs get no touches and the touch goes to the parent.
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;
    private boolean disableTouch;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // The previous navigator is removed first, so passing null leaves the frame empty and
        // later page calls are dropped.
        removeAllViews();
        mNavigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return disableTouch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !disableTouch && super.onTouchEvent(event);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }
}
