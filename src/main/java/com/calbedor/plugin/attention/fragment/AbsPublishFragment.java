/*
 * Abstract base for publish screens: it shows chosen topics as chips in a horizontal RecyclerView,
 * takes topic and @-user picks from React Native events, and adds link spans when the link dialog
 * is confirmed. Inserting or removing a topic ends in adjustSendEnable, an empty hook subclasses
 * can override to refresh the send button. initTopicTagLayout must run once the fragment view
 * exists and before insertTopic, onTopicRemoved or getTopicsResult, which all cast the
 * RecyclerView's adapter. This class reads mPresenter and mEditContentDelegate but never assigns
 * them, so a subclass must set both before events or dialog confirms arrive.
 * registerRNAttentionEvent and unRegisterRNAttentionEvent should be paired.
 */
package com.calbedor.plugin.attention.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;

import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.itemadapter.TopicsResultAdapter;
import com.calbedor.plugin.attention.emojilib.SpanUtil;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.SearchResultEntity;
import com.calbedor.plugin.attention.interfaces.IInteractionWithActivity;
import com.calbedor.plugin.attention.interfaces.IPublishView;
import com.calbedor.plugin.attention.interfaces.TopicRemovalCallback;
import com.calbedor.plugin.attention.presenter.publish.PublishPresenterImpl;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.view.AdditionaAtEditText;
import com.calbedor.plugin.attention.view.dialog.AddEditLinkDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发表内容的基础Fragment
 */
public abstract class AbsPublishFragment extends BaseFragment implements IPublishView, IInteractionWithActivity, View.OnClickListener, TopicRemovalCallback, AddEditLinkDialog.OnConfirmListener {
    protected PublishPresenterImpl mPresenter;
    protected AdditionaAtEditText mEditContentDelegate;

    /**
     * When true, the @ listener deletes the character just before the cursor before it inserts the
     * mention span, and it resets the flag to false afterwards.
     */
    protected boolean isInputAt;// 是否从键盘输入的@

    // 话题结果显示容器
    protected RecyclerView mTopicResultRecyclerView;
    /**
     * Kept as fields so unRegisterRNAttentionEvent passes the same instances that were registered.
     */
    private DispatcherBean dispatcherTopicBean = new DispatcherBean();
    private DispatcherBean dispatcherAtBean = new DispatcherBean();

    /**
     * Uses getView(), so it can only run after onCreateView has returned a view. The fragment
     * itself is the removal callback, which leads to onTopicRemoved.
     */
    protected void initTopicTagLayout() {
        mTopicResultRecyclerView = (RecyclerView) getView().findViewById(R.id.add_topic_recyclerView);
        TopicsResultAdapter adapter = new TopicsResultAdapter();
        adapter.setTopicRemovalCallback(this);

        mTopicResultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mTopicResultRecyclerView.setAdapter(adapter);
        mTopicResultRecyclerView.addItemDecoration(new SpaceItemDecoration());
    }

    /**
     * Leaves a 5dp gap on the right of every chip and none on the other sides.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int space = ScreenUtils.dpToPx(getContext(), 5.0F);
            outRect.set(0, 0, space, 0);
        }
    }

    @Override
    public void insertTopic(SearchResultEntity.Entity result) {
        // Shows the container when the first topic arrives. The new topic goes to the end of the
        // adapter's list.
        int visibility = mTopicResultRecyclerView.getVisibility();
        if (visibility != View.VISIBLE) {
            mTopicResultRecyclerView.setVisibility(View.VISIBLE);
        }

        TopicsResultAdapter adapter = (TopicsResultAdapter) mTopicResultRecyclerView.getAdapter();
        adapter.addTopicResult(result);

        adjustSendEnable();
    }

    @Override
    public void onTopicRemoved() {
        RecyclerView.Adapter adapter = mTopicResultRecyclerView.getAdapter();
        // Hides the row only once the last chip is gone, so an empty strip takes no space.
        if((adapter.getItemCount() == 0) && mTopicResultRecyclerView.getVisibility() == View.VISIBLE) {
            mTopicResultRecyclerView.setVisibility(View.GONE);
        }

        adjustSendEnable();
    }

    /**
     * Empty by default. It is called after every topic add or remove.
     */
    protected void adjustSendEnable() {

    }

    @Override
    public ArrayList<SearchResultEntity.Entity> getTopicsResult() {
        TopicsResultAdapter adapter = (TopicsResultAdapter) mTopicResultRecyclerView.getAdapter();
        return adapter.getTopicResultList();
    }

