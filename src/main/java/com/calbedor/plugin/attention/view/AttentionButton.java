/*
 * Draws a follow button whose look depends on a display mode read from XML and on a checked flag.
 * setData takes an item, reads its followed state into setChecked, and decides visibility; each
 * change of the flag runs change(), which picks the text, the compound drawable, the background
 * and sometimes the width. Clicks do not flip the flag themselves: they only report follow or
 * cancel to the listener, so the caller must call setChecked afterwards. onDraw shifts the text
 * and left icon so that together they sit centred horizontally.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.TopicFeedEntity;
import com.calbedor.plugin.attention.utils.MediaType;

/**
 * 关注button
 */
public class AttentionButton extends TextView implements Checkable, View.OnClickListener {

    /**
     * Display modes read from the styled attribute at index 5; STATUS_NORMAL keeps the button
     * hidden whatever the checked state.
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_TEXT = 2;
    public static final int STATUS_MORE = 3;
    private int status = STATUS_NORMAL;
    private OnAttentionLinstener mFocusLinstener;
    private String mFocusText;
    private String mCancelFocusText;
    private Drawable leftDrawable;
    private Drawable moreDrawable;
    private Drawable noFocusBg;
    private Drawable focusBg;

    /**
     * The item passed to setData, handed back unchanged to the listener on click.
     */
    private Object entity;

    private boolean isRecommend;
    private int position;

    public AttentionButton(Context context) {
        this(context, null);
    }

