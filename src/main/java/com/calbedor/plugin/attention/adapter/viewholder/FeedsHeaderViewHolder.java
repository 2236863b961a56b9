package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.NewMsgEntity;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.view.CustomImageView;

public class FeedsHeaderViewHolder extends BaseViewHolder {
    private TextView msgText;
    private CustomImageView msgHeaderIcon;

    private View msgView;
    public FeedsHeaderViewHolder(View headView,Context context) {
        super(headView,context);
        // The type tag is the string "888", not a number.
        headView.setTag(R.id.card_item_type, "888");
        msgView = headView.findViewById(R.id.new_msg_layout);
        msgHeaderIcon = (CustomImageView) headView.findViewById(R.id.new_msg_header_icon);
        msgText = (TextView) headView.findViewById(R.id.new_msg_text);
    }

    public void render(final NewMsgEntity entity){
        msgHeaderIcon.setAsCircle();
        // The message row shows only when the unread count is above 0.
        if(entity.getCount()>0){//有未读数
            msgHeaderIcon.setImageUrl(entity.getImage(), R.drawable.userpic_man_default, CustomImageView.IMAGESIZE_50_50);
            msgText.setText(entity.getContent());
            msgText.setTag(entity.getScheme());
            msgView.setVisibility(View.VISIBLE);
        } else {
            msgView.setVisibility(View.GONE);
        }
        // A new listener is set on every render so it captures the current entity. Zeroing the
        // count keeps the row hidden on later renders.
        msgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemaUtil.handleSchemaInvoke(context,entity.getScheme());
                entity.setCount(0);
                msgView.setVisibility(View.GONE);
                PVUtil.article_follow_no_circle_click();
            }
        });
    }
}
