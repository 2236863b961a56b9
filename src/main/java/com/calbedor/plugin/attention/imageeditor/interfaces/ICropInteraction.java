/*
 * Two callbacks: a no-argument signal and a result carrying an error flag and Uri.
 */
package com.calbedor.plugin.attention.imageeditor.interfaces;

import android.net.Uri;

public interface ICropInteraction {
    void readyToCrop();

    void onCropResultConfirm(boolean hasError, Uri resultUri);
}
