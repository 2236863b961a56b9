/*
 * The constructor takes the gap from the themed drawable's intrinsic size, and setDividerWidth can
 * override it. getItemOffsets reserves that gap and onDraw paints the drawable over the same
 * strip. Both skip the last item and views without an adapter position.
 */
package com.calbedor.plugin.attention.view.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap of the divider width after every item but the last (to the right in a horizontal
 * list, below in a vertical one) and draws the theme's list divider in it. A negative width
 * draws nothing and makes neighbouring items overlap by that much.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Drawable divider;
    private int dividerWidth;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Reads android:listDivider from the context's theme, and recycles the TypedArray once the
        // drawable is taken from it.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // With no themed divider, dividerWidth stays 0, so items get no gap until setDividerWidth
        // is called.
        if (divider != null) {
            // Horizontal lists use the drawable's width and vertical ones its height. Any
            // orientation other than HORIZONTAL counts as vertical.
            dividerWidth = orientation == LinearLayoutManager.HORIZONTAL
                    ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        }
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // state.getItemCount() is the item count for this layout pass, so the final item gets no
        // trailing gap. A view that has no adapter position also gets none.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, dividerWidth, 0);
        } else {
            outRect.set(0, 0, 0, dividerWidth);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is painted for a zero or negative width, but getItemOffsets still applies a
        // negative one.
        if (divider == null || dividerWidth <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            // The strip starts at the child's trailing edge, inside the reserved gap, and spans
            // its cross-axis edges. For example, a child with bottom 300 and width 2 gets a
            // divider from 300 to 302.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int left = child.getRight();
                divider.setBounds(left, child.getTop(), left + dividerWidth, child.getBottom());
            } else {
                int top = child.getBottom();
                divider.setBounds(child.getLeft(), top, child.getRight(), top + dividerWidth);
            }
            divider.draw(c);
        }
    }
}
