/*
 * Shows a list of image URLs as image cells of a caller-given width, and forwards clicks to a
 * NineGridViewAdapter.OnItemClickListener only when the list is flagged as a topic. setData stores
 * the flag and the width and replaces the list. Each bind sizes the cell, renders its image
 * through the holder, and then attaches or clears the click listener, so a recycled cell does not
 * keep the state of an earlier binding. The holder remembers the last URL it rendered so that
 * resetImageView can load it again.
 */
package com.calbedor.plugin.attention.adapter.itemadapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.MultipleImagesEntity;
import com.calbedor.plugin.attention.view.CustomImageView;
import com.calbedor.plugin.attention.view.ninegrid.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MutilPicCardAdapter extends RecyclerView.Adapter<MutilPicCardAdapter.MutilPicCardAdapterViewHolder> {
    /**
     * Keeps its previous contents when setData receives null.
     */
    private List<MultipleImagesEntity> data = new ArrayList<>();
    /**
     * Used only while isTopic is true.
     */
    private NineGridViewAdapter.OnItemClickListener onItemClickListener;
    private boolean isTopic = false;
    private int itemWidth;
    private Drawable defaultImage;
    public void setOnItemClickListener(NineGridViewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MutilPicCardAdapter(Drawable defaultImage){
        this.defaultImage = defaultImage;
    }
    /**
     * With a null list, the old list stays and no refresh happens. isTopic and itemWidth are still
     * updated and take effect at the next bind.
     */
    public void setData(List<MultipleImagesEntity> data,boolean isTopic,int itemWidth) {
        this.isTopic = isTopic;
        this.itemWidth = itemWidth;
        if (data != null) {
            this.data = data;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public MutilPicCardAdapter.MutilPicCardAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feeds_mutil_pic_card_item_view,parent,false);
        return  new MutilPicCardAdapterViewHolder(itemView,defaultImage);
    }

    @Override
    public void onBindViewHolder(final MutilPicCardAdapter.MutilPicCardAdapterViewHolder viewHolder, int position) {
        // Changes the existing layout params directly: width becomes itemWidth, height becomes
        // WRAP_CONTENT, and an aspect ratio of 1.0 is passed to the view. For example, itemWidth
        // 300 gives the cell a width of 300.
        if(viewHolder.imageView.getLayoutParams() != null){
            viewHolder.imageView.getLayoutParams().width = itemWidth;
            viewHolder.imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.imageView.setAspectRatio(1.0f);
        }
        // There is no bounds check here because RecyclerView binds only positions below
        // getItemCount. A null entry stops the bind before render and before the listener setup.
        MultipleImagesEntity itemData = data.get(position);
        if(itemData == null) return;
        viewHolder.render(itemData);

        // Both conditions must hold. Otherwise the else branch clears the listener and makes the
        // image unclickable.
        if (isTopic && onItemClickListener != null) {
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The adapter position is read at click time, so it reflects any moves
                        // since this bind; RecyclerView reports -1 while the row is being removed.
                        onItemClickListener.onItemClicked(v, viewHolder.getAdapterPosition());
                    }
                }
            });
            viewHolder.imageView.setClickable(true);
        } else {
            // Clears both the listener and clickability, so a view last bound as a topic cell
            // stops reacting after it is reused for a non-topic cell.
            viewHolder.imageView.setOnClickListener(null);
            viewHolder.imageView.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class MutilPicCardAdapterViewHolder extends RecyclerView.ViewHolder {
        private CustomImageView imageView;
        private Drawable defaultImage;
        /**
         * URL from the last render call, kept for resetImageView.
         */
        private String imageUrl;

        public MutilPicCardAdapterViewHolder(View  itemView,Drawable defaultImage) {
            super(itemView);
            imageView = (CustomImageView)itemView.findViewById(R.id.mutil_pic_card_item_img);
            this.defaultImage = defaultImage;
        }

        public void render(MultipleImagesEntity item){
            imageUrl = item.getImgurl();
            imageView.setImageUrl(item.getImgurl(), defaultImage, CustomImageView.IMAGESIZE_220_164);
        }

        /**
         * Clears the shown bitmap first, then requests the same URL again. It does nothing before
         * the first render or when that URL was empty.
         */
        public void resetImageView(){
             if(imageView != null && !TextUtils.isEmpty(imageUrl)){
                 imageView.setImageBitmap(null);
                 imageView.setImageUrl(imageUrl, defaultImage, CustomImageView.IMAGESIZE_220_164);
             }
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int index);
    }
}
