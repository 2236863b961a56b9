/*
 * Single callback through which a fragment passes a non-null object with a string tag.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.interfaces;

import android.support.annotation.NonNull;

public interface IFragmentInteraction {
	public void onFragmentInteraction(@NonNull Object arg, String tag);
}
