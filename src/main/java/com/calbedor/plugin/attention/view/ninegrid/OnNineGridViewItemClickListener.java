/*
 * Callback for a grid click, carrying the view, position and a total count.
 */
package com.calbedor.plugin.attention.view.ninegrid;

import android.view.View;

public interface OnNineGridViewItemClickListener {
    public void onItemClicked(View clickedView, int clickedPosition, int totalCount);
}
