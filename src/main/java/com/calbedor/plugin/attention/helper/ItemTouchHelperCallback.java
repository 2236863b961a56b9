/*
 * Drag-only reorder rules for a RecyclerView: a grid allows moves in four directions, other
 * layouts allow only up and down, and swiping is off. Each move is first checked by the
 * ItemCanMoveCallback and only then passed to the adapter's onItemMove.
 */
package com.calbedor.plugin.attention.helper;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.calbedor.mainlib.business.club.recyclerViewHelper.ItemTouchHelperAdapter;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter mItemTouchHelperAdapter;
    //判断是否可以移动
    private ItemCanMoveCallback mItemCanMoveCallback;

    public ItemTouchHelperCallback(@NonNull ItemTouchHelperAdapter adapter, @NonNull ItemCanMoveCallback itemCanMoveCallback) {
        mItemTouchHelperAdapter = adapter;
        mItemCanMoveCallback = itemCanMoveCallback;
    }

    /**
     * With long-press drag off, ItemTouchHelper starts a drag only when startDrag is called for a
     * view holder.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags, swipeFlags;
        // The layout manager is checked by type, so a grid can reorder sideways as well as
        // vertically; any other layout manager, including null, gets only up and down.
        if (layoutManager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the item moved; returning false leaves the dragged
        // view where the adapter has it.
        if (mItemCanMoveCallback.isItemCanMove(source.getAdapterPosition(), target.getAdapterPosition())) {
            mItemTouchHelperAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // not use
    }
}
