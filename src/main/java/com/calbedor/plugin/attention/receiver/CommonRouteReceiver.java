/*
 * Forwards follow-state broadcasts to RNEventManager and reacts to login-state broadcasts.
 * onReceive matches the intent action, reads the user or car ids and the follow flag from the
 * extras, and passes them on. A login while the app is in the foreground starts
 * HandleBroadcastService, and a logout resets the saved identity type.
 */
package com.calbedor.plugin.attention.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.commontools.android.BackgroundUtils;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.attention.service.HandleBroadcastService;
import com.calbedor.plugin.attention.utils.RNEventManager;
import com.calbedor.plugin.attention.utils.SPUtil;

/**
 * 这里写了监听Broadcast的信息的逻辑
 */
public class CommonRouteReceiver extends BroadcastReceiver {

    /**
     * Extra keys differ by sender: "userid" is read for the follow notification action and
     * "userId" for the first two actions, so each action must use its own constant.
     */
    static final String BUNDLE_USERID = "userid";
    static final String BUNDLE_IS_FOLLOW = "isFollow";
    static final String BUNDLE_STATE = "state";
    static final String BUNDLE_OPERATION = "operation";
    static final String BUNDLE_USER_ID = "userId";
    static final String BUNDLE_IS_SUCCESS = "isSuccess";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            LogUtil.d("hh", "action:" + action);
            if("com.calbedor.me.sendbroadcast.to.article".equals(action)){
                int userid = intent.getIntExtra(BUNDLE_USER_ID, 0);
                // A missing flag counts as followed because the default is true; the same default
                // applies in every branch that reads isFollow.
                boolean followState = intent.getBooleanExtra(BUNDLE_IS_FOLLOW, true);
                RNEventManager.sendToFindSomeonePage(userid, followState);
            }else if("article_authordetail_followstatus".equals(action)){
                //文章
                String userId = intent.getStringExtra(BUNDLE_USER_ID);
                boolean followState = intent.getBooleanExtra(BUNDLE_IS_FOLLOW, true);
                try {
                    // Here userId arrives as a string; a null or non-numeric value makes parseInt
                    // throw, the exception is caught, and no event is sent.
                    RNEventManager.sendToFindSomeonePage(Integer.parseInt(userId), followState);
                }catch (Exception e){

                }
            }else if("kNotification_yc_followNotification".equals(action)){
                int operation = intent.getIntExtra(BUNDLE_OPERATION, 0);
                int userId = intent.getIntExtra(BUNDLE_USERID, 0);
                // Only operation 1 means follow; 0, which is also the default when the extra is
                // missing, and any other value send unfollow.
                RNEventManager.sendToFindSomeonePage(userId, operation == 1);
            }else if("com.calbedor.recivebroadcast.followstatus.attention".equals(action)){
                try {
                    int type = intent.getIntExtra("type", 0);
                    boolean isFollow = intent.getBooleanExtra("isFollow", true);
                    // Type 1 carries one user id, and type 3 carries a string of car ids that is
                    // passed on unchanged when non-empty; other types send nothing.
                    if (type == 1) {
                        int id = intent.getIntExtra("id", 0);
                        RNEventManager.sendToFindSomeonePage(id, isFollow);
                    } else if (type == 3) {
                        String ids = intent.getStringExtra("ids");
                        if (!TextUtils.isEmpty(ids)) {
                            RNEventManager.sendToFindCarPage(ids, isFollow);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                if("com.miravex.autohome.ACTION_LOGIN_STATE".equals(action)){
                    if(intent.getBooleanExtra("bundle_login_state",false)){
                        LogUtil.d("hh", "login sucess attention ");
                        //登录成功后，应用在前台时开启Service
                        if(BackgroundUtils.isForeground(context,context.getPackageName())){
                            startHandleService(context);
                        }
                    }else {
                        //如果为登出，则清空身份信息
                        LogUtil.d("hh", "loginout sucess attention ");
                        // A logout stores 0 under user_identity_type_long, replacing any earlier
                        // identity type.
                        SPUtil.commitLong("user_identity_type_long",0L);

                    }
                }
            }
        }
    }

    private void startHandleService(Context context){
        Intent startIntent = new Intent(context, HandleBroadcastService.class);
        context.startService(startIntent);
    }
}
