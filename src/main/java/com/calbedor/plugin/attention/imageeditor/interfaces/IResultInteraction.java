/*
 * Exposes a boolean back-press hook, a saved Uri and an int array of dimensions.
 */
package com.calbedor.plugin.attention.imageeditor.interfaces;

import android.net.Uri;

public interface IResultInteraction {
    boolean onBackPressed();

    Uri getSavedUri();

    int[] getSavedImageDimension();

}
