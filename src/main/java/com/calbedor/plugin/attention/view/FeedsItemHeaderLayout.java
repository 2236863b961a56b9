/*
 * Builds a one-row feed header in code: an avatar or series logo with a small level badge on its
 * corner, a bold one-line name with an optional tag beside it, a one-line subtitle under the name,
 * and an attention button pinned to the right edge. onMeasure sizes the icon and button first and
 * gives the leftover width to the tag, name and subtitle. layoutHorizontal then places each child
 * by identity, in the order init added them, because the badge, name, subtitle and tag take their
 * positions from the frames already set on the icon and name. Callers fill the row per item
 * through setData, setKouBeiCarData or setDataHDaka, or through the chainable setters, which store
 * the entity and position as tags on the icon and name for a shared click listener. In edit mode
 * no children are created and measuring and layout are skipped.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.utils.CommonUtil;
import com.calbedor.plugin.attention.utils.ScreenUtils;

/**
 * 头部
 */
public class FeedsItemHeaderLayout extends ViewGroup {
    /**
     * The icon is the anchor of the layout: the badge takes its bottom-right corner, the name its
     * top, the subtitle its bottom and the tag its top.
     */
    private CustomImageView icon;
    /**
     * The badge is measured, but its width is never added to the row, so it sits on top of the
     * icon.
     */
    private ImageView level;
    private TextView mTopTag;
    private TextView mName;
    private TextView mTag;
    private TextView mSubName;
    private AttentionButton attentionBtn;
    /**
     * Values are in scaled pixels, because TextView.setTextSize(float) reads them as sp.
     */
    private static final int nameTextSize = 14;
    private static final int subTextSize = 12;
    private static final int tagTextSize = 11;
    /**
     * Both drawables are built once per view and passed with the image URL to icon.setImageUrl on
     * every bind: seriesDrawable with a series logo, userDrawable with a user portrait.
     */
    private Drawable seriesDrawable;
    private Drawable userDrawable;

    public FeedsItemHeaderLayout(Context context) {
        this(context, null);
    }

