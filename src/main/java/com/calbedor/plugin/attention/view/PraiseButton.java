/*
 * Shows a like button: a thumbs icon with a like count beside it, bound to an IPraiseEntity
 * through setData. A tap runs onClick, which asks the ActionListener whether liking is allowed; if
 * so, it pulses the icon, raises the count by one, writes the new count and the liked flag back
 * into the entity, and stops taking clicks. The isZan flag is shared between setData and the
 * animation's interpolator, which swaps in the liked icon partway through the pulse.
 * CountSwitchView calls back into getFormatNumber to format large counts.
 */
package com.calbedor.plugin.attention.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.IPraiseEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.utils.CommonUtil;
import com.calbedor.plugin.attention.utils.ScreenUtils;

public class PraiseButton extends RelativeLayout implements View.OnClickListener,CountSwitchView.OnFormatNumberCallback {
    private ImageView praiseIcon;
    protected ActionListener listener;
    private int textColor;
    private int textSize =12;
    private int praiseTextColor;
    private int praiseIconSize;

    private IPraiseEntity entity;
    private CountSwitchView praiseNumber;

    public PraiseButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public PraiseButton(@NonNull Context context) {
        this(context,null);
    }

    public PraiseButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init(Context context,AttributeSet attrs) {
        textColor = ContextCompat.getColor(context, R.color.color_111e36);
        praiseTextColor = ContextCompat.getColor(context, R.color.color_ff6600);

        praiseIconSize = context.getResources().getDimensionPixelSize(R.dimen.footer_view_ic_size);
        int iconPadding =ScreenUtils.dpToPx(context,13);
        //点赞图标
        praiseIcon = new ImageView(context);
        praiseIcon.setId(R.id.praise_icon_id);
        praiseIcon.setImageResource(R.drawable.new_zan);
        praiseIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The icon is a fixed square of footer_view_ic_size pixels, centred vertically, with a 4dp
        // gap on its right before the count.
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(praiseIconSize,praiseIconSize);
        LayoutParams lp = (LayoutParams)layoutParams;
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.rightMargin = ScreenUtils.dpToPx(context,4);
        addView(praiseIcon, layoutParams);
        //点赞数量
        int praiseContainerHeight =  ScreenUtils.dpToPx(context,20);

        // The count view is placed to the right of the icon by id, so the icon must keep the id
        // set above.
        praiseNumber = new CountSwitchView(context);
        praiseNumber.setMaxDigit(10000);
        praiseNumber.setTextColor(textColor,praiseTextColor);
        ViewGroup.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,praiseContainerHeight);
        LayoutParams lp2 = (LayoutParams)layoutParams2;
        lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp2.addRule(RelativeLayout.RIGHT_OF, R.id.praise_icon_id);
        addView(praiseNumber, layoutParams2);
        setOnClickListener(this);
    }

    /**
     * True once the liked icon is showing; setData resets it from the entity, and the interpolator
     * sets it once during the animation.
     */
    private boolean isZan=false;
    /**
     * A null entity still replaces the stored entity and listener, but leaves the icon and count
     * as they were; onClick then ignores taps.
     */
    public void setData(IPraiseEntity data, ActionListener listener) {
        this.entity = data;
        this.listener = listener;
        if (entity == null) return;
        if (entity.isPraised()) {
            // An entity that is already liked cannot be tapped again, and onClick also returns
            // early for it.
            setClickable(false);
            praiseIcon.setImageResource(R.drawable.new_zan_praiced);
            isZan=true;
        } else {
            setClickable(true);
            isZan=false;
            praiseIcon.setImageResource(R.drawable.new_zan);
        }
        boolean isSucceed = true;
        int likeNum = 0;
        // A like number that is not a plain integer (for example "1.2万") fails to parse here, and
        // the raw string is shown as is.
        try {
            likeNum = Integer.valueOf(entity.getLikeNumber());
        } catch (Exception e) {
            isSucceed = false;
        }
        praiseNumber.setSelected  (entity.isPraised());
        if (isSucceed) {
            praiseNumber.setDigit(likeNum,true,this);
            // A count of 0 hides the number and shows only the icon; the unparsed branch below
            // leaves visibility unchanged.
            if(likeNum==0) praiseNumber.setVisibility(GONE);
            else praiseNumber.setVisibility(VISIBLE);
        } else {
            praiseNumber.setDigitStr(entity.getLikeNumber(),true);
        }
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    @Override
    public void onClick(View v) {
        // Only a loaded, not yet liked entity with a listener that allows it gets liked.
        if (entity == null || entity.isPraised()) return;
        if (listener != null) {
            if (listener.isCanPraise(entity)) {
                //增加一个动画
                startAnimation();
                setLikeNum(true, entity);
                entity.setIsPraised(true);
                setClickable(false);
            }
        }
    }

    /**
     * When the count parses and isPraised is true, adds one and stores it back as a string, for
     * example "9" becomes "10" and the digit view updates. Otherwise neither the count nor the
     * entity changes.
     */
    protected void setLikeNum(boolean isPraised, IPraiseEntity entity) {
        boolean isSucceed = true;
        int likeNum = 0;
        try {
            likeNum = Integer.valueOf(entity.getLikeNumber());
        } catch (Exception e) {
            isSucceed = false;
        }
        if (isSucceed && isPraised) {
            praiseNumber.setVisibility(VISIBLE);
                likeNum ++;
                entity.setLikeNumber(likeNum + "");
                praiseNumber.setDigit(likeNum,false,this);
        }
    }

    private void startAnimation() {
        // The icon scales 1 to 1.3 and back to 1 on both axes over 350 ms.
        setPivotX(0.5f);
        setPivotY(0.5f);

        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(praiseIcon,View.SCALE_X, 1f, 1.3f,1f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(praiseIcon,View.SCALE_Y, 1f, 1.3f,1f);
        AnimatorSet set=new AnimatorSet();
        set.playTogether(animatorScaleX,animatorScaleY);
        set.setDuration(350);
        set.setInterpolator(new EaseBackInOutInterpolator());
        set.start();
    }


    /**
     * Applies an ease-in-out-back curve, which dips below 0 near the start and overshoots 1 near
     * the end, so the pulse briefly goes past its set scale values.
     */
    private class EaseBackInOutInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // switch to the praised icon partway through the animation
            if (!isZan && input != 1.0f && input > 0.65f) {
                isZan = true;
                praiseIcon.setImageResource(R.drawable.new_zan_praiced);
            }
            // s grows to 1.70158 × 1.525 ≈ 2.5949 in either branch. At input 0.5, t = 1 takes the
            // second branch: t becomes -1, giving 0.5 × (1 × (3.5949 × -1 + 2.5949) + 2) = 0.5,
            // the midpoint.
            float s = 1.70158f;
            float t = input * 2;
            if ((t) < 1) return 0.5f * (t * t * (((s *= (1.525f)) + 1) * t - s));
            return 0.5f * ((t -= 2) * t * (((s *= (1.525f)) + 1) * t + s) + 2);
        }
    }


    /**
     * CountSwitchView calls this to turn a count into text; it passes the count, 1, the suffix "万"
     * and 10000f to CommonUtil.numConvertFormat.
     */
    @Override
    public String getFormatNumber(int digit) {
        return CommonUtil.numConvertFormat(digit, 1, "万", 10000f);
    }
}
