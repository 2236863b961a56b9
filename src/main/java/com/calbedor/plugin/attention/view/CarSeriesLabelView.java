/*
 * Shows one car series label inside a horizontal, vertically centred row inflated from a layout
 * resource. setDatas hides the row when there is no topic and otherwise fills the label, storing
 * the topic in the tag for the click listener passed in.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.viewholder.Utils;
import com.calbedor.plugin.attention.entity.TopicInfo;

public class CarSeriesLabelView extends LinearLayout {

    private TextView seriesTag;
    public CarSeriesLabelView(Context context) {
        this(context, null);
    }

    public CarSeriesLabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarSeriesLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attaching to this view makes the inflated label a direct child, so findViewById can find
        // it.
        LayoutInflater.from(context).inflate(R.layout.layout_item_car_series_tag, this, true);
        seriesTag = (TextView) findViewById(R.id.topic_series_tag_);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // seriesTag is looked up again here once any XML children have been added.
        seriesTag = (TextView) findViewById(R.id.topic_series_tag_);
    }

    public void setDatas(TopicInfo topicInfo,OnClickListener onClickListener) {
        // A null topic hides the row; a later non-null call shows it again.
        if(topicInfo == null){
            setVisibility(View.GONE);
        }else{
            if(getVisibility() == View.GONE){
                setVisibility(View.VISIBLE);
            }
            seriesTag.setText(Utils.getContent(topicInfo.name));
            // The listener gets the TopicInfo from the view's tag rather than from this class.
            seriesTag.setTag(topicInfo);
            seriesTag.setOnClickListener(onClickListener);
        }
    }
}
