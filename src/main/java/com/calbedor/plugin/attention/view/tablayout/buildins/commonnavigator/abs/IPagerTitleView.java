package com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.abs;

/**
 * A tab title of CommonNavigator. Percentages run from 0 to 1 while the pager scrolls.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent);

    void onEnter(int index, int totalCount, float enterPercent);
}
