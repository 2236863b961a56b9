/*
 * Lays out a feed item's bottom row: an optional circular avatar and name, followed by a source
 * label. setData chooses between two modes and records the choice in isCarSeries for layout. In
 * car series mode the avatar and name show and the source is pushed to the right edge; in plain
 * mode only the source shows. onMeasure sizes the avatar and source first and gives the name
 * whatever width is left, so a long name is ellipsized instead of crowding out the source.
 * layoutHorizontal then places the visible children left to right, centered vertically below the
 * extra customPaddingTop offset.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.advertsdk.common.util.ScreenUtils;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.BaseEntity;

/**
 * <p>
 * Description:信息流底部信息
 * </p>
 */

public class ItemSourceView extends ViewGroup {

    /**
     * init adds the children in the order icon, name, source. layoutHorizontal walks them in that
     * index order, so the order decides their horizontal sequence.
     */
    private CustomImageView userIcon;
    private TextView userName;
    private TextView sourceTag;
    /**
     * Set by setData and read in layoutHorizontal. When true, sourceTag moves to the right edge
     * instead of following the name.
     */
    private boolean isCarSeries;
    /**
     * These padding fields come from the XML attributes and are used by layoutHorizontal.
     * onMeasure reads the View's own getPadding values to constrain children, and adds these
     * fields to its measured size.
     */
    private int paddingTop, paddingLeft, paddingRight, paddingBottom, customPaddingTop;
    private int textColor;
    /**
     * In dp, converted to pixels for the icon's fixed size. textSize goes to TextView.setTextSize,
     * which reads a plain float as sp.
     */
    private int userIconSize = 20;
    private int textSize = 12;

    public ItemSourceView(Context context) {
        this(context, null);
    }

