/*
 * Shows a list of chosen topics, each with a delete icon, and lets the user remove them one at a
 * time. One delete listener serves every row: it finds the row through the holder in the icon's
 * tag, removes that entry at its current adapter position, animates the removal and then notifies
 * the removal callback. addTopicResult appends only entries not already present by equals, while
 * setTopicResultList replaces the list without refreshing.
 */
package com.calbedor.plugin.attention.adapter.itemadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.BaseRecycleAdapter;
import com.calbedor.plugin.attention.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.attention.entity.SearchResultEntity;
import com.calbedor.plugin.attention.interfaces.TopicRemovalCallback;

import java.util.ArrayList;

public class TopicsResultAdapter extends BaseRecycleAdapter {

    private ArrayList<SearchResultEntity.Entity> mTopicResultList = new ArrayList<>();
    private TopicRemovalCallback            mTopicRemovalCallback;

    /**
     * Created once and shared by all rows; it finds its row through the TopicResultViewHolder that
     * the holder put in the icon's tag.
     */
    private View.OnClickListener mTopicDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TopicResultViewHolder topicResultViewHolder = (TopicResultViewHolder) view.getTag();
            if (topicResultViewHolder != null) {
                // The position is read at click time, so earlier deletions are accounted for;
                // RecyclerView's -1 for a row being removed fails the range check.
                int position = topicResultViewHolder.getAdapterPosition();
                if (position >= 0 && position < getItemCount()) {
                    mTopicResultList.remove(position);
                    // Updates only the one removed row instead of the whole list. The callback
                    // runs after the list has changed, so it sees the new size.
                    notifyItemRemoved(position);
                    if (mTopicRemovalCallback != null) {
                        mTopicRemovalCallback.onTopicRemoved();
                    }
                }
            }
        }
    };

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_result_item, parent, false);
        TopicResultViewHolder topicResultViewHolder = new TopicResultViewHolder(view);
        // Attached once per created holder, not on every bind; the tag lets the same listener work
        // for whichever topic the row later shows.
        topicResultViewHolder.topicDelete.setOnClickListener(mTopicDeleteListener);
        return topicResultViewHolder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        TopicResultViewHolder topicResultViewHolder = (TopicResultViewHolder) holder;
        // There is no bounds check; RecyclerView binds only positions below getItemCount.
        SearchResultEntity.Entity entity = mTopicResultList.get(position);
        if (entity != null) {
            topicResultViewHolder.topicName.setText(entity.getTopicName());
        }
    }

    @Override
    public int getItemCount() {
        return mTopicResultList == null ? 0 : mTopicResultList.size();
    }

    /**
     * Keeps the caller's list object itself, so later deletions and additions also change the
     * caller's list. No refresh happens here.
     */
    public void setTopicResultList(ArrayList<SearchResultEntity.Entity> topicResultList) {
        this.mTopicResultList = topicResultList;
    }

    /**
     * Returns the list the adapter is using, not a copy, so changes to it affect the adapter's
     * rows.
     */
    public ArrayList<SearchResultEntity.Entity> getTopicResultList() {
        return mTopicResultList;
    }

    public void addTopicResult(SearchResultEntity.Entity entity) {
        // contains compares with equals, so whether two entities count as duplicates depends on
        // SearchResultEntity.Entity.
        if (!mTopicResultList.contains(entity)) {
            mTopicResultList.add(entity);
            notifyDataSetChanged();
        }
    }

    public void setTopicRemovalCallback(TopicRemovalCallback topicRemovalCallback) {
        this.mTopicRemovalCallback = topicRemovalCallback;
    }

}
