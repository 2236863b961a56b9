/*
 * Builds its content as a LoadMoreRecyclerView and forwards list setup, scrolling and load-more
 * control to it. Callers can then drive pull-to-refresh, inherited from the base class, and paging
 * through one object.
 */
package com.calbedor.plugin.attention.view.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.calbedor.plugin.attention.R;

/**
 * Pull-to-refresh around a LoadMoreRecyclerView.
 */
public class AHRefreshableRecyclerView extends AbstractRefreshableView<LoadMoreRecyclerView> {

    public AHRefreshableRecyclerView(Context context) {
        super(context);
    }

    public AHRefreshableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LoadMoreRecyclerView createContentView(Context context, AttributeSet attrs) {
        // Called from the base constructor, and the returned view becomes contentView.
        LoadMoreRecyclerView listView = new LoadMoreRecyclerView(context);
        // A fixed id lets the list save and restore its state with the view hierarchy.
        listView.setId(R.id.attention_refresh_recycleview_id);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        // canScrollVertically(-1) is false once the list cannot move further up, which is when a
        // downward drag may pull the header.
        return !contentView.canScrollVertically(-1);
    }

    public LoadMoreRecyclerView getListView() {
        return contentView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        contentView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        contentView.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(LoadMoreRecyclerView.OnLoadMoreListener listener) {
        contentView.setOnLoadMoreListener(listener);
    }

    /**
     * Turns on loading the next page when the list is scrolled to its end.
     */
    public void triggerLoadMore() {
        // Only arms the trigger. The listener is asked when the user next scrolls down to the last
        // row.
        contentView.setLoadMoreEnabled(true);
    }

    public void setSelection(int position) {
        contentView.scrollToPosition(position);
    }

    /**
     * Closes the refresh header and ends any pending load-more.
     *
     * @param isLoadMoreComplete true when no further page exists
     */
    public void onRefreshComplete(boolean isLoadMoreComplete) {
        onRefreshComplete();
        // Runs after the header closes. It clears the pending load-more flag, so the next scroll
        // to the end asks again unless isLoadMoreComplete is true.
        contentView.setLoadMoreComplete(isLoadMoreComplete);
    }
}
