/*
 * Builds a horizontally scrollable row of title views, plus an optional indicator layer, from an
 * adapter and keeps them in step with a pager. Scroll events make the current title and the next
 * one interpolate. A selection marks one title selected and the rest deselected, and scrolls the
 * row to centre the selected title. Page events read the title container's children, so they only
 * have an effect after setAdapter or notifyDataSetChanged has filled it. The selected index
 * survives rebuilds unless the list shrinks below it.
 */
package com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A horizontally scrolling row of tab titles from a CommonNavigatorAdapter, with the adapter's
 * indicator (if any) drawn behind them. notifyDataSetChanged rebuilds the row.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final ViewGroup indicatorContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private int mSelectedIndex;

    public CommonNavigator(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pager_navigator_layout, this);
        scrollView = findViewById(R.id.scroll_view);
        titleContainer = findViewById(R.id.title_container);
        indicatorContainer = findViewById(R.id.indicator_container);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds from scratch. Titles that are not Views are skipped, so the row can hold fewer
     * children than getCount, and the page methods go by the child count rather than by the
     * adapter.
     */
    public void notifyDataSetChanged() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        mIndicator = null;
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                titleContainer.addView((View) titleView, new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        if (mAdapter != null) {
            mIndicator = mAdapter.getIndicator(getContext());
            if (mIndicator instanceof View) {
                indicatorContainer.addView((View) mIndicator, new ViewGroup.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        // Clamps a stale selection after the list shrank: with index 4 selected, a rebuild to 3
        // titles resets it to 0.
        if (mSelectedIndex >= count) {
            mSelectedIndex = 0;
        }
        // Re-applies the selection so new titles get their colour and scale at once; with zero
        // titles the index has just been reset to 0 and nothing is called.
        if (count > 0) {
            onPageSelected(mSelectedIndex);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleContainer.getChildCount();
        // position is the page to the left of the scroll. positionOffset is used as the leave
        // percent for that page and as the enter percent for the page to its right, which does not
        // exist on the last page.
        if (position >= 0 && position < count) {
            ((IPagerTitleView) titleContainer.getChildAt(position)).onLeave(position, count, positionOffset);
        }
        if (position + 1 < count) {
            ((IPagerTitleView) titleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        mSelectedIndex = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
        if (position >= 0 && position < count) {
            // Keeps the selected title in the middle of the visible row where possible.
            View selected = titleContainer.getChildAt(position);
            // Example: a scroll view 400 wide and a title 100 wide at left 500 give a target of
            // 500 - (400 - 100) / 2 = 350.
            scrollView.smoothScrollTo(selected.getLeft() - (scrollView.getWidth() - selected.getWidth()) / 2, 0);
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }
}
