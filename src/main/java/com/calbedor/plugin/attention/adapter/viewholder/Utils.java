/*
 * Static helpers for the feed view holders: one fills the topic and car-series label rows from an
 * entity's TopicContentExt, the other shortens text for display.
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.view.View;

import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.TopicContentExt;
import com.calbedor.plugin.attention.entity.TopicInfo;
import com.calbedor.plugin.attention.view.CarSeriesLabelView;
import com.calbedor.plugin.attention.view.FlowLableView;

public class Utils {
    /**
     * 设置话题标签和车系标签
     */
    public static  void setTopicTagsData(FlowLableView flowLableView, CarSeriesLabelView seriesTagLayout,
                                     BaseEntity entity, int paddingLeftRight, int paddingTop_1,
                                         int paddingTop_2, View.OnClickListener clickListener) {
        // A null extension also fails this test, so both rows are hidden.
        if (!(entity.getContentExt() instanceof TopicContentExt)) {
            flowLableView.setVisibility(View.GONE);
            seriesTagLayout.setVisibility(View.GONE);
            return;
        }
        TopicContentExt topicContentExt = (TopicContentExt) entity.getContentExt();
        // The visibility checked below depends on this call, so it must run first.
        flowLableView.setDatas(topicContentExt.getTopicInfos(),entity.id);

        if(topicContentExt.getSeriesList().isEmpty()){
            seriesTagLayout.setVisibility(View.GONE);
            return;
        }else{
            seriesTagLayout.setVisibility(View.VISIBLE);
        }
        // The series row sits closer when topic tags are shown above it.
        if (flowLableView.getVisibility() == View.GONE) {
            seriesTagLayout.setPadding(paddingLeftRight, paddingTop_1, paddingLeftRight, 0);
        } else {
            seriesTagLayout.setPadding(paddingLeftRight, paddingTop_2, paddingLeftRight, 0);
        }
        // Only the first series in the list is displayed.
        TopicInfo firstSeries = topicContentExt.getSeriesList().get(0);
        seriesTagLayout.setDatas(firstSeries,clickListener);
    }

    /**
     * Returns "" for null and keeps short text as is; longer text is cut to 12 chars plus "...",
     * e.g. "abcdefghijklmno" becomes "abcdefghijkl...". Length counts UTF-16 units.
     */
    public static String getContent(String content){
        String str = "";
        if (content != null) {
            if (content.length()>12){
                str = content.substring(0, 12) + "...";
            }else {
                str = content;
            }
        }
        return str;
    }
}
