/*
 * Shows a divider row in the feed whose only content is the entity's title text; read state, click
 * and background selector hooks do nothing.
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.view.AttentionButton;

public class SplitLineViewHolder extends BaseFeedViewHolder {

    private TextView title;

    public SplitLineViewHolder(Context context, View convertView, FeedsContract.Presenter presenter) {
        super(context, convertView, presenter);
        title = (TextView) convertView.findViewById(R.id.item_feeds_split_line);
    }

    @Override
    public void render(BaseEntity feedEntities,
                       int position,
                       AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, ActionListener listener) {
        // Unlike the other holders it stores neither entity nor position, so nothing else in the
        // class depends on an earlier bind.
        title.setText(feedEntities.getTitle());
    }

    /**
     * The empty overrides leave the row with no read colouring, no click handling and no
     * background selector.
     */
    @Override
    public void setReadState(boolean isRead) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setBackgroundSelector() {

    }
}
