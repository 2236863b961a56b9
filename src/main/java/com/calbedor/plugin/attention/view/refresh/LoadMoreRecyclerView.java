package com.calbedor.plugin.attention.view.refresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.viewholder.BaseViewHolder;

/**
 * RecyclerView that asks its listener for the next page when the user scrolls to the last row.
 * The footer row of a BaseHeaderFooterAdapter shows the load-more state. After one request it
 * waits for setLoadMoreStatus or a refresh before it asks again; it asks no more once the list
 * is complete or the footer is hidden or in error (a tap on the error footer retries).
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public enum LAOD_MORE_STATUS {
        LOADING, LOADING_HIDE, LOADING_ERROR
    }

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    /**
     * Footer data of the adapter.
     */
    public static class LoadMoreStatus {
        public LAOD_MORE_STATUS status;

        public LoadMoreStatus(LAOD_MORE_STATUS status) {
            this.status = status;
        }
    }

    /**
     * Footer row of layout_load_more: the loading row while a page loads, the message row with a
     * retry on error.
     */
    public static class LoadMoreViewHolder extends BaseViewHolder {
        private View loadingView;
        private TextView messageView;

        public LoadMoreViewHolder(View itemView, Context context) {
            super(itemView, context);
            loadingView = itemView.findViewById(R.id.loading);
            messageView = itemView.findViewById(R.id.load_more_view);
        }

        public void render(LoadMoreStatus status, View.OnClickListener retryListener) {
            boolean error = status.status == LAOD_MORE_STATUS.LOADING_ERROR;
            if (loadingView != null) {
                loadingView.setVisibility(error ? View.GONE : View.VISIBLE);
            }
            if (messageView != null) {
                messageView.setVisibility(error ? View.VISIBLE : View.GONE);
                messageView.setText("加载失败，点击重试");
            }
            itemView.setOnClickListener(error ? retryListener : null);
            itemView.setClickable(error);
        }
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private boolean loadMoreComplete;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Turns on the load-more trigger at the end of the list.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * True when the last page is loaded: the end of the list no longer asks for more.
     */
    public void setLoadMoreComplete(boolean complete) {
        this.loadMoreComplete = complete;
        this.loadingMore = false;
    }

    /**
     * Ends a pending load-more and shows the state in the footer row; LOADING_HIDE removes it.
     */
    public void setLoadMoreStatus(LAOD_MORE_STATUS status) {
        loadingMore = false;
        if (getAdapter() instanceof BaseHeaderFooterAdapter) {
            BaseHeaderFooterAdapter adapter = (BaseHeaderFooterAdapter) getAdapter();
            adapter.setFooter(status == LAOD_MORE_STATUS.LOADING_HIDE ? null : new LoadMoreStatus(status));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BaseHeaderFooterAdapter) {
            ((BaseHeaderFooterAdapter) adapter).setOnFooterViewClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoadMoreStatus(LAOD_MORE_STATUS.LOADING);
                    fireLoadMore();
                }
            });
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy <= 0 || !loadMoreEnabled || loadingMore || loadMoreComplete) {
            return;
        }
        Adapter adapter = getAdapter();
        if (adapter instanceof BaseHeaderFooterAdapter) {
            Object footer = ((BaseHeaderFooterAdapter) adapter).getFooter();
            if (!(footer instanceof LoadMoreStatus) || ((LoadMoreStatus) footer).status != LAOD_MORE_STATUS.LOADING) {
                return;
            }
        }
        if (adapter != null && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            fireLoadMore();
        }
    }

    private void fireLoadMore() {
        if (onLoadMoreListener == null || getAdapter() == null) {
            return;
        }
        loadingMore = true;
        int last = getLayoutManager() instanceof LinearLayoutManager
                ? ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() : NO_POSITION;
        onLoadMoreListener.loadMore(getAdapter().getItemCount(), last);
    }
}
