/*
 * Renders a dealer feed item: the shared header, a title, a formatted price-off amount and
 * read-state colouring. render() first draws the header and title, then reads dealer data from the
 * entity's content extension when it is a DealerInfoEntity. It reports a series-show event when
 * car info is present and finally applies the read colour through setReadState().
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.DealerInfoEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.view.AttentionButton;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RecommendDealerViewHolder extends BaseFeedViewHolder {

    private TextView title;
    private TextView favourablePrice;
    private TextView dealerInfo;

    public RecommendDealerViewHolder(Context context, View itemView, FeedsContract.Presenter presenter) {
        super(context, itemView, presenter);
        // The header views must be looked up before render() calls renderHeaderView().
        initHeaderView();
        title = itemView.findViewById(R.id.item_feed_title);
        favourablePrice = itemView.findViewById(R.id.item_feed_dealer_favourable_price);
        dealerInfo = itemView.findViewById(R.id.item_feed_dealer_info);
    }

    @Override
    public void render(BaseEntity entity, final int position, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener itemClickListener, ActionListener actionListener) {
        this.entity = entity;
        this.position = position;
        renderHeaderView(entity, position, attentionLinstener, itemClickListener);
        title.setText(entity.getTitle());
        // Cleared on every bind, so a recycled holder never keeps the previous item's price when
        // the new one has no dealer data.
        favourablePrice.setText("");

        if (entity.getContentExt() instanceof DealerInfoEntity) {
            DealerInfoEntity dealerInfoEntity = (DealerInfoEntity) entity.getContentExt();
            int priceOff = dealerInfoEntity.getPriceOff();
            // A zero or negative price-off leaves favourablePrice empty.
            if (priceOff > 0) {
                // Amounts of 10000 and above are shown in units of 万 (ten thousand).
                // valueOf(priceOff, 4) divides by 10^4, and "#.##" keeps at most two decimals,
                // rounding half up. For example, 12345 becomes 1.2345 and shows "1.23万", 15000
                // shows "1.5万", and 10000 shows "1万".
                if (priceOff >= 10000) {
                    DecimalFormat df = new DecimalFormat("#.##");
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    BigDecimal v = BigDecimal.valueOf(dealerInfoEntity.getPriceOff(), 4);
                    String s = df.format(v);
                    favourablePrice.setText(s + "万");
                } else {
                    // Below 10000 the raw integer is shown with the 元 unit, e.g. 9800 gives
                    // "9800元".
                    favourablePrice.setText(priceOff + "元");
                }
            }
        }
        if(entity.getCarinfo()!=null){
            // Reports the series id with 0 when the car is already followed and 1 when it is not.
            PVUtil.article_follow_car_series_show(entity.getCarinfo().getSeriesid(),entity.getCarinfo().isFollowed()?0:1);
        }
        // Applied last so the title colour always matches the freshly bound entity's isRead flag.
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
