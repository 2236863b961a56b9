// Stand-in for the maker's error layout: loading, load-failed and no-data states with a retry action.
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AHErrorLayout extends FrameLayout {
    public static final int TYPE_NETWORK_ERROR = 1;
    public static final int TYPE_LOADING = 4;
    public static final int TYPE_NO_DATA = 6;

    public interface LoadActionListener {
        void onFailStatusAction(View view);

        void onNoDataStatusAction(View view);
    }

    private final ProgressBar progressBar;
    private final TextView messageView;
    private final TextView actionView;
    private int errorType = TYPE_LOADING;
    private String errorMessage = "网络不给力，点击屏幕重试";
    private String noDataContent = "暂无数据";
    private String noDataActionContent;
    private LoadActionListener actionListener;

    public AHErrorLayout(Context context) {
        this(context, null);
    }

    public AHErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.GRAY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        actionView = new TextView(context);
        actionView.setTextColor(Color.rgb(0x3d, 0x83, 0xf6));
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        actionView.setPadding(pad, pad, pad, pad);
        box.addView(progressBar);
        box.addView(messageView);
        box.addView(actionView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The layout covers the list under it, so it takes the touches; a tap retries a failed load.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorType == TYPE_NETWORK_ERROR && actionListener != null) {
                    actionListener.onFailStatusAction(v);
                }
            }
        });
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener == null) {
                    return;
                }
                if (errorType == TYPE_NETWORK_ERROR) {
                    actionListener.onFailStatusAction(v);
                } else if (errorType == TYPE_NO_DATA) {
                    actionListener.onNoDataStatusAction(v);
                }
            }
        });
        setErrorType(TYPE_LOADING);
    }

    public void setErrorType(int type) {
        errorType = type;
        progressBar.setVisibility(type == TYPE_LOADING ? VISIBLE : GONE);
        actionView.setVisibility(GONE);
        if (type == TYPE_LOADING) {
            messageView.setText("正在加载");
        } else if (type == TYPE_NO_DATA) {
            messageView.setText(noDataContent);
            if (!TextUtils.isEmpty(noDataActionContent)) {
                actionView.setText(noDataActionContent);
                actionView.setVisibility(VISIBLE);
            }
        } else {
            messageView.setText(errorMessage);
        }
    }

    public void setErrorMessage(String message) {
        errorMessage = message;
        if (errorType == TYPE_NETWORK_ERROR) {
            messageView.setText(message);
        }
    }

    public void setNoDataContent(String content) {
        noDataContent = content;
        if (errorType == TYPE_NO_DATA) {
            messageView.setText(content);
        }
    }

    public void setNoDataActionContent(String content) {
        noDataActionContent = content;
        if (errorType == TYPE_NO_DATA) {
            actionView.setText(content);
            actionView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        }
    }

    public void setActionListener(LoadActionListener listener) {
        actionListener = listener;
    }

    /** Hides the layout, uncovering the content under it. */
    public void dismiss() {
        setVisibility(GONE);
    }
}
