/*
 * Shows a horizontal list of BaseEntity items as HorizontalDakaItemViewHolder rows of a fixed
 * width, and posts a page-view event each time a row is bound. The constructor builds one link
 * icon sized to 16sp, and every holder it creates shares that same Drawable. setData swaps in the
 * list, the attention and click listeners and the outer position, then refreshes the whole list.
 * onBindItemViewHolder passes all of these, plus the row's own index, to the holder's render.
 */
package com.calbedor.plugin.attention.adapter.itemadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.aheventbus.AHEventBus;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.BaseRecycleAdapter;
import com.calbedor.plugin.attention.adapter.itemviewholder.HorizontalDakaItemViewHolder;
import com.calbedor.plugin.attention.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.eventbus.PvEvent;
import com.calbedor.plugin.attention.eventbus.PvHorizontalShowEntity;
import com.calbedor.plugin.attention.view.AttentionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平打卡样式适配器
 */
public class HorizontalDakaItemAdapter extends BaseRecycleAdapter {

    /**
     * setData replaces this list without copying it. It is never null, because a null argument
     * becomes an empty list.
     */
    private List<BaseEntity> data = new ArrayList<>();
    private AttentionButton.OnAttentionLinstener attentionLinstener;
    private View.OnClickListener onClickListener;
    private Context context;
    /**
     * Width handed unchanged to every row's render call; the caller decides its unit.
     */
    private int itemWith;
    /**
     * Position of this horizontal list within its enclosing list, passed to render next to each
     * row's own index.
     */
    private int position;
    private LayoutInflater inflate;
    private Drawable linkDrawable;

    public HorizontalDakaItemAdapter(Context context, int itemWith) {
        this.context = context;
        this.itemWith = itemWith;
        inflate = LayoutInflater.from(context);

        linkDrawable = ContextCompat.getDrawable(context, R.drawable.link);
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 16sp converted to pixels for the current display, so at a scaled density of 2.0 this
        // gives 32 px.
        final int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm);
        // Bounds are set once here so every holder gets an icon that already has a size; a
        // Drawable's bounds are empty until they are set.
        linkDrawable.setBounds(0, 0, fontSize, fontSize);
    }

    public void setData(List<BaseEntity> data, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, int position) {
        this.attentionLinstener = attentionLinstener;
        this.onClickListener = onClickListener;
        // A null list becomes an empty list so getItemCount and getItemEntity never dereference
        // null.
        if (data == null) {
            this.data = new ArrayList<BaseEntity>(0);
        } else {
            this.data = data;
        }
        this.position = position;
        // Refreshes every row, because the list, the listeners and the outer position may all have
        // changed together.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflate.inflate(R.layout.item_daka_item, parent, false);
        return new HorizontalDakaItemViewHolder(context, view, linkDrawable);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // getItemEntity returns null for an index outside the list, and the bind then does
        // nothing.
        BaseEntity baseEntity = getItemEntity(position);
        if (baseEntity != null) {
            if(holder instanceof HorizontalDakaItemViewHolder){
                ((HorizontalDakaItemViewHolder)holder).render(baseEntity, attentionLinstener, onClickListener, position, this.position, itemWith);
                // Posted on every bind, so a row that scrolls out of view and back in is reported
                // again.
                AHEventBus.getDefault().post(new PvEvent<>(new PvHorizontalShowEntity(1, baseEntity)));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Lookup with a bounds check: it returns null instead of throwing for a negative index or one
     * at or past the list size.
     */
    private BaseEntity getItemEntity(int position) {
        BaseEntity entity = null;
        if (position >= 0 && position < data.size()) {
            entity = data.get(position);
        }
        return entity;
    }
}
