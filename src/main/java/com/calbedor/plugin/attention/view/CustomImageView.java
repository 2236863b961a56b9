/*
 * Loads a picture from a URL into an AHPictureView and builds new display options on each load.
 * The options come from the stored circle flag, the corner radius, the current scale type and a
 * placeholder. setAsCircle and setRadius only record settings and return the view for chaining;
 * they take effect at the next setImageUrl. AHImageSize carries a requested width and height, with
 * shared preset sizes and a square topic size that is computed once.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.plugin.attention.utils.ScreenUtils;

public class CustomImageView extends AHPictureView {
    //图片常用尺寸
    public static final AHImageSize IMAGESIZE_50_50 = new AHImageSize(50, 50);
    public static final AHImageSize IMAGESIZE_100_100 = new AHImageSize(100, 100);
    public static final AHImageSize IMAGESIZE_200_200 = new AHImageSize(300, 300);
    public static final AHImageSize IMAGESIZE_220_164 = new AHImageSize(220, 164);
    public static final AHImageSize IMAGESIZE_162_121 = new AHImageSize(324, 242);
    public static final AHImageSize IMAGESIZE_SMALL_VIDEO = new AHImageSize(300, 531);
    public static final AHImageSize NEW_SMALL_VIDEO = new AHImageSize(162, 243);
    /**
     * Shared by all instances and set once, by the first getTopicImage call, under lock.
     */
    private static AHImageSize TOPIC_IMAGE = null;
    private static final Object lock = new Object();
    public final static PointF CENTER_POINT = new PointF(0.5f, 0.5f);
    public final static PointF START_X_POINT = new PointF(0f, 0.5f);
    private float radius;
    private boolean asCircle = false;

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resolves a drawable resource id through ContextCompat with this view's context.
     */
    private Drawable getDrawableByResId(int ResId) {
        return ContextCompat.getDrawable(getContext(), ResId);
    }

    public CustomImageView setAsCircle() {
        this.asCircle = true;
        return this;
    }

    /**
     * setImageUrl reads getScaleType for the loaded image, so this must be called before loading
     * to take effect.
     */
    public void setActualImageScaleType(ImageView.ScaleType scaleType) {
        setScaleType(scaleType);
    }

    public CustomImageView setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * @param url              请求的url地址
     * @param placeholderImage 默认图
     */
    public void setImageUrl(String url, int placeholderImage) {
        // Every overload ends in the Drawable-and-size variant; a null size makes it pass 0 for
        // both width and height.
        setImageUrl(url, placeholderImage, null);
    }

    public void setImageUrl(String url, int placeholderImage, AHImageSize imageSize) {
        setImageUrl(url, getDrawableByResId(placeholderImage), imageSize);
    }

    public void setImageUrl(String url, Drawable placeholderImage) {
        setImageUrl(url, placeholderImage, null);
    }

    /**
     * @param url              请求的url地址
     * @param placeholderImage 默认图
     * @param imageSize        重定义返回的图片大小，无特殊要求，请设置为null
     */
    public void setImageUrl(String url, Drawable placeholderImage, AHImageSize imageSize) {
        // A null url returns before any options are built or set, so the current picture stays.
        if (url == null) {
            return;
        }
        AHDisplayOptions displayOptions = AHDisplayOptions.newInstance(getResources());
        // Rounding params are created only if a circle or a positive radius is set; when both are
        // set they go on the same params object.
        AHRoundingParams roundingParams = null;
        if (asCircle) {
            if (roundingParams == null) {
                roundingParams = new AHRoundingParams();
            }
            roundingParams.setRoundAsCircle(true);
        }
        // A radius of zero or less adds no corner rounding.
        if (radius > 0) {
            if (roundingParams == null) {
                roundingParams = new AHRoundingParams();
            }
            roundingParams.setCornersRadius(radius);
        }
        if (roundingParams != null) {
            displayOptions.setRoundingParams(roundingParams);
        }
        displayOptions.setActualImageScaleType(getScaleType());
        // The placeholder is always stretched with FIT_XY, whatever scale type the loaded image
        // uses.
        displayOptions.setPlaceholderImage(placeholderImage,
                ImageView.ScaleType.FIT_XY);
        setDisplayOptions(displayOptions);
        if (imageSize != null) {
            setPictureURI(Uri.parse(url), imageSize.width,
                    imageSize.height, true, null);
        } else {
            setPictureURI(Uri.parse(url), 0, 0,
                    true, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Immutable pair of target pixel dimensions.
     */
    public static class AHImageSize {
        public final int width;
        public final int height;

        public AHImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 话题图默认正方形
     *
     * @param context
     * @return
     */
    public static AHImageSize getTopicImage(Context context) {
        if (TOPIC_IMAGE != null) {
            return TOPIC_IMAGE;
        }
        if (TOPIC_IMAGE == null) {
            // The unlocked check returns the cached size, and the re-check under the lock makes
            // sure only one of several racing first calls builds it. The content width from the
            // first caller's context is used for both sides, so the size is square and later
            // contexts are ignored.
            synchronized (lock) {
                if (TOPIC_IMAGE == null) {
                    TOPIC_IMAGE = new CustomImageView.AHImageSize(ScreenUtils.getContentWidth(context), ScreenUtils.getContentWidth(context));
                }
            }
        }
        return TOPIC_IMAGE;
    }
}
