/*
 * A bottom sheet with one action button: a tap is forwarded to the click listener given at
 * construction, and then the sheet closes. The listener receives the button view itself, and the
 * sheet closes even when no listener was given.
 */
package com.calbedor.plugin.attention.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.plugin.attention.R;

public class SavePicOptionDialog extends BottomSheetDialog implements View.OnClickListener {

    private TextView mOption_1Btn;
    private View mContentView;
    private View.OnClickListener clickListener;

    public SavePicOptionDialog(Context context, View.OnClickListener clickListener) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(getContentViewResId(), null);
        setCustomeView(mContentView);
        this.clickListener = clickListener;
        initViewCustom();
    }

    private int getContentViewResId(){
        return R.layout.dialog_savepic_option;
    }

    private void initViewCustom(){
        mOption_1Btn = (TextView)mContentView.findViewById(R.id.dialog_option1);
        mOption_1Btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The base class handler runs first; the listener is called before dismiss, so it runs
        // while the sheet is still showing.
        super.onClick(v);
        switch (v.getId()){
            case R.id.dialog_option1:
                if(clickListener != null){
                    clickListener.onClick(v);
                }
                dismiss();
                break;
        }
    }


}
