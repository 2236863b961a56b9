/*
 * Holds the horizontal list of filter previews and its selection state; it is a plain class, not
 * an Android Fragment. The owner first calls onActivityCreated with the inflated layout, which
 * wires the RecyclerView, click handling and an empty array. setOneFilterOnce is then fed the
 * per-filter results, and resetFilterInfos or moveToFirstPosition clear or rewind the selection.
 * Choosing a different row forwards its ImageFilterInfo to the IFragmentInteraction listener
 * together with FRAGMENT_TAG.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.integrate.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.models.ImageFilterInfo;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.integrate.FilterThumbsHandler;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.interfaces.IFragmentInteraction;

public class ChoosableFiltersFragment {
    public static final String FRAGMENT_TAG = "ChoosableFilter";
    private IFragmentInteraction mListener;
    private RecyclerView mRecyclerView;
    private FilterAdapter mFilterAdapter;
    private static final String[] FILTER_NAMES = FilterThumbsHandler.FILTER_NAMES;
    private Context mContext;
    // ============== 变量 ============== //
    private int clickedPosition = 0;

    public ChoosableFiltersFragment(Context context, IFragmentInteraction listener) {
        super();

        mListener = listener;
        mContext = context;
        mFilterAdapter = new FilterAdapter(context);
    }

    public static ChoosableFiltersFragment newInstance(final Context context, final IFragmentInteraction listener, Uri imagePath) {
        ChoosableFiltersFragment fragment = new ChoosableFiltersFragment(context, listener);
        Bundle args = new Bundle();
        args.putParcelable("image_path", imagePath);
        return fragment;
    }

    public void onActivityCreated(@Nullable View inflate) {
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.filters_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mFilterAdapter);
        mFilterAdapter.setListener(new RecyclerItemClickListener<FilterViewHolder, ImageFilterInfo>() {
            @Override
            public void onItemClick(FilterViewHolder holder, View view, ImageFilterInfo item, int position) {
                // Clicking the already selected row does nothing; otherwise both the old and the
                // new row are rebound so their borders swap.
                if (position != clickedPosition) {
                    int prevPosition = clickedPosition;
                    clickedPosition = position;
                    mFilterAdapter.notifyItemChanged(prevPosition);
                    mFilterAdapter.notifyItemChanged(clickedPosition);

                    if (mListener != null) {
                        mListener.onFragmentInteraction(item, ChoosableFiltersFragment.FRAGMENT_TAG);
                    }
                }
            }
        });

        // The array is created only once, so calling this again keeps the entries already
        // received.
        if (mFilterAdapter.getFilterInfoArray() == null) {
            mFilterAdapter.setFilterInfoArray(new SparseArray<ImageFilterInfo>(FILTER_NAMES.length));
        }
    }

    public void setListener(IFragmentInteraction listener) {
        mListener = listener;
    }

    /**
     * Needs onActivityCreated to have run first, since it scrolls mRecyclerView.
     */
    public void moveToFirstPosition() {
        clickedPosition = 0;
        mFilterAdapter.moveToFirstPosition();
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Clearing empties the array, so the next setOneFilterOnce calls take the insert path again.
     */
    public void resetFilterInfos() {
        clickedPosition = 0;
        mFilterAdapter.reset();
        mFilterAdapter.getFilterInfoArray().clear();
        mFilterAdapter.notifyDataSetChanged();
    }

    /**
     * While the array holds fewer entries than there are filters, results are added by key with an
     * insert notice. Once all nine are present, setValueAt replaces by slot; that slot matches the
     * key when keys 0 to 8 each arrived once and so fill slots 0 to 8.
     */
    public void setOneFilterOnce(String filterName, Bitmap filterBitmap, Uri filterFileUri, int index) {
        SparseArray<ImageFilterInfo> filterInfoSparseArray = mFilterAdapter.getFilterInfoArray();
        int size = filterInfoSparseArray.size();
        if (size < FILTER_NAMES.length) {
            filterInfoSparseArray.put(index, new ImageFilterInfo(filterName, filterBitmap, filterFileUri));
            mFilterAdapter.notifyItemInserted(index);
        } else {
            filterInfoSparseArray.setValueAt(index, new ImageFilterInfo(filterName, filterBitmap, filterFileUri));
            mFilterAdapter.notifyItemChanged(index);
        }
    }
}
