/*
 * Shows one to three feed images as equal squares in a row with fixed gaps, and clips the row to a
 * rounded rectangle. init creates the three square image views; the first two carry a right margin
 * equal to the gap. setDatas recomputes the square size, resizes the children only if it changed,
 * and shows as many images as the list provides, hiding from the end. onMeasure sums the visible
 * children and stores the padded content rectangle in rectF. dispatchDraw turns that rectangle
 * into the clip path, so clipping follows the latest measured size.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.plugin.attention.entity.MultipleImagesEntity;
import com.calbedor.plugin.attention.utils.ScreenUtils;

import java.util.List;

/**
 * <p>
 * Description:信息流多图
 * </p>
 */

public class MultiplePicView extends ViewGroup {
    private CustomImageView image_1;
    private CustomImageView image_2;
    private CustomImageView image_3;
    /**
     * Side of each square in pixels: the content width minus two gaps, split three ways. Example:
     * a content width of 345 and a 9 px gap give (345 - 18) / 3 = 109.
     */
    private int imageSize;
    private int spaceWidth;
    private float radius;
    /**
     * Kept as fields and reset on each draw, so dispatchDraw allocates nothing. rectF is filled in
     * onMeasure.
     */
    private Path clipPath = new Path();
    private RectF rectF = new RectF();

    public MultiplePicView(Context context) {
        this(context, null);
    }

    public MultiplePicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiplePicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor preview no children are created and the sizes stay 0.
        if (isInEditMode()) {
            return;
        }

        radius = ScreenUtils.getContentRadius(context);
        spaceWidth = ScreenUtils.dpToPx(context, 3.0F);
        imageSize = (ScreenUtils.getContentWidth(context) - spaceWidth * 2) / 3;
        image_1 = new CustomImageView(context);
        ViewGroup.MarginLayoutParams layoutParams_1 = new ViewGroup.MarginLayoutParams(imageSize, imageSize);
        // layoutHorizontal adds this right margin after the first and second images. The third
        // image has none, so the row ends flush.
        layoutParams_1.rightMargin = spaceWidth;
        addView(image_1, layoutParams_1);

        image_2 = new CustomImageView(context);
        ViewGroup.MarginLayoutParams layoutParams_2 = new ViewGroup.MarginLayoutParams(imageSize, imageSize);
        layoutParams_2.rightMargin = spaceWidth;
        addView(image_2, layoutParams_2);

