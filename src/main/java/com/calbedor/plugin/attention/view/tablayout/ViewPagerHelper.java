/*
 * Registers a listener on the ViewPager that hands each scroll and selection event to the
 * indicator; scroll-state changes are ignored.
 */
package com.calbedor.plugin.attention.view.tablayout;

import android.support.v4.view.ViewPager;

/**
 * Forwards a ViewPager's page changes to a MagicIndicator.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // addOnPageChangeListener adds a listener rather than replacing one, so calling bind twice
        // on the same pair delivers each event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
