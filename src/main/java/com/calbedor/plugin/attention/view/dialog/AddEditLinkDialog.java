/*
 * Collects a link and a title in a non-cancelable dialog and checks them in a fixed order when the
 * confirm button is pressed, showing only the first problem in a single error line. The link is
 * checked first for emptiness and then for format. The title is checked next for emptiness and
 * then for spaces. Only after all that is the listener asked whether the title is acceptable, and
 * a false answer keeps the dialog open. Every show clears both fields and hides the error, and the
 * show listener asks for the keyboard 200 ms later; dismiss cancels that request before hiding the
 * keyboard.
 */
package com.calbedor.plugin.attention.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.plugin.attention.R;

/**
 * 添加链接对话框
 */
public class AddEditLinkDialog extends AHCustomDialog {
    private EditText inputLinkTilte;
    private EditText inputLink;
    private TextView errorTip;
    private Context context;

    /**
     * Carries only the delayed keyboard request; dismiss clears all its callbacks so a pending
     * request cannot fire after the dialog has closed.
     */
    private Handler handler;

    public interface OnConfirmListener {
        /**
         * 点击确定按钮的监听器，返回 false 表示标题已存在
         */
        boolean confirm(String title, String link);
    }

    private OnConfirmListener confirmListener;

    public AddEditLinkDialog(Activity context, OnConfirmListener confirmListener) {
        super(context);
        this.context = context;
        this.confirmListener = confirmListener;
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("添加链接");
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_add_edit_link, null);
        setMessageContentView(content);
        inputLinkTilte = (EditText) content.findViewById(R.id.input_link_title);
        inputLink = (EditText) content.findViewById(R.id.input_link);
        errorTip = (TextView) content.findViewById(R.id.error_tip_tv);

        getRightBtn().setText("确定");
        getRightBtn().setVisibility(View.VISIBLE);
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A bad link is reported before any title problem, so the user has to fix the link
                // first; checkLink also empties the link field whenever it rejects the text.
                String link = inputLink.getText().toString().trim();
                if (TextUtils.isEmpty(link)) {
                    errorTip.setText("请输入链接");
                    errorTip.setVisibility(View.VISIBLE);
                } else if (!checkLink(link)) {
                    errorTip.setText("链接格式错误");
                    errorTip.setVisibility(View.VISIBLE);
                } else {
                    String title = inputLinkTilte.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        errorTip.setText("链接标题不能为空");
                        errorTip.setVisibility(View.VISIBLE);
                    } else if(title.contains(" ")){
                        errorTip.setText("链接标题不能输入空格");
                        errorTip.setVisibility(View.VISIBLE);
                    } else {
                        // A null listener counts as acceptance, so the dialog simply closes once
                        // both fields pass.
                        if (confirmListener != null && !confirmListener.confirm(title, link)) {
                            errorTip.setText("这个标题已存在，请重新填写");
                            errorTip.setVisibility(View.VISIBLE);
                        } else {
                            dismiss();
                        }
                    }
                }
            }
        });


        setCancelBtnOnClickListener("取消", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

        // The back key does not close the dialog, so only the two buttons can.
        setCancelable(false);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The 200 ms delay gives the window time to gain focus before the keyboard is
                // requested; any exception from the input manager is swallowed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMgr.showSoftInput(inputLink, 1);
                        } catch (Exception ex) {
                        }
                    }
                }, 200);
            }
        });
    }

    @Override
    public void show() {
        // super.show runs first so the fields have been created by onCreate before they are reset;
        // the reset happens on every show, so a reused instance always starts empty.
        super.show();
        inputLinkTilte.setText("");
        inputLink.setText("");
        errorTip.setVisibility(View.INVISIBLE);
        inputLink.requestFocus();
        inputLink.requestFocusFromTouch();
    }

    /**
     * 检查链接格式，格式错误时清空输入框
     */
    private boolean checkLink(String link) {
        boolean flag = false;
        if (!link.startsWith("http://") && !link.startsWith("https://") && !link.startsWith("autohome://")) {
            flag = false;
            inputLink.setText("");
        } else {
            if (link.contains("autohome")) {
                flag = true;
            } else {
                flag = false;
                inputLink.setText("");
            }
        }
        return flag;
    }

    @Override
    public void dismiss() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The keyboard is hidden before super.dismiss, while the link field is still attached and
        // has a window token.
        hideShowKeyboard();
        super.dismiss();
    }

    /**
     * 隐藏软键盘
     */
    public void hideShowKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (isOpen) {// 隐藏键盘
                imm.hideSoftInputFromWindow(inputLink.getWindowToken(), 0);
            }
        } catch (Exception localException) {
        }
    }

}
