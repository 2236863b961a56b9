/*
 * ViewPager adapter with one page per tab of a RecommendTopicEntity; each page is a two-column
 * grid of that tab's topics. The entity must be set through setRecommendTopicEntity before the
 * pager asks for pages, and getCount uses its tab count. Each page gets a new RecyclerView setup
 * backed by a RecommendTopicAdapter filled from getList(position). Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt on notifyDataSetChanged.
 */
package com.calbedor.plugin.attention.adapter.itemadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.RecommendTopicEntity;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.view.ninegrid.GridDividerItemDecoration;

public class RCTopicCardAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	private RecommendTopicEntity recommendTopicEntity;

	public RCTopicCardAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Does not refresh the pager; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setRecommendTopicEntity(RecommendTopicEntity recommendTopicEntity) {
		this.recommendTopicEntity = recommendTopicEntity;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, final int position) {
		View layout = inflater.inflate(R.layout.item_feeds_recommend_topic_pager, collection, false);
		// With no entity set, the page is inflated but not added to the container, yet it is still
		// returned as the page key.
		if (recommendTopicEntity != null) {
			RecyclerView recyclerTopic = (RecyclerView) layout.findViewById(R.id.recommend_topic_recycler);
			// Turns off nested scrolling for the grid, so it does not take part in nested
			// scrolling with the views around it.
			recyclerTopic.setNestedScrollingEnabled(false);
			GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
			recyclerTopic.setLayoutManager(layoutManager);
			// 15dp of grid spacing converted to pixels for the decoration.
			recyclerTopic.addItemDecoration(new GridDividerItemDecoration(ScreenUtils.dpToPx(context, 15.0F), false));
			RecommendTopicAdapter recommendTopicAdapter = new RecommendTopicAdapter(context, null);
			recyclerTopic.setAdapter(recommendTopicAdapter);
			// The page index goes in as preIndex, so clicks inside this grid are reported against
			// this tab.
			recommendTopicAdapter.setDatas(position, recommendTopicEntity.getList(position));
			recommendTopicAdapter.notifyDataSetChanged();
			collection.addView(layout);
		}
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public int getCount() {
		return recommendTopicEntity == null ? 0 : recommendTopicEntity.getTabs().size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Tells the pager that no existing page is still valid, so all pages are destroyed and
		// recreated on a data change.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the key and the view are the same
		// object.
		return view == object;
	}
}
