package com.calbedor.plugin.attention.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.attention.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseRecyclerAdapter for {@link RecyclerView}, with header and loading item support.
 */

public abstract class BaseRecyclerAdapter<D extends Item, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private HeaderViewAdapter mHeaderViewAdapter;

    private LoadingViewAdapter mLoadingViewAdapter;

    protected ArrayList<D> mDatas;

    private boolean showLoading;

    private boolean showHeader;

    /**
     * Header and loading rows use negative types, so Item.getItemType values of -1 or -2 would be
     * routed to the header or loading holder.
     */
    public static final int TYPE_HEADER = -2;

    public static final int TYPE_LOAD = -1;


    protected Context mContext;

    protected LayoutInflater mInflater;

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = new ArrayList<D>();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        RecyclerView.ViewHolder holder;
        switch (itemViewType) {
            case TYPE_HEADER:
                holder = mHeaderViewAdapter.onCreateHeaderHolder(mInflater, parent);
                break;
            case TYPE_LOAD:
                holder = mLoadingViewAdapter.onCreateLoadingHolder(mInflater, parent);
                break;
            default:
                holder = onCreateItemViewHolder(mInflater, parent, itemViewType);

                break;
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
        // Rows run in order: optional header, data, optional loading row. With a header, 3 items
        // and a loading adapter, the count is 5: row 0 is the header, rows 1-3 are data 0-2, and
        // row 4 is the loading row.
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_HEADER:
                mHeaderViewAdapter.onBindHeaderHolder((HeaderViewHolder) vh);
                break;
            case TYPE_LOAD:
                mLoadingViewAdapter.onBindLoadingHolder((LoadingHolder) vh);
                break;
            default:
                // The click listener is attached only if one is set when this row is bound, and it
                // reports the row's adapter position at the time of the click.
                if (mOnItemClickListener != null) {
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int adapterPosition = vh.getAdapterPosition();
                            mOnItemClickListener.onItemClick(adapterPosition, getItem(adapterPosition), itemViewType, v.getId(), vh.itemView);
                        }
                    });
                }
                onBindItemViewHolder((V) vh, itemViewType, getItem(position), position);
                break;
        }
    }

    public void setLoadingViewAdapter(LoadingViewAdapter loadingViewAdapter) {
        // Passing null removes the loading row. No notify is sent, so callers must refresh the
        // list themselves.
        this.showLoading = loadingViewAdapter != null;
        this.mLoadingViewAdapter = loadingViewAdapter;
    }

    public void setHeaderViewAdapter(HeaderViewAdapter headerViewAdapter) {
        // Passing null removes the header. No notify is sent here either.
        this.showHeader = headerViewAdapter != null;
        this.mHeaderViewAdapter = headerViewAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener<D> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    protected OnItemClickListener<D> mOnItemClickListener;

    public void setLoadState(int state) {
        if (mLoadingViewAdapter != null) {
            mLoadingViewAdapter.setLoadState(state);
            // This assumes the loading row is the last adapter row.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public final int getItemCount() {
        return getHeaderCount() + mDatas.size() + getLoadingCount();
    }

    @Override
    public final int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        int type;
        if (position < headerCount) {
            type = TYPE_HEADER;
        } else {
            position -= headerCount;
            int count = getItemEntityCount();
            if (position < count) {
                type = getItemEntityViewType(position);
            } else {
                // Every position past the data rows maps to the loading row.
                type = TYPE_LOAD;
            }
        }
        return type;
    }

    @Override
    public final long getItemId(int position) {
        // Header and loading rows get fixed ids -2 and -1. Data rows default to 0, so stable ids
        // need getItemEntityId overridden.
        long id = 0;
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            id = TYPE_HEADER;
        } else {
            position -= headerCount;
            int count = getItemEntityCount();
            if (position < count) {
                id = getItemEntityId(position);
            } else {
                id = TYPE_LOAD;
            }
        }
        return id;
    }

    protected int getItemEntityViewType(int position) {
        // An out-of-range index falls back to type 0 instead of throwing.
        return position >= 0 && position < mDatas.size() ? mDatas.get(position).getItemType() : 0;
    }

    public long getItemEntityId(int position) {
        return 0;
    }

    /**
     * @return return the list data by position, return null if the position is the header or loading item.
     */
    @Nullable
    public final D getItem(int position) {
        // Header and loading positions leave this null.
        Item entity = null;
        int headerCount = getHeaderCount();
        if (position >= headerCount) {
            position -= headerCount;
            int count = getItemEntityCount();
            if (position < count) {
                entity = mDatas.get(position);
            }
        }
        return (D) entity;
    }

    public final D getItemEntity(int itemEntityPosition) {
        // This takes a data index with no header offset. An index outside the list throws
        // IndexOutOfBoundsException.
        return mDatas.get(itemEntityPosition);
    }

    /**
     * @return The number of data item.
     */
    public int getItemEntityCount() {
        return mDatas.size();
    }

    public void setDataList(@NonNull List<D> list) {
        // The list is copied, so later changes to the caller's list are not seen until this is
        // called again.
        mDatas = new ArrayList<D>(list);
        notifyDataSetChanged();
    }

    /**
     * @param id A value at the id field from the data Item, which is unique on commonly accepted semantic.
     * @return return the position of the item which represent the id value in list data set.
     */
    public final int getItemPosition(long id) {
        // The data index is shifted by the header row, if there is one.
        return getItemInnerPosition(id) + getHeaderCount();
    }

    protected int getItemInnerPosition(long id) {
        // Subclasses must override this before getItemPosition can be used.
        throw new IllegalArgumentException("Can't use this method directly, " +
                "you must override it in subclass.");
    }

    public ArrayList<D> getItemList() {
        // This returns the live backing list. Callers that change it must send their own notify
        // calls.
        return mDatas;
    }


    private int getHeaderCount() {
        return showHeader ? 1 : 0;
    }

    private int getLoadingCount() {
        // The loading row appears only when there is at least one data item, so an empty list
        // shows at most the header.
        return (mLoadingViewAdapter != null && getItemEntityCount() > 0) ? 1 : 0;
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindItemViewHolder(RecyclerView.ViewHolder, int, Item, int)}. Since it will be re-used to
     * display different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    protected abstract V onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given
     * position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     * @param item     The entity of the item at the given position in the data set.
     * @param viewType The view type of the item.
     */
    protected abstract void onBindItemViewHolder(V holder, int viewType, D item, int position);

    protected void setViewOnClickListener(final RecyclerView.ViewHolder holder, final D item, final View view) {
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position and type are read when the click happens, so they follow the holder
                    // after the list changes.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), item, holder.getItemViewType(), view.getId(), view);
                }
            });
        }
    }

    public static abstract class HeaderViewAdapter<H extends HeaderViewHolder> {

        /**
         * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the {@link #TYPE_HEADER} to represent
         * an header item.
         * <p>
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         * <p>
         * The new ViewHolder will be used to display items of the adapter using
         * {@link #onBindHeaderHolder(HeaderViewHolder)}. Since it will be re-used to
         * display different items in the data set, it is a good idea to cache references to sub views of
         * the View to avoid unnecessary {@link View#findViewById(int)} calls.
         *
         * @param parent The ViewGroup into which the new View will be added after it is bound to
         *               an adapter position.
         * @return A new ViewHolder that holds a View of the {@link #TYPE_HEADER}.
         */
        public abstract H onCreateHeaderHolder(LayoutInflater inflater, ViewGroup parent);

        public abstract void onBindHeaderHolder(H holder);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // This runs inside the super constructor, before subclass field initializers. Fields
            // assigned here and also given initializers in a subclass are overwritten afterwards.
            findViews();
        }

        protected void findViews() {

        }
    }

    /**
     * 加载更多的 view holder，默认已实现绝大部分功能，包括展示网络错误时的界面和点击重新加载功能，函数 {@link #setOnLoadClickListener(View.OnClickListener)},
     * 如果需求不满足，再继承进行UI重新设计吧。
     */
    public static abstract class LoadingViewAdapter {

        /**
         * These states select which child layout onBindLoadingHolder shows.
         */
        public static final int STATE_LOAD = 1;
        public static final int STATE_LOADING = 2;
        public static final int STATE_LOAD_FAILED = 3;
        public static final int STATE_LOAD_HIDE = 4;
        public static final int STATE_LOAD_FINISH = 5;
        private int cacheItemHeight;
        /**
         * The loading row starts hidden, at zero height.
         */
        private int state = STATE_LOAD_HIDE;

        private View.OnClickListener onLoadClickListener;

        protected Context mContext;
        private BaseRecyclerAdapter adapter;

        public LoadingViewAdapter(BaseRecyclerAdapter adapter) {
            mContext = adapter.mContext;
            cacheItemHeight = ScreenUtils.dpToPx(mContext, 40.0F);
            this.adapter = adapter;
        }

        public LoadingViewAdapter(BaseRecyclerAdapter adapter, View.OnClickListener onLoadClickListener) {
            this(adapter);
            this.onLoadClickListener = onLoadClickListener;
        }

        public void setOnLoadClickListener(View.OnClickListener onLoadClickListener) {
            this.onLoadClickListener = onLoadClickListener;
        }

        public void setItemHeight(int height) {
            this.cacheItemHeight = height;
        }

        public void setLoadState(int state) {
            this.state = state;
        }


        public final LoadingHolder onCreateLoadingHolder(LayoutInflater inflater, ViewGroup recyclerView) {
            final LoadingHolder loadingHolder = onCreateHolder(inflater, recyclerView);
            // Retry after a failure and the manual load prompt share one handler.
            loadingHolder.layoutLoadFailed.setOnClickListener(onClickListener);
            loadingHolder.layoutLoad.setOnClickListener(onClickListener);
            return loadingHolder;
        }

        private android.view.View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a load listener a tap does nothing and the state stays as it is.
                if (onLoadClickListener != null) {
                    // The state changes before the last row is refreshed, so the rebind shows the
                    // loading layout rather than the prompt.
                    setLoadState(STATE_LOADING);
                    int itemCount = adapter.getItemCount();
                    // This guard skips the notify when the adapter has no rows.
                    if (itemCount - 1 >= 0) {
                        adapter.notifyItemChanged(itemCount - 1);
                    }
                    onLoadClickListener.onClick(v);
                }
            }
        };

        public abstract LoadingHolder onCreateHolder(LayoutInflater inflater, ViewGroup parent);

        public void onBindLoadingHolder(LoadingHolder holder) {

            // The height is restored on every bind because STATE_LOAD_HIDE sets it to 0 on the
            // same recycled view.
            holder.itemView.getLayoutParams().height = cacheItemHeight;
            holder.itemView.requestLayout();

            // An unknown state leaves the child views as they were last bound.
            switch (state) {
                case STATE_LOAD:
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.layoutLoad.setVisibility(View.VISIBLE);
                    holder.layoutLoading.setVisibility(View.GONE);
                    holder.layoutLoadFailed.setVisibility(View.GONE);
                    if (holder.layoutLoadFinish != null) holder.layoutLoadFinish.setVisibility(View.GONE);
                    break;
                case STATE_LOADING:
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.layoutLoad.setVisibility(View.GONE);
                    holder.layoutLoading.setVisibility(View.VISIBLE);
                    holder.layoutLoadFailed.setVisibility(View.GONE);
                    if (holder.layoutLoadFinish != null) holder.layoutLoadFinish.setVisibility(View.GONE);
                    break;
                case STATE_LOAD_FAILED:
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.layoutLoad.setVisibility(View.GONE);
                    holder.layoutLoading.setVisibility(View.GONE);
                    holder.layoutLoadFailed.setVisibility(View.VISIBLE);
                    if (holder.layoutLoadFinish != null) holder.layoutLoadFinish.setVisibility(View.GONE);
                    break;
                case STATE_LOAD_FINISH:
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.layoutLoad.setVisibility(View.GONE);
                    holder.layoutLoading.setVisibility(View.GONE);
                    holder.layoutLoadFailed.setVisibility(View.GONE);
                    if (holder.layoutLoadFinish != null) holder.layoutLoadFinish.setVisibility(View.VISIBLE);
                    break;
                case STATE_LOAD_HIDE:
                    // The row is collapsed to zero height, not removed, so getItemCount and
                    // positions stay unchanged.
                    holder.itemView.getLayoutParams().height = 0;
                    holder.itemView.requestLayout();
                    break;
            }
        }
    }

    public static abstract class LoadingHolder extends RecyclerView.ViewHolder {
        public View layoutLoad;
        public View layoutLoading;
        public View layoutLoadFailed;
        public View layoutLoadFinish;

        public LoadingHolder(View itemView) {
            super(itemView);
            // Subclasses must assign layoutLoad, layoutLoading and layoutLoadFailed in findViews,
            // or construction throws.
            findViews();
            if(layoutLoad==null||layoutLoading==null||layoutLoadFailed==null){
                throw new NullPointerException("you mast findView for layoutLoad,layoutLoading,layoutLoadFailed");
            }
        }

        protected abstract void findViews();
    }

    public interface OnItemClickListener<D> {
        void onItemClick(int position, D data, int type, int viewId, View view);
    }
}