    protected void registerRNAttentionEvent() {
        dispatcherTopicBean.eventListener = new IRNEventListener() {
            @Override
            public void onReceiveEvent(String s, final Bundle bundle) {
                // Posts to the main looper so building the entity and calling the presenter run on
                // the UI thread, whatever thread delivers the event.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-numeric topicId makes parseInt throw. The exception is caught and
                        // printed, and the topic is dropped.
                        try {
                            String topicName = bundle.getString("topicName");
                            String topicId = bundle.getString("topicId");
                            SearchResultEntity.Entity entity = new SearchResultEntity.Entity();
                            // A missing topicId leaves the id at 0.
                            int tid = 0;
                            if (topicId != null) {
                                tid = Integer.parseInt(topicId);
                            }
                            entity.setTopicName(topicName);
                            entity.setTopicId(tid);

                            Intent data = new Intent();
                            data.putExtra("TOPIC_TAG", entity);
                            // Passes the topic through the presenter's activity-result path with
                            // request code 2003 and result -1 (Activity.RESULT_OK), stored under
                            // "TOPIC_TAG".
                            mPresenter.onActivityResult(2003, -1, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        };
        // The topic and @ beans share this one list, so both listen only to the "Follow_Find"
        // module.
        List<String> nameList = new ArrayList<>();
        nameList.add("Follow_Find");
        dispatcherTopicBean.moduleNameList = nameList;
        AHRNEventManger.getInstance().registerMessage("Attention_Select_Topic", dispatcherTopicBean);

        dispatcherAtBean.eventListener = new IRNEventListener() {
            @Override
            public void onReceiveEvent(String s, final Bundle bundle) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // objid and objtype must be numeric strings. If either is null or
                            // non-numeric, parseInt throws, the catch below prints it, and no user
                            // is added.
                            String objname = bundle.getString("objname");
                            String objscheme = bundle.getString("objscheme");
                            String objid = bundle.getString("objid");
                            String objtype = bundle.getString("objtype");
                            AccountEntity accountEntity = new AccountEntity();
                            accountEntity.setObjname(objname);
                            accountEntity.setObjid(Integer.parseInt(objid));
                            accountEntity.setScheme(objscheme);
                            accountEntity.setObjtype(Integer.parseInt(objtype));
                            LogUtil.d("hh", "objname " + objname);
                            // Removes the @ the user typed, for example "hi @" with the cursor at
                            // 4 becomes "hi " through delete(3, 4). With the cursor at 0,
                            // delete(-1, 0) throws and the catch below swallows it.
                            if (isInputAt) {
                                int index = mEditContentDelegate.getSelectionStart();
                                Editable editable = mEditContentDelegate.getText();
                                editable.delete(index - 1, index);
                            }

                            // The presenter records the user before the span is inserted, so its
                            // list of users and the text stay in step.
                            mPresenter.addAtUser(accountEntity);
                            mEditContentDelegate.addAtSpan("@", objname);
                            isInputAt = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        dispatcherAtBean.moduleNameList = nameList;
        AHRNEventManger.getInstance().registerMessage("rn_follow_personal_entity", dispatcherAtBean);
    }

    /**
     * Must use the same bean objects that were registered so the manager can match them.
     */
    protected void unRegisterRNAttentionEvent() {
        AHRNEventManger.getInstance().unRegisterMessage("Attention_Select_Topic", dispatcherTopicBean);
        AHRNEventManger.getInstance().unRegisterMessage("rn_follow_personal_entity", dispatcherAtBean);
    }

    /**
     * 当超链接对话框点击确定时，此回调执行
     *
     * @param title 文字
     * @param link 链接地址
     * @return true表示链接已添加，false表示该文字已存在且链接地址与已有的不同
     */
    @Override
    public boolean confirm(String title, String link){
        // Reads titles from the spans already in the text and title-to-link pairs from the
        // presenter. For example, if "docs" is linked to "a", confirm("docs","a") adds it again
        // and returns true, and confirm("docs","b") adds nothing and returns false. A new title is
        // always added.
        Set<String> links = getLinks();
        Map<String, String> publishLinks = mPresenter.getLinks();

        boolean attrAddLink = false;
        boolean contained = links.contains(title);
        if(!contained || (contained && link.equals(publishLinks.get(title)))){
            mEditContentDelegate.addLinkSpan(SpanUtil.LINK_SYMBOL, title, link);

            // 添加link
            mPresenter.addLinks(title, link);
            attrAddLink = true;
        }

        return attrAddLink;
    }

    /***
     * 获取文本中已经存在的链接
     */
    @Override
    public Set<String> getLinks(){
        return mEditContentDelegate.getLinks();
    }
}
