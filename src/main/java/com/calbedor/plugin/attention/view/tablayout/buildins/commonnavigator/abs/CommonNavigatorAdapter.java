package com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the tab titles and the optional indicator of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * @return the indicator, or null for none
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
