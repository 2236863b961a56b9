/*
 * Binds a TopicEntity into one cell of a two-column topic grid. The constructor computes the
 * column width once from the screen width and feed padding. render first styles the reason line by
 * the hot flag, then sets the tag's text, background and colour by level. Finally it measures the
 * tag so the topic name is capped to the width left beside it.
 */
package com.calbedor.plugin.attention.adapter.itemviewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.attention.entity.TopicEntity;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.view.CustomImageView;

/**
 * 推荐话题列表（双排）
 *
 */
public class RcTopicItemViewHolder2 extends BaseViewHolder {

    private TextView topicName, topicReason, tag;
    private int itemWith;
    private Drawable leftDrawable;

    public RcTopicItemViewHolder2(Context context, View holderView) {
        super(holderView, context);
        topicName = (TextView) holderView.findViewById(R.id.recommend_topic_name);
        tag = (TextView) holderView.findViewById(R.id.recommend_topic_tag);
        // Shift binds looser than subtraction, so the width is (screen − 3 × padding) halved. For
        // example, (1080 − 3 × 45) >> 1 = 945 >> 1 = 472.
        itemWith = ScreenUtils.getScreenWidth(context) - (ScreenUtils.getDimenFeedPadding(context) * 3) >> 1;
        topicReason = (TextView) holderView.findViewById(R.id.recommend_reason);
        // Loaded once per holder and reused on every hot bind.
        leftDrawable = ContextCompat.getDrawable(context, R.drawable.hot_fire);
    }

    public void render(TopicEntity topic, int bindPosition, CustomImageView.AHImageSize size, final int position) {
        // Both branches set the colour and the drawables, so a recycled view never keeps the
        // previous topic's styling. On API 17 and above, the relative setter places the drawable
        // at the start edge, which follows right-to-left layouts; older versions use the left
        // edge.
        if (topic.isHot()) {
            topicReason.setTextColor(ContextCompat.getColor(context, R.color.color_ff6600));
            if (Build.VERSION.SDK_INT >= 17) {
                topicReason.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
            } else {
                topicReason.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            }
        } else {
            topicReason.setTextColor(ContextCompat.getColor(context, R.color.color_666d7f));
            if (Build.VERSION.SDK_INT >= 17) {
                topicReason.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else {
                topicReason.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        // Level 0 hides the tag. Levels 1–3 and 7 use white text on a solid background. Levels 4–6
        // use the TOP labels on the percent8 background with coloured text. Any other level leaves
        // the tag visible with the text and background from the previous bind.
        if (topic.getLevel() == 0) {
            tag.setVisibility(View.GONE);
        } else {
            tag.setVisibility(View.VISIBLE);
            switch (topic.getLevel()) {
                case 1:
                    tag.setText("热");
                    tag.setBackgroundResource(R.drawable.orange_shape_tag_bg);
                    tag.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                    break;
                case 2:
                    tag.setText("奖");
                    tag.setBackgroundResource(R.drawable.orange_shape_tag_bg);
                    tag.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                    break;
                case 3:
                    tag.setText("新");
                    tag.setBackgroundResource(R.drawable.orange_shape_tag_bg);
                    tag.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                    break;
                case 4:
                    tag.setText("TOP1");
                    tag.setBackgroundResource(R.drawable.orange_shape_tag_bg_percent8);
                    tag.setTextColor(ContextCompat.getColor(context, R.color.color_ff6600));
                    break;
                case 5:
                    tag.setText("TOP2");
                    tag.setBackgroundResource(R.drawable.orange_shape_tag_bg_percent8);
                    tag.setTextColor(ContextCompat.getColor(context, R.color.color_ff6600));
                    break;
                case 6:
                    tag.setText("TOP3");
                    tag.setBackgroundResource(R.drawable.orange_shape_tag_bg_percent8);
                    tag.setTextColor(ContextCompat.getColor(context, R.color.color_ff6600));
                    break;
                case 7:
                    tag.setText("荐");
                    tag.setBackgroundResource(R.drawable.blue_tag_shape_tag_bg);
                    tag.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                    break;
            }

        }
        // Measuring with 0 (UNSPECIFIED) in both dimensions gives the tag's natural width for the
        // text just set, before layout has run.
        tag.measure(0, 0);
        // The name width is the column width minus the tag width (0 when hidden) minus 10 px. For
        // example, 495 - 60 - 10 = 425.
        int recommendMaxWith = itemWith - (tag.getVisibility() == View.GONE ? 0 : tag.getMeasuredWidth()) - 10;
        // Caps the name width before setting the text, so a long name is constrained against the
        // tag width.
        topicName.setMaxWidth(recommendMaxWith);
        topicName.setText(topic.getTopicName());
        topicReason.setText(topic.getIdentity());
    }
}
