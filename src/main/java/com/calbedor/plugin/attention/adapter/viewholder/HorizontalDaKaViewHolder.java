/*
 * Binds a feed card that shows a title, a close button and a horizontally scrolling list built
 * from a HorizontalDakaEntity. The constructor attaches a horizontal LinearLayoutManager, a
 * divider decoration and a HorizontalDakaItemAdapter to the RecyclerView. It registers this holder
 * as both the adapter's item click listener and the close button's click listener. render stores
 * the entity and position and hands the entity's list to the adapter. onClick and onItemClicked
 * read that stored entity, so render must run before a click can act on data.
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.BaseRecycleAdapter;
import com.calbedor.plugin.attention.adapter.itemadapter.HorizontalDakaItemAdapter;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.HorizontalDakaEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.WrapperRecycleView;
import com.calbedor.plugin.attention.view.decoration.DividerItemDecoration;
import com.calbedor.plugin.attention.view.dialog.FeedbackOptionDialog;

/**
 * 首页feed流大咖推荐横向列表
 */

public class HorizontalDaKaViewHolder extends BaseFeedViewHolder implements BaseRecycleAdapter.OnItemClickListener {
    public WrapperRecycleView recyclerView;
    public TextView title;
    private View closeBtn;
    public LinearLayoutManager layoutManager;

    private HorizontalDakaItemAdapter adapter;
    /**
     * Pixel width of one horizontal item, read from a dimension resource and passed to the adapter
     * when it is created.
     */
    private int itemWith;
    /**
     * Entity from the latest render call. It is null before the first render, and then
     * onItemClicked ignores every click.
     */
    private BaseEntity entity;

    public HorizontalDaKaViewHolder(Context context, View holderView, FeedsContract.Presenter presenter) {
        super(context, holderView, presenter);
        title = (TextView) holderView.findViewById(R.id.recommend_card_text);
        closeBtn = holderView.findViewById(R.id.recommend_card_close_btn);
        recyclerView = (WrapperRecycleView) holderView.findViewById(R.id.recommend_card_recycler);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Nested scrolling is turned off so the inner horizontal list does not join the outer
        // feed's nested scroll handling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        itemWith = context.getResources().getDimensionPixelSize(R.dimen.horizontal_daka_content_width);
        int marginOutSide = context.getResources().getDimensionPixelSize(R.dimen.feeds_dvider_width);
        DividerItemDecoration decoration1 = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        // The decoration receives the feed divider width negated, so a 10 px dimension is passed
        // as -10.
        decoration1.setDividerWidth(-marginOutSide);
        recyclerView.addItemDecoration(decoration1);
        adapter = new HorizontalDakaItemAdapter(context, itemWith);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void render(BaseEntity entity, int position, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, ActionListener actionListener) {
        this.position = position;
        this.entity = entity;
        // Entities of any other type leave the title and the list showing whatever the previous
        // bind put there, because nothing is reset here.
        if (entity instanceof HorizontalDakaEntity) {
            HorizontalDakaEntity recommendEntity = (HorizontalDakaEntity) entity;
            title.setText(recommendEntity.getTitle());
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setData(recommendEntity.list, attentionLinstener, onClickListener, position);
        }
    }

    /**
     * This card has no read state to show, so the method does nothing.
     */
    @Override
    public void setReadState(boolean isRead) {

    }

    /**
     * This card keeps its background as it is, so the method does nothing.
     */
    @Override
    public void setBackgroundSelector() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_card_close_btn:
                // The dialog is shown only when the context is an Activity, because a dialog needs
                // an activity window. With any other context the close button does nothing.
                if (context instanceof Activity) {
                    FeedbackOptionDialog dialog = new FeedbackOptionDialog(context, 1, presenter, entity);
                    dialog.show();
                    PVUtil.article_follow_list_nolike_click("17", "1");
                }
                break;
        }
    }

    @Override
    public void onItemClicked(View view, int position) {
        // The bounds check guards against clicks that arrive before render and against positions
        // outside the current list.
        if (entity != null && entity.list != null && position >= 0 && position < entity.list.size()) {
            BaseEntity dakaentity = entity.list.get(position);
            if (dakaentity != null) {
                SchemaUtil.handleSchemaInvoke(context, dakaentity.scheme);
                // The adapter position is zero-based, but the tracking call gets position + 1, so
                // the first item reports 1.
                PVUtil.article_follow_hh_bigv_click((position+1), dakaentity.id);
            }
        }
    }

}
