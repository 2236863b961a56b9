package com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.abs;

/**
 * The marker under the selected tab of CommonNavigator; it must be a View.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
