/*
 * Callback for a tap on a list row, passing the row's holder, its view, the bound item and the
 * adapter position.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.integrate.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface RecyclerItemClickListener<V extends RecyclerView.ViewHolder, T> {
    void onItemClick(V holder, View view, T item, int position);
}
