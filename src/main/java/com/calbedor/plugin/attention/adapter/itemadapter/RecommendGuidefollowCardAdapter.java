/*
 * Variant of RecommendCardAdapter for a guide-follow layout. Data handling, binding and events are
 * inherited unchanged, but items inflate item_feeds_guidefollow_view_item and render with the
 * multiple-identity flag on.
 */
package com.calbedor.plugin.attention.adapter.itemadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.itemviewholder.RecommendAccountItemViewHolder;

/**
 * 推荐车家号、推荐名人适配器
 */
public class RecommendGuidefollowCardAdapter extends RecommendCardAdapter {

    public RecommendGuidefollowCardAdapter(Context context, boolean isChekaihao) {
        super(context, isChekaihao);
    }

    /**
     * Overrides onCreateViewHolder itself rather than the parent's onCreateItemViewHolder. It
     * still returns a RecommendAccountItemViewHolder, so the parent's instanceof check during
     * binding passes.
     */
    @Override
    public RecommendAccountItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_feeds_guidefollow_view_item, viewGroup, false);
        return new RecommendAccountItemViewHolder(context,itemView);
    }

    @Override
    public boolean isShowMultipleIdty() {
        return true;
    }
}
