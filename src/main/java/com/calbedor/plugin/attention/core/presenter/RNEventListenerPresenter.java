/*
 * Turns two React Native events into typed callbacks for the follow page. registerRNAttentionEvent
 * puts a handler into each of two DispatcherBean objects and registers them with the
 * AHRNEventManger singleton: one under "Attention_Select_Topic" for topics and one under
 * "rn_follow_personal_entity" for @ mentions, both limited to the "Follow_Find" module. Each
 * handler reads the incoming Bundle on the main looper, builds a SearchResultEntity.Entity or an
 * AccountEntity, and passes it to the OnRNEventListener given at construction.
 * unRegisterRNAttentionEvent removes this instance's two beans under the same names.
 */
package com.calbedor.plugin.attention.core.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.SearchResultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:获取话题和at某人监听
 */
public class RNEventListenerPresenter {
    //获取话题dispatcherTopicBean
    private DispatcherBean dispatcherTopicBean = new DispatcherBean();
    //获取at某人dispatcherAtBean
    private DispatcherBean dispatcherAtBean = new DispatcherBean();
    /**
     * RN事件回调
     */
    private final OnRNEventListener rnEventListener;

    /**
     * The listener may be null; each handler checks it before reading the bundle, so with a null
     * listener every received event does nothing.
     */
    public RNEventListenerPresenter(OnRNEventListener rnEventListener) {
        this.rnEventListener = rnEventListener;
    }

    /**
     * 绑定RN事件监听
     */
    protected void registerRNAttentionEvent() {
        dispatcherTopicBean.eventListener = new IRNEventListener() {
            @Override
            public void onReceiveEvent(String moduleName, Bundle bundle) {
                // Posting to the main looper makes onReceiveTopic and onReceiveUser run on the UI
                // thread, whichever thread the manager delivers the event on.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (rnEventListener != null) {
                                //获取当前接收到的Bundle中的数据
                                String topicName = bundle.getString("topicName");
                                String topicId = bundle.getString("topicId");
                                //创建话题实体, 并向里面设置相关属性
                                SearchResultEntity.Entity entity = new SearchResultEntity.Entity();
                                // topicId falls back to 0 when the bundle has no "topicId" key,
                                // and "123" becomes 123; a non-numeric string throws
                                // NumberFormatException, which the catch below swallows, so no
                                // topic is delivered.
                                int id = 0;
                                if (topicId != null) {
                                    id = Integer.parseInt(topicId);
                                }
                                entity.setTopicName(topicName);
                                entity.setTopicId(id);
                                rnEventListener.onReceiveTopic(entity);
                            }
                        } catch (Exception e) {
                            // Any exception during parsing, such as a null bundle or a bad number,
                            // is only printed, and the listener gets no call for that event.
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // 添加允许监听的群组
        List<String> nameList = new ArrayList<>();
        nameList.add("Follow_Find");
        // The same list object is reused for the @ bean below, so both registrations accept events
        // only from the "Follow_Find" module.
        dispatcherTopicBean.moduleNameList = nameList;
        // 向Manager中注册话题对应的方法名的消息广播接收者
        AHRNEventManger.getInstance().registerMessage("Attention_Select_Topic", dispatcherTopicBean);
        dispatcherAtBean.eventListener = new IRNEventListener() {
            @Override
            public void onReceiveEvent(String moduleName, Bundle bundle) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (rnEventListener != null) {
                                //获取当前接收到的bundle中的数据
                                String uname = bundle.getString("objname");
                                String scheme = bundle.getString("objscheme");
                                String objid = bundle.getString("objid");
                                String objtype = bundle.getString("objtype");
                                //创建账号实体，向里面设置相关属性
                                AccountEntity accountEntity = new AccountEntity();
                                accountEntity.setObjname(uname);
                                // Unlike topicId, objid and objtype have no default: a missing or
                                // non-numeric value makes parseInt throw, the catch swallows it,
                                // and onReceiveUser is not called.
                                accountEntity.setObjid(Integer.parseInt(objid));
                                accountEntity.setScheme(scheme);
                                accountEntity.setObjtype(Integer.parseInt(objtype));
                                rnEventListener.onReceiveUser(accountEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // 添加允许监听的群组
        dispatcherAtBean.moduleNameList = nameList;
        // 向Manager中注册At对应的方法名的消息广播接收者
        AHRNEventManger.getInstance().registerMessage("rn_follow_personal_entity", dispatcherAtBean);
    }

    /**
     * 解除注册事件监听
     */
    protected void unRegisterRNAttentionEvent() {
        // 取消注册话题
        AHRNEventManger.getInstance().unRegisterMessage("Attention_Select_Topic", dispatcherTopicBean);
        // 取消注册@
        AHRNEventManger.getInstance().unRegisterMessage("rn_follow_personal_entity", dispatcherAtBean);
    }

    /**
     * 获取话题,获取用户(@ 艾特)等接口
     */
    public interface OnRNEventListener {
        /**
         * 获取话题
         * Attention_Select_Topic
         */
        void onReceiveTopic(SearchResultEntity.Entity entity);

        /**
         * 获取用户
         * rn_follow_personal_entity
         */
        void onReceiveUser(AccountEntity accountEntity);
    }
}
