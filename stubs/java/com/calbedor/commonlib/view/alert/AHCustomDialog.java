// Stand-in for the maker's alert dialog: title, message (or the caller's view), left/right buttons and a close mark.
package com.calbedor.commonlib.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AHCustomDialog extends Dialog {
    private final TextView closeView;
    private final TextView titleView;
    private final FrameLayout messageContainer;
    private final TextView messageView;
    private final TextView leftBtn;
    private final TextView rightBtn;

    public AHCustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (270 * density));

        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        closeView.setPadding(pad, 0, pad, 0);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        root.addView(closeView, closeParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageContainer = new FrameLayout(context);
        messageContainer.setPadding(pad, pad, pad, pad);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageContainer.addView(messageView);
        root.addView(messageContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftBtn = newButton(context, pad);
        rightBtn = newButton(context, pad);
        rightBtn.setTextColor(Color.rgb(0x3d, 0x83, 0xf6));
        buttons.addView(leftBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private static TextView newButton(Context context, int pad) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(pad, pad, pad, pad);
        button.setVisibility(View.GONE);
        return button;
    }

    /** One button; a click runs the listener and closes the dialog. */
    public static AHCustomDialog showOKDialog(Context context, String title, String message, String okText,
                                              View.OnClickListener okListener) {
        AHCustomDialog dialog = new AHCustomDialog(context);
        dialog.setTitle(title);
        dialog.messageView.setText(message);
        dialog.bindButton(dialog.rightBtn, okText, okListener);
        dialog.show();
        return dialog;
    }

    /** Cancel on the left, OK on the right; either click runs its listener and closes the dialog. */
    public static AHCustomDialog showOKAndCancelDialog(Context context, String title, String message,
                                                       String okText, View.OnClickListener okListener,
                                                       String cancelText, View.OnClickListener cancelListener) {
        AHCustomDialog dialog = new AHCustomDialog(context);
        dialog.setTitle(title);
        dialog.messageView.setText(message);
        dialog.bindButton(dialog.leftBtn, cancelText, cancelListener);
        dialog.bindButton(dialog.rightBtn, okText, okListener);
        dialog.show();
        return dialog;
    }

    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public TextView getMessageView() {
        return messageView;
    }

    /** Replaces the message text with the caller's view. */
    public void setMessageContentView(View view) {
        messageContainer.removeAllViews();
        messageContainer.addView(view);
    }

    /** The right button, shown and wired by the caller. */
    public TextView getRightBtn() {
        return rightBtn;
    }

    /** Shows the left button; its listener decides whether the dialog closes. */
    public void setCancelBtnOnClickListener(String text, View.OnClickListener listener) {
        leftBtn.setText(text);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(listener);
    }

    public AHCustomDialog showCloseView(boolean show) {
        closeView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
}
