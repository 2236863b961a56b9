/*
 * A small fixed-size dialog with one message line that callers update with plain text, with a
 * count against a stored maximum, or with a fraction shown as a percent. Both constructors call
 * init, so the message view exists as soon as construction ends. createDialog builds a
 * non-cancelable instance with a translucent window background. show does nothing while the dialog
 * is already showing, and it prints an exception from showing instead of throwing it.
 */
package com.calbedor.plugin.attention.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;

public class ProgressLoadingDialog extends Dialog {

  private View mainView;

  TextView messageTv;

  Context context;
  
  int mMax;

  public ProgressLoadingDialog(Context context) {
    super(context, R.style.progress_dialog);
    this.context = context;
    init();
  }

  public ProgressLoadingDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;
    init();
  }

  /**
   * 初始化
   */
  protected void init() {
    mainView = LayoutInflater.from(context).inflate(R.layout.layout_progress_dialog, null);
    messageTv = (TextView) mainView.findViewById(R.id.message);
    setContentView(mainView);
    Window dialogWindow = getWindow();
    // The size comes from dimension resources and replaces the window's default layout size.
    int width = context
        .getResources().getDimensionPixelOffset(R.dimen.progress_dialog_width);
    int height = context
        .getResources().getDimensionPixelOffset(R.dimen.progress_dialog_height);
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.width = width;
    lp.height = height;
    dialogWindow.setAttributes(lp);
    setCanceledOnTouchOutside(false);

  }

  /**
   * 设置描述
   */
  public ProgressLoadingDialog setMessage(String message) {
    if (messageTv != null) {
      messageTv.setText(message);
    }
    return this;
  }

  public ProgressLoadingDialog setClickLisnter(int resId, View.OnClickListener onClickListener){
    // The id is looked up in the whole window, so any view in the inflated layout can be wired; an
    // unknown id is silently ignored.
    View targe = getWindow().findViewById(resId);
    if (targe != null){
      targe.setOnClickListener(onClickListener);
    }
    return this;
  }

  @Override
  public void show() {
    try {
      // The isShowing check keeps a second show call from reopening the dialog; any exception from
      // showing is printed, not rethrown.
      if (!isShowing()) {
        super.show();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void updateProgress(int progress) {

  }
  
  public void setMax(int max) {
    mMax = max;
  }
  
  public int getMax() {
    return mMax;
  }
  
  public void update(int progress) {
    
    if(messageTv != null){
     // Formats the progress and mMax into the string resource; mMax stays 0 until setMax is
     // called.
     String text = context.getString(R.string.sending_progress, progress, mMax);
     messageTv.setText(text);
    }
    
  }
  
  public void update(float percent) {
   
    if(messageTv != null){
      // percent is a fraction, so 0.5f becomes "50%"; the int cast truncates, so 0.999f shows
      // "99%".
      String text = context.getString(R.string.sending_progress2, (int)(100*percent) + "%");
      messageTv.setText(text);
    }
  }

  public static ProgressLoadingDialog createDialog(Context context) {
    ProgressLoadingDialog mProgressDialog =  new ProgressLoadingDialog(context);
    // Combined with init's setCanceledOnTouchOutside(false), neither the back key nor an outside
    // tap closes this instance.
    mProgressDialog.setCancelable(false);
    Window window = mProgressDialog.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.translucent_40p)));
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

    return mProgressDialog;
  }

}
