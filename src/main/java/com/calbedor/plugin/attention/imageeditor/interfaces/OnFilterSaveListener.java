/*
 * Single-method callback that receives one boolean completion flag.
 */
package com.calbedor.plugin.attention.imageeditor.interfaces;

public interface OnFilterSaveListener {

    void onFilteredImageSave(boolean done);
}
