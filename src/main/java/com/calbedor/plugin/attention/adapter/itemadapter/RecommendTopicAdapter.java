/*
 * Lists TopicEntity items as RcTopicItemViewHolder2 cells; a tap opens the topic's scheme and
 * reports the click. setDatas stores the list and the index of the page it belongs to, but does
 * not refresh, so callers must notify afterwards, as RCTopicCardAdapter does. A 4dp corner radius
 * and a 100x100 image size are computed once in the constructor and passed to every bind.
 */
package com.calbedor.plugin.attention.adapter.itemadapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.itemviewholder.RcTopicItemViewHolder2;
import com.calbedor.plugin.attention.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.attention.entity.TopicEntity;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.view.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendTopicAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {
    /**
     * Never null after construction, because setDatas replaces null with an empty list.
     */
    private List<TopicEntity> datas;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private CustomImageView.AHImageSize imageSize;
    private int radius;
    /**
     * Index of the owning page or tab, reported 1-based when an item is clicked.
     */
    private int preIndex;

    public RecommendTopicAdapter(Context context, List<TopicEntity> list) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        radius = ScreenUtils.dpToPx(context, 4.0F);
        imageSize = new CustomImageView.AHImageSize(100, 100);
        setDatas(0, list);
    }

    /**
     * Only stores the values; there is no notify call here.
     */
    public void setDatas(int position, List<TopicEntity> list) {
        datas = list;
        preIndex = position;
        if (datas == null) {
            datas = new ArrayList<>();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_feeds_recommend_topic_item2, parent, false);
        return new RcTopicItemViewHolder2(mContext, itemView);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final TopicEntity tagModel = getItem(position);
        if (tagModel != null) {
            if(holder instanceof RcTopicItemViewHolder2){
                ((RcTopicItemViewHolder2)holder).render(tagModel,radius,imageSize,position);
            }
            // A new listener is created on every bind and holds this bind's tagModel, replacing
            // whatever listener the reused view had before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scheme is opened and the click reported only when the context is an
                    // Activity.
                    if (tagModel != null && mContext instanceof Activity) {
                        SchemaUtil.handleSchemaInvoke(mContext, tagModel.getScheme());
                        // Reports a 1-based item position read at click time and a 1-based page
                        // index; for example, the second item on the first page reports 2 and 1.
                        PVUtil.flow_topics_child_click(tagModel.getId(), holder.getAdapterPosition() + 1, preIndex + 1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns null for an index outside the list, so binding skips that row.
     */
    public TopicEntity getItem(int position) {
        TopicEntity entity = null;
        if (datas != null && position >= 0 && position < datas.size()) {
            entity = datas.get(position);
        }
        return entity;
    }

    @Override
    public void onClick(View v) {

    }
}
