/*
 * Binds filter previews, kept in a SparseArray keyed by filter index, to round thumbnails with a
 * name label, and reports clicks on them. ChoosableFiltersFragment shares the array, fills it and
 * sends the change notices; this class only reads it. clickedPosition decides which row gets the
 * blue border and the selected label on each bind, and the click handler updates it after calling
 * the listener.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.integrate.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.models.ImageFilterInfo;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {
    private Context mContext;
    /**
     * Keys are filter indices; while this is still null, getItemCount reports 0.
     */
    private SparseArray<ImageFilterInfo> mFilterInfoArray;
    private LayoutInflater mLayoutInflater;

    public void setFilterInfoArray(SparseArray<ImageFilterInfo> filterInfoArray) {
        mFilterInfoArray = filterInfoArray;
        notifyDataSetChanged();
    }

    public SparseArray<ImageFilterInfo> getFilterInfoArray() {
        return mFilterInfoArray;
    }

    // ============== 变量 ============== //
    private int clickedPosition = 0;
    // ============= 接口 ======= //
    private RecyclerItemClickListener<FilterViewHolder, ImageFilterInfo> mListener;

    public void setListener(RecyclerItemClickListener<FilterViewHolder, ImageFilterInfo> listener) {
        mListener = listener;
    }

    // ============== 构造函数 ============== //
    public FilterAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    // ============== 功能化函数 ============== //
    void reset() {
        clickedPosition = 0;
    }

    void moveToFirstPosition() {
        clickedPosition = 0;
        notifyDataSetChanged();
    }

    // ============== RecyclerView函数 ============== //
    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = mLayoutInflater.inflate(R.layout.graphics_item_filter_sample, parent, false);
        // One listener is shared by all rows; it finds the row's holder through the view tag.
        root.setOnClickListener(onClickListener);
        return new FilterViewHolder(root);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // Looks up the key equal to the position; while results arrive out of order, a position
        // can have no entry yet, and that row is left unbound until a later change notice.
        ImageFilterInfo filterInfo = mFilterInfoArray.get(position);
        if (filterInfo != null) {
            holder.filterSampleName.setText(filterInfo.getDisplayName());
            boolean selected = clickedPosition == position;
            holder.filterSampleName.setSelected(selected);

            SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) holder.filterSampleImg;

            GenericDraweeHierarchy hierarchy = mSimpleDraweeView.getHierarchy();

            // The first bind builds a circular hierarchy with the border; later binds reuse it and
            // change only the border, so a recycled view can switch between selected and normal.
            if (hierarchy == null) {
                RoundingParams roundingParams = new RoundingParams();
                roundingParams.setBorder(selected ? FilterViewHolder.COLOR_SELECTED : FilterViewHolder.COLOR_NORMAL,
                        selected ? FilterViewHolder.WIDTH_SELECTED : FilterViewHolder.WIDTH_NORMAL);
                roundingParams.setRoundAsCircle(true);
                hierarchy = GenericDraweeHierarchyBuilder.newInstance(mContext.getResources())
                        .setRoundingParams(roundingParams)
                        .setFadeDuration(50).build();
                mSimpleDraweeView.setHierarchy(hierarchy);
            } else {
                RoundingParams roundingParams = hierarchy.getRoundingParams();
                if (roundingParams == null) {
                    roundingParams = new RoundingParams();
                    roundingParams.setBorder(selected ? FilterViewHolder.COLOR_SELECTED : FilterViewHolder.COLOR_NORMAL,
                            selected ? FilterViewHolder.WIDTH_SELECTED : FilterViewHolder.WIDTH_NORMAL);
                    roundingParams.setRoundAsCircle(true);
                    hierarchy.setRoundingParams(roundingParams);
                    hierarchy.setFadeDuration(50);
                } else {
                    roundingParams.setBorder(selected ? FilterViewHolder.COLOR_SELECTED : FilterViewHolder.COLOR_NORMAL,
                            selected ? FilterViewHolder.WIDTH_SELECTED : FilterViewHolder.WIDTH_NORMAL);
                }
            }
            // Shows the image at the entry's file URI.
            mSimpleDraweeView.setImageURI(filterInfo.fileUri);
        }
    }

    @Override
    public int getItemCount() {
        return mFilterInfoArray == null ? 0 : mFilterInfoArray.size();
    }

    // ============== 接口 ============== //
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is read using the view's own id as the key, while FilterViewHolder stores it
            // under R.id.itemview_filter, so the holder is found only when those ids match;
            // otherwise the click is dropped.
            FilterViewHolder holder = (FilterViewHolder) v.getTag(v.getId());
            if (mListener != null && holder != null) {
                // getAdapterPosition is -1 while the row awaits layout after a data change; the
                // SparseArray then returns null for the item.
                int position = holder.getAdapterPosition();
                ImageFilterInfo filterInfo = mFilterInfoArray.get(position);
                holder.filterSampleName.setSelected(true);
                mListener.onItemClick(holder, v, filterInfo, position);
                // Set after the listener runs; the rows the listener marks as changed are rebound
                // on a later layout pass, which reads this new value.
                clickedPosition = position;
            }
        }
    };
}
