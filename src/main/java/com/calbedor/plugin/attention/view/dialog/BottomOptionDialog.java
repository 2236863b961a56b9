/*
 * A bottom sheet that offers up to three actions on one item; show stores the item and its list
 * position, and every click hands them back. show also picks which buttons appear: an item of the
 * user's own shows only the third button, while any other item shows the first button, plus the
 * second when reporting is allowed. Each button maps to one OPTION_ constant sent to the listener,
 * and the sheet's cancel action calls onCancelButtonClick with the same item and position.
 */
package com.calbedor.plugin.attention.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.plugin.attention.R;

public class BottomOptionDialog<T> extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Values sent as the option argument: the first layout button sends OPTION_CANCLE_ATTENTION,
     * the second OPTION_REPORT and the third OPTION_DELETE, so the numbers do not follow button
     * order.
     */
    public static final int OPTION_REPORT = 0X01;//举报
    public static final int OPTION_CANCLE_ATTENTION = 0X02;//取消关注
    public static final int OPTION_DELETE = 0X03;//删除

    private TextView mOption_1Btn,mOption_2Btn,mOption_3Btn;
    private View mContentView;
    /**
     * Both hold the values from the latest show call; before any show they are null and 0.
     */
    private T data;
    private int postion;
    private OnButtonClickListener mOnButtonClickListener;

    public BottomOptionDialog(Context context) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(getContentViewResId(), null);
        setCustomeView(mContentView);
        initViewCustom();
        setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnButtonClickListener != null){
                    mOnButtonClickListener.onCancelButtonClick(data,postion);
                }
            }
        });
    }

    private int getContentViewResId(){
        return R.layout.dialog_delete_option_dialog;
    }

    private void initViewCustom(){
        mOption_1Btn = (TextView)mContentView.findViewById(R.id.dialog_option1);
        mOption_2Btn = (TextView)mContentView.findViewById(R.id.dialog_option2);
        mOption_3Btn = (TextView)mContentView.findViewById(R.id.dialog_option3);
        mOption_1Btn.setOnClickListener(this);
        mOption_2Btn.setOnClickListener(this);
        mOption_3Btn.setOnClickListener(this);
    }

    /**
     * Visibility is set on every call because the buttons keep their state between shows of the
     * same instance.
     */
    public void show(T data,int postion,boolean isMyArticle,boolean isShowReport){
        this.data = data;
        this.postion = postion;
        if(isMyArticle){
            mOption_1Btn.setVisibility(View.GONE);
            mOption_2Btn.setVisibility(View.GONE);
            mOption_3Btn.setVisibility(View.VISIBLE);
        }else {
            if(isShowReport){
                mOption_2Btn.setVisibility(View.VISIBLE);
            }else{
                mOption_2Btn.setVisibility(View.GONE);
            }
            mOption_1Btn.setVisibility(View.VISIBLE);
            mOption_3Btn.setVisibility(View.GONE);
        }
        super.show();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.mOnButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first; the listener is optional, and without one a tap does
        // nothing here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.dialog_option1:
                if(mOnButtonClickListener != null){
                    mOnButtonClickListener.onOptionButtonClick(data,OPTION_CANCLE_ATTENTION,postion);
                }
                break;
            case R.id.dialog_option2:
                if(mOnButtonClickListener != null){
                    mOnButtonClickListener.onOptionButtonClick(data,OPTION_REPORT,postion);
                }
                break;
            case R.id.dialog_option3:
                if(mOnButtonClickListener != null){
                    mOnButtonClickListener.onOptionButtonClick(data,OPTION_DELETE,postion);
                }
                break;
        }
    }

    //复用底部dialog，设置接口
    public interface OnButtonClickListener<T>{
        /**
         * The listener's type parameter is separate from the dialog's T, so nothing ties the data
         * type the caller expects to the data actually stored.
         */
        void onOptionButtonClick(T data,int option,int postion);
        void onCancelButtonClick(T data,int postion);
    }
}
