/*
 * Splits one spacing value among the columns of a grid. The gap between any two neighbouring cells
 * then equals spacing, and every column gets the same total horizontal inset.
 */
package com.calbedor.plugin.attention.view.ninegrid;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a GridLayoutManager grid; with includeEdge the outer edges
 * get the same spacing, otherwise only the gaps between cells do.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean includeEdge;

    public GridDividerItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Any layout manager other than GridLayoutManager counts as a single column.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // The column comes from the position alone, so each item is treated as one cell.
        int column = position % spanCount;
        if (includeEdge) {
            // With spacing 30 and 3 columns, column 0 gets left 30 and right 10, column 1 gets 20
            // and 20, and column 2 gets 10 and 30. Each gap between cells sums to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets the top edge, and every row gets spacing below it.
            outRect.top = position < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Without edges, only rows after the first get a top gap, which separates them from
            // the row above.
            outRect.top = position >= spanCount ? spacing : 0;
            outRect.bottom = 0;
        }
    }
}
