// Stand-in for the maker's bottom sheet: a dialog at the foot of the screen holding the caller's view and a cancel button.
package com.calbedor.mainlib.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomSheetDialog extends Dialog implements View.OnClickListener {
    private final FrameLayout customContainer;
    private final TextView cancelView;
    private View.OnClickListener onCancelClickListener;

    public BottomSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        customContainer = new FrameLayout(context);
        root.addView(customContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        cancelView.setPadding(pad, pad, pad, pad);
        cancelView.setOnClickListener(this);
        root.addView(cancelView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    /** Puts the caller's view above the cancel button. */
    public void setCustomeView(View view) {
        customContainer.removeAllViews();
        if (view != null) {
            customContainer.addView(view);
        }
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        onCancelClickListener = listener;
    }

    /** The cancel button tells its listener and closes the sheet; subclasses handle their own views. */
    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            if (onCancelClickListener != null) {
                onCancelClickListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        invalidateCustomWindowAttributes();
    }

    /** Lays the sheet full width along the bottom edge again (after a rotation, for example). */
    public void invalidateCustomWindowAttributes() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
