// Stand-in for the maker's picture view (an ImageView): a placeholder until the image loads, then the image, clipped to the rounding set.
package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AHPictureView extends ImageView {
    private AHDisplayOptions displayOptions;
    private float aspectRatio;
    private String requestedUrl;
    private String loadedUrl;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public AHPictureView(Context context) {
        this(context, null);
    }

    public AHPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Width divided by height; above 0, a height not fixed by the layout follows from the width
     * (for example 2.0 gives a 300 px wide view 150 px of height).
     */
    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only a height the layout leaves open (0 or wrap_content) follows the width.
        if (aspectRatio > 0 && params != null
                && (params.height == 0 || params.height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int height = (int) (width / aspectRatio + 0.5f) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDisplayOptions(AHDisplayOptions options) {
        displayOptions = options;
        if (options != null) {
            setScaleType(options.getActualImageScaleType());
        }
        invalidate();
    }

    /**
     * Shows the placeholder, then the image at uri (decoded to about width x height when both are
     * above 0). Animated images are shown as their first frame whatever autoPlayAnimations says. The
     * listener, if any, hears the outcome.
     */
    public void setPictureURI(Uri uri, int width, int height, boolean autoPlayAnimations,
                              final BitmapLoadListener listener) {
        final String url = uri == null ? null : uri.toString();
        if (url != null && url.equals(loadedUrl)) {
            return;
        }
        requestedUrl = url;
        loadedUrl = null;
        Drawable placeholder = displayOptions == null ? null : displayOptions.getPlaceholderImage();
        setImageDrawable(placeholder == null ? null
                : new PlaceholderDrawable(placeholder, displayOptions.getPlaceholderScaleType()));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AHPictureHelper.getInstance().loadBitmap(url, width, height, new BitmapLoadListener() {
            @Override
            public void onSuccess(String loaded, Bitmap bitmap) {
                // A view reused for another picture ignores the late answer for the old one.
                if (!TextUtils.equals(loaded, requestedUrl)) {
                    return;
                }
                loadedUrl = loaded;
                setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onSuccess(loaded, bitmap);
                }
            }

            @Override
            public void onFailure(String failed, Throwable e) {
                if (listener != null && TextUtils.equals(failed, requestedUrl)) {
                    listener.onFailure(failed, e);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AHRoundingParams rounding = displayOptions == null ? null : displayOptions.getRoundingParams();
        int saved = canvas.save();
        if (rounding != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            if (rounding.isRoundAsCircle()) {
                clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
                        Path.Direction.CW);
            } else {
                float[] r = rounding.getCornersRadii();
                clipPath.addRoundRect(bounds, new float[]{r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3]},
                        Path.Direction.CW);
            }
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    /**
     * Holds the placeholder with its own scale type, so the view keeps the image's scale type. It
     * has no size of its own, so the view gives it its whole area.
     */
    private static class PlaceholderDrawable extends Drawable {
        private final Drawable inner;
        private final ScaleType scaleType;

        PlaceholderDrawable(Drawable inner, ScaleType scaleType) {
            this.inner = inner;
            this.scaleType = scaleType;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect area = getBounds();
            int iw = inner.getIntrinsicWidth();
            int ih = inner.getIntrinsicHeight();
            if (scaleType == ScaleType.FIT_XY || iw <= 0 || ih <= 0) {
                inner.setBounds(area);
            } else {
                float scale = Math.min(1f, Math.min((float) area.width() / iw, (float) area.height() / ih));
                int dw = (int) (iw * scale);
                int dh = (int) (ih * scale);
                inner.setBounds(area.centerX() - dw / 2, area.centerY() - dh / 2,
                        area.centerX() + dw / 2, area.centerY() + dh / 2);
            }
            inner.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            inner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            inner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
