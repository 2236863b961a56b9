/*
 * A full-width dialog pinned to the bottom of the screen, with three option views and a cancel
 * view, each of which forwards a tap to its own listener method. The third option exists only when
 * the author type given to the constructor is not 2. disableVideoOption can hide it later but
 * never shows it for type 2. Tapping outside cancels the dialog without calling any listener
 * method.
 */
package com.calbedor.plugin.attention.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calbedor.plugin.attention.R;

public class ChooseOptionDialog extends Dialog implements View.OnClickListener {

    private View mPublishVideoView;
    //复用底部dialog，设置接口
    public interface OnButtonClickListener{
        void onCancelButtonClick();
        void onOption0ButtonClick();
        void onOption1ButtonClick();
        void onOption2ButtonClick();
        void onOption3ButtonClick();
    }
    private View mContentView;
    private OnButtonClickListener mOnButtonClickListener;
    private int mAuthorType;

    public ChooseOptionDialog(Context context,int authorType) {
        super(context,R.style.comment_dialog);
        mContentView = LayoutInflater.from(context).inflate(getContentViewResId(), null);
        setContentView(mContentView);
        Window window=getWindow();
        WindowManager.LayoutParams lp= window.getAttributes();
        // The width fills the screen and the height wraps the content; bottom gravity and the
        // style's animations make it slide in as a bottom sheet.
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        setCanceledOnTouchOutside(true);
        // mAuthorType has to be set before initView, which reads it to decide whether the third
        // option is shown and clickable.
        mAuthorType = authorType;
        initView();
    }

    private int getContentViewResId(){
        return R.layout.layout_publish_option_dialog;
    }

    public View getContentView() {
        return mContentView;
    }

    private void initView() {
        View cancelBtn = mContentView.findViewById(R.id.btn_cancel);
        View publishPicTextView = mContentView.findViewById(R.id.dialog_option1);
        View publishAlbumView = mContentView.findViewById(R.id.dialog_option2);
        mPublishVideoView = mContentView.findViewById(R.id.dialog_option3);
        cancelBtn.setOnClickListener(this);
        publishPicTextView.setOnClickListener(this);
        publishAlbumView.setOnClickListener(this);
        // For type 2 no click listener is attached to the third view, and disableVideoOption keeps
        // it GONE for that type anyway.
        if (mAuthorType != 2) {
            mPublishVideoView.setVisibility(View.VISIBLE);
            mPublishVideoView.setOnClickListener(this);
        }else {
            mPublishVideoView.setVisibility(View.GONE);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mOnButtonClickListener = listener;
    }

    /**
     * 不支持视频选择
     * @param disable 为 true 时隐藏视频选项
     */
    public void disableVideoOption(boolean disable) {
        // For type 2 the view stays GONE whatever disable is; for other types, passing false shows
        // it again.
        mPublishVideoView.setVisibility(disable || mAuthorType == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The view id picks the listener method; no branch dismisses the dialog, so closing it is
        // left to the listener.
        switch (v.getId()){
            case R.id.dialog_option1:
                if(mOnButtonClickListener != null){
                    mOnButtonClickListener.onOption1ButtonClick();
                }
                break;
            case R.id.dialog_option2:
                if(mOnButtonClickListener != null){
                    mOnButtonClickListener.onOption2ButtonClick();
                }
                break;
            case R.id.dialog_option3:
                if(mOnButtonClickListener != null){
                    mOnButtonClickListener.onOption3ButtonClick();
                }
                break;
            case R.id.btn_cancel:
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onCancelButtonClick();
                }
                break;
        }
    }

}
