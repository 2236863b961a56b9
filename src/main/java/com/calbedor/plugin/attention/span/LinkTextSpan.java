package com.calbedor.plugin.attention.span;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A link inserted in the publish editor: it marks the link text and keeps its title and URL, like
 * AiteTextSpan does for an @user.
 */
public class LinkTextSpan extends MetricAffectingSpan {

    private String showText;
    private String title;
    private String link;

    public LinkTextSpan(String showText) {
        this.showText = showText;
    }

    public void setLinkInfo(String title, String link) {
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {

    }

    @Override
    public void updateDrawState(TextPaint textPaint) {

    }
}
