/*
 * Drives the screen for writing a forwarded post: a text editor with @-mentions, emoji and links,
 * a card that previews the forwarded item, and a row of chosen topics. The presenter is asked to
 * parse the activity intent in onActivityCreated, and initParsedDatas fills the views from the
 * parsed data. The send button hands the trimmed text to the presenter, which reports back through
 * onPublishSuccess or onPublishFailure and reads mentions, links and topics through the getters.
 * mEmojiFlag tracks whether the soft keyboard (1), the emoji board (2) or neither (0) is showing.
 * It is shared by the resize listener, the emoji and link buttons, the scroll and editor touch
 * listeners and back handling.
 */
package com.calbedor.plugin.attention.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DialogUtils;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.face.FaceBoardView;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.itemadapter.TopicsResultAdapter;
import com.calbedor.plugin.attention.core.contract.ForwardPublishContract;
import com.calbedor.plugin.attention.core.presenter.ForwardPublishPresenter;
import com.calbedor.plugin.attention.emojilib.SpanUtil;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.SearchResultEntity;
import com.calbedor.plugin.attention.interfaces.IInteractionWithActivity;
import com.calbedor.plugin.attention.interfaces.TopicRemovalCallback;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.ClickControlUtil;
import com.calbedor.plugin.attention.utils.ContextUtil;
import com.calbedor.plugin.attention.utils.SPUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.view.AdditionaAtEditText;
import com.calbedor.plugin.attention.view.AdjustSizeLinearLayout;
import com.calbedor.plugin.attention.view.ViewHelper;
import com.calbedor.plugin.attention.view.decoration.CommonItemDecoration;
import com.calbedor.plugin.attention.view.dialog.AddEditLinkDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import com.calbedor.uianalysis.AHUIInjector;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 转发发布界面
 */
