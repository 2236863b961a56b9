/*
 * A clickable topic label styled as a link in the given colour with no underline. A click first
 * runs the base handling, then finds an Activity from the view's context. It opens the topic list
 * for the label with '#' removed. If setPvData gave a non-zero objId, it also logs a click event.
 */
package com.calbedor.plugin.attention.span;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.View;

import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.ContextUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.view.textlink.Link;
import com.calbedor.plugin.attention.view.textlink.LinkConsumableSpan;

/**
 * @ClassName: LabelClickSpan
 * @Description: 标签的点击事件Span
 */

public class LabelClickSpan extends LinkConsumableSpan {

    private String label;
    // pv点用到
    private int position;
    private int objId;

    public LabelClickSpan(Context context, String label, @ColorInt int textColor) {
        super(context, new Link(label).setTextColor(textColor).setUnderlined(false));
        this.label = label;
    }

    /**
     * Optional; without this call objId stays 0 and no click event is logged.
     */
    public void setPvData(int position, int objId) {
        this.position = position;
        this.objId = objId;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);

        Activity activity = ContextUtil.getActivityFromContext(widget.getContext());
        if (activity != null) {

            // replace掉代码中加入的标签符
            String topicName = label.replace("#","");
            SchemaUtil.startTopicListActivity(activity, topicName);

            // pv打点
            if (objId != 0) {
                // position is sent plus one, so position 0 goes out as 1. UserNameClickSpan passes
                // 1 where this passes 2.
                PVUtil.article_follow_owner_topic_click(position + 1, 2, objId);
            }
        }
    }
}
