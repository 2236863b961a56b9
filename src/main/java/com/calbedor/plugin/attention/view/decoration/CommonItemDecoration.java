/*
 * Adds a fixed gap to the right of each RecyclerView item and none on the other sides.
 */
package com.calbedor.plugin.attention.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same right spacing.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * In pixels, 0 until setRight is called, and read again each time item offsets are measured.
     */
    private int right;

    public void setRight(int right) {
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, right, 0);
    }
}
