// Stand-in for the maker's picture watcher (not rebuilt): a pager of the pictures, one image view each,
// with no zoom or opening animation. Pictures load through AHPictureHelper (local files, or downloaded to its cache).
package com.calbedor.picutrewatcher.view;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.picutrewatcher.listener.onLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class PictureWatcher extends ViewPager {
    private final List<PictureEntity> pictures = new ArrayList<>();
    private onLongClickListener longClickListener;

    public PictureWatcher(Context context) {
        this(context, null);
    }

    public PictureWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The status bar height the real watcher leaves free; the stand-in has nothing over it. */
    public void setTranslucentStatus(int statusBarHeight) {
    }

    /** Where the opening animation would start; the stand-in does not animate. */
    public void initFirstDisplayConfig(int width, int height, int x, int y) {
    }

    public void setLongClickListener(onLongClickListener listener) {
        longClickListener = listener;
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    /** True when a tap was used to close a zoomed picture; the stand-in never zooms. */
    public boolean onSingleTapConfirmed() {
        return false;
    }

    public void show(List<PictureEntity> list, int position) {
        pictures.clear();
        pictures.addAll(list);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int index) {
                final ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                AHPictureHelper.getInstance().loadBitmap(pictures.get(index).getBigImageUrl(), new BitmapLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(String url, Throwable e) {
                    }
                });
                imageView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(index);
                        }
                        return true;
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        setCurrentItem(position, false);
    }
}