    public ItemSourceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSourceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            try {
                // Indices in the returned array follow the order of this attribute array, so 0 to
                // 4 are left, top, right, bottom and customPaddingTop. The hasValue checks leave
                // any unset attribute at 0.
                TypedArray arr = context.obtainStyledAttributes(attrs, new int[]{
                        android.R.attr.paddingLeft,
                        android.R.attr.paddingTop,
                        android.R.attr.paddingRight,
                        android.R.attr.paddingBottom,
                        R.attr.customPaddingTop});

                paddingLeft = arr.hasValue(0) ? arr.getDimensionPixelOffset(0, 0) : 0;
                paddingTop = arr.hasValue(1) ? arr.getDimensionPixelOffset(1, 0) : 0;
                paddingRight = arr.hasValue(2) ? arr.getDimensionPixelOffset(2, 0) : 0;
                paddingBottom = arr.hasValue(3) ? arr.getDimensionPixelOffset(3, 0) : 0;
                customPaddingTop = arr.hasValue(4) ? arr.getDimensionPixelOffset(4, 0) : 0;
                // recycle hands the TypedArray back for reuse, so no reads may follow it.
                arr.recycle();
            } catch (Exception e) {

            }
        }

        textColor = ContextCompat.getColor(context, R.color.color_666d7f);

        userIcon = new CustomImageView(context);
        userIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A fixed pixel size in both directions means the icon is always measured at exactly that
        // size, whatever space the parent offers.
        MarginLayoutParams iconLayoutParams = new MarginLayoutParams(ScreenUtils.dpToPx(context, userIconSize),
                ScreenUtils.dpToPx(context, userIconSize));
        addView(userIcon, iconLayoutParams);

        userName = new TextView(context);
        userName.setTextColor(textColor);
        userName.setTextSize(textSize);
        // Single-line text with an end ellipsis is what lets the name be cut to the width
        // onMeasure leaves for it.
        userName.setSingleLine(true);
        userName.setEllipsize(TextUtils.TruncateAt.END);
        userName.setPadding(ScreenUtils.dpToPx(context, 5.0F), 0, 5, 0);
        MarginLayoutParams userNameLayoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(userName, userNameLayoutParams);

        sourceTag = new TextView(context);
        sourceTag.setTextColor(textColor);
        sourceTag.setTextSize(textSize);
        MarginLayoutParams sourceTagLayoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(sourceTag, sourceTagLayoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Used space starts as the view's own padding and grows with each measured child, so each
        // later child is measured against what remains.
        int widthConstraints = getPaddingLeft() + getPaddingRight();
        int heightContraints = getPaddingTop() + getPaddingBottom();
        int height = 0;
        int width = 0;

        if (null != userIcon && userIcon.getVisibility() != GONE) {
            measureChildWithMargins(userIcon, widthMeasureSpec, widthConstraints, heightMeasureSpec, heightContraints);
            widthConstraints = widthConstraints + userIcon.getMeasuredWidth();
            width = width + userIcon.getMeasuredWidth();
            height = Math.max(userIcon.getMeasuredHeight(), height);
        }
        if (null != sourceTag && sourceTag.getVisibility() != GONE) {
            measureChildWithMargins(sourceTag, widthMeasureSpec, widthConstraints, heightMeasureSpec, heightContraints);
            widthConstraints = widthConstraints + sourceTag.getMeasuredWidth();
            width = width + sourceTag.getMeasuredWidth();
            height = Math.max(sourceTag.getMeasuredHeight(), height);
        }

        // The name is measured last, against the parent size minus everything already used.
        // Example: an AT_MOST 300 width spec, no padding, a 20 px icon and an 80 px source leave
        // an AT_MOST 200 spec for the name.
        if (null != userName && userName.getVisibility() != GONE) {
            int verticalWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) - widthConstraints, MeasureSpec.getMode(widthMeasureSpec));
            int verticalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec) - heightContraints, MeasureSpec.getMode(heightMeasureSpec));
            // Used space is passed as 0 here because the reduced specs already subtract the used
            // width and the padding height.
            measureChildWithMargins(userName, verticalWidthMeasureSpec, 0, verticalHeightMeasureSpec, 0);
            // For example, icon 40 plus source 80 gives width 120, and a 100px name then gives 120
            // + 100 = 220.
            width = width + userName.getMeasuredWidth();
            height = Math.max(userName.getMeasuredHeight(), height);
        }
        // The size includes the padding and customPaddingTop because layout shifts every child by
        // those amounts.
        height = height + customPaddingTop + paddingTop + paddingBottom;
        width = width + paddingLeft + paddingRight;
        // resolveSize takes the spec size for EXACTLY, caps the content size at the limit for
        // AT_MOST, and keeps the content size for UNSPECIFIED.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Unlike ViewGroup's version, this adds only the child's margins and not this view's padding.
     * Callers include padding in widthUsed and heightUsed themselves.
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

    /**
     * entity must not be null. The row hides when there is neither car info nor a source;
     * otherwise the presence of car info alone decides the mode.
     */
    public void setData(BaseEntity entity) {
        if (entity.getCarinfo() == null && TextUtils.isEmpty(entity.source)) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        isCarSeries = entity.getCarinfo() != null;

        userIcon.setAsCircle();
        if (isCarSeries) {
            if (userIcon != null) {
                userIcon.setVisibility(VISIBLE);
                userIcon.setImageUrl(entity.portrait, R.drawable.userpic_man_default,
                        CustomImageView.IMAGESIZE_50_50);
            }
            if (userName != null) {
                userName.setVisibility(VISIBLE);
                userName.setText(entity.name);
            }
        } else {
            if (userIcon != null) {
                userIcon.setVisibility(GONE);
            }

            if (userName != null) {
                userName.setVisibility(GONE);
            }
        }
        if (sourceTag != null) {
            // The source text is set in both modes, so in car series mode it appears right-aligned
            // opposite the name.
            sourceTag.setText(entity.source);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutHorizontal(l, t, r, b);
    }

    /**
     * 水平layout children，不包括padding
     */
    void layoutHorizontal(int l, int t, int r, int b) {
        int top = this.paddingTop + customPaddingTop;
        int left = this.paddingLeft;
        int height = b - t;

        // Space available for child
        int childSpace = height - top - this.paddingBottom;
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

                // Each child is centered in childSpace, then moved down by its top margin and up
                // by its bottom margin. Example: height 60, paddingTop 4, customPaddingTop 6 and
                // paddingBottom 4 give top 10 and childSpace 46, so a 20 px child starts at 10 +
                // 13 = 23.
                childTop = top + (childSpace - childHeight) / 2 + lp.topMargin - lp.bottomMargin;

                if (child == sourceTag && isCarSeries) {
                    // 车系信息时来源靠右对齐
                    int startLeft = (r - paddingRight - child.getMeasuredWidth() - l);
                    setChildFrame(child, startLeft, childTop, childWidth, childHeight);
                } else {
                    // Each child is wrapped in its margins, so the next child starts after this
                    // one's right margin.
                    childLeft += lp.leftMargin;
                    setChildFrame(child, childLeft, childTop, childWidth, childHeight);
                    childLeft += (lp.rightMargin + childWidth);
                }
            }
        }
    }

    private void setChildFrame(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }

}
