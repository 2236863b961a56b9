/*
 * Shows a recommended-accounts card: a title over a horizontal list of accounts, plus a "more"
 * button. The constructor wires the views and the list adapter once, and render() then feeds each
 * RecommendAccountEntity's title and account list into them. The entity kept by render() is what
 * the more-button click later reads for its link and report, so clicks do nothing until a matching
 * entity has been bound.
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.itemadapter.RecommendCardAdapter;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.RecommendAccountEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.WrapperRecycleView;

public class RecommendAccountViewHolder extends BaseFeedViewHolder {


    public TextView  content;

    public  WrapperRecycleView recyclerView;
    public  LinearLayoutManager layoutManager;

    /**
     * Created once per holder and reused. render() only swaps its data, so recycling the holder
     * never rebuilds the adapter.
     */
    private RecommendCardAdapter adapter;

    private View contentLayout;
    private View     moreBtn;

    /**
     * Set only when render() receives a RecommendAccountEntity. onClick() reads its morescheme.
     */
    private BaseEntity  entity;

    public RecommendAccountViewHolder(Context context, View itemView, FeedsContract.Presenter presenter) {
        super(context, itemView, presenter);

        contentLayout =itemView.findViewById(R.id.recommend_conten_layout);
        moreBtn=itemView.findViewById(R.id.recommend_card_more_btn);

        content = itemView.findViewById(R.id.recommend_card_text);

        recyclerView = itemView.findViewById(R.id.recommend_card_recycler);
        // Horizontal layout with nested scrolling off, so the account row scrolls sideways inside
        // the feed without taking over the feed's vertical scrolling.
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // The second argument is passed as true. Its meaning is defined inside
        // RecommendCardAdapter.
        adapter = new RecommendCardAdapter(context, true);
        recyclerView.setAdapter(adapter);
        moreBtn.setOnClickListener(this);
    }

    @Override
    public void render(BaseEntity entity, int position, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener itemClickListener, ActionListener actionListener) {
        this.position = position;
        // Any other entity type changes only the position. A recycled holder then keeps showing
        // the previously bound card and keeps its entity.
        if (entity instanceof RecommendAccountEntity) {
            this.entity=entity;
            RecommendAccountEntity recommendEntity = (RecommendAccountEntity) entity;
            contentLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);


            content.setText(recommendEntity.getTitle());


            // The outer feed position and the listeners go to the adapter with the list, so item
            // clicks and follow actions inside the row can refer back to this card.
            adapter.setData(recommendEntity.getList(), attentionLinstener, itemClickListener, position);
        }
    }

    /**
     * Intentionally empty: this card has no selectable background.
     */
    @Override
    public void setBackgroundSelector() {

    }

    /**
     * Intentionally empty: this card has no read/unread styling.
     */
    @Override
    public void setReadState(boolean isRead) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.recommend_card_more_btn:
                // Both checks guard clicks that arrive before any RecommendAccountEntity has been
                // bound. In that case no navigation or report happens.
                if(context!=null&&entity!=null) {
                    SchemaUtil.handleSchemaInvoke(context,entity.morescheme);
                    PVUtil. article_follow_account_click("0","0","1","");
                }
                break;
        }
    }

}