        image_3 = new CustomImageView(context);
        ViewGroup.MarginLayoutParams layoutParams_3 = new ViewGroup.MarginLayoutParams(imageSize, imageSize);
        addView(image_3, layoutParams_3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthConstraints = getPaddingLeft() + getPaddingRight();
        int heightConstraints = getPaddingTop() + getPaddingBottom();
        // The totals start from the padding, so they already include it. The gap is counted before
        // the second and third images, which matches the right margins placed after the first and
        // second. This holds because setDatas only ever hides trailing images. Example: three 109
        // px images, a 9 px gap and no padding give 109 + 118 + 118 = 345.
        int width = widthConstraints;
        int height = heightConstraints;

        if (image_1.getVisibility() != GONE) {
            // Each image's layout params hold a fixed size, so getChildMeasureSpec returns an
            // exact spec of imageSize and a narrower parent does not shrink the squares.
            measureChildWithMargins(image_1, widthMeasureSpec, widthConstraints, heightMeasureSpec, heightConstraints);
            width += image_1.getMeasuredWidth();
            height = Math.max(image_1.getMeasuredHeight(), height);
        }

        if (image_2.getVisibility() != GONE) {
            measureChildWithMargins(image_2, widthMeasureSpec, widthConstraints, heightMeasureSpec, heightConstraints);
            width += image_2.getMeasuredWidth() + spaceWidth;
            height = Math.max(image_2.getMeasuredHeight(), height);
        }

        if (image_3.getVisibility() != GONE) {
            measureChildWithMargins(image_3, widthMeasureSpec, widthConstraints, heightMeasureSpec, heightConstraints);
            width += image_3.getMeasuredWidth() + spaceWidth;
            height = Math.max(image_3.getMeasuredHeight(), height);
        }

        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));

        // The clip rectangle is the measured size minus padding. It is refreshed on every measure
        // so dispatchDraw always clips to the current size.
        rectF.set(getPaddingLeft(),
                getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(),
                getMeasuredHeight() - getPaddingBottom());

    }

    public void setDatas(List<MultipleImagesEntity> datas, Drawable defaultImage) {
        // Recomputed on every bind from the current content width. setImageSize starts a new
        // layout only when the value actually differs.
        imageSize = (ScreenUtils.getContentWidth(getContext()) - spaceWidth * 2) / 3;
        setImageSize();

        // For a list of more than three entries, only the first three images are shown.
        if (datas == null || datas.isEmpty()) {
            // A null or empty list hides all three images but leaves the view itself, with its
            // padding, in place.
            image_1.setVisibility(View.GONE);
            image_2.setVisibility(View.GONE);
            image_3.setVisibility(View.GONE);

        } else if (datas.size() == 1) {
            MultipleImagesEntity imagesEntity = datas.get(0);
            image_1.setVisibility(View.VISIBLE);
            image_1.setActualImageScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each branch sets visibility, center-crop scaling and a URL for the images it uses
            // and hides the rest. A reused view therefore never keeps images from a longer earlier
            // list.
            image_1.setImageUrl(imagesEntity.getImgurl(), defaultImage, CustomImageView.IMAGESIZE_220_164);
            image_2.setVisibility(View.GONE);
            image_3.setVisibility(View.GONE);
        } else if (datas.size() == 2) {
            MultipleImagesEntity imagesEntity = datas.get(0);
            MultipleImagesEntity imagesEntity2 = datas.get(1);
            image_1.setVisibility(View.VISIBLE);
            image_1.setActualImageScaleType(ImageView.ScaleType.CENTER_CROP);
            image_1.setImageUrl(imagesEntity.getImgurl(), defaultImage, CustomImageView.IMAGESIZE_220_164);
            image_2.setVisibility(View.VISIBLE);
            image_2.setActualImageScaleType(ImageView.ScaleType.CENTER_CROP);
            image_2.setImageUrl(imagesEntity2.getImgurl(), defaultImage, CustomImageView.IMAGESIZE_220_164);
            image_3.setVisibility(View.GONE);
        } else if (datas.size() >= 3) {
            MultipleImagesEntity imagesEntity = datas.get(0);
            MultipleImagesEntity imagesEntity2 = datas.get(1);
            MultipleImagesEntity imagesEntity3 = datas.get(2);

            image_1.setVisibility(View.VISIBLE);
            image_1.setActualImageScaleType(ImageView.ScaleType.CENTER_CROP);
            image_1.setImageUrl(imagesEntity.getImgurl(), defaultImage, CustomImageView.IMAGESIZE_220_164);
            image_2.setVisibility(View.VISIBLE);
            image_2.setActualImageScaleType(ImageView.ScaleType.CENTER_CROP);
            image_2.setImageUrl(imagesEntity2.getImgurl(), defaultImage, CustomImageView.IMAGESIZE_220_164);
            image_3.setVisibility(View.VISIBLE);
            image_3.setActualImageScaleType(ImageView.ScaleType.CENTER_CROP);
            image_3.setImageUrl(imagesEntity3.getImgurl(), defaultImage, CustomImageView.IMAGESIZE_220_164);
        }
    }

    private void setImageSize() {
        boolean isChanged = false;
        // Checking only the width is enough because width and height are always written together
        // with the same value.
        if (image_1.getLayoutParams().width != imageSize) {
            image_1.getLayoutParams().width = imageSize;
            image_1.getLayoutParams().height = imageSize;
            isChanged = true;
        }

        if (image_2.getLayoutParams().width != imageSize) {
            image_2.getLayoutParams().width = imageSize;
            image_2.getLayoutParams().height = imageSize;
            isChanged = true;
        }

        if (image_3.getLayoutParams().width != imageSize) {
            image_3.getLayoutParams().width = imageSize;
            image_3.getLayoutParams().height = imageSize;
            isChanged = true;
        }

        // Requesting layout only when a size changed avoids a layout pass on binds where the width
        // stayed the same.
        if (isChanged) {
            requestLayout();
        }
    }


    /**
     * Same as ViewGroup's version except that it does not add this view's padding; onMeasure
     * already passes the padding as used space.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec =
                getChildMeasureSpec(parentWidthMeasureSpec, lp.leftMargin + widthUsed + lp.rightMargin,
                        lp.width);
        final int childHeightMeasureSpec =
                getChildMeasureSpec(parentHeightMeasureSpec, lp.topMargin + heightUsed + lp.bottomMargin,
                        lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutHorizontal(l, t, r, b);
    }

    /**
     * 水平layout children，不包括padding
     */
    void layoutHorizontal(int l, int t, int r, int b) {
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int height = b - t;

        // Space available for child
        int childSpace = height - top - getPaddingBottom();
        int childLeft = left;
        int childTop = top;

        int count = getChildCount();
        int start = 0;
        int dir = 1;

        for (int i = 0; i < count; i++) {
            final int childIndex = start + dir * i;
            final View child = getChildAt(childIndex);

            if (child == null) {
                childLeft += 0;
            } else if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                // Images are centered vertically between the top and bottom padding. Example: an
                // exact height of 129 with no padding and 109 px squares starts each image at (129
                // - 109) / 2 = 10.
                childTop = top + (childSpace - childHeight) / 2 + lp.topMargin - lp.bottomMargin;

                childLeft += lp.leftMargin;
                setChildFrame(child, childLeft, childTop, childWidth, childHeight);
                childLeft += lp.rightMargin + childWidth;
            }
        }
    }

    private void setChildFrame(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }

    /**
     * The clip is applied before super.dispatchDraw, so every image is drawn inside the rounded
     * rectangle, using the radius from ScreenUtils.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 按圆角矩形裁剪子视图
        clipPath.reset();
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        super.dispatchDraw(canvas);

    }

}
