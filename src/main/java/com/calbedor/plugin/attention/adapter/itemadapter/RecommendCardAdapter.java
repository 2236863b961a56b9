/*
 * Shows recommended accounts as cards and posts a page-view event for each card it binds. setData
 * sets the list, the listeners and the outer position; resetDatas replaces only the list. Binding
 * renders through RecommendAccountItemViewHolder with isAccountRecommend and isShowMultipleIdty();
 * subclasses override isShowMultipleIdty to change how the card is rendered. The event is posted
 * for every non-null entity, even if the holder is not that type.
 */
package com.calbedor.plugin.attention.adapter.itemadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.aheventbus.AHEventBus;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.BaseRecycleAdapter;
import com.calbedor.plugin.attention.adapter.itemviewholder.RecommendAccountItemViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.eventbus.PvAccountEntity;
import com.calbedor.plugin.attention.eventbus.PvEvent;
import com.calbedor.plugin.attention.view.AttentionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐车家号、推荐名人适配器
 */
public class RecommendCardAdapter extends BaseRecycleAdapter {

    /**
     * Never null: both setters turn a null argument into an empty list.
     */
    private List<AccountEntity> data = new ArrayList<>();
    protected Context context;
    private LayoutInflater inflate;
    private AttentionButton.OnAttentionLinstener attentionLinstener;
    private View.OnClickListener onClickListener;
    /**
     * Fixed at construction and passed to every render call.
     */
    private final boolean isAccountRecommend;//是否是车家号推荐
    /**
     * Position of this card list within its enclosing list, given to render next to each card's
     * own index.
     */
    private int position;

    public void setData(List<AccountEntity> data, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, int position) {
        this.attentionLinstener = attentionLinstener;
        this.onClickListener = onClickListener;
        if (data == null) {
            this.data = new ArrayList<AccountEntity>(0);
        } else {
            this.data = data;
        }
        this.position = position;
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, this leaves the listeners and the outer position as they were.
     */
    public void resetDatas(List<AccountEntity> data) {
        if (data == null) {
            this.data = new ArrayList<AccountEntity>(0);
        } else {
            this.data = data;
        }
        notifyDataSetChanged();
    }


    public RecommendCardAdapter(Context context, boolean isChekaihao) {
        this.context = context;
        inflate = LayoutInflater.from(context);
        isAccountRecommend = isChekaihao;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflate.inflate(R.layout.item_feeds_recommend_card_item_view, parent, false);
        return new RecommendAccountItemViewHolder(context, view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        AccountEntity itemEntity = getItemEntity(position);
        if (itemEntity != null) {
            if(holder instanceof RecommendAccountItemViewHolder){
                ((RecommendAccountItemViewHolder)holder).render(itemEntity,isAccountRecommend, attentionLinstener, onClickListener, position, this.position,isShowMultipleIdty());
            }
            // Uses objextid unless it is 0, and falls back to objid only then; for example,
            // objextid 0 and objid 42 give 42.
            int objectId = itemEntity.getObjextid() == 0 ? itemEntity.getObjid(): itemEntity.getObjextid();
            // position + 1 makes the reported rank start at 1, so the first card reports 1.
            AHEventBus.getDefault().post(new PvEvent<>(new PvAccountEntity(objectId, position + 1, itemEntity.getObjtype(), itemEntity.getReason())));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Public lookup that returns null for any index outside the list instead of throwing.
     */
    public AccountEntity getItemEntity(int position) {
        AccountEntity entity = null;
        if (position >= 0 && position < data.size()) {
            entity = data.get(position);
        }
        return entity;
    }

    /**
     * Hook that subclasses override; this class always passes false to render.
     */
    public boolean isShowMultipleIdty(){
        return false;
    }
}
