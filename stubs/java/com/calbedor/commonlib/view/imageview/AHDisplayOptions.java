// Stand-in for the maker's display options of a picture view: scale type, placeholder and rounding.
package com.calbedor.commonlib.view.imageview;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AHDisplayOptions {
    private ImageView.ScaleType actualImageScaleType = ImageView.ScaleType.CENTER_CROP;
    private Drawable placeholderImage;
    private ImageView.ScaleType placeholderScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private AHRoundingParams roundingParams;

    public static AHDisplayOptions newInstance(Resources resources) {
        return new AHDisplayOptions();
    }

    public static AHDisplayOptions newInstance(Resources resources, ImageView.ScaleType actualImageScaleType) {
        AHDisplayOptions options = new AHDisplayOptions();
        options.setActualImageScaleType(actualImageScaleType);
        return options;
    }

    public AHDisplayOptions setActualImageScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != null) {
            actualImageScaleType = scaleType;
        }
        return this;
    }

    public AHDisplayOptions setPlaceholderImage(Drawable drawable, ImageView.ScaleType scaleType) {
        placeholderImage = drawable;
        if (scaleType != null) {
            placeholderScaleType = scaleType;
        }
        return this;
    }

    public AHDisplayOptions setRoundingParams(AHRoundingParams params) {
        roundingParams = params;
        return this;
    }

    ImageView.ScaleType getActualImageScaleType() {
        return actualImageScaleType;
    }

    Drawable getPlaceholderImage() {
        return placeholderImage;
    }

    ImageView.ScaleType getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    AHRoundingParams getRoundingParams() {
        return roundingParams;
    }
}
