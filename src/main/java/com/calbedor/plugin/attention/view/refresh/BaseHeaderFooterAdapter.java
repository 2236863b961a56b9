/*
 * Maps RecyclerView adapter positions onto header, data and footer rows. getItemViewType decides
 * the kind, and onCreateViewHolder and onBindViewHolder dispatch to the matching abstract hooks.
 * getItemCount adds the optional header and footer to the subclass's count. setHeader and
 * setFooter only store data, so the rows change on screen after a notify call, as
 * LoadMoreRecyclerView makes for the footer.
 */
package com.calbedor.plugin.attention.view.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter with at most one header row (shown while the header data is set) before the items and
 * at most one footer row (shown while the footer data is set) after them. Item positions given
 * to subclasses and to the item click listener are data indices: the adapter position minus the
 * header count.
 */
public abstract class BaseHeaderFooterAdapter<VH extends RecyclerView.ViewHolder, H, F> extends RecyclerView.Adapter<VH> {

    /**
     * getItemEntityViewType must not return either value, or data rows would be built as a header
     * or footer.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    private H header;
    private F footer;
    private OnItemClickListener onItemClickListener;

    /**
     * Click on the footer row; the load-more list sets it to retry after an error.
     */
    protected View.OnClickListener onFooterViewClickListener;

    /**
     * Counts data items only, without the header and footer.
     */
    public abstract int getAdapterItemCount();

    /**
     * position is a data index, not an adapter position.
     */
    public abstract int getItemEntityViewType(int position);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(VH holder, int position);

    /**
     * The header and footer binders get the raw adapter position: always 0 for the header and
     * getItemCount() - 1 for the footer.
     */
    protected abstract void onBindHeaderViewHolder(VH holder, int position);

    protected abstract void onBindFooterViewHolder(VH holder, int position);

    public H getHeader() {
        return header;
    }

    public void setHeader(H header) {
        this.header = header;
    }

    public boolean hasHeader() {
        return header != null;
    }

    /**
     * Either 0 or 1, and subtracted from adapter positions to get data indices.
     */
    public int getHeaderCount() {
        return header != null ? 1 : 0;
    }

    public F getFooter() {
        return footer;
    }

    public void setFooter(F footer) {
        this.footer = footer;
    }

    public boolean hasFooter() {
        return footer != null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnFooterViewClickListener(View.OnClickListener listener) {
        this.onFooterViewClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // For example, a header, 10 items and a footer give 12 rows: the header at 0, items at 1
        // to 10 and the footer at 11.
        return getHeaderCount() + getAdapterItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so with no data and both rows present, position 0 is the
        // header and 1 the footer.
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        // Without a footer, the last row is a data item, so hasFooter must be checked before the
        // position.
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getItemEntityViewType(position - getHeaderCount());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        // Only data rows get a click listener here, and header and footer holders get none.
        final VH holder = onCreateItemViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click, because a holder is rebound to other positions as the list
                // scrolls.
                int position = holder.getAdapterPosition();
                // getAdapterPosition gives NO_POSITION while the item is removed or adapter
                // changes are pending, and such clicks are dropped.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClicked(v, position - getHeaderCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Recomputes the type from the position, so binding follows the same split as creation.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, position);
        } else if (viewType == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position - getHeaderCount());
        }
    }
}
