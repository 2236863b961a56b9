// Stand-in for the maker's drag-and-swipe callback interface of a list adapter.
package com.calbedor.mainlib.business.club.recyclerViewHelper;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
