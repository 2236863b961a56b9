package com.calbedor.plugin.attention.view.textlink;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calbedor.plugin.attention.R;

/**
 * Clickable span drawn as its Link describes; while pressed it gets a highlight background.
 * Subclasses act on the click in onClick. Colours the Link leaves at 0 come from the theme's
 * linkBuilderStyle (LinkBuilder styleable) when a context is given.
 */
public class LinkConsumableSpan extends ClickableSpan {

    private final Link link;
    private int textColor;
    private int foreColor = 0x33000000;
    private boolean touched;

    public LinkConsumableSpan(Context context, Link link) {
        this.link = link;
        this.textColor = link.getTextColor();
        if (context != null) {
            TypedArray a = context.obtainStyledAttributes(null, R.styleable.LinkBuilder, R.attr.linkBuilderStyle, 0);
            if (textColor == 0) {
                textColor = a.getColor(R.styleable.LinkBuilder_defaultLinkColor, Color.BLUE);
            }
            foreColor = a.getColor(R.styleable.LinkBuilder_defaultForeColor, foreColor);
            a.recycle();
        }
    }

    void setTouched(boolean touched) {
        this.touched = touched;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (textColor != 0) {
            ds.setColor(textColor);
        }
        ds.setUnderlineText(link.isUnderlined());
        ds.bgColor = touched ? foreColor : Color.TRANSPARENT;
    }

    @Override
    public void onClick(View widget) {
    }
}
