/*
 * Clickable text, styled as a link in the given colour, that opens PictureBrowserActivity with the
 * stored pictures array. It starts at the first picture.
 */
package com.calbedor.plugin.attention.span;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.ColorInt;
import android.view.View;

import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.attention.activity.PictureBrowserActivity;
import com.calbedor.plugin.attention.view.textlink.Link;
import com.calbedor.plugin.attention.view.textlink.LinkConsumableSpan;

/**
 * @ClassName: PictureClickSpan
 * @Description: 图片大图浏览的点击事件Span
 */

public class PictureClickSpan extends LinkConsumableSpan {
    private String label;
    private String[] pictures;

    public PictureClickSpan(String[] pictures, String label, @ColorInt int textColor) {
        // No context is given to the base class; the click uses the clicked view's own context.
        super(null, new Link(label).setTextColor(textColor).setUnderlined(false));
        this.pictures = pictures;
        this.label = label;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);

        // The browser opens only when the view's context is itself an Activity; there is no
        // unwrapping through ContextUtil here.
        if (widget.getContext() instanceof Activity) {
            Intent intent = new Intent(widget.getContext(), PictureBrowserActivity.class);
            // Index 0, so browsing always starts at the first entry of pictures.
            intent.putExtra("POSITION", 0);
            intent.putExtra("IMAGE_LIST", pictures);
            IntentHelper.invokeActivity(widget.getContext(), intent);
        }
    }
}
