package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.utils.CommonUtil;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.CustomImageView;

/**
 * 用于显示广告，特征是大图
 */
public class AdvertViewHolder extends BaseFeedViewHolder {
    private CustomImageView headerIcon;
    private CustomImageView imageView;
    private TextView title;
    private TextView subTitle;
    private TextView name;
    private TextView time;

    public AdvertViewHolder(Context context, View convertView, FeedsContract.Presenter presenter) {
        super(context, convertView, presenter);
        headerIcon = (CustomImageView) itemView.findViewById(R.id.item_common_header_head_img);
        imageView = (CustomImageView) itemView.findViewById(R.id.advert_big_pic_ext_item_pic);
        title = (TextView) itemView.findViewById(R.id.advert_big_pic_ext_item_title);
        subTitle = (TextView) itemView.findViewById(R.id.advert_big_pic_ext_item_sub_title);
        name = (TextView) itemView.findViewById(R.id.item_common_header_username);
        time = (TextView) itemView.findViewById(R.id.item_common_header_time);
    }

    @Override
    public void render(BaseEntity entity, int position, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, ActionListener listener) {
        // Requires entity.advertItemBean and its addata to be non-null. Neither is checked.
        AdvertUIBean advertUIBean = entity.advertItemBean.addata;
        // The width is fixed to the content width, and the height follows from the aspect ratio
        // set next.
        imageView.getLayoutParams().width = ScreenUtils.getContentWidth(context);
        imageView.setAspectRatio(2.577f);
        imageView.setRadius(ScreenUtils.getContentRadius(context));

        // With no image URL the view is cleared, so a recycled row never keeps its previous picture.
        if (imageView != null && advertUIBean.img != null && !TextUtils.isEmpty(advertUIBean.img.src)) {
            imageView.setImageUrl(advertUIBean.img.src, defaultImage);
        } else if (imageView != null) {
            imageView.setImageDrawable(null);
        }
        headerIcon.setAsCircle();
        // Without advertiser info the avatar falls back to a plain bgcolor01 circle.
        if (advertUIBean.info != null) {
            headerIcon.setImageUrl(advertUIBean.info.headimg, new ColorDrawable(ContextCompat.getColor(context, R.color.bgcolor01)), CustomImageView.IMAGESIZE_100_100);
        } else {
            headerIcon.setImageDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.bgcolor01)));
        }
        // Cleared explicitly so a recycled row never shows another ad's name.
        if (advertUIBean.description != null && !TextUtils.isEmpty(advertUIBean.description.src)) {
            name.setText(advertUIBean.description.src);
        } else {
            name.setText("");
        }
        // Always shows the current day as MM-dd, not a date taken from the ad.
        time.setText(CommonUtil.longToString("MM-dd",System.currentTimeMillis()));
        // Title and subtitle are cleared when empty, so no previous text stays in place.
        if (advertUIBean.title != null && !TextUtils.isEmpty(advertUIBean.title.src)) {
            title.setText(advertUIBean.title.src);
        } else {
            title.setText("");
        }
        if (advertUIBean.subtitle != null && !TextUtils.isEmpty(advertUIBean.subtitle.src)) {
            subTitle.setText(advertUIBean.subtitle.src);
        } else {
            subTitle.setText("");
        }
    }

    /**
     * Ads have no read styling, so there is nothing to update.
     */
    @Override
    public void setReadState(boolean isRead) {

    }

}
