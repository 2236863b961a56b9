/*
 * Shows a list of images as a non-scrolling grid of square cells backed by RecyclerView. The
 * constructor wires a spacing decoration, a grid layout and a NineGridViewAdapter once. setDatas
 * then picks the column count from the image count, hands the list and cell width to the adapter,
 * and refreshes it. Clicks are forwarded to the adapter's listener.
 */
package com.calbedor.plugin.attention.view.ninegrid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.MultipleImagesEntity;

import java.util.List;

public class NineGridView extends RecyclerView {

	/**
	 * Default column count, used for every image count other than two or four.
	 */
	static final int GRID_SPAN_COUNT = 3;

	private int space;
	private NineGridViewAdapter adapter;
	private GridLayoutManager layoutManager;
	private Drawable defaultImage;

	public NineGridView(@NonNull Context context) {
		this(context, null);
	}

	public NineGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NineGridView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Gap size in pixels, read from a dimension resource and handed to the spacing decoration.
		space = context.getResources().getDimensionPixelSize(R.dimen.nine_gridview_space);
		defaultImage = ContextCompat.getDrawable(context, R.drawable.logo_default_small);
		addItemDecoration(new GridDividerItemDecoration(space, false));
		adapter = new NineGridViewAdapter(context, defaultImage);
		layoutManager = new GridLayoutManager(context, GRID_SPAN_COUNT);
		setLayoutManager(layoutManager);
		setAdapter(adapter);
		// Keeps the grid out of nested scrolling with its parent.
		setNestedScrollingEnabled(false);
	}

	public int getCount() {
		return adapter == null ? 0 : adapter.getItemCount();
	}

	/**
	 * 设置图片点击监听
	 */
	public void setOnItemClickListener(NineGridViewAdapter.OnItemClickListener onItemClickListener) {
		if (adapter != null) {
			adapter.setOnItemClickListener(onItemClickListener);
		}
	}

	/**
	 * 设置数据
	 */
	public void setDatas(List<MultipleImagesEntity> datas, int itemWidth) {

		//为4张或2张图时，设置成两列
		if (datas.size() == 4 || datas.size() == 2) {
			// Example: four images fill a 2x2 block instead of 3 then 1, while five images keep
			// three columns and fill 3 then 2. The datas list must not be null, since its size is
			// read here.
			layoutManager.setSpanCount(2);
		} else {
			layoutManager.setSpanCount(GRID_SPAN_COUNT);
		}
		adapter.setDatas(datas, itemWidth);
		// The adapter's setDatas does not notify on its own, so the refresh happens here, after
		// the span count is set.
		adapter.notifyDataSetChanged();
	}
}
