package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of the publish pages that reports its size changes. Under adjustResize the soft
 * keyboard shrinks it: a shrink of more than KEYBOARD_MIN_DP reports the keyboard shown with its
 * height, a growth of as much reports it hidden.
 */
public class AdjustSizeLinearLayout extends LinearLayout {

    public static final int KEYBOARD_MIN_DP = 100;

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    public interface SoftkeyBoardListener {
        void keyBoardVisable(int move);

        void keyBoardInvisable(int move);
    }

    private OnResizeListener onResizeListener;
    private SoftkeyBoardListener softKeyBoardListener;

    public AdjustSizeLinearLayout(Context context) {
        super(context);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.onResizeListener = listener;
    }

    public void setSoftKeyBoardListener(SoftkeyBoardListener listener) {
        this.softKeyBoardListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onResizeListener != null) {
            onResizeListener.OnResize(w, h, oldw, oldh);
        }
        // The first layout (old height 0) and width changes (rotation) are no keyboard.
        if (softKeyBoardListener == null || oldh == 0 || w != oldw) {
            return;
        }
        int min = (int) (KEYBOARD_MIN_DP * getResources().getDisplayMetrics().density);
        int change = h - oldh;
        if (change < -min) {
            softKeyBoardListener.keyBoardVisable(-change);
        } else if (change > min) {
            softKeyBoardListener.keyBoardInvisable(change);
        }
    }
}
