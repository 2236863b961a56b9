/*
 * Keeps the image and label views of one filter row and stores itself as a tag on the row under
 * R.id.itemview_filter, so the shared click listener can find it. The constants give the border
 * colour and width for selected and normal rows.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.integrate.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;

class FilterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Opaque ARGB colour; the normal colour 0 is fully transparent, and with width 0 no border is
     * drawn.
     */
    public static final int COLOR_SELECTED = 0xff3c78ff;
    public static final int COLOR_NORMAL = 0;
    public static final float WIDTH_SELECTED = 5.0f;
    public static final float WIDTH_NORMAL =0;

    TextView filterSampleName;
    ImageView filterSampleImg;

    public FilterViewHolder(View itemView) {
        super(itemView);
        filterSampleImg = (ImageView) itemView.findViewById(R.id.filter_sample_img);
        filterSampleName = (TextView) itemView.findViewById(R.id.filter_sample_name);
        itemView.setTag(R.id.itemview_filter, this);
    }
}
