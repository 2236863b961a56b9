/*
 * Clickable span that also holds an array of picture strings, given at construction.
 */
package com.calbedor.plugin.attention.emojilib;

public class PictureClickable extends Clickable {
	String[] pictures;
	public PictureClickable(int type, String label, int color, int start, int end, String[] pictures) {
		super(type, label, color, start, end);
		this.pictures = pictures;
	}

	public String[] getPictures() {
		return pictures;
	}
}
