/*
 * Extends Clickable with a user id and sets the inherited scheme at construction;
 * getReplyClickables creates these for reply mentions.
 */
package com.calbedor.plugin.attention.emojilib;

public class UserClickable extends Clickable {

    int userId;

    public UserClickable(int type, String label, int color, int start, int end, String scheme, int userId) {
        super(type, label, color, start, end);
        this.scheme = scheme;
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
