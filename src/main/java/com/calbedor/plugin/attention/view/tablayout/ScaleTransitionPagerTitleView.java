/*
 * Scales a coloured text tab between full size and MIN_SCALE. Selection and deselection snap the
 * scale, while scroll progress interpolates it linearly, shrinking the tab being left and growing
 * the one being entered.
 */
package com.calbedor.plugin.attention.view.tablayout;

import android.content.Context;

import com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title drawn at full size while selected and shrunk otherwise, scaling along with the
 * pager's scroll.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    private static final float MIN_SCALE = 0.875f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(MIN_SCALE);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        // Linear from 1 at leavePercent 0 down to MIN_SCALE at 1; halfway gives 1 - 0.125 * 0.5 =
        // 0.9375.
        setScale(1f + (MIN_SCALE - 1f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        // Mirror of onLeave: enterPercent 0.5 also gives 0.9375, so the leaving and entering tabs
        // match in size mid-swipe.
        setScale(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
