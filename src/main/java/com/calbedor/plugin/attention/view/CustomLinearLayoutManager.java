package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calbedor.mainlib.common.util.LogUtil;

/**
 * Vertical LinearLayoutManager for the feed. The feed's data lives in the presenter and can
 * change between a notify and the next layout; the IndexOutOfBoundsException RecyclerView then
 * throws ("Inconsistency detected") is logged instead of crashing the page.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("CustomLinearLayoutManager", e.getMessage());
        }
    }
}
