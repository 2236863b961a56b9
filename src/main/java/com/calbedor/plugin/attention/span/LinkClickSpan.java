/*
 * A clickable link whose label, colour, scheme, id and position are all fixed in the constructor.
 * A click first runs the base handling. It then passes the scheme to SchemaUtil when an Activity
 * can be found from the view's context, and logs a link-click event.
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
 * @ClassName: LinkClickSpan
 * @Description: 连接的点击事件Span
 */

public class LinkClickSpan extends LinkConsumableSpan {
    private String label;
    private String scheme;
    private int id;
    private int position;

    public LinkClickSpan(Context context, String label, @ColorInt int textColor, String scheme, int id, int position) {
        super(context, new Link(label).setTextColor(textColor).setUnderlined(false));
        this.label = label;
        this.scheme = scheme;
        this.id = id;
        this.position = position;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);

        Activity activity = ContextUtil.getActivityFromContext(widget.getContext());
        if (activity != null) {
            SchemaUtil.handleSchemaInvoke(activity, scheme);
        }
        // Logged on every click, even when no Activity was found. LabelClickSpan logs only inside
        // its Activity check.
        PVUtil.article_follow_link_click(id, position);
    }

}
