/*
 * ViewPager adapter that shows one image per entry of a String array of URLs. It can reuse page
 * views through an optional ObjectPool under the key FeedsListAdapter.VIEW_POOL_PIC.
 * instantiateItem takes a pooled view or inflates a new one, binds the URL and tags the image with
 * its page index; destroyItem detaches the view and returns it to the pool. Taps on an image reach
 * this adapter's onClick, which reads the index back from the tag and forwards it to the item
 * click listener.
 */
package com.calbedor.plugin.attention.adapter.itemadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.FeedsListAdapter;
import com.calbedor.plugin.attention.utils.ObjectPool;
import com.calbedor.plugin.attention.view.CustomImageView;
import com.calbedor.plugin.attention.view.ninegrid.NineGridViewAdapter;

public class TopicMutilPicCardAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private Drawable defaultImage;
    private int lastPosition = -1;
    /**
     * Optional. Without it, every page is inflated fresh and destroyed views are not kept.
     */
    private ObjectPool<View> viewObjectPool;
    private String[] datas;
    private LayoutInflater inflater;
    private NineGridViewAdapter.OnItemClickListener onItemClickListener;

    public TopicMutilPicCardAdapter(Context context, Drawable defaultImage) {
        this.context = context;
        this.defaultImage = defaultImage;

        inflater = LayoutInflater.from(context);
    }

    public void setViewObjectPool(ObjectPool<View> viewObjectPool) {
        this.viewObjectPool = viewObjectPool;
    }

    /**
     * Stores the array as given; the caller must call notifyDataSetChanged for the pager to pick
     * it up.
     */
    public void setDatas(String[] datas) {
        this.datas = datas;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view = null;
        if (viewObjectPool != null) {
            // A pooled view may still show an earlier page, so the code below rebinds everything
            // on it.
            view = viewObjectPool.getObject(FeedsListAdapter.VIEW_POOL_PIC);
        }

        if (view == null) {
            view = inflater.inflate(R.layout.item_feeds_mutil_pic_viewpager_view, collection, false);
        }

        CustomImageView pagerImage = (CustomImageView) view.findViewById(R.id.mutil_pic_card_item_img);
        // The listener and the index tag are set on every instantiation, because a pooled view
        // carries the tag of the page it last showed.
        pagerImage.setOnClickListener(this);
        pagerImage.setTag(position);
        // Null when the position is outside the array; it is passed to setImageUrl as is.
        String imageUrl = getItem(position);
        pagerImage.setImageUrl(imageUrl, defaultImage, CustomImageView.getTopicImage(context));
        pagerImage.invalidate();
        // Added only after binding; destroyItem later removes this same view.
        collection.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // The view is detached before it goes back to the pool; Android does not allow adding a
        // view that still has a parent.
        container.removeView((View) view);
        if (viewObjectPool != null) {
            viewObjectPool.putObject(FeedsListAdapter.VIEW_POOL_PIC, (View) view);
        }
    }

    public String getItem(int position) {
        String item = null;
        if (datas != null) {
            int size = datas.length;
            if (size != 0 && position >= 0 && position < size) {
                item = datas[position];
            }
        }
        return item;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be destroyed and rebuilt on notifyDataSetChanged, which in turn
        // sends their views back through the pool.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnItemClickListener(NineGridViewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // If the tag is missing or not an Integer, the listener receives index 0.
        if (view.getId() == R.id.mutil_pic_card_item_img && onItemClickListener != null) {
            int index = 0;
            if (view.getTag() instanceof Integer) {
                index = (Integer) view.getTag();
            }
            onItemClickListener.onItemClicked(view, index);
        }
    }
}
