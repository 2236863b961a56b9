/*
 * Base for RecyclerView adapters: subclasses create and bind BaseViewHolder rows through the two
 * abstract hooks, and each bind then attaches a row click handler that forwards the row view and
 * position to an optional listener.
 */
package com.calbedor.plugin.attention.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.attention.adapter.viewholder.BaseViewHolder;

public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
        // Set on every bind, replacing the handler on a recycled view; the listener is read at
        // click time, so one set later still applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    // The position is read at click time, so it follows later moves, but it can be
                    // NO_POSITION (-1) mid-removal.
                    onItemClickListener.onItemClicked(((BaseViewHolder) holder).itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    protected abstract void onBindItemViewHolder(BaseViewHolder holder, int position);

    public abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }
}
