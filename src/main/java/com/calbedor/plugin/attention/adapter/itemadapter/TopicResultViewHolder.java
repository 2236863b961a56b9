/*
 * Holds the delete icon and topic name views of one row in TopicsResultAdapter.
 */
package com.calbedor.plugin.attention.adapter.itemadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.viewholder.BaseViewHolder;

class TopicResultViewHolder extends BaseViewHolder {

    /**删除**/
    ImageView topicDelete;
    /**话题名称**/
    TextView  topicName;

    public TopicResultViewHolder(View itemView) {
        super(itemView, itemView.getContext());

        topicDelete = (ImageView) itemView.findViewById(R.id.topic_delete);
        topicName = (TextView) itemView.findViewById(R.id.topic_name);
        // The holder stores itself in the icon's tag, so the shared delete listener can find the
        // row from the clicked view.
        topicDelete.setTag(this);
    }
}
