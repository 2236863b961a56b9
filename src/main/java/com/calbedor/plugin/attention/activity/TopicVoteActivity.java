/*
 * Vote step of the publish flow with two top-bar buttons. Back finishes without setting a result,
 * so the caller gets the default RESULT_CANCELED; done returns RESULT_OK with "return_result" set
 * to 1.
 */
package com.calbedor.plugin.attention.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calbedor.mainlib.core.BaseCustomAnimFragmentActivity;
import com.calbedor.plugin.attention.R;

/** 
 * 发布页-投票
 * 
 * 
 */
public class TopicVoteActivity extends BaseCustomAnimFragmentActivity implements View.OnClickListener {
    private View mBtnDone;//完成, 投票
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.topic_vote_activity);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.vote_topbar_back:
            finish();
            break;
            
        //完成、投票
        case R.id.vote_topbar_done:
            // This is the only path that returns RESULT_OK, so the caller can tell a completed
            // vote from a dismissal.
            Intent intent = new Intent();
            intent.putExtra("return_result", 1);
            setResult(RESULT_OK, intent);
            finish();
            break;
            
        default:
            break;
        }
        
    }

    public void onSkinChangedFragmentActivity() {
        
    }
    
    /**
     * Both buttons share this activity's onClick, which tells them apart by view id; the done
     * button is explicitly left enabled.
     */
    void initView() {
        mBtnDone = findViewById(R.id.vote_topbar_done);
        mBtnDone.setOnClickListener(this);
        findViewById(R.id.vote_topbar_back).setOnClickListener(this);
        mBtnDone.setEnabled(true);
    }

}
