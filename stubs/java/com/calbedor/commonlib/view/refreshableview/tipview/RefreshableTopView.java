// Stand-in for the maker's tip bar over a refreshable list: shows a line of text, then hides itself.
package com.calbedor.commonlib.view.refreshableview.tipview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RefreshableTopView extends FrameLayout {

    /** How the host's pull view moves the bar away; here either kind hides the bar. */
    public enum HideType {
        SCROLL_TO,
        MARGIN
    }

    private final TextView tipView;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideTip();
        }
    };

    public RefreshableTopView(Context context) {
        this(context, null);
    }

    public RefreshableTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshableTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipView.setTextColor(Color.rgb(0x3d, 0x83, 0xf6));
        tipView.setBackgroundColor(Color.rgb(0xe8, 0xf1, 0xfe));
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tipView.setPadding(pad, pad, pad, pad);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setHideType(HideType type) {
    }

    /** Shows tip at once and hides it after durationMillis; a new tip replaces the one showing. */
    public void showTip(String tip, long durationMillis) {
        removeCallbacks(hideRunnable);
        tipView.setText(tip);
        setVisibility(VISIBLE);
        postDelayed(hideRunnable, durationMillis);
    }

    private void hideTip() {
        setVisibility(GONE);
    }
}