    public AttentionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttentionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fixed width for the unfollowed STATUS_MORE look; it is read before init because init
        // ends by calling change(), which may use it.
        commonWidth = context.getResources().getDimensionPixelSize(R.dimen.attention_btn_width);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor no attributes or drawables are loaded.
        if (isInEditMode()) {
            return;
        }
        if (attrs != null) {
            // The numeric indexes are positions in the R.styleable.AttentionButton array, so they
            // depend on the order in which its attributes are declared.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AttentionButton);
            try {
                mFocusText = a.getString(0);
                mCancelFocusText = a.getString(1);
                moreDrawable = a.getDrawable(2);
                leftDrawable = a.getDrawable(3);
                status = a.getInteger(5, STATUS_NORMAL);
            } finally {
                a.recycle();
            }
        }
        setOnClickListener(this);
        noFocusBg = ContextCompat.getDrawable(context, R.drawable.attention_border_no_bg);
        focusBg = ContextCompat.getDrawable(context, R.drawable.attention_border_focus_bg);
        setGravity(Gravity.CENTER_VERTICAL);
        // Applies the initial look for the unchecked state, so a STATUS_NORMAL button starts out
        // GONE.
        change();
    }

    /**
     * Stores the click context, then syncs the checked state; any object that is not one of the
     * three entity types leaves the checked state and visibility as they were.
     */
    public void setData(Object object, OnAttentionLinstener linstener, boolean isHot, int position){
        entity = object;
        mFocusLinstener = linstener;
        this.isRecommend = isHot;
        this.position = position;
        if(object instanceof BaseEntity){
            BaseEntity newObject = (BaseEntity)object;
            // For the logged-in user's own post the button shows already checked only on topic
            // content and is hidden otherwise.
            if( isOwnnerPublish(newObject)){
                if(MediaType.isTopicContent(newObject)){
                    this.setVisibility(View.VISIBLE);
                    this.setChecked(true);
                }else{
                    this.setVisibility(View.GONE);
                }
            }else{
                // Car info, when present, takes priority over the item's own followed flag.
                if(newObject.getCarinfo() != null){
                    this.setChecked(newObject.getCarinfo().isFollowed());
                }else{
                    this.setChecked(newObject.isFollowed);
                }
                // Re-shows a view that an earlier own-post bind may have hidden; STATUS_NORMAL
                // buttons stay hidden.
                if(status != STATUS_NORMAL){
                    this.setVisibility(View.VISIBLE);
                }
            }
        }else if(object instanceof AccountEntity){
            this.setChecked(((AccountEntity)object).isFollowed());
        }else if(object instanceof TopicFeedEntity){
            this.setChecked(((TopicFeedEntity)object).isFollowed());
        }
    }

    public static boolean isOwnnerPublish(BaseEntity baseFeedEntity){
        return UserHelper.isLogin() && baseFeedEntity.memberid == UserHelper.getUser().getUserId();
    }


    @Override
    public void setChecked(boolean checked) {
        // change() runs only on a real transition, so setting the same value twice does not
        // refresh the look.
        if (checked != mChecked) {
            mChecked = checked;
            change();
        }
    }

    private int commonWidth;
    private void change() {
        if (status == STATUS_NORMAL) {
            setVisibility(View.GONE);
        } else {
            String text ;
            Drawable drawable;
            Drawable drawableBg;
            if (status == STATUS_TEXT) {
                // In STATUS_TEXT a checked button shows the cancel text on the focus background
                // with no icon; an unchecked one shows the follow text, the left icon and the
                // border background.
                text = mChecked ? mCancelFocusText : mFocusText;
                drawable = mChecked ? null : leftDrawable;
                drawableBg = mChecked ? focusBg : noFocusBg;
                setText(text);
                // Relative drawables exist only from API 17, so older devices fall back to the
                // absolute left slot.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                }else{
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                setBackground(drawableBg);
            } else if (status == STATUS_MORE) {
                // In STATUS_MORE a checked button shows only the right-hand icon at content width,
                // while an unchecked one shows the follow text and left icon at commonWidth.
                text = mChecked ? "" : mFocusText;
                drawableBg = mChecked ? null : noFocusBg;
                setText(text);
                setBackground(drawableBg);
                if (mChecked) {
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, moreDrawable, null);
                    }else{
                        setCompoundDrawablesWithIntrinsicBounds(null, null, moreDrawable, null);
                    }
                    if(getLayoutParams() != null){
                        getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                } else {
                    if(getLayoutParams() != null){
                        getLayoutParams().width = commonWidth;
                    }
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                        setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                    }else{
                        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                    }
                }
            }
            // Asks for a new drawable state so onCreateDrawableState can add or remove
            // state_checked.
            refreshDrawableState();
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws when the checked state flips the drawable state.
        invalidate();
    }
    private boolean mChecked = false;
    private static final int[] CheckedStateSet = {android.R.attr.state_checked};

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so state_checked can be merged in without the array
        // overflowing.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CheckedStateSet);
        }
        return drawableState;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gravity is only vertical, so text starts at the left edge; this shifts the canvas by
        // half the unused width, e.g. width 200, text 60, icon 20 and padding 8 give a body of 88
        // and a shift of 56.
        Drawable[] drawables = getCompoundDrawables();
        float textWidth = getPaint().measureText(getText().toString());
        int drawablePadding = 0;
        int drawableWidth = 0;
        if(drawables != null){
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                drawablePadding = getCompoundDrawablePadding();
                drawableWidth = drawableLeft.getIntrinsicWidth();
            } else {
                // A right-hand icon alone, as in the checked STATUS_MORE look, is drawn without
                // any shift.
                Drawable drawableRight = drawables[2];
                if(null != drawableRight){
                    super.onDraw(canvas);
                    return;
                }
            }
        }
        float bodyWidth = textWidth + drawableWidth + drawablePadding;
        canvas.translate((getWidth() - bodyWidth) / 2, 0);
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View v) {
        // Checked means already following, so a click asks for a cancel; nothing is reported
        // before setData supplies a listener and an item.
        if(!isChecked()){
            if (mFocusLinstener != null && entity != null) {
                mFocusLinstener.onAttentioned(entity, isRecommend, position);
            }
        }else{
            if (mFocusLinstener != null && entity != null) {
                mFocusLinstener.onAttentionCanceled(v, entity, isRecommend, position);
            }
        }
    }

    public interface OnAttentionLinstener {
        void onAttentioned(Object object, boolean isHot, int position);

        void onAttentionCanceled(View v, Object object, boolean isRecommend, int position);

    }
}
