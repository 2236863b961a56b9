package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.CarInfoEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.ItemSourceView;

/**
 * Price card: spec name, naked and full price, place and date of purchase, plus an optional
 * ask-price button.
 */
public class CarPriceViewHolder extends BaseFeedViewHolder {
    private TextView title;
    private TextView nakedPrice;
    private TextView fullPrice;
    private TextView boughtLocation;
    private TextView boughtDate;
    private TextView askBtn;

    /**
     * This hides the inherited sourceView. Base-class methods use the inherited field, not this
     * one.
     */
    private ItemSourceView sourceView;

    public CarPriceViewHolder(Context context, View holderView, FeedsContract.Presenter presenter) {
        super(context, holderView, presenter);
        initHeaderView();
        title = (TextView) itemView.findViewById(R.id.item_feed_title);
        //裸车价
        nakedPrice = (TextView) itemView.findViewById(R.id.item_feed_price_naked_price);
        //所在地
        boughtLocation = (TextView) itemView.findViewById(R.id.item_feed_price_location);
        //全款
        fullPrice = (TextView) itemView.findViewById(R.id.item_feed_price_full);
        //购买日期
        boughtDate = (TextView) itemView.findViewById(R.id.item_feed_price_date);
        sourceView = (ItemSourceView) itemView.findViewById(R.id.item_feed_source_view);
        //询底价
        askBtn = (TextView) itemView.findViewById(R.id.item_feed_price_ask_btn);
    }

    @Override
    public void render(BaseEntity entity, int position, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, ActionListener listener) {
        if (TextUtils.isEmpty(entity.getToptitle())) {
            topTitle.setVisibility(View.GONE);
        } else {
            topTitle.setVisibility(View.VISIBLE);
            topTitle.setText(entity.getToptitle());
        }
        this.position = position;
        headerLayout.setKouBeiCarData(entity, position, attentionLinstener, onClickListener);
        // Cleared first so a card without carinfo shows blanks, not a recycled card's values.
        title.setText("");
        nakedPrice.setText("");
        boughtLocation.setText("");
        fullPrice.setText("");
        boughtDate.setText("");
        CarInfoEntity carInfoEntity = entity.getCarinfo();
        if (carInfoEntity != null) {
            title.setText(carInfoEntity.getSpecname());
            // Each value is put into a string resource and the result is parsed as HTML.
            nakedPrice.setText(Html.fromHtml(String.format(context.getString(R.string.item_feed_naked_price), carInfoEntity.getNetprice())));
            boughtLocation.setText(Html.fromHtml(String.format(context.getString(R.string.item_feed_bought_location), carInfoEntity.getBuyplace())));
            fullPrice.setText(Html.fromHtml(String.format(context.getString(R.string.item_feed_full_price), carInfoEntity.getTotalprice())));
            boughtDate.setText(Html.fromHtml(String.format(context.getString(R.string.item_feed_bought_date), carInfoEntity.getBuytime())));
        }
        sourceView.setData(entity);
        // The ask button shows only with an askscheme. The entity is stored as the tag for the
        // click listener, and both are cleared otherwise.
        if (TextUtils.isEmpty(entity.getAskscheme())) {
            askBtn.setVisibility(View.GONE);
            askBtn.setTag(null);
            askBtn.setOnClickListener(null);
        } else {
            askBtn.setVisibility(View.VISIBLE);
            askBtn.setTag(entity);
            askBtn.setOnClickListener(onClickListener);
        }
        // Stored for onClick, which ignores clicks while entity is null.
        this.entity = entity;
        setReadState(entity.isRead);
    }

    @Override
    public void setReadState(boolean isRead) {
        if (isRead) {
            title.setTextColor(context.getResources().getColor(R.color.title_read_color));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.title_normal_color));
        }
    }
}
