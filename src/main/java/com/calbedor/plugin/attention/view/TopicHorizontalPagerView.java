/*
 * Shows a square, horizontally paged image carousel with a round-cornered clip and a page
 * indicator in the bottom-right corner. setDatas hands image URLs or paths to
 * TopicMutilPicCardAdapter. For more than one image, it shows the indicator, resets to page 0 and
 * turns on InsideViewPager's touch handling. The internal page-change listener keeps the indicator
 * on the selected page. The view pool and the item-click listener are passed straight to the
 * adapter.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.commonlib.view.AHCircleAnimFlowIndicator;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.itemadapter.TopicMutilPicCardAdapter;
import com.calbedor.plugin.attention.utils.ObjectPool;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.view.ninegrid.NineGridViewAdapter;

public class TopicHorizontalPagerView extends FrameLayout {
    private Path clipPath = new Path();
    private RectF rectF = new RectF();
    private float radius;
    private static final float PAGE_SCALE = 0.5f;
    private AHCircleAnimFlowIndicator mIndicator;
    private InsideViewPager viewPager;
    private TopicMutilPicCardAdapter adapter;
    /**
     * 默认图片
     */
    protected Drawable defaultImage;
    private Context mContext;

    public TopicHorizontalPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radius = ScreenUtils.getContentRadius(context);
        mContext=context;
        defaultImage = ContextCompat.getDrawable(context, R.drawable.logo_default_big);
        viewPager = new InsideViewPager(context);
        FrameLayout.LayoutParams viewPagerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The pager is added before the indicator, so the indicator is drawn on top of the images.
        addView(viewPager, viewPagerParams);

        mIndicator = new AHCircleAnimFlowIndicator(context);
        int leftpadding = context.getResources().getDimensionPixelSize(R.dimen.indicator_margin);
        // indicator_margin is used for both the right and bottom margins.
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        indicatorParams.rightMargin = leftpadding;
        indicatorParams.bottomMargin = leftpadding;
        addView(mIndicator, indicatorParams);

        adapter = new TopicMutilPicCardAdapter(context,defaultImage);
        viewPager.setAdapter(adapter);
        ViewPager.OnPageChangeListener onPageChangeListener = mInternalPageChangeListener;
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    public TopicHorizontalPagerView(Context context) {
        this(context, null, 0);
    }

    public TopicHorizontalPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void setViewPool(ObjectPool<View> viewPool){
        adapter.setViewObjectPool(viewPool);

    }

    /**
     * Null, empty and single-image arrays hide the indicator but keep its space, and send touches
     * straight through with no parent-intercept handling.
     */
    public void setDatas(String[] datas) {
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();

        if(datas==null||datas.length<=1){
            mIndicator.setVisibility(INVISIBLE);
            viewPager.setDisableTouch(false);
        }else {
            mIndicator.setVisibility(VISIBLE);
            int oldCount=mIndicator.getCount();
            mIndicator.setCount(datas.length);
            // forceLayout is only requested when the dot count changes, since a different count
            // changes the indicator's width.
            if(oldCount!=datas.length){
                mIndicator.forceLayout();
            }
            // Each new data set starts on the first page, with the indicator matching it.
            mIndicator.setCurrentIndex(0);
            viewPager.setCurrentItem(0);
            viewPager.setDisableTouch(true);
        }
    }

    public void setOnItemClickListener(NineGridViewAdapter.OnItemClickListener onItemClickListener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setDisableTouch(boolean disableTouch) {
        if (viewPager != null) {
            viewPager.setDisableTouch(disableTouch);
        }
    }

    private final ViewPager.OnPageChangeListener mInternalPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mIndicator.setCurrentIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w=getWidth();
        int h=getHeight();

        // Rebuilt from the current size on every draw, so the images and the indicator stay inside
        // the rounded corners at any size.
        clipPath.reset();
        rectF.set(0, 0, w + 0, h + 0);
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    /**
     * Square ViewPager that keeps the parent from intercepting touches unless the drag is vertical.
     */
    private static class InsideViewPager extends ViewPager {
        /**
         * Raw screen coordinates of the last ACTION_DOWN; they are reset to 0 on up or cancel.
         */
        private float mTouchDownY = 0;
        private float mTouchDownX = 0;
        /**
         * When true, dispatchTouchEvent manages parent interception; when false, events pass
         * straight to ViewPager.
         */
        private boolean disableTouch=true;
        private int touchSlop;

        public InsideViewPager(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public InsideViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // getDefaultSize returns a pixel size, which becomes an EXACTLY spec used for both
            // dimensions. The pager is therefore as tall as it is wide, for example 1080 by 1080.
            widthMeasureSpec = getDefaultSize(0, widthMeasureSpec);
            int heightMeasure = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
            super.onMeasure(heightMeasure, heightMeasure);
        }

        public void setDisableTouch(boolean disableTouch) {
            this.disableTouch = disableTouch;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            boolean handled = false;
            if (disableTouch) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchDownX = ev.getRawX();
                        mTouchDownY = ev.getRawY();
                        // Blocks the parent from taking the gesture from the start, so horizontal
                        // swipes reach the pager.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dy = ev.getRawY() - mTouchDownY;
                        // a mostly vertical drag beyond the touch slop is handed back to the parent
                        if (Math.abs(dy) > touchSlop && Math.abs(ev.getRawY() - mTouchDownY) > Math.abs(ev.getRawX() - mTouchDownX)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mTouchDownX = 0;
                        mTouchDownY = 0;
                        // Falls through to default, which only breaks, and lets the parent
                        // intercept the next gesture again.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    default:
                        break;
                }
                // Any exception thrown by ViewPager's own dispatch is printed, and the event is
                // reported as not handled, so touch handling goes on.
                try{
                    handled = super.dispatchTouchEvent(ev);
                }
                catch(IllegalArgumentException e){
                    e.printStackTrace();
                }
                catch(ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            else{
                handled = super.dispatchTouchEvent(ev);
            }
            return handled;
        }
    }
}
