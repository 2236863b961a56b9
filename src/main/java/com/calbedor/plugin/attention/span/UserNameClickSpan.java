/*
 * A clickable user name styled as a link in the given colour. The scheme and click-event data are
 * set after construction through setScheme and setPvData. A click runs the base handling. Then,
 * only when the view's context is an Activity, it follows the scheme if one is set, logs a click
 * event when objId is non-zero, and always logs a name-click event with the topic ids.
 */
package com.calbedor.plugin.attention.span;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.view.textlink.Link;
import com.calbedor.plugin.attention.view.textlink.LinkConsumableSpan;

/**
 * @ClassName: UserNameClickSpan
 * @Description: 用户名称部分的点击事件Span
 */

public class UserNameClickSpan extends LinkConsumableSpan {

    private String uName;
    private String scheme;
    // pv点用到
    private int position;
    private int objId;
    // 话题id用
    private String topicIds;

    public UserNameClickSpan(String name, @ColorInt int textColor) {
        super(null, new Link(name).setTextColor(textColor).setUnderlined(false));
        this.uName = name;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * A null topicIds is stored as "", so the name-click event never receives null.
     */
    public void setPvData(int position, int objId, String topicIds) {
        this.position = position;
        this.objId = objId;
        this.topicIds = topicIds;

        if (this.topicIds == null) {
            this.topicIds = "";
        }
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);

        if (widget.getContext() instanceof Activity) {
            // A null or empty scheme skips navigation, but the click events below are still
            // logged.
            if (!TextUtils.isEmpty(scheme)) {
                SchemaUtil.handleSchemaInvoke(widget.getContext(), scheme);
            }

            // pv打点
            if (objId != 0) {
                // Sent as position plus one with 1 in the slot where LabelClickSpan passes 2;
                // skipped while objId is 0.
                PVUtil.article_follow_owner_topic_click(position + 1, 1, objId);
            }

            // Logged on every click that reaches this branch, whatever objId is. Before setPvData
            // runs, topicIds is null.
            PVUtil.article_follow_apply_emcee_name_click(topicIds);
        }
    }

}
