/*
 * Callback through which a filter-and-graffiti view is told which ImageFilterInfo was picked.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.integrate.mvpcomponents;

import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.models.ImageFilterInfo;

public interface FilterAndGraffitiMvpView {
	public void onFilterChose(ImageFilterInfo imageFilterInfo);
}
