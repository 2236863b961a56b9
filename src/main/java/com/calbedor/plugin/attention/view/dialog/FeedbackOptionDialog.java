/*
 * A bottom sheet with one action. If a presenter and an entity were supplied, a tap asks the
 * presenter to close that card, sends feedback of the constructor's type, and logs a click event.
 * The sheet is dismissed after the tap either way, even when the presenter or the entity is null.
 */
package com.calbedor.plugin.attention.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.pvpoint.PVUtil;

public class FeedbackOptionDialog extends BottomSheetDialog implements View.OnClickListener {

    private TextView mOption_1Btn;
    private View mContentView;
    private FeedsContract.Presenter feedsPresenter;
    private BaseEntity baseEntity;
    private int requestType;

    public FeedbackOptionDialog(Context context,int type,FeedsContract.Presenter presenter,BaseEntity entity) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(getContentViewResId(), null);
        setCustomeView(mContentView);
        feedsPresenter = presenter;
        baseEntity = entity;
        requestType = type;

        initViewCustom();
    }

    private int getContentViewResId(){
        return R.layout.dialog_feedback_option;
    }

    private void initViewCustom(){
        mOption_1Btn = (TextView)mContentView.findViewById(R.id.dialog_option1);
        mOption_1Btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.dialog_option1:
                if(feedsPresenter != null && baseEntity !=null){
                    //删除要取消兴趣卡片
                    feedsPresenter.closeInterestintCardData(baseEntity);
                    // Runs after the card is closed and uses the same presenter, passing the type
                    // given at construction.
                    feedsPresenter.feedbackRequest(requestType);
                    // Only types 1 and 2 log a click event, each with its own fixed code pair; any
                    // other type sends feedback without logging.
                    if(requestType == 1){
                        PVUtil.article_follow_list_nolike_click("17","2");
                    }else if(requestType == 2){
                        PVUtil.article_follow_list_nolike_click("15","2");
                    }
                }
                dismiss();
                break;
        }
    }


}
