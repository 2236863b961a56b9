/*
 * Serializable description of one clickable span in text: its type, label, color, and start and
 * end positions, plus a scheme that can be set afterwards. The label and scheme getters return an
 * empty string in place of null, so callers get a string even when null was passed in.
 */
package com.calbedor.plugin.attention.emojilib;

import java.io.Serializable;

public class Clickable implements Serializable {
    public  static int TYPE_LABEL = 1;       // 标签、帖子
    public  static int TYPE_USER_NAME = 2;   // 用户名
    public  static int TYPE_PICTURE = 3;     // 图片
    public  static int TYPE_TIME = 4;       // 时间
    public  static int TYPE_LINK = 5;        // 链接
    public  static int TYPE_LINK_ICON = 6;        // 链接

    /**
     * Starts empty, but the constructor can overwrite it with null; getLabel covers that case.
     */
    String label = "";   // 标签
    String scheme = "";  // 点击事件时的调整scheme

    int type;
    int color;
    int start;  // 标签起始位置
    int end;    // 标签结束位置

    /**
     * The scheme is not a constructor argument, so it keeps its empty default until setScheme is
     * called.
     */
    public Clickable(int type, String label, int color, int start, int end) {
        this.type = type;
        this.label = label;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public int getColor() {
        return color;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getScheme() {
        return scheme == null ? "" : scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Static accessors for the type constants, e.g. Clickable.Companion.getTypeLabel()
     */
    public static class Companion {
        /**
         * Accessors exist for only the first four type constants; the two link types have none
         * here.
         */
        public static int getTypeLabel() {
            return Clickable.TYPE_LABEL;
        }

        public static int getTypeUserName() {
            return Clickable.TYPE_USER_NAME;
        }

        public static int getTypePicture() {
            return Clickable.TYPE_PICTURE;
        }

        public static int getTypeTime() {
            return Clickable.TYPE_TIME;
        }
    }
}
