/*
 * Shows the photos and videos chosen for a post as a four-column grid, with a shared "add" tile at
 * the end while fewer than nine items are chosen. setImageList attaches the layout manager, the
 * spacing decoration and the adapter on its first call, then gives the adapter a copy of the list.
 * The adapter binds each cell by the item's media type (0 add tile, 1 image, 2 video) and sizes it
 * from itemLength. It passes oversized items to LoadPhtoHelper along with mHandler and their
 * position, and the handler refreshes a position when it receives WHAT_UPDATE_DATA.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.commonlib.view.pad.AHScreenRotateHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.activity.PictureBrowserActivity;
import com.calbedor.plugin.attention.adapter.BaseRecyclerAdapter;
import com.calbedor.plugin.attention.entity.photos.Image;
import com.calbedor.plugin.attention.helper.LoadPhtoHelper;
import com.calbedor.plugin.attention.utils.ScreenUtils;

import java.util.ArrayList;

public class ChoosePhotoView extends RecyclerView  implements AHScreenRotateHelper.ScreenRotateListener {

    public final static int MAX_CHOOSE_COUNT = 9;

    /**
     * One static instance shared by every grid and marked only by its media type. The constructors
     * that take attributes set that type to 0 so the adapter binds it as the add tile.
     */
    private final static Image mAddBtn = new Image(null, -1);
    private ImageAdapter mAdapter;
    private static final int SPAN_COUNT = 4;
    /**
     * Subtracted from itemLength to get the picture's width and height inside each square cell.
     */
    private final int PADDING_RIGHT;
    /**
     * Cell side in pixels, computed as (measured width - 4dp) / 4. For example, a width of 1080 at
     * density 3 gives (1080 - 12) / 4 = 267. Before layout the width is 0, so the result is
     * negative, and onBindItemViewHolder then replaces it with the content width / 4.
     */
    private int itemLength;

    /**
     * Added to the picture height. At 0 the picture stays square.
     */
    private final int HEIGHT_OFFSET=0;

    private LoadPhtoHelper mLoadPhtoHelper = new LoadPhtoHelper();
    private View.OnClickListener mOnAddBtnClickListener;
    /**
     * Created with the default constructor, so it handles messages on the looper of the thread
     * that builds this view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // WHAT_UPDATE_DATA carries the adapter position in arg1 and refreshes that one
                // item. Negative positions are ignored.
                case LoadPhtoHelper.WHAT_UPDATE_DATA:
                    int position = msg.arg1;
                    if (position >= 0) {
                        mAdapter.notifyItemChanged(position);
                    }
                    break;
            }
        }
    };

    public ChoosePhotoView(Context context) {
        super(context);
        PADDING_RIGHT = getResources().getDimensionPixelSize(R.dimen.image_padding_rifht);
    }

    public ChoosePhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        PADDING_RIGHT = getResources().getDimensionPixelSize(R.dimen.image_padding_rifht);
        mAddBtn.setMediaType(0);
    }

    public ChoosePhotoView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PADDING_RIGHT = getResources().getDimensionPixelSize(R.dimen.image_padding_rifht);
        mAddBtn.setMediaType(0);
    }

    public void setImageList(@NonNull ArrayList<Image> imageList, @Nullable BaseRecyclerAdapter.OnItemClickListener<Image> listener) {
        // Checks RecyclerView's own adapter and not the overriding getAdapter, which would create
        // one. The setup therefore runs only once, and the click listener given on later calls is
        // ignored.
        if (super.getAdapter() == null) {
            itemLength = (getMeasuredWidth() - ScreenUtils.dpToPx(getContext(), SPAN_COUNT)) / SPAN_COUNT;
            GridLayoutManager layout = new GridLayoutManager(getContext(), SPAN_COUNT);
            setLayoutManager(layout);
            SpaceItemDecoration decor = new SpaceItemDecoration();
            addItemDecoration(decor);
            if (mAdapter == null) {
                mAdapter = new ImageAdapter(getContext());
            }
            mAdapter.setOnItemClickListener(listener);
            setAdapter(mAdapter);
        }
        // Adding the tile to a copy leaves the caller's list unchanged. Eight items become nine
        // entries; with nine items no tile is added.
        ArrayList<Image> copiedList = new ArrayList<>(imageList);
        if (copiedList.size() < MAX_CHOOSE_COUNT) {
            copiedList.add(mAddBtn);
        }
        mAdapter.setDataList(copiedList);
    }

    public void setOnAddBtnClickListener(View.OnClickListener listener) {
        mOnAddBtnClickListener = listener;
    }

    /**
     * 在列表末尾添加“添加”按钮
     */
    public void addAddBtm(int position) {
        // Appends the tile at the end whatever the position. The caller must pass the old list
        // size so the insert notification matches, and must call this only when the tile is
        // absent, since nothing here checks for it.
        mAdapter.getItemList().add(mAddBtn);
        mAdapter.notifyItemInserted(position);
    }

    /**
     * Returns the typed adapter, creating it lazily. It is not attached to the view until
     * setImageList runs.
     */
    @Override
    public ImageAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new ImageAdapter(getContext());
        }
        return mAdapter;
    }

    /**
     * 更新指定位置图片的路径和尺寸
     */
    public void notifyItemDataChanged(String newPath, int newWidth, int newHeight, int position) {
        // The position must be a valid adapter index. The item is changed in place and only that
        // cell is rebound.
        Image image = mAdapter.getItem(position);
        image.setImagePath(newPath);
        image.setWidth(newWidth);
        image.setHeight(newHeight);
        mAdapter.notifyItemChanged(position);

    }

    public boolean onScreenRotate(Configuration newConfig) {
        // Recomputed from the width measured at the time of the callback. notifyDataSetChanged
        // rebinds every cell, and updateItemDimensions then resizes holders built at the old size.
        itemLength = (getMeasuredWidth() - ScreenUtils.dpToPx(getContext(), SPAN_COUNT)) / SPAN_COUNT;
        mAdapter.notifyDataSetChanged();
        return false;
    }

    /**
     * Insets every cell by 1dp on each side, so neighbouring cells are 2dp apart.
     */
    private class SpaceItemDecoration extends ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int space = ScreenUtils.dpToPx(getContext(), 1);
            outRect.set(space, space, space, space);
        }
    }

    /**
     * The picture and delete views store this holder under their own view id. That lets the click
     * listeners recover it with v.getTag(v.getId()).
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        //CustomImageView : 图片
        //View del : 删除按钮
        //View edit : 编辑按钮
        private CustomImageView picture;
        private ImageView videoPlay;
        private View del;
        private View edit;

        public ImageHolder(View itemView) {
            super(itemView);
            picture = (CustomImageView) itemView.findViewById(R.id.dynamic_publish_image_id);
            videoPlay = (ImageView) itemView.findViewById(R.id.video_play);
            del = itemView.findViewById(R.id.dynamic_publish_image_del);
            edit = itemView.findViewById(R.id.dynamic_publish_image_edit);
            picture.setTag(R.id.dynamic_publish_image_id,this);
            del.setTag(R.id.dynamic_publish_image_del,this);
        }
    }

    public class ImageAdapter extends BaseRecyclerAdapter<Image, ImageHolder> {

        public ImageAdapter(Context context) {
            super(context);
        }

        @Override
        protected ImageHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int itemViewType) {
            ImageHolder holder = new ImageHolder(inflater.inflate(R.layout.dynamic_publish_image_item, viewGroup, false));
            // The cell gets its size at creation. Recycled holders are resized later by
            // updateItemDimensions if itemLength has changed.
            holder.itemView.getLayoutParams().width = itemLength;
            holder.itemView.getLayoutParams().height = itemLength;
            ViewGroup.LayoutParams layoutParams = holder.picture.getLayoutParams();
            layoutParams.width = itemLength - PADDING_RIGHT;
            layoutParams.height = itemLength - PADDING_RIGHT + HEIGHT_OFFSET;
            holder.picture.setLayoutParams(layoutParams);
            return holder;
        }

        @Override
        protected void onBindItemViewHolder(final ImageHolder holder, int itemViewType, final Image item, int position) {
            // Fallback for when the grid had not been measured when setImageList or onScreenRotate
            // ran.
            if(itemLength<=0){
                itemLength = ScreenUtils.getContentWidth(getContext()) / SPAN_COUNT;
            }
            switch (itemViewType) {
                case 1:
                    holder.del.setVisibility(View.VISIBLE);
                    holder.del.setOnClickListener(onClickListener);
                    holder.picture.setActualImageScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (!TextUtils.isEmpty(item.getImagePath()) && item.getImagePath().endsWith(".gif")) {
                        //动图隐藏编辑按钮
                        holder.edit.setVisibility(View.GONE);
                        holder.picture.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String[] areas = new String[1];
                                areas[0] = "file://" + item.getImagePath();
                                Intent intent = new Intent(mContext, PictureBrowserActivity.class);
                                intent.putExtra("IMAGE_LIST", areas);
                                intent.putExtra("SAVE_LOCAL_OPTION", false);
                                IntentHelper.invokeActivity(mContext,intent);
                            }
                        });
                    }else{
                        holder.edit.setVisibility(View.VISIBLE);
                        holder.picture.setOnClickListener(onClickListener);
                    }
                    break;

                // Video cells show the play icon and the delete button but no edit button.
                case 2:
                    holder.edit.setVisibility(View.GONE);
                    holder.del.setVisibility(View.VISIBLE);
                    holder.del.setOnClickListener(onClickListener);
                    holder.videoPlay.setVisibility(View.VISIBLE);
                    if (holder.picture != null) {
                        holder.picture.setActualImageScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    break;

                // The add tile hides both buttons. Its tap listener recovers the holder through
                // the tag and passes the picture view to mOnAddBtnClickListener.
                case 0:
                    holder.edit.setVisibility(View.GONE);
                    holder.del.setVisibility(View.GONE);
                    holder.picture.setImageResource(R.drawable.publish_add_icon);
                    holder.picture.setActualImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnAddBtnClickListener != null){
                                ImageHolder holder = (ImageHolder) v.getTag(v.getId());
                                mOnAddBtnClickListener.onClick(holder.picture);
                            }

                        }
                    });
                    break;
            }

            if( item.getMediaType() != 0) {
                if (!TextUtils.isEmpty(item.getPath())) {
                    holder.picture.setImageUrl((item.getPath().startsWith("file://") || item.getPath().startsWith("http://") || item.getPath().startsWith("https://")) ? item.getPath() : "file://" + item.getPath(), R.drawable.logo_default_small, new CustomImageView.AHImageSize(itemLength, itemLength));
                }
                // Compression applies only to a side above 1280 whose ratio to the other side is
                // below 2.5. For example, 3000x2000 (ratio 1.5) is compressed, while 4000x1000
                // (ratio 4) counts as a long image and is skipped because its height is not above
                // 1280.
                int width = item.getWidth();
                int height = item.getHeight();
                LogUtil.d("hh","onBindItemViewHolder="+position+" width="+width+" height="+height);
                // 尺寸过大且不是长图时压缩
                if ( (width > 1280  && ((float)width / (float)height) < 2.5F )
                        || (height > 1280 && ((float)height / (float)width) < 2.5F )) {
                    LogUtil.e("hh","onBindItemViewHolder="+position);
                    // The check runs on every bind that meets the condition. The position is sent
                    // along so that mHandler can refresh that cell.
                    mLoadPhtoHelper.compressBigPhoto(getContext(), item, position, mHandler);
                }
            }

            // Runs for every view type so that recycled holders match the current itemLength.
            updateItemDimensions(holder);
        }

        @Override
        protected int getItemEntityViewType(int position) {
            Image item = getItem(position);
            return item.getMediaType();
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null holder or a position of -1 (a holder no longer bound) makes the click a
                // no-op.
                ImageHolder holder = (ImageHolder) v.getTag(v.getId());
                if (holder != null) {
                    int position = holder.getAdapterPosition();
                    if (position >= 0) {
                        // The item is read before removal so the listener still receives the
                        // deleted item and its old position. A delete removes it from mDatas first
                        // and then notifies the removal.
                        Image item = getItem(position);
                        if (v.getId() == R.id.dynamic_publish_image_del) {
                            mDatas.remove(position);
                            notifyItemRemoved(position);
                        }
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, item, holder.getItemViewType(),v.getId(),v);
                        }
                    }
                }
            }
        };


        void updateItemDimensions(@NonNull ImageHolder holder) {
            // Layout params are changed only when the width differs, so normal binds trigger no
            // extra layout request.
            if (holder.itemView.getLayoutParams().width != itemLength) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                lp.width = itemLength;
                lp.height = itemLength;
                holder.itemView.setLayoutParams(lp);

                ViewGroup.LayoutParams layoutParams = holder.picture.getLayoutParams();
                layoutParams.width = itemLength - PADDING_RIGHT;
                layoutParams.height = itemLength - PADDING_RIGHT + HEIGHT_OFFSET;
                holder.picture.setLayoutParams(layoutParams);

            }
        }

    }


}
