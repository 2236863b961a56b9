package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The plug-in's view holders keep the context they were created with.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context context;

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }
}
