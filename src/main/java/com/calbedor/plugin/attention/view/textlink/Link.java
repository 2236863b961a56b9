package com.calbedor.plugin.attention.view.textlink;

/**
 * Look of a clickable piece of text: its text, colour (0 for the theme's default link colour)
 * and whether it is underlined.
 */
public class Link {

    private String text;
    private int textColor;
    private boolean underlined = true;

    public Link(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }
}
