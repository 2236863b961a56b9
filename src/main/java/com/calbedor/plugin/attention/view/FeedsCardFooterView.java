/*
 * A feed card footer that lays out its own child views in one row: a time or location label on the
 * left, and praise, comment and share controls on the right. init creates all five children in a
 * fixed order with MarginLayoutParams. onMeasure gives the buttons their width first and the label
 * what is left, and layoutHorizontal places the children from the right edge leftwards. Each of
 * the two setData overloads picks which label shows, which buttons show and what counts they
 * display. It also wires click listeners and tags for whoever handles the clicks.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.Location;
import com.calbedor.plugin.attention.entity.TopicFeedEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.utils.CommonUtil;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.utils.Utils;

public class FeedsCardFooterView extends ViewGroup {
    /**
     * Text color of the comment and share counts.
     */
    private int textColor;
    /**
     * Size in sp, the unit TextView.setTextSize(float) uses, applied to the time and location
     * labels.
     */
    private int textSize = 12;


    private PraiseButton praiseButton;

    private TextView commentButton;
    private TextView shareButton;
    private TextView time;
    private TextView location;
    /**
     * Fixed width of the praise button. It is also the comment button's width whenever the share
     * button is shown.
     */
    private int btnWidthSize;
    private int btnHeightSize;

    public FeedsCardFooterView(Context context) {
        this(context, null);
    }

    public FeedsCardFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedsCardFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * These paddings are read from XML and used only by onMeasure for the final size and by
     * layoutHorizontal for placement. customPaddingTop is extra space added above the content.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int customPaddingTop;

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor no children are created. onMeasure, measureChildWithMargins and
        // onLayout also bail out there.
        if (isInEditMode()) return;
        if (null != attrs) {
            try {
                TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.padding,
                        android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight,
                        android.R.attr.paddingBottom, R.attr.customPaddingTop});
                paddingLeft = ta.hasValue(1) ? ta.getDimensionPixelOffset(1, 0) : 0;
                paddingTop = ta.hasValue(2) ? ta.getDimensionPixelOffset(2, 0) : 0;
                paddingRight = ta.hasValue(3) ? ta.getDimensionPixelOffset(3, 0) : 0;
                paddingBottom = ta.hasValue(4) ? ta.getDimensionPixelOffset(4, 0) : 0;
                customPaddingTop = ta.hasValue(5) ? ta.getDimensionPixelOffset(5, 0) : 0;
                // android:padding is applied after the per-side values, so when both are set it
                // overrides them on all four sides.
                if (ta.hasValue(0)) {
                    paddingLeft = paddingTop = paddingRight
                            = paddingBottom = ta.getDimensionPixelOffset(0, 0);
                }
                ta.recycle();
            } catch (Exception e) {
            }
        }

        int dp_3 = ScreenUtils.dpToPx(context, 3);
        int dp_4 = ScreenUtils.dpToPx(context, 4);
        textColor = ContextCompat.getColor(context, R.color.color_111e36);

        //计算按钮的宽和高
        btnWidthSize = context.getResources().getDimensionPixelSize(R.dimen.footer_btn_width);
        btnHeightSize = context.getResources().getDimensionPixelSize(R.dimen.footer_btn_height);
        int btnHeightSize2 = context.getResources().getDimensionPixelSize(R.dimen.footer_btn_height_2);

        // Children are added in this order: time, location, praise, comment, share.
        // layoutHorizontal walks the indices backwards from the right edge, so share is rightmost
        // and the label ends up leftmost.
        time = new TextView(context);
        time.setSingleLine(true);
        time.setEllipsize(TextUtils.TruncateAt.END);
        time.setTextSize(textSize);
        time.setTextColor(ContextCompat.getColor(context, R.color.color_7e8da6));
        // Every child needs MarginLayoutParams, because measureChildWithMargins and
        // layoutHorizontal cast to that type. A plain LayoutParams would throw ClassCastException.
        LayoutParams px = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ((MarginLayoutParams) px).rightMargin = dp_4;
        addView(time, px);
        // Time stays hidden until the TopicFeedEntity overload of setData shows it.
        time.setVisibility(GONE);

        location = new TextView(context);
        location.setId(R.id.footer_location_id);
        location.setVisibility(GONE);
        location.setSingleLine(true);
        location.setTextColor(ContextCompat.getColor(context, R.color.color_111e36));
        location.setTextSize(textSize);
        location.setCompoundDrawablePadding(dp_4);
        location.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        Drawable locationDrawable = ContextCompat.getDrawable(context, R.drawable.location_new);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            location.setCompoundDrawablesRelativeWithIntrinsicBounds(locationDrawable, null, null, null);
        } else {
            location.setCompoundDrawablesWithIntrinsicBounds(locationDrawable, null, null, null);
        }
        location.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams layoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ((MarginLayoutParams) layoutParams).rightMargin = dp_4;
        addView(location, layoutParams);


        // The praise button gets an exact size, so it measures to btnWidthSize by btnHeightSize
        // whatever space is left.
        praiseButton = new PraiseButton(context);
        LayoutParams iconLayoutParams = new MarginLayoutParams(btnWidthSize, btnHeightSize);
        addView(praiseButton, iconLayoutParams);


        int padding_dp_3 = ScreenUtils.dpToPx(context, 3);
        commentButton = new TextView(context);
        commentButton.setId(R.id.item_feed_comment_btn);
        commentButton.setSingleLine(true);
        commentButton.setTextSize(14);
        commentButton.setTextColor(textColor);
        commentButton.setPadding(0, padding_dp_3, 0, 0);
        commentButton.setCompoundDrawablePadding(dp_3);
        commentButton.setTypeface(FontsUtil.getAlternateBoldFont());
        commentButton.setEllipsize(TextUtils.TruncateAt.END);
        commentButton.setGravity(Gravity.CENTER_VERTICAL);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_comment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            commentButton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else {
            commentButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // The width of this params object is switched between btnWidthSize and WRAP_CONTENT by the
        // BaseEntity setData.
        LayoutParams userNameLayoutParams = new MarginLayoutParams(btnWidthSize, btnHeightSize2);
        addView(commentButton, userNameLayoutParams);

        shareButton = new TextView(context);
        shareButton.setId(R.id.item_feed_share_btn);
        shareButton.setSingleLine(true);
        shareButton.setTextSize(14);
        shareButton.setTextColor(textColor);
        shareButton.setCompoundDrawablePadding(dp_3);
        shareButton.setPadding(0, padding_dp_3, 0, 0);
        shareButton.setEllipsize(TextUtils.TruncateAt.END);
        shareButton.setTypeface(FontsUtil.getAlternateBoldFont());
        shareButton.setGravity(Gravity.CENTER_VERTICAL);
        Drawable shareDrawable = ContextCompat.getDrawable(context, R.drawable.icon_share);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            shareButton.setCompoundDrawablesRelativeWithIntrinsicBounds(shareDrawable, null, null, null);
        } else {
            shareButton.setCompoundDrawablesWithIntrinsicBounds(shareDrawable, null, null, null);
        }
        // Share is only as wide as its icon and count.
        LayoutParams sourceTagLayoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, btnHeightSize2);
        addView(shareButton, sourceTagLayoutParams);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // These come from the View's own padding, which the superclass constructor reads from the
        // same attributes. They are separate from the paddingLeft and other fields used for the
        // final size.
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        int usedWidth = hPadding;
        int usedHeight = 0;

        int childMaxWidth = 0;

        // Buttons are measured in the order praise, comment, share. Each one is offered the parent
        // width minus the width already used, so a later button sees less room.
        if (praiseButton != null && praiseButton.getVisibility() != GONE) {
            measureChildWithMargins(praiseButton, widthMeasureSpec, usedWidth, heightMeasureSpec, vPadding);
            usedWidth += praiseButton.getMeasuredWidth();
            childMaxWidth += praiseButton.getMeasuredWidth();
            usedHeight = Math.max(praiseButton.getMeasuredHeight(), usedHeight);
        }

        if (commentButton != null && commentButton.getVisibility() != GONE) {
            measureChildWithMargins(commentButton, widthMeasureSpec, usedWidth, heightMeasureSpec, vPadding);
            usedWidth += commentButton.getMeasuredWidth();
            childMaxWidth += commentButton.getMeasuredWidth();
            usedHeight = Math.max(commentButton.getMeasuredHeight(), usedHeight);
        }

        if (shareButton != null && shareButton.getVisibility() != GONE) {
            measureChildWithMargins(shareButton, widthMeasureSpec, usedWidth, heightMeasureSpec, vPadding);
            usedWidth += shareButton.getMeasuredWidth();
            childMaxWidth += shareButton.getMeasuredWidth();
            usedHeight = Math.max(shareButton.getMeasuredHeight(), usedHeight);
        }

        // Only one label is measured: location wins when visible, otherwise time. The label gets
        // only the width the buttons left over.
        if (location != null && location.getVisibility() != GONE) {
            int w = MeasureSpec.getSize(widthMeasureSpec) - usedWidth;
            // Example: with an exact 1080px width, no padding and buttons of 200, 200 and 150px,
            // usedWidth is 550. Location is offered 530px, less its dp_4 right margin.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) - usedWidth, MeasureSpec.getMode(widthMeasureSpec));
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec) - vPadding, MeasureSpec.getMode(heightMeasureSpec));
            // The remaining space is already in the spec, so 0 is passed as used width and height
            // here.
            measureChildWithMargins(location, childWidthMeasureSpec, 0, childHeightMeasureSpec, 0);
            childMaxWidth += location.getMeasuredWidth();
            usedHeight = Math.max(location.getMeasuredHeight(), usedHeight);
            LogUtil.d("hh", "w==" + w + "  " + MeasureSpec.getSize(widthMeasureSpec) + "   " + location.getMeasuredWidth());
        } else if (time != null && time.getVisibility() != GONE) {
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) - usedWidth, MeasureSpec.getMode(widthMeasureSpec));
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec) - vPadding, MeasureSpec.getMode(heightMeasureSpec));
            measureChildWithMargins(time, childWidthMeasureSpec, 0, childHeightMeasureSpec, 0);
            childMaxWidth += time.getMeasuredWidth();
            usedHeight = Math.max(time.getMeasuredHeight(), usedHeight);
        }

        // Width is the sum of the children's measured widths plus the field paddings. Height is
        // the tallest child plus the top, bottom and customPaddingTop paddings. resolveSize then
        // fits both values to the parent's spec.
        setMeasuredDimension(resolveSize(paddingLeft + childMaxWidth + paddingRight, widthMeasureSpec),
                resolveSize(customPaddingTop + usedHeight + paddingTop + paddingBottom, heightMeasureSpec));
    }

    /**
     * Subtracts the used space and the child's margins from the parent spec, then lets lp.width
     * and lp.height decide the child's spec. An exact size in the params wins over the space left.
     */
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int
            parentHeightMeasureSpec, int heightUsed) {
        if (isInEditMode()) {
            return;
        }
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                widthUsed + lp.leftMargin + lp.rightMargin,
                lp.width);
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                heightUsed + lp.topMargin + lp.bottomMargin,
                lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isInEditMode()) {
            return;
        }
        layoutHorizontal(l, t, r, b);
    }

    // Lays out the children from right to left, each vertically centered
    void layoutHorizontal(int left, int top, int right, int bottom) {
        // Content starts below both top insets.
        final int parentTop = customPaddingTop + paddingTop;
        // Coordinates are local to this view, so the right edge is the width minus the right
        // padding.
        final int parentRight = right - left - this.paddingRight;


        int childTop;

        final int start = 0;
        final int dir = 1;

        // bottom - top is the view's vertical extent. height below is what remains of it after the
        // top insets and bottom padding.
        int width = bottom - top;
        int height = width - parentTop - paddingBottom;
        int childStart = parentRight;
        int itemCount = getChildCount();
        // Walking from the last child to the first puts the last-added child against the right
        // edge.
        for (int i = itemCount - 1; i >= 0; i--) {
            View child = getChildAt(start + dir * i);
            if (null == child) {
                childStart += 0;
                continue;
            }

            // GONE children take no space, so the next child moves right up against the previous
            // one.
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Example: a 120px-tall view with customPaddingTop 0 and top and bottom padding 10
                // gives parentTop 10 and height 100. A 60px child then gets childTop 10 + 20 = 30.
                childTop = parentTop + ((height - childHeight) / 2) + lp.topMargin - lp.bottomMargin;
                // The child's right margin is consumed before placing it and its left margin
                // after, so childStart ends at the left edge of its margin box.
                childStart -= lp.rightMargin + childWidth;
                setChildFrame(child, childStart, childTop, childWidth, childHeight);
                childStart -= lp.leftMargin;
            }
        }
    }

    private void setChildFrame(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }

    /**
     * Binds a generic feed item. The time label is always hidden. Location shows only when
     * isReplay is false and a landmark exists.
     */
    public void setData(BaseEntity data, OnClickListener iconClickListener,
                        OnClickListener shareListener, ActionListener actionListener, boolean isReplay) {
        time.setVisibility(GONE);
        praiseButton.setData(data, actionListener);
        try {
            // A count that parses to 0 or less shows an empty label. A value that does not parse
            // as an integer is shown as the raw string.
            int commentNum = Integer.valueOf(data.commentNum);
            if (commentNum > 0) {
                commentButton.setText("" + data.commentNum);
            } else {
                commentButton.setText("");
            }
        } catch (Exception e) {
            commentButton.setText("" + data.commentNum);
        }

        // When share is shown, comment gets the fixed button width so the two line up. When share
        // is hidden, comment wraps its content.
        if (Utils.isShowShareBtn(data)) {
            if (commentButton.getLayoutParams() != null)
                commentButton.getLayoutParams().width = btnWidthSize;
            try {
                shareButton.setVisibility(View.VISIBLE);
                int transpondNum = Integer.valueOf(data.getTranspondcount());
                if (transpondNum > 0) {
                    shareButton.setText("" + transpondNum);
                } else {
                    shareButton.setText("");
                }
            } catch (Exception e) {
                shareButton.setText(data.getTranspondcount());
            }


        } else {
            shareButton.setVisibility(View.GONE);
            shareButton.setText("");
            if (commentButton.getLayoutParams() != null)
                commentButton.getLayoutParams().width = LayoutParams.WRAP_CONTENT;

        }
        // shareListener serves both the share button and the location label. The two can be told
        // apart by their ids, and by their tags: the entity on share, the scheme on location.
        commentButton.setOnClickListener(iconClickListener);
        shareButton.setTag(data);
        shareButton.setOnClickListener(shareListener);

        // The listener is cleared first, so a reused view never keeps the previous item's location
        // click.
        location.setOnClickListener(null);
        if (isReplay) {
            location.setVisibility(GONE);
        } else {
            Location locationData = data.getLocation();
            if (locationData != null && !TextUtils.isEmpty(locationData.getLandmark())) {
                location.setVisibility(View.VISIBLE);
                location.setText(locationData.getLandmark());
                location.setTag(locationData.getScheme());
                location.setOnClickListener(shareListener);
            } else {
                location.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a topic feed item. The time label replaces location and shows the creation time as
     * formatted by CommonUtil.fromToday2.
     */
    public void setData(TopicFeedEntity data, ActionListener actionListener, OnClickListener shareListener, int position) {
        location.setVisibility(GONE);
        time.setVisibility(View.VISIBLE);
        time.setText(CommonUtil.fromToday2("" + data.getCreateTime()));
        praiseButton.setData(data, actionListener);
        // The plain tag holds the entity and the keyed tag holds the adapter position.
        // shareListener handles clicks on both comment and share, so it can read either tag.
        commentButton.setTag(data);
        commentButton.setTag(R.id.view_holder_position_key, position);
        commentButton.setOnClickListener(shareListener);
        shareButton.setTag(R.id.view_holder_position_key, position);
        shareButton.setTag(data);
        shareButton.setOnClickListener(shareListener);
        // 0 shows empty, 1 to 9999 shows the number, and 10000 or more is formatted by
        // numConvertFormat with the "万" unit and a divisor of 10000. A negative count matches no
        // branch, so the label keeps its previous text.
        if (data.getPostCommentCount() == 0) {
            commentButton.setText("");
        } else if (data.getPostCommentCount() > 0 && data.getPostCommentCount() < 10000) {
            commentButton.setText(data.getPostCommentCount() + "");
        } else if (data.getPostCommentCount() >= 10000) {
            String str = CommonUtil.numConvertFormat(data.getPostCommentCount(), 1, "万", 10000);
            commentButton.setText(str);
        }
        // The forward count follows the same three ranges as the comment count above.
        if (data.getPostForwardCount() == 0) {
            shareButton.setText("");
        } else if (data.getPostForwardCount() > 0 && data.getPostForwardCount() < 10000) {
            shareButton.setText(data.getPostForwardCount() + "");
        } else if (data.getPostForwardCount() >= 10000) {
            String str = CommonUtil.numConvertFormat(data.getPostForwardCount(), 1, "万", 10000);
            shareButton.setText(str);
        }


    }
}