    public FeedsItemHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here. The drawables are created before init, and init builds
     * the children.
     */
    public FeedsItemHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        seriesDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.bgcolor01));
        userDrawable = ContextCompat.getDrawable(context, R.drawable.userpic_man_default);
        init(context, attrs);
    }

    /**
     * Children are added in a fixed order: icon, level, attentionBtn, mName, mTag, mSubName.
     * layoutHorizontal walks them by index, so level must come after icon and mTag after mName.
     * Every child gets MarginLayoutParams, which measure and layout cast to, so a child added with
     * other params would throw ClassCastException.
     */
    private void init(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            Resources resource = getResources();
            int padding = resource.getDimensionPixelSize(R.dimen.feed_item_padding);
            int iconSize = resource.getDimensionPixelSize(R.dimen.feeds_item_header_icon_size);
            int levelSize = resource.getDimensionPixelSize(R.dimen.feeds_item_header_level_size);
            int attentionBtnWidth = resource.getDimensionPixelSize(R.dimen.attention_btn_width);
            int attentionBtnHeight = resource.getDimensionPixelSize(R.dimen.attention_btn_height);
            int namePaddingLeft = ScreenUtils.dpToPx(context, 8.0F);
            int namePaddingRight = ScreenUtils.dpToPx(context, 4.0F);
            int tagPaddingTopBottom = ScreenUtils.dpToPx(context, 2.0F);
            int tagPaddingLeftRight = namePaddingRight;
            int tagMarginRight = tagPaddingLeftRight;
            // Top and bottom padding are zero, so children are centred in the full height.
            this.setPadding(padding, 0, padding, 0);
            icon = new CustomImageView(context);
            icon.setId(R.id.item_common_header_head_img);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            MarginLayoutParams iconLayoutParams = new MarginLayoutParams(iconSize, iconSize);
            addView(icon, iconLayoutParams);
            level = new ImageView(context);
            level.setScaleType(ImageView.ScaleType.FIT_XY);
            MarginLayoutParams levelLayoutParams = new MarginLayoutParams(levelSize, levelSize);
            addView(level, levelLayoutParams);
            // The button is given this layout's own AttributeSet.
            attentionBtn = new AttentionButton(context, attrs);
            attentionBtn.setTextColor(ContextCompat.getColorStateList(context, R.color.attention_text_color));
            MarginLayoutParams attentionLayoutParams = new MarginLayoutParams(attentionBtnWidth, attentionBtnHeight);
            addView(attentionBtn, attentionLayoutParams);

            //用户名称
            mName = new TextView(context);
            mName.setId(R.id.item_common_header_username);
            mName.setTextColor(ContextCompat.getColor(context, R.color.color_111e36));
            mName.setTextSize(nameTextSize);
            mName.setMaxLines(1);
            mName.setEllipsize(TextUtils.TruncateAt.END);
            mName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The 8dp left padding gives the gap after the icon. mSubName uses the same padding,
            // so the left edges of the two texts line up.
            mName.setPadding(namePaddingLeft, 0, namePaddingRight, 0);
            MarginLayoutParams nameLayoutParams = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams
                    .WRAP_CONTENT);
            addView(mName, nameLayoutParams);
            //标签
            mTag = new TextView(context);
            mTag.setText("关注的车");
            mTag.setBackground(ContextCompat.getDrawable(context, R.drawable.car_shape_tag_bg));
            mTag.setTextColor(ContextCompat.getColor(context, R.color.color_0055ff));
            mTag.setTextSize(tagTextSize);
            mTag.setPadding(tagPaddingLeftRight, tagPaddingTopBottom, tagPaddingLeftRight, tagPaddingTopBottom);

            MarginLayoutParams tagLayoutParams = new MarginLayoutParams(MarginLayoutParams
                    .WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            // This right margin only counts in onMeasure's width budget. layoutHorizontal puts the
            // tag at mName.getRight() and ignores margins.
            tagLayoutParams.rightMargin = tagMarginRight;
            // Hidden until setData or setKouBeiCarData binds a series that is followed, or a
            // caller uses setTagVisibility.
            mTag.setVisibility(GONE);
            addView(mTag, tagLayoutParams);
            //副标题(时间、标签）
            mSubName = new TextView(context);
            mSubName.setTextColor(ContextCompat.getColor(context, R.color.color_666d7f));
            mSubName.setTextSize(subTextSize);
            mSubName.setMaxLines(1);
            mSubName.setEllipsize(TextUtils.TruncateAt.END);
            mSubName.setPadding(namePaddingLeft, 0, namePaddingRight, 0);
            // MATCH_PARENT makes the subtitle fill whatever width onMeasure leaves after the icon,
            // the button and the padding.
            MarginLayoutParams subLayoutParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams
                    .WRAP_CONTENT);
            addView(mSubName, subLayoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked example: the parent gives exactly 360px and padding is 12px per side, so the
        // budget starts at 24. A 36px icon brings it to 60 and a 60px button to 120, so the
        // subtitle gets 240. A visible 56px tag with a 4px right margin brings the budget to 180,
        // so the name gets at most 180 and ellipsizes if longer.
        if (!isInEditMode()) {
            // The budget starts with the horizontal padding because the override of
            // measureChildWithMargins below does not add padding itself.
            int widthConstraints = getPaddingLeft() + getPaddingRight();//widthUsed
            int heightConstraints = getPaddingTop() + getPaddingBottom();//heightUsed
            int width = 0;
            int height = 0;
            measureChildWithMargins(icon, widthMeasureSpec, widthConstraints, heightMeasureSpec, heightConstraints);
            widthConstraints += icon.getMeasuredWidth();
            width += icon.getMeasuredWidth();
            height = Math.max(icon.getMeasuredHeight(), height);

            // The badge is measured only when visible. Nothing is added to widthConstraints or
            // width, because it overlaps the icon.
            if (null != level && level.getVisibility() != GONE) {
                measureChildWithMargins(level, widthMeasureSpec, widthConstraints, heightMeasureSpec, heightConstraints);
            }
            measureChildWithMargins(attentionBtn, widthMeasureSpec, widthConstraints, heightMeasureSpec,
                    heightConstraints);
            widthConstraints += attentionBtn.getMeasuredWidth();
            width += attentionBtn.getMeasuredWidth();
            height = Math.max(attentionBtn.getMeasuredHeight(), height);

            // The reduced spec keeps the parent's mode, so the text children are measured with
            // widthUsed 0 against it.
            int verticalWidthMeasureSpec1 = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize
                    (widthMeasureSpec) - widthConstraints, MeasureSpec.getMode(widthMeasureSpec));
            int verticalHeightMeasureSpec1 = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize
                    (heightMeasureSpec) - heightConstraints, MeasureSpec.getMode(heightMeasureSpec));
            // The height used is mName's measured height as it stands before mName is measured
            // later in this pass, that is, from the previous measure.
            measureChildWithMargins(mSubName, verticalWidthMeasureSpec1, 0, verticalHeightMeasureSpec1,
                    mName.getMeasuredHeight());

            //标签
            if (mTag.getVisibility() != GONE) {
                // The tag is measured first so that its width and margins can shrink the spec the
                // name gets.
                measureChildWithMargins(mTag, widthMeasureSpec, widthConstraints, heightMeasureSpec, heightConstraints);
                MarginLayoutParams lp = (MarginLayoutParams) mTag.getLayoutParams();
                widthConstraints += mTag.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                width += mTag.getMeasuredWidth();
                verticalWidthMeasureSpec1 = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize
                        (widthMeasureSpec) - widthConstraints, MeasureSpec.getMode(widthMeasureSpec));
                verticalHeightMeasureSpec1 = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize
                        (heightMeasureSpec) - heightConstraints, MeasureSpec.getMode(heightMeasureSpec));
            }

            // The name is WRAP_CONTENT, so under an AT_MOST or EXACTLY parent it gets at most the
            // remaining width and is cut at the end to one line.
            measureChildWithMargins(mName, verticalWidthMeasureSpec1, 0, verticalHeightMeasureSpec1, 0);

            // The measured width adds the wider of the two texts to the icon, button and tag
            // widths. The height is the taller of the icon, the button, or the name stacked on the
            // subtitle.
            width += Math.max(mName.getMeasuredWidth(), mSubName.getMeasuredWidth());
            height = Math.max(mName.getMeasuredHeight() + mSubName.getMeasuredHeight(), height);
            // resolveSize clamps to the parent's spec: an exact parent size wins, and under
            // AT_MOST the computed size is capped.
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int
            parentHeightMeasureSpec, int heightUsed) {
        // Same as ViewGroup's version except that the parent's padding is not added, so callers
        // must include it in widthUsed or pre-shrink the spec. In edit mode nothing is measured.
        if (!isInEditMode()) {
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                    widthUsed + lp.leftMargin + lp.rightMargin, lp.width);
            final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                    heightUsed + lp.topMargin + lp.bottomMargin, lp.height);

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // l, t, r and b are in the parent's coordinates, so layoutHorizontal uses only their
        // differences.
        if (!isInEditMode()) {
            layoutHorizontal(l, t, r, b);
        }
    }

    void layoutHorizontal(int left, int top, int right, int bottom) {

        final int childTop = getPaddingTop();
        int childLeft = getPaddingLeft();
        // childSpace is the inner height used to centre children vertically. With zero vertical
        // padding it equals the full height.
        final int height = bottom - top;

        // Space available for child
        int childSpace = height - childTop - getPaddingBottom();

        final int count = getChildCount();

        // With start 0 and dir 1, children are visited in index order, so icon is placed before
        // the views that read its frame.
        final int start = 0;
        final int dir = 1;

        for (int i = 0; i < count; i++) {
            final int childIndex = start + dir * i;
            final View child = getChildAt(childIndex);

            // A missing child leaves childLeft unchanged.
            if (child == null) {
                childLeft += 0;
            } else if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Example: in a 48px-high row, a 28px child gets offset (48 - 28) / 2 = 10. The
                // top and bottom margins shift it, but all margins here are zero.
                int childTopOffset = (childSpace - childHeight) / 2;
                int currentChildTop = childTopOffset + childTop + lp.topMargin-lp.bottomMargin;
                //关注按钮
                if (child == attentionBtn) {
                    // right - left is this view's own width. With a width of 360, right padding 12
                    // and a 60px button, the button starts at 288.
                    int startLeft = right - getPaddingRight() - child.getMeasuredWidth() - left;
                    setChildFrame(child, startLeft, currentChildTop, childWidth, childHeight);
                }//等级
                else if (child == level) {
                    // The badge's bottom-right corner meets the icon's, which was laid out earlier
                    // in this loop.
                    int startLeft = icon.getRight()-level.getMeasuredWidth();
                    int startTop = icon.getBottom()-level.getMeasuredHeight();
                    setChildFrame(child, startLeft, startTop, childWidth, childHeight);
                }
                //昵称
                else if (mName == child) {
                    // With an empty subtitle the name is centred in the row. Otherwise it is
                    // top-aligned with the icon, so the two texts stack within the icon's height.
                    int startTop = TextUtils.isEmpty(mSubName.getText()) ? currentChildTop : icon.getTop();
                    setChildFrame(child, childLeft, startTop, childWidth, childHeight);
                }//时间
                else if (mSubName == child) {
                    // The subtitle's bottom lines up with the icon's bottom. Its left edge is
                    // childLeft, already moved past the icon.
                    int startTop = icon.getBottom() - childHeight;
                    setChildFrame(child, childLeft, startTop, childWidth, childHeight);
                }//标签
                else if (mTag == child) {
                    int startTop = icon.getTop();
                    // mName.getRight() already includes the name's 4dp right padding, which serves
                    // as the gap before the tag.
                    int startLeft = mName.getRight();
                    setChildFrame(child, startLeft, startTop, childWidth, childHeight);
                }//其他控件
                else {
                    // Of the children init adds, only the icon reaches this branch. It moves
                    // childLeft to paddingLeft + icon width, which is where the name and subtitle
                    // start.
                    childLeft += lp.leftMargin;
                    setChildFrame(child, childLeft, currentChildTop, childWidth, childHeight);
                    childLeft += lp.rightMargin + childWidth;
                }
            }
        }
    }

    private void setChildFrame(View child, int left, int top, int width, int height) {
        // Width and height are the measured sizes, so the frame matches the measure pass.
        child.layout(left, top, left + width, top + height);
    }

    /**
     * Binds a whole item. Icon and name share onClickListener and carry the entity as their
     * default tag and the position under view_holder_position_key, so the listener can tell which
     * row and which data was clicked. Only this binder makes the icon circular.
     */
    public void setData(final BaseEntity entity, int position, AttentionButton.OnAttentionLinstener mFocusLinstener,
                        OnClickListener onClickListener) {
        icon.setTag(R.id.view_holder_position_key, position);
        mName.setTag(R.id.view_holder_position_key, position);
        mName.setTag(entity);
        mName.setOnClickListener(onClickListener);
        icon.setTag(entity);
        icon.setOnClickListener(onClickListener);
        icon.setAsCircle();
        // A series item shows the series logo and name, hides the badge, and shows the tag only
        // when the series is followed. A user item hides the tag, loads the portrait and leaves
        // the badge's state to ViewHelper.setUserLevelIcon.
        if (null != entity.getCarinfo()) {
            icon.setImageUrl(entity.getCarinfo().getSerieslogo(), seriesDrawable, CustomImageView.IMAGESIZE_100_100);
            mName.setText(entity.getCarinfo().getSeriesname());
            level.setVisibility(GONE);
            if (entity.getCarinfo().isFollowed()) {
                mTag.setVisibility(VISIBLE);
            } else {
                mTag.setVisibility(GONE);
            }
        } else {
            mTag.setVisibility(GONE);
            icon.setImageUrl(entity.portrait, userDrawable, CustomImageView.IMAGESIZE_100_100);
            ViewHelper.setUserLevelIcon(entity.memberid, level, entity.identitytype, entity.level);
            mName.setText(entity.name);
        }
        // For isDaKa the subtitle holds only the identity tags, and only for user items, so it can
        // be empty, which centres the name in layoutHorizontal.
        if (entity.isDaKa) {
            String info = "";
            if (entity.getCarinfo() == null && !TextUtils.isEmpty(entity.identityTags)) {
                info += entity.identityTags;
            }
            mSubName.setText(info);
        } else {
            // Otherwise it is the text from CommonUtil.fromToday2(entity.time), and user items
            // with tags add a separator. Time text T and tags X give "T / X".
            String info = CommonUtil.fromToday2(entity.time);
            if (entity.getCarinfo() == null && !TextUtils.isEmpty(entity.identityTags)) {
                info += " / " + entity.identityTags;
            }
            mSubName.setText(info);
        }
        // The button is rebound on every call with the same position, so row state from an earlier
        // item does not carry over.
        attentionBtn.setData(entity, mFocusLinstener, false, position);
    }

    /**
     * Same binding as setData, but the icon is not made circular and identity tags never appear.
     * The subtitle is the relative time, or empty for isDaKa.
     */
    public void setKouBeiCarData(final BaseEntity entity, int position, AttentionButton.OnAttentionLinstener
            mFocusLinstener, OnClickListener onClickListener) {
        //头像
        icon.setTag(R.id.view_holder_position_key, position);
        icon.setTag(entity);
        icon.setOnClickListener(onClickListener);
        //名字
        mName.setTag(R.id.view_holder_position_key, position);
        mName.setTag(entity);
        mName.setOnClickListener(onClickListener);
        if (null != entity.getCarinfo()) {
            icon.setImageUrl(entity.getCarinfo().getSerieslogo(), seriesDrawable, CustomImageView.IMAGESIZE_100_100);
            mName.setText(entity.getCarinfo().getSeriesname());
            level.setVisibility(GONE);
            if (entity.getCarinfo().isFollowed()) {
                mTag.setVisibility(VISIBLE);
            } else {
                mTag.setVisibility(GONE);
            }
        } else {
            mTag.setVisibility(GONE);
            icon.setImageUrl(entity.portrait, userDrawable, CustomImageView.IMAGESIZE_100_100);
            ViewHelper.setUserLevelIcon(entity.memberid, level, entity.identitytype, entity.level);
            mName.setText(entity.name);
        }
        if (entity.isDaKa) {
            mSubName.setText("");
        } else {
            mSubName.setText(CommonUtil.fromToday2(entity.time));
        }
        attentionBtn.setData(entity, mFocusLinstener, false, position);
    }

    /**
     * A third binder: the tag is always hidden and the time is never shown. A series item gets an
     * empty subtitle, and a user item gets its identity tags or an empty string. In both cases an
     * empty result centres the name.
     */
    public void setDataHDaka(final BaseEntity entity, int position, AttentionButton.OnAttentionLinstener
            mFocusLinstener, OnClickListener onClickListener) {
        icon.setTag(R.id.view_holder_position_key, position);
        mName.setTag(R.id.view_holder_position_key, position);
        mName.setTag(entity);
        mName.setOnClickListener(onClickListener);
        icon.setTag(entity);
        icon.setOnClickListener(onClickListener);
        mTag.setVisibility(GONE);
        if (null != entity.getCarinfo()) {
            icon.setImageUrl(entity.getCarinfo().getSerieslogo(), seriesDrawable, CustomImageView.IMAGESIZE_100_100);
            mName.setText(entity.getCarinfo().getSeriesname());
            level.setVisibility(GONE);
            mSubName.setText("");
        } else {
            icon.setImageUrl(entity.portrait, userDrawable, CustomImageView.IMAGESIZE_100_100);
            ViewHelper.setUserLevelIcon(entity.memberid, level, entity.identitytype, entity.level);
            mName.setText(entity.name);
            if (!TextUtils.isEmpty(entity.identityTags)) {
                mSubName.setText(entity.identityTags);
            } else {
                mSubName.setText("");
            }
        }
        attentionBtn.setData(entity, mFocusLinstener, false, position);
    }

    /*---------------------------------------- public method------------------------------------- --*/

    public FeedsItemHeaderLayout setUserIcon(BaseEntity entity, int position, OnClickListener onClickListener) {
        // A chainable setter that binds only the icon. It uses the same click tags and the same
        // choice between series logo and portrait as setData, without the circle call.
        icon.setTag(R.id.view_holder_position_key, position);
        icon.setTag(entity);
        icon.setOnClickListener(onClickListener);
        if (null != entity.getCarinfo()) {
            level.setVisibility(GONE);
            icon.setImageUrl(entity.getCarinfo().getSerieslogo(), seriesDrawable, CustomImageView.IMAGESIZE_100_100);
        } else {
            icon.setImageUrl(entity.portrait, userDrawable, CustomImageView.IMAGESIZE_100_100);
            ViewHelper.setUserLevelIcon(entity.memberid, level, entity.identitytype, entity.level);
        }
        return this;
    }

    public FeedsItemHeaderLayout setName(BaseEntity entity, int position, OnClickListener onClickListener) {
        // Binds only the name, with the same click tags as setData. Series items show the series
        // name, and all others show entity.name.
        mName.setTag(R.id.view_holder_position_key, position);
        mName.setTag(entity);
        mName.setOnClickListener(onClickListener);
        if (null != entity.getCarinfo()) {
            mName.setText(entity.getCarinfo().getSeriesname());
        } else {
            mName.setText(entity.name);
        }
        return this;
    }

    public FeedsItemHeaderLayout setTagVisibility(int visibility) {
        // Sets the tag's visibility directly. GONE also drops the tag from onMeasure, giving its
        // width back to the name.
        mTag.setVisibility(visibility);
        return this;
    }

    public FeedsItemHeaderLayout setSubName(final BaseEntity entity) {
        // Uses the same subtitle rules as setData, so a chained bind matches a full setData for
        // this text.
        if (entity.isDaKa) {
            String info = "";
            if (entity.getCarinfo() == null && !TextUtils.isEmpty(entity.identityTags)) {
                info += entity.identityTags;
            }
            mSubName.setText(info);
        } else {
            String info = CommonUtil.fromToday2(entity.time);
            if (entity.getCarinfo() == null && !TextUtils.isEmpty(entity.identityTags)) {
                info += " / " + entity.identityTags;
            }
            mSubName.setText(info);
        }
        return this;
    }


    public FeedsItemHeaderLayout setHDaKaSubName(final BaseEntity entity) {
        // Uses the same subtitle rules as setDataHDaka: empty for series items, otherwise the
        // identity tags or empty.
        if (entity.getCarinfo() != null) {
            mSubName.setText("");
        } else if (!TextUtils.isEmpty(entity.identityTags)) {
            mSubName.setText(entity.identityTags);
        } else {
            mSubName.setText("");
        }
        return this;
    }

    public FeedsItemHeaderLayout setAttentionBtn(BaseEntity entity, int position, AttentionButton.OnAttentionLinstener
            mFocusLinstener) {
        // Rebinds the attention button with the same arguments the full binders pass, and returns
        // this for chaining.
        attentionBtn.setData(entity, mFocusLinstener, false, position);
        return this;
    }
}