public class ForwardPublishFragment extends BaseFragment implements ForwardPublishContract.View,
        View.OnClickListener, TopicRemovalCallback, AddEditLinkDialog.OnConfirmListener, IInteractionWithActivity {

    private AdjustSizeLinearLayout mRootLayout;

    private View backBtn;       // title back
    private View sendBtn;       // title send

    private ScrollView scrollView;
    private AdditionaAtEditText mEditContent;  // 输入框控件
    private TextView mCount1;     // 字数显示1
    private TextView mCount2;     // 字数显示2
    private View mBottomBarLayout;      // 键盘底部操作栏区域
    private View mAtAction;             // 底部@
    private View mEmojiAction;          // 底部表情
    private View mVoteAction;           // 底部投票, 说客不存在
    private View mLotteryAction;        // 底部抽奖, 说客不存在
    private View mLinkBtn;              // 底部连接
    private FaceBoardView mFaceView;    // 表情view
    /**
     * 0 means no input panel is open, 1 means the soft keyboard is up, and 2 means the emoji board
     * is shown. The resize listener and handleFaceKeyboardView move it between these values, and
     * mEmojiAction's selected state follows value 2.
     */
    private int mEmojiFlag;
    /**
     * Set when the emoji button hides the keyboard. The next time the root layout grows, the face
     * board is shown instead of mEmojiFlag being reset to 0.
     */
    private boolean setEmojiVisible;

    /**
     * True until the first window focus, which shows the keyboard once. onStart hides the keyboard
     * only once this is false, that is, on later starts.
     */
    private boolean isFirst;

    private View mAddTopicLayout;
    private TextView mChooseTopicHint;
    private View mTopicAction;
    private RecyclerView mTopicResultRecyclerView;
    private AHCustomProgressDialog vProgressDialog;

    private View forwardContentLayout;
    private View forwardImageLayout;
    private View forwardImagePlayIc;
    private AHPictureView forwardPictureView;
    private TextView forwardTitle;

    private TopicsResultAdapter topicsAdapter;

    /**
     * Request code passed when the mention list is opened by typing @. The @ button passes 0
     * instead.
     */
    static final int REQUEST_OPEN_USER_ATTENTION=2000;
    /**
     * True between typing @ and inserting the chosen user, so that insertAtUser first deletes the
     * typed @ before adding the mention span.
     */
    private boolean isInputAt;
    /**
     * Touch slop in pixels, set in onCreate. A vertical drag of at least this distance on the
     * scroll view closes the open input panel. The check requires a value above 0, so it stays off
     * until onCreate sets it.
     */
    private float slop = 0;

    private ForwardPublishContract.Presenter mPresenter;

    private static final int SHARE_SUCCESS = 1;      // 分享成功
    private static final int SHARE_CANCLE = 2;      // 分享取消
    private static final int SHARE_FAILED = 3;      // 分享失败

    /**
     * 最大字符长度
     */
    private static int MAX_LENGTH = 140;
    /**
     * 更新字数提示的消息
     */
    private static int HD_MSG_UPDATE_HINT = 120;
    /**
     * Debounce delay in ms for the character count. Each edit reschedules the update, so a burst
     * of typing is recounted once, 100 ms after the last change.
     */
    private static int HINT_UPDATE_DALEY_TIME = 100;


    // pv相关
    protected static final int PV_TYPE_BEGIN = 1;
    protected static final int PV_TYPE_END = 2;
    /**
     * Starts at END so that the first onResume reports a page start. onResume and onPause flip it,
     * so start and end are reported in pairs even if either callback repeats.
     */
    protected int pvPreType = PV_TYPE_END;

    private int count = 0;

    /**
     * 键盘高度
     */
    private int mKeyboardHeight;

    /**
     * Minimum height change in pixels, converted from AdjustSizeLinearLayout.KEYBOARD_MIN_DP. The
     * resize listener treats a larger change as the keyboard opening or closing and ignores
     * smaller ones.
     */
    private int MIN_HEIGHT;


    /**
     * Besides the count update, this handler carries the runnables posted by the scroll listener
     * and the delayed keyboard show. onDestroy drops all of them.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (null != mPresenter) {
                switch (msg.what) {
                    case 120: {        // 显示输入字符数
                        // The count comes from the presenter's getInputTextCount on the full text,
                        // not from the string length. Zero, anything over MAX_LENGTH (140) and
                        // anything in between each get their own color, so 141 shows the
                        // over-limit color.
                        count = mPresenter.getInputTextCount(mEditContent.getText().toString());
                        mCount2.setText(String.valueOf(count));
                        mCount2.setTextColor(count == 0 ? 0xFFC5CAD4 : count > MAX_LENGTH ? 0xFFF5594E : 0xFF111E36);
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        isFirst = true;

        // The presenter is created here but only asked to parse the intent in onActivityCreated,
        // after initView has found the views.
        mPresenter = new ForwardPublishPresenter(getActivity(), this);
        // Both values need the activity context and are measured once. slop serves the drag check
        // on the scroll view, and MIN_HEIGHT serves keyboard detection in the resize listener.
        slop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        MIN_HEIGHT = ScreenUtils.dpToPx(getActivity(), AdjustSizeLinearLayout.KEYBOARD_MIN_DP);
    }

    /**
     * Describes the execution of onCreateView for AHUIInjector's around advice; built once at class
     * load.
     */
    private static final JoinPoint.StaticPart createViewStaticPart;

    static {
        // Built once in the static initializer, so every onCreateView call reuses the same static
        // part. The strings give onCreateView's declaring class, parameter types and names, and
        // its View return type.
        Factory factory = new Factory("ForwardPublishFragment.java", ForwardPublishFragment.class);
        createViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.plugin.attention.fragment.ForwardPublishFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 0);
    }

    /** The real view creation, reached through ForwardPublishFragmentOnCreateViewClosure. */
    static final View onCreateViewAround(ForwardPublishFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.forward_passage_fragment, container, false);
    }

    // 通过AHUIInjector切面包装视图的创建
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Instead of inflating directly, the arguments and a join point are packed into a state
        // array for AHUIInjector's around advice. The advice can act before and after the
        // inflation done by onCreateViewAround.
        JoinPoint point = Factory.makeJP(createViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        Object[] state = {this, inflater, container, savedInstanceState, point};
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(new ForwardPublishFragmentOnCreateViewClosure(state)
                .linkClosureAndJoinPoint(69648));
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before listeners are attached, because initListener dereferences
        // them.
        initView(view);
        initListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mPresenter != null){
            // Runs after onViewCreated, so the views found in initView already exist for whatever
            // the presenter sends back.
            mPresenter.parseIntent(getActivity().getIntent());
        }
    }

    private void initView(View view) {
        mRootLayout = (AdjustSizeLinearLayout) view.findViewById(R.id.root_layout);
        backBtn = view.findViewById(R.id.publish_title_back);
        sendBtn = view.findViewById(R.id.publish_title_send);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        mEditContent = (AdditionaAtEditText) view.findViewById(R.id.dynamic_publish_content);
        mEditContent.setCursorVisible(true);
        mCount2 = (TextView) view.findViewById(R.id.dynamic_publish_counter2);
        mCount1 = (TextView) view.findViewById(R.id.dynamic_publish_counter1);

        mCount2.setTypeface(FontsUtil.getAlternateBoldFont());
        mCount1.setTypeface(FontsUtil.getAlternateBoldFont());

        mAddTopicLayout = view.findViewById(R.id.add_topic_layout);
        mChooseTopicHint = (TextView) view.findViewById(R.id.publish_choose_topic_hint);
        mTopicAction = view.findViewById(R.id.add_topic_action);
        mTopicResultRecyclerView = (RecyclerView) view.findViewById(R.id.add_topic_recyclerView);
        topicsAdapter = new TopicsResultAdapter();
        // Topics are listed horizontally, and the decoration adds a 5 dp gap to the right of each
        // item.
        mTopicResultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mTopicResultRecyclerView.setAdapter(topicsAdapter);

        int dp = ScreenUtils.dpToPx(getContext(), 5);
        CommonItemDecoration itemDecoration = new CommonItemDecoration();
        itemDecoration.setRight(dp);
        mTopicResultRecyclerView.addItemDecoration(itemDecoration);

        forwardContentLayout = view.findViewById(R.id.forward_content_layout);
        forwardImageLayout = view.findViewById(R.id.forward_content_image_layout);
        forwardImagePlayIc = view.findViewById(R.id.forward_content_image_play_ic);
        forwardPictureView = (AHPictureView) view.findViewById(R.id.forward_content_image);

        // Only the first and last entries of the radius array are non-zero, so just two corners of
        // the preview image are rounded.
        int radius = ScreenUtils.getContentRadius(getActivity());
        // 设置圆角
        ViewHelper.setAHPictrueViewOptions(forwardPictureView, ContextCompat.getDrawable(getActivity(), R.drawable.logo_default_small), new float[]{radius, 0, 0, radius});

        forwardTitle = (TextView) view.findViewById(R.id.forward_content_text);

        mBottomBarLayout = view.findViewById(R.id.layout_bottom_bar);
        mAtAction = mBottomBarLayout.findViewById(R.id.publish_action_at);
        mEmojiAction = mBottomBarLayout.findViewById(R.id.publish_action_emoji);
        mLinkBtn = mBottomBarLayout.findViewById(R.id.publish_action_link);

        // The vote and lottery buttons are looked up from the fragment's root view and are always
        // hidden on this screen.
        mVoteAction = getView().findViewById(R.id.publish_action_vote);
        mLotteryAction = getView().findViewById(R.id.publish_action_lottery);
        mVoteAction.setVisibility(View.GONE);
        mLotteryAction.setVisibility(View.GONE);

        //表情键盘
        mFaceView = (FaceBoardView) view.findViewById(R.id.face_board_view);
        // Applies a keyboard height saved earlier by the resize listener, so the face board opens
        // at the same height as the keyboard.
        setFaceViewHeight();
    }

    private void initListener() {
        backBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        // The adapter reports removals back, so onTopicRemoved can hide the list once it is empty.
        topicsAdapter.setTopicRemovalCallback(this);
        mTopicAction.setOnClickListener(this);

        mEditContent.setOnTouchListener(mEditorTouchListener);

        mEmojiAction.setOnClickListener(this);
        mLinkBtn.setOnClickListener(this);
        mAtAction.setOnClickListener(this);
        setFaceViewCallBackListener();

        mEditContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit, including emoji inserted from the face board, brings back the cursor
                // that the resize listener hides when the keyboard closes.
                boolean isCursorVisible = mEditContent.isCursorVisible();
                if (!isCursorVisible) {
                    mEditContent.setCursorVisible(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing queued messages first leaves only one pending update, so the count
                // refreshes 100 ms after the last edit of a burst.
                mMainHandler.removeMessages(HD_MSG_UPDATE_HINT);
                mMainHandler.sendEmptyMessageDelayed(HD_MSG_UPDATE_HINT,
                        HINT_UPDATE_DALEY_TIME);
            }

        });

        mEditContent.setOnAtInputListener(new AdditionaAtEditText.OnAtInputListener() {
            @Override
            public void ontAtInputed() {
                // Without a logged-in user, the @ stays as plain text and isInputAt remains false.
                if (UserHelper.getUser() != null) {
                    isInputAt = true;
                    SchemaUtil.startAttentionListActivity(ForwardPublishFragment.this, UserHelper.getUser().getUserId(), REQUEST_OPEN_USER_ATTENTION);
                }
            }
        });

        mRootLayout.setOnResizeListener(new AdjustSizeLinearLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A negative change means the layout shrank. For example, going from 1800 to 1100
                // px gives -700; if that is beyond -MIN_HEIGHT, it counts as the keyboard opening
                // with a height of 700.
                int change = h - oldh;
                // 根据上下移动的距离，来判断键盘的弹起和收起。同时根据比例判断是该显示表情或者其他布局
                if (change < -MIN_HEIGHT) {
                    mEmojiFlag = 1;
                    int abs = Math.abs(change);
                    // Only a larger height is stored, so the saved value is the tallest keyboard
                    // seen. The face board is resized to it for the next switch.
                    if (abs > mKeyboardHeight) {
                        mKeyboardHeight = abs;
                        SPUtil.commitInt("keyboard_height", mKeyboardHeight);
                        setFaceViewHeight();
                    }
                    // 显示其他布局
                    mEditContent.setCursorVisible(true);

                } else if (change > MIN_HEIGHT) {
                    // A growing layout means the keyboard closed. If the emoji button caused this,
                    // the face board takes the freed space and mEmojiFlag stays 2; otherwise
                    // nothing is open.
                    if (setEmojiVisible) {
                        setEmojiVisible = false;
                        if (mFaceView.getVisibility() == View.GONE) {
                            mFaceView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mEmojiFlag = 0;
                    }
                    mEditContent.setCursorVisible(false);
                }
                // Keeps the emoji button selected exactly while mEmojiFlag is 2, whichever branch
                // ran.
                mEmojiAction.setSelected(mEmojiFlag == 2);
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            float lastY = 0;
            boolean isMove = false;

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // lastY is taken at the first move of a gesture and not updated
                        // afterwards, so the distance is measured from where the drag began.
                        // ACTION_UP or ACTION_CANCEL resets isMove for the next gesture.
                        if (!isMove) {
                            lastY = event.getY();
                            isMove = true;
                        }
                        float curY = event.getY();

                        // Once the drag passes the slop, every further move posts another
                        // handleBottomKeyBoard. After the first one, mEmojiFlag is 0 and the
                        // panels are closed, so the repeats change nothing.
                        if (slop > 0 && Math.abs(lastY - curY) >= slop) {
                            //当移动
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    handleBottomKeyBoard(v);
                                }
                            });
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        isMove = false;
                        break;
                    default:
                        break;
                }
                // Returning false lets the ScrollView handle the touch and scroll as usual.
                return false;
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            if (!isFirst) {
                // Applies only after the first start. On returning from another screen, the
                // keyboard stays hidden instead of popping up again.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pvPreType != PV_TYPE_BEGIN) {
            PVUtil.article_follow_short_create_pv_start();
            pvPreType = PV_TYPE_BEGIN;
        }
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Shows the keyboard only on the first focus, after a 500 ms delay. The runnable is posted
        // on mMainHandler, so onDestroy can cancel it.
        if (hasFocus && isFirst) {
            isFirst = false;
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ContextUtil.showKeyBoard(mEditContent);
                }
            }, 500);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }


    @Override
    public void onPause() {
        super.onPause();
        if (pvPreType != PV_TYPE_END) {
            PVUtil.article_follow_short_create_pv_end();
            pvPreType = PV_TYPE_END;
        }
    }

    @Override
    public void onDestroy() {
        if (mMainHandler != null) {
            // Clearing all messages and runnables before teardown stops a delayed count update or
            // keyboard show from touching views after the fragment is destroyed.
            mMainHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.onDestroy();
    }


    @Override
    public void initParsedDatas(boolean isQingWen, SpannableStringBuilder spannableStringBuilder, String forwardTitleStr, String forwardImage, boolean isVideo) {
        // isQingWen enables @ input here and, further down, the bottom action bar and the topic
        // row. Without it, only plain text and the forward card are offered.
        mEditContent.setAtEnable(isQingWen);
        mEditContent.setText(spannableStringBuilder);

        // lp is the card's own LayoutParams object, so the margins set below are written into it
        // directly.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) forwardContentLayout.getLayoutParams();

        // The card is shown when either the title or the image is present. A title-only forward
        // hides just the image part, while having neither collapses the card and sets its margins
        // to 0.
        if (!TextUtils.isEmpty(forwardTitleStr) || !TextUtils.isEmpty(forwardImage)) {
            forwardContentLayout.setVisibility(View.VISIBLE);
            lp.topMargin = ScreenUtils.getDimenFeedPadding(getContext());
            lp.bottomMargin = ScreenUtils.getDimenFeedPadding(getContext());
            // 如果存在图片，则显示图片
            if (!TextUtils.isEmpty(forwardImage)) {
                forwardImageLayout.setVisibility(View.VISIBLE);
                // Requests the picture at 100 by 100. The play icon is shown only for a video.
                forwardPictureView.setPictureURI(Uri.parse(forwardImage), 100, 100, false, null);
                forwardImagePlayIc.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            } else {
                forwardImageLayout.setVisibility(View.GONE);
            }
            forwardTitle.setText(forwardTitleStr);
        } else {
            forwardContentLayout.setVisibility(View.GONE);
            lp.topMargin = 0;
            lp.bottomMargin = 0;
        }

        mBottomBarLayout.setVisibility(isQingWen ? View.VISIBLE : View.GONE);
        mAddTopicLayout.setVisibility(isQingWen ? View.VISIBLE : View.GONE);


    }

    @Override
    public void onClick(View v) {
        // A fast second click is dropped entirely, for every button.
        if (!ClickControlUtil.isFastDoubleClick()) {// 防止短时间内重复点击
            switch (v.getId()) {
                case R.id.publish_action_at://@用户
                    if (UserHelper.getUser() != null) {
                        SchemaUtil.startAttentionListActivity(this, UserHelper.getUser().getUserId(), 0);
                    }
                    PVUtil.article_follow_mention_one_click(1);
                    break;
                case R.id.publish_action_emoji://表情
                    handleFaceKeyboardView();
                    break;
                case R.id.publish_action_link://链接
                    // If the emoji board is open, it is closed before the link dialog appears.
                    if (mEmojiFlag == 2) {
                        // 说明表情栏显示，去下隐藏它
                        handleBottomKeyBoard(mEditContent);
                    }
                    AddEditLinkDialog dialog = new AddEditLinkDialog(getActivity(), this);
                    dialog.showCloseView(true).show();
                    PVUtil.article_follow_fb_link_click();
                    break;
                case R.id.publish_title_back://返回键,需要判空编辑
                    // Non-empty text asks for confirmation before leaving; empty text leaves
                    // without asking.
                    if (verifyContentValidate()) {
                        confirmToExit();
                    } else {
                        ContextUtil.hideKeyBoard(getActivity());
                        // 先隐藏键盘，50ms后再关闭页面
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // getActivity can be null by the time the delayed runnable runs,
                                // in which case setting the result and finishing are skipped.
                                if (getActivity() != null) {
                                    setResultData(getActivity(), SHARE_CANCLE);
                                    getActivity().finish();
                                }
                            }
                        }, 50);
                    }
                    break;
                case R.id.publish_title_send://发布
                    ContextUtil.hideKeyBoard(getActivity());
                    // The text is trimmed, so leading and trailing whitespace are not published.
                    // This fragment does no length check of its own before publishing.
                    mPresenter.publish(mEditContent.getText().toString().trim());
                    break;
                case R.id.add_topic_action: // 添加话题
                    PVUtil.article_follow_fb_ht_click();
                    // onActivityResult does not read the chosen topic. Topics are added to the row
                    // through insertTopic.
                    SchemaUtil.startSearchTopicActivity(getActivity());
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public boolean onBackPressed() {
        // Returns true when the back press is consumed here, either by closing the emoji board or
        // by showing the exit dialog for a non-empty draft. An empty draft sets the cancel result
        // and returns false.
        boolean backPressedIntercepted = false;
        if (mEmojiFlag == 2) {
            // 说明：处理表情栏
            handleBottomKeyBoard(mEditContent);
            backPressedIntercepted = true;
        } else {
            if (verifyContentValidate()) {
                confirmToExit();
                backPressedIntercepted = true;
            } else {
                setResultData(getActivity(), SHARE_CANCLE);
            }
        }
        return backPressedIntercepted;
    }


    public void onSkinChangedFragment() {

    }


    @Override
    public Set<String> getInputAtUsers() {
        return mEditContent.getAtUsers();
    }

    @Override
    public int getInputAtUsersCount() {
        return mEditContent.getAtUsersCount();
    }

    @Override
    public Set<String> getInputLinks() {
        return mEditContent.getLinks();
    }

    @Override
    public ArrayList<SearchResultEntity.Entity> getTopicsResult() {
        // Reads the list from the adapter attached in initView, the same one insertTopic adds to.
        TopicsResultAdapter adapter = (TopicsResultAdapter) mTopicResultRecyclerView.getAdapter();
        return adapter.getTopicResultList();
    }

    @Override
    public void onPublishSuccess(String message, boolean isShare) {
        // isDead guards the presenter callbacks, since a reply may arrive after the activity is
        // finishing or the fragment is detached.
        if (!isDead()) {
            // Falls back to the default text when the message is empty. For example, the
            // four-character default selects toast type 1, while any message longer than five
            // characters selects 0.
            String toastmessage = "发布成功";
            if (!TextUtils.isEmpty(message)) {
                toastmessage = message;
            }
            AHCustomToast.makeTextShow(PluginContext.getInstance().getContext(), toastmessage.length() > 5 ? 0 : 1, toastmessage, 2000);

            Intent intent = new Intent();
            // Both branches return RESULT_OK with the message. A share also adds the share flag
            // and SHARE_SUCCESS.
            if (isShare) {
                intent.putExtra("isMyUpdateShare", true);
                intent.putExtra("share_status", SHARE_SUCCESS);
                intent.putExtra("http_result_message", message);
                getActivity().setResult(Activity.RESULT_OK, intent);
            } else {
                intent.putExtra("http_result_message", message);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().finish();
        }
    }

    @Override
    public void onPublishFailure(String msg) {
        if (!isDead()) {
            AHToastUtil.makeText(PluginContext.getInstance().getContext(), msg.length() > 5 ? 0 : 2, msg).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result, including one from the mention list, clears isInputAt. insertAtUser
        // also clears it after inserting.
        isInputAt = false;
    }

    private boolean verifyContentValidate() {
        // Whitespace-only text counts as empty, so leaving a draft that contains only spaces needs
        // no confirmation.
        String content = mEditContent.getText().toString().trim();
        int contentL = content.length();
        if (contentL > 0) {
            return true;
        }
        return false;
    }

    private void confirmToExit() {
        DialogUtils.showDialog(getActivity(), "是否确定退出编辑？", "确定", "取消", new DialogUtils.PromptListener() {
            public void onClick(DialogUtils.CLICK_LISTENER which) {
                switch (which) {
                    // Only the LEFT choice sets the cancel result and finishes. The other button,
                    // or tapping outside, just dismisses the dialog.
                    case LEFT:
                        setResultData(getActivity(), SHARE_CANCLE);
                        getActivity().finish();
                        break;
                    default:
                        break;
                }
            }
        }).setCanceledOnTouchOutside(true);
    }

    /**
     * Cycles the emoji button through mEmojiFlag. From 0, the board is simply shown. From 1, the
     * keyboard is hidden and setEmojiVisible lets the resize listener show the board once the
     * layout grows. From 2, or whenever the board is visible, the keyboard comes back and the
     * board is removed 200 ms later.
     */
    private void handleFaceKeyboardView() {

        if (mEmojiFlag == 0) { // 说明：当前处于隐藏状态。显示表情
            //记录显示表情
            mFaceView.setVisibility(View.VISIBLE);
            mEmojiFlag = 2;
            mEmojiAction.setSelected(true);

        } else if (mEmojiFlag == 1) { // 说明：当前处于显示状态。隐藏键盘
            // The board is not shown directly here. The resize listener reads this flag after the
            // keyboard has closed, so the board appears in the space the keyboard left.
            setEmojiVisible = true;
            mEmojiFlag = 2;
            ContextUtil.hideKeyBoard(getActivity());
            mEmojiAction.setSelected(true);
        } else if ((mEmojiFlag == 2) || (mFaceView.getVisibility() == View.VISIBLE)) {

            mEmojiAction.setSelected(false);
            mEmojiFlag = 1;
            // Pan mode while the keyboard rises keeps the layout from resizing while the board
            // still fills the bottom. After 200 ms, resize mode is restored and the board is
            // hidden, so the keyboard takes its place.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            ContextUtil.showKeyBoard(mEditContent);
            mFaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    mFaceView.setVisibility(View.GONE);
                }
            }, 200);

        }

    }

    private void setFaceViewHeight() {
        // 0 is the default before any keyboard height has been measured, in which case the board
        // keeps its layout height.
        int keyboardHeight = SPUtil.getInt("keyboard_height", 0);
        if (keyboardHeight > 0) {
            ViewGroup.LayoutParams layoutParams = mFaceView.getLayoutParams();
            // 设置表情区域高度
            if (keyboardHeight != layoutParams.height) {// 当表情区域高度不一致时，才进行设置
                ViewGroup.LayoutParams params = layoutParams;
                params.height = keyboardHeight;
                mFaceView.setLayoutParams(params);
            }
        }
    }

    private void handleBottomKeyBoard(View v) {
        // The previous value decides what to close: a visible board is hidden, otherwise a
        // keyboard that was up (flag 1) is dismissed. With neither open, it only sets the flag to
        // 0.
        int preEmojiFlag = mEmojiFlag;
        mEmojiFlag = 0;
        if (mFaceView.getVisibility() == View.VISIBLE) {//表情键盘显示，隐藏掉
            mFaceView.setVisibility(View.GONE);
            mEmojiAction.setSelected(false);
        } else if (preEmojiFlag == 1) {//隐藏输入法键盘
            ContextUtil.hideKeyBoard(getActivity());
        }
    }

    // 点击输入框时隐藏表情面板
    private View.OnTouchListener mEditorTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Tapping the editor while the board is visible swaps the board for the
                    // keyboard, using the same pan-then-resize sequence as the emoji button.
                    if (mFaceView.getVisibility() == View.VISIBLE) {
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                        mEditContent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                mFaceView.setVisibility(View.GONE);
                            }
                        }, 200);
                    }
                    break;
            }

            // Returning false keeps the EditText's own touch handling, so the tap still places the
            // cursor and opens the keyboard.
            return false;
        }
    };

    @Override
    public void toastMessage(String msg) {
        if (!isDead()) {
            AHToastUtil.makeText(PluginContext.getInstance().getContext(), 0, msg).show();
        }
    }

    @Override
    public void showDialogMessage(String msg) {
        if (!isDead()) {
            // One progress dialog is created on first use and then reused. It cannot be cancelled
            // by the user, so only hideDialog closes it.
            if (vProgressDialog == null) {
                vProgressDialog = new AHCustomProgressDialog(getActivity());
                vProgressDialog.setCancelable(false);
                vProgressDialog.setCanceledOnTouchOutside(false);
            }
            vProgressDialog.setMessage(msg);
            vProgressDialog.show();
        }

    }

    @Override
    public void hideDialog() {
        if (null != vProgressDialog && vProgressDialog.isShowing()) {
            vProgressDialog.dismiss();
        }
    }


    public boolean isDead() {
        // True when the fragment can no longer show UI: there is no activity, the activity is
        // finishing, or the fragment is not added, is being removed, or is detached.
        return (getActivity() == null || getActivity().isFinishing() || !isAdded() || isRemoving() || isDetached());
    }

    private void setFaceViewCallBackListener() {
        // Taps on the face board insert or delete emoji codes at the editor's cursor, so emoji
        // input also passes through the text watcher and the count update.
        if (null != mEditContent) {
            mFaceView.setOnFaceClickedListener(new FaceBoardView.OnFaceClickedListener() {
                public void onFaceClicked(View view, final String faceCode) {
                    FaceBoardView.insertFaceCodeInEditText(mEditContent, faceCode);
                }

                public void onBackspaceClicked(View view) {
                    FaceBoardView.deletePreFaceCodeInEditText(mEditContent);
                }
            });
        }
    }

    private void setResultData(Activity activity, int status) {
        if (activity != null) {
            // A result is set only when the presenter's source is 1, and it carries the given
            // status. For other sources, no result is set here.
            if (mPresenter.getSource() == 1) {
                Intent intent = new Intent();
                intent.putExtra("isMyUpdateShare", true);
                intent.putExtra("share_status", status);
                activity.setResult(Activity.RESULT_OK, intent);
            }
        }
    }


    @Override
    public void insertTopic(SearchResultEntity.Entity entity) {

        // The row is shown when a topic is added and hidden again by onTopicRemoved once the
        // adapter is empty.
        if (mTopicResultRecyclerView.getVisibility() != View.VISIBLE) {
            mTopicResultRecyclerView.setVisibility(View.VISIBLE);
        }
        TopicsResultAdapter adapter = (TopicsResultAdapter) mTopicResultRecyclerView.getAdapter();
        adapter.addTopicResult(entity);

    }

    @Override
    public void insertAtUser(AccountEntity entity) {
        if (isInputAt) {
            // Deletes the one character before the cursor, which is the @ the user typed to open
            // the mention list. This assumes the cursor still sits right after that @.
            int index = mEditContent.getSelectionStart();
            Editable editable = mEditContent.getText();
            editable.delete(index - 1, index);
        }
        // The span is added with its own @ and the user's name. isInputAt is then reset, so a
        // later mention from the @ button keeps the existing text.
        mEditContent.addAtSpan("@", entity.getObjname());
        isInputAt = false;
    }

    @Override
    public void onTopicRemoved() {
        RecyclerView.Adapter adapter = mTopicResultRecyclerView.getAdapter();
        // Hides the row only when it is visible and its last topic has been removed.
        if (adapter.getItemCount() == 0 && mTopicResultRecyclerView.getVisibility() == View.VISIBLE) {
            // 说明话题没有了
            mTopicResultRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean confirm(String title, String link) {
        // A title already used as a link in the editor can only be added again with the same URL.
        // For example, if title A is linked to url1, adding A with url2 returns false and inserts
        // nothing, while adding A with url1 inserts another span.
        boolean result = true;
        // 标题已存在且链接地址不同时，不允许添加
        Set<String> inputLinks = mEditContent.getLinks();
        // The presenter's map holds each title's URL, which the editor's title set alone cannot
        // provide. The editor span and the map entry are updated together in the else branch.
        Map<String, String> links = mPresenter.getLinks();
        if (inputLinks.contains(title) && !link.equals(links.get(title))) {
            result = false;
        } else {
            mEditContent.addLinkSpan(SpanUtil.LINK_SYMBOL, title, link);
            mPresenter.addLinks(title, link);
            result = true;
        }
        return result;
    }
}
