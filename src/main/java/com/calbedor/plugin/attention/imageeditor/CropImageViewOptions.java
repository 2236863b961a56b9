/*
 * Holds the crop settings as public mutable fields with defaults that CropFragment can change
 * before applying them.
 */
package com.calbedor.plugin.attention.imageeditor;

import android.util.Pair;

import com.calbedor.plugin.attention.edit.cropper.CropImageView;

/**
 * The crop settings CropFragment keeps and applies to its CropImageView.
 */
final class CropImageViewOptions {

    public CropImageView.ScaleType scaleType = CropImageView.ScaleType.FIT_CENTER;

    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;

    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

    /**
     * Defaults to a 1:1 aspect ratio.
     */
    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);

    public boolean fixAspectRatio;

    public boolean multitouch;

    /**
     * Booleans without an initialiser start false, so by default the overlay, progress bar,
     * multitouch, fixed ratio and both flips are off, and only auto zoom is on.
     */
    public boolean showCropOverlay;

    public boolean showProgressBar;

    public boolean autoZoomEnabled = true;

    /**
     * The default maximum zoom level is 4.
     */
    public int maxZoomLevel = 4;

    public boolean flipHorizontally;

    public boolean flipVertically;
}
