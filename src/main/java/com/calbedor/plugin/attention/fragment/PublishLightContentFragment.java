/*
 * Drives the screen for composing a short post of text with photos or one video, plus topics,
 * @mentions, links, a car-series tag, a location and one vote or lottery. Lifecycle order matters:
 * onViewCreated binds views and registers RN listeners, then onActivityCreated inflates the bottom
 * bar and emoji board before initData reads the launch parameters and restores any draft. Every
 * text, media or topic change goes through verifyContentValidate to enable the send button.
 * Publishing and draft storage go through mPresenter, which calls back through the view
 * interfaces. RN pages send location, vote and lottery choices back as events that are handled on
 * the main thread.
 */
package com.calbedor.plugin.attention.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Permission;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commonlib.view.pad.AHScreenRotateHelper;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.club.recyclerViewHelper.ItemTouchHelperAdapter;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;
import com.calbedor.mainlib.business.view.brandlistview.CarBrandWrapperActivity;
import com.calbedor.mainlib.business.view.serieslistview.CarSeriesEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DialogUtils;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.face.FaceBoardView;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.BaseRecyclerAdapter;
import com.calbedor.plugin.attention.constant.Constants;
import com.calbedor.plugin.attention.emojilib.Clickable;
import com.calbedor.plugin.attention.emojilib.SpanUtil;
import com.calbedor.plugin.attention.entity.Lottery;
import com.calbedor.plugin.attention.entity.SearchResultEntity;
import com.calbedor.plugin.attention.entity.SimpleLocationInfo;
import com.calbedor.plugin.attention.entity.TopicVoteInfo;
import com.calbedor.plugin.attention.entity.photos.Image;
import com.calbedor.plugin.attention.helper.DraftHelper;
import com.calbedor.plugin.attention.helper.ItemCanMoveCallback;
import com.calbedor.plugin.attention.helper.ItemTouchHelperCallback;
import com.calbedor.plugin.attention.helper.OnRecyclerItemClickListener;
import com.calbedor.plugin.attention.imageeditor.ImageEditorActivity;
import com.calbedor.plugin.attention.interfaces.IInteractionWithActivity;
import com.calbedor.plugin.attention.interfaces.IPublishView;
import com.calbedor.plugin.attention.interfaces.IUploadVideoView;
import com.calbedor.plugin.attention.interfaces.TopicRemovalCallback;
import com.calbedor.plugin.attention.permission.PermissionHelper;
import com.calbedor.plugin.attention.presenter.publish.PublishPresenterImpl;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.ClickControlUtil;
import com.calbedor.plugin.attention.utils.Colors;
import com.calbedor.plugin.attention.utils.ContextUtil;
import com.calbedor.plugin.attention.utils.FileUtil;
import com.calbedor.plugin.attention.utils.GsonUtil;
import com.calbedor.plugin.attention.utils.SPUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.view.AdditionaAtEditText;
import com.calbedor.plugin.attention.view.AdditionalHintEditText;
import com.calbedor.plugin.attention.view.AdjustSizeLinearLayout;
import com.calbedor.plugin.attention.view.ChoosePhotoView;
import com.calbedor.plugin.attention.view.CustomImageView;
import com.calbedor.plugin.attention.view.VoteLotteryView;
import com.calbedor.plugin.attention.view.dialog.AddEditLinkDialog;
import com.calbedor.plugin.attention.view.dialog.ChooseOptionDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import com.calbedor.uianalysis.AHUIInjector;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 发布界面的fragment
 *
 */
public class PublishLightContentFragment extends AbsPublishFragment implements IPublishView, IUploadVideoView, IInteractionWithActivity,
        BaseRecyclerAdapter.OnItemClickListener<Image>, View.OnClickListener, ItemTouchHelperAdapter, ItemCanMoveCallback, TopicRemovalCallback {

    /**
     * Page-view tracking state: pvPreType holds the last event sent, so start and end always
     * alternate.
     */
    protected static final int PV_TYPE_BEGIN = 1;
    protected static final int PV_TYPE_END = 2;

    /**
     * Request codes passed with startActivityForResult and matched in onActivityResult; 2002 is
     * not matched in this class and may be handled by the presenter.
     */
    static final int REQUEST_OPEN_USER_ATTENTION = 2000;
    static final int REQUEST_OPEN_PHOTO_ALBUM = 2002;
    static final int REQUEST_SELECT_CAR_SERIES = 2003;

    /**
     * Query parameter names read from the data Uri in onNewIntent to get the recorded video and
     * its cover image.
     */
    private final String VIDEO_RECORD_IMAGE_PATH = "imagepath";
    private final String VIDEO_RECORD_VIDEO_PATH = "videopath";


    /**
     * The message id and delay (in ms) used to debounce the character counter after each edit.
     */
    private static int HD_MSG_UPDATE_HINT = 120;
    private static int HINT_UPDATE_DALEY_TIME = 100;

    private View mTopicAction;
    private View mAddSeriesTagAction;
    private View mLocationAction;
    private View mAtAction;
    private View mEmojiAction;

    private View mPublishBtn;

    private View mVoteAction;
    private View mLotteryAction;

    private View mLinkBtn;
    private AdjustSizeLinearLayout mRootLayout;
    private ChoosePhotoView mPhotoSelectView;

    private TextView mCount1;
    private TextView mCount2;
    private FaceBoardView mFaceView;
    private TextView mLocationName;
    private View mBottomBarLayout;
    private View mCarSeriesLayout;

    private View mChejiahaoOptions;
    private CheckBox mPublishOriginal;
    private CheckBox mPublishFirst;
    //视频布局
    private View mVideoLayout;
    private CustomImageView mVideoCover;
    private VoteLotteryView voteLotteryView;

    //视频路径
    private String mVideoPath;
    //视频封面
    private String mImagePath;
    private String mTopicName;
    /**
     * Last soft-keyboard height reported by the root layout; it is also saved so the emoji board
     * can match it.
     */
    private int mKeyboardHeight;
    /**
     * Input-panel state: 0 means neither panel is forced, 1 means the emoji board is open, 2 means
     * the soft keyboard was reopened from the emoji board; clickFaceInputIcon cycles through these
     * values.
     */
    private int mKeyboardFlag;
    private AdditionalHintEditText mEditContent;
    /**
     * True until the window first gains focus; onStart uses it to avoid hiding the soft keyboard
     * on the very first start.
     */
    private boolean isFirst;
    //滑动距离超过该阈值时收起键盘
    private float slop = 0;
    /**
     * Starts as END so the first onResume sends a start event.
     */
    protected int pvPreType = PV_TYPE_END;
    private ChooseOptionDialog mChooseOptionDialog;
    /**
     * Last computed length in counter units, where two single-byte characters make one unit.
     */
    private int count = 0;

    /**
     * Created without a Looper, so it is bound to the thread that builds the fragment, which is
     * the main thread; the counter and keyboard resets therefore run where views may be touched.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HD_MSG_UPDATE_HINT) {
                // Runs only once typing pauses for HINT_UPDATE_DALEY_TIME, because each edit
                // cancels the pending message.
                String content = mEditContent.getText().toString().trim();
                try {
                    // Encoding to GB2312 gives one byte per ASCII character and two per Chinese
                    // character, and decoding those bytes as ISO-8859-1 gives one char per byte,
                    // so cont.length() is the byte count. Characters GB2312 cannot encode become a
                    // single replacement byte. Example: "ab中" gives 4 bytes, so the count is
                    // round(4 / 2.0) = 2.
                    String cont = new String(content.getBytes("gb2312"), "iso-8859-1");
                    count = Math.round(cont.length() / 2.0F);
                    mCount2.setText(String.valueOf(count));
                    // One of three fixed colours: one for an empty text, one once the count passes
                    // the limit (500 for isCheJiaHao, 2000 otherwise), and one for any count in
                    // between.
                    mCount2.setTextColor(count == 0 ? -3814700 : (count > (isCheJiaHao ? 500 : 2000) ? -698034 : -15655370));

                    // Car-series suggestion requests are made only for ordinary posts.
                    if (!isCheJiaHao)
                        isRequestCarSeries(count, content);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private TextWatcher mWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Any edit makes the cursor visible again in case it was hidden.
            boolean isV = mEditContent.isCursorVisible();
            if (!isV) {
                mEditContent.setCursorVisible(true);
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // The send button always reflects the latest content, and the counter update is
            // rescheduled so only the last edit within 100 ms triggers it.
            boolean isAllow = verifyContentValidate();
            mPublishBtn.setEnabled(isAllow);
            mMainHandler.removeMessages(HD_MSG_UPDATE_HINT);
            mMainHandler.sendEmptyMessageDelayed(HD_MSG_UPDATE_HINT, HINT_UPDATE_DALEY_TIME);

            // The first-topic hint is set only when the whole text is exactly one clickable span
            // and the topic hint is enabled; otherwise it is cleared with null.
            List<Clickable> needSpans = SpanUtil.getClickables(s.toString());
            if (!isCheJiaHao) {
                String firstTopic = null;
                if (needSpans.size() == 1) {
                    Clickable firstClickable = needSpans.get(0);
                    String label = firstClickable.getLabel();
                    if (isDisplayTopicHint && label != null && label.length() == s.length()) {
                        firstTopic = label;
                    }
                }
                mEditContent.setFirstTopic(firstTopic);
            }

        }
    };

    private View.OnClickListener addPhotoClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The keyboard is hidden before the media options dialog opens.
            ContextUtil.hideKeyBoard(getActivity());
            showPublishOptionDialog();
        }
    };

    private View.OnTouchListener mEditorTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP is handled, and false is returned so the EditText still processes the
            // touch for cursor placement.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // A tap with no panel state shows the soft keyboard; a tap while the emoji
                    // board is open switches to the keyboard through clickFaceInputIcon, which
                    // sets the state to 2; in state 2 nothing more is needed.
                    if (mKeyboardFlag == 0) {
                        handleInputKeyboardView(true);
                    } else if (mKeyboardFlag == 1) {
                        clickFaceInputIcon();
                    } else if (mKeyboardFlag == 2) {
                    }
                    break;
            }
            return false;
        }
    };
    /**
     * This field is not read anywhere in this class.
     */
    private boolean setEmojiVisible;
    /**
     * Shared by the "original" and "first publish" check boxes; it tells them apart by comparing
     * buttonView with each field.
     */
    private CheckBox.OnCheckedChangeListener mOnCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            final View button = buttonView;
            // A preference value of 0 means the explanation for that box has not been acknowledged
            // yet.
            boolean firstTime1 = SPUtil.getInt("is_original_publish", 0) == 0 && buttonView == mPublishOriginal;
            boolean firstTime2 = SPUtil.getInt("is_first_publish", 0) == 0 && buttonView == mPublishFirst;
            // The explanation dialog appears only when a box is checked, not when it is unchecked,
            // and only until it has been acknowledged once.
            if (isChecked && (firstTime1 || firstTime2)) {
                String title = mPublishOriginal == buttonView ? "原创说明" : "首发说明";
                String s = mPublishOriginal == buttonView ? getString(R.string.original_publish_tip) : getString(R.string.first_publish_tip);

                // The acknowledged flag is saved only when the dialog's button is pressed, so
                // closing the dialog any other way shows it again next time.
                AHCustomDialog dialog = AHCustomDialog.showOKDialog(getActivity(), title, "", "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (button == mPublishOriginal) {
                            SPUtil.commitInt("is_original_publish", 1);
                        } else if (button == mPublishFirst) {
                            SPUtil.commitInt("is_first_publish", 1);
                        }
                    }
                });
                final TextView messageView = dialog.getMessageView();
                // The tip resources are HTML, so they are rendered with Html.fromHtml.
                messageView.setText(Html.fromHtml(s));
                // Gravity is set in a posted Runnable so it runs after the code that is currently
                // setting up the dialog.
                messageView.post(new Runnable() {
                    @Override
                    public void run() {
                        messageView.setGravity(Gravity.LEFT);
                    }
                });
            }
        }
    };

    /**
     * Identity type from the launch parameters or from the saved packed value; 2 marks the
     * isCheJiaHao mode, which limits text to 500 and hides the @, link, location, series, vote and
     * lottery entries.
     */
    private int mIdentityType;
    private boolean isCheJiaHao;
    private boolean isFromTopicPage;
    private boolean isAddTag;
    private boolean isDisplayTopicHint;
    private boolean isFromTraveller;
    /**
     * 是否抽奖
     */
    private int lotteryLevel;
    /**
     * Passed to the video recorder as canChangeDuration.
     */
    private int svLevel;
    /**
     * One listener bean registered for the location, vote and lottery RN events; the same instance
     * must be used to unregister them in onDestroy.
     */
    private DispatcherBean dispatcherLocationBean = new DispatcherBean();
    /**
     * The field the emoji board inserts into and deletes from; it is set to mEditContent in
     * initView.
     */
    private EditText iFocusView;

    private ItemTouchHelper mItemTouchHelper;
    private AHScreenRotateHelper screenRotateHelper;

    @Override
    public void onCreate(Bundle bundle) {
        // The presenter is created here, before any view exists, so view callbacks must not rely
        // on views being ready until onViewCreated.
        super.onCreate(bundle);
        isFirst = true;

        //初始化presernter
        mPresenter = new PublishPresenterImpl(getActivity(), this);
        screenRotateHelper = new AHScreenRotateHelper(getActivity());
        // Rotation tracking runs only on tablets; it is stopped in onDestroy under the same check.
        if (AHPadAdaptUtil.isPad(getActivity())) {
            screenRotateHelper.start();
        }
    }

    /**
     * Describes the execution of onCreateView for AHUIInjector's around advice; built once at class
     * load.
     */
    private static final JoinPoint.StaticPart createViewStaticPart;

    static {
        Factory factory = new Factory("PublishLightContentFragment.java", PublishLightContentFragment.class);
        createViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.plugin.attention.fragment.PublishLightContentFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 0);
    }

    /** The real view creation, reached through PublishLightContentFragmentOnCreateViewClosure. */
    static final View onCreateViewAround(PublishLightContentFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        return inflater.inflate(R.layout.publish_post_fragment, container, false);
    }

    // 通过AHUIInjector切面包装视图的创建
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The call is not run directly: a join point and an argument array go into a closure, and
        // AHUIInjector's around advice runs it, which leads to onCreateViewAround for the real
        // inflation.
        JoinPoint point = Factory.makeJP(createViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        Object[] state = {this, inflater, container, savedInstanceState, point};
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(new PublishLightContentFragmentOnCreateViewClosure(state)
                .linkClosureAndJoinPoint(69648));
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before the RN listeners are registered, because their handlers update
        // views through the presenter.
        initView(view);

        //注册rn事件
        registerRNAttentionEvent();
        registerRNLocationEvent();

        if (AHPadAdaptUtil.isPad(getActivity())) {
            screenRotateHelper.setRotateListener(new AHScreenRotateHelper.ScreenRotateListener() {
                @Override
                public boolean onScreenRotate(Configuration newConfig) {
                    // Returning false tells the helper the rotation was not fully consumed here.
                    mPhotoSelectView.onScreenRotate(newConfig);
                    return false;
                }
            });
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: lazyInitView creates the bottom bar, link button and lottery action that
        // initData changes.
        lazyInitView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The soft keyboard is hidden only when returning to the screen after the first window
        // focus, not on the first start.
        if (mPresenter != null && !isFirst) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded so a repeated onResume without an onPause does not send a second start event.
        if (pvPreType != PV_TYPE_BEGIN) {
            PVUtil.article_follow_short_create_pv_start();
            pvPreType = PV_TYPE_BEGIN;
        }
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
        // RN listeners are removed before super.onDestroy, so no event reaches this fragment after
        // it is destroyed.
        unRegisterRNAttentionEvent();
        unRegisterRNLocationEvent();


        if (AHPadAdaptUtil.isPad(getActivity())) {
            screenRotateHelper.setRotateListener(null);
            screenRotateHelper.stop();
        }
        super.onDestroy();

    }

    @Override
    public void onNewIntent(Intent intent) {
        //处理新的intent中的视频和封面路径
        Uri uri = intent.getData();
        if (uri != null) {
            // Both values may be null when the Uri lacks them; verifyContentValidate then treats
            // the post as having no video.
            mImagePath = uri.getQueryParameter(VIDEO_RECORD_IMAGE_PATH);
            mVideoPath = uri.getQueryParameter(VIDEO_RECORD_VIDEO_PATH);
            boolean isAllow = verifyContentValidate();
            mPublishBtn.setEnabled(isAllow);
            // The cover is loaded from the local file only after storage permission is granted;
            // when permission is permanently denied, a settings dialog is shown.
            if (mImagePath != null && mVideoPath != null) {
                AHPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                if (AHPermission.hasAlwaysDeniedPermission(PublishLightContentFragment.this, permissions)) {
                                    PermissionHelper.showDeniedDialog(getActivity());
                                }
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> strings) {
                                mVideoCover.setImageUrl("file://" + mImagePath, null);
                            }
                        }).start();

            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isFirst) {
            isFirst = false;
        }
    }


    /**
     * initView
     */
    private void initView(View view) {
        // Most views are looked up through getView(), which already returns the root inflated in
        // onCreateView at this point.
        mRootLayout = (AdjustSizeLinearLayout) getView().findViewById(R.id.root_layout);
        getView().findViewById(R.id.publish_title_back).setOnClickListener(this);
        mPublishBtn = getView().findViewById(R.id.publish_title_send);
        mPublishBtn.setOnClickListener(this);
        mLocationName = (TextView) getView().findViewById(R.id.dynamic_publish_location_name);
        mEditContent = (AdditionalHintEditText) getView().findViewById(R.id.dynamic_publish_content);
        // mEditContentDelegate is assigned here so the base class can work with the same editor.
        mEditContentDelegate = mEditContent;
        mPhotoSelectView = (ChoosePhotoView) getView().findViewById(R.id.recycler);
        mPhotoSelectView.setOnAddBtnClickListener(addPhotoClickListener);
        mCount1 = (TextView) getView().findViewById(R.id.dynamic_publish_counter1);
        mCount2 = (TextView) getView().findViewById(R.id.dynamic_publish_counter2);
        mCount2.setTypeface(FontsUtil.getAlternateBoldFont());
        mCount1.setTypeface(FontsUtil.getAlternateBoldFont());

        mVideoCover = (CustomImageView) getView().findViewById(R.id.dynamic_publish_cover);
        mVideoLayout = getView().findViewById(R.id.dynamic_publish_video_layout);
        voteLotteryView = (VoteLotteryView) view.findViewById(R.id.publish_vote_lottery_layout);


        mChejiahaoOptions = getView().findViewById(R.id.chejiahao_options_layout);
        mPublishOriginal = (CheckBox) getView().findViewById(R.id.publish_original);
        mPublishFirst = (CheckBox) getView().findViewById(R.id.publish_first);

        mEditContent.addTextChangedListener(mWatcher);

        mLocationAction = getView().findViewById(R.id.add_location_action);
        mTopicAction = getView().findViewById(R.id.add_topic_action);
        mAddSeriesTagAction = getView().findViewById(R.id.add_series_tag_action);
        mCarSeriesLayout = getView().findViewById(R.id.layout_car_series);
        iFocusView = mEditContent;

        chooseTopicHint = (TextView) view.findViewById(R.id.publish_choose_topic_hint);
        addTagHint = (TextView) view.findViewById(R.id.publish_add_tag_hint);

        // The topic hint views must be assigned before initTopicTagLayout runs.
        initTopicTagLayout();

        mAddSeriesTagAction.setOnClickListener(this);
        mLocationAction.setOnClickListener(this);
        mTopicAction.setOnClickListener(this);

        mEditContent.setCursorVisible(true);
        getView().findViewById(R.id.dynamic_publish_video_del).setOnClickListener(this);

        mEditContent.setOnTouchListener(mEditorTouchListener);
        mPublishOriginal.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mPublishFirst.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // Long-pressing any item except one of view type 0 starts a drag; mItemTouchHelper is
        // created in lazyInitView, which runs before the user can long-press.
        mPhotoSelectView.addOnItemTouchListener(new OnRecyclerItemClickListener(mPhotoSelectView) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                super.onLongClick(vh);
                Log.e("dev_user_a", "------onLongClick--------");
                if (vh.getItemViewType() != 0)
                    mItemTouchHelper.startDrag(vh);
            }
        });


        getView().findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            // lastY is captured at the first ACTION_MOVE of each gesture and is not updated later,
            // so the distance is measured from where the drag started.
            float lastY = 0;
            boolean isMove = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!isMove) {
                            lastY = event.getY();
                            isMove = true;
                        }
                        float y = event.getY();
                        // slop stays 0 until initData sets the system touch slop, so before then
                        // scrolling never closes the keyboard; once the finger has moved at least
                        // slop from the start, each further move posts another resetKeyboard.
                        if (slop > 0 && (Math.abs(lastY - y) >= slop)) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    resetKeyboard();
                                }
                            });
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isMove = false;
                        break;
                }
                // Returning false lets the scroll view still scroll.
                return false;
            }
        });


        //监听键盘高度
        mRootLayout.setSoftKeyBoardListener(new AdjustSizeLinearLayout.SoftkeyBoardListener() {
            @Override
            public void keyBoardVisable(int move) {
                Log.d("setSoftKeyBoardListener", "keyBoardVisable move=" + move);
                // Only a changed height is stored; setFaceViewHeight reads the same
                // "keyboard_height" key to size the emoji board.
                if (mKeyboardHeight != move) {

                    mKeyboardHeight = move;
                    SPUtil.commitInt("keyboard_height", move);

                }

            }

            @Override
            public void keyBoardInvisable(int move) {
                Log.d("setSoftKeyBoardListener", "keyBoardInvisable move=" + move);

                // When the keyboard that was reopened from the emoji board closes, the panel state
                // returns to 0.
                if (mKeyboardFlag == 2) {
                    resetKeyboard();
                }
            }
        });
    }

    /**
     * ViewStub.inflate works only once, because the stub is removed from the layout, so this must
     * be called just once per view.
     */
    private void lazyInitView() {
        ViewStub actionsStub = (ViewStub) getView().findViewById(R.id.layout_bottom_bar_stub);
        mBottomBarLayout = actionsStub.inflate();
        mAtAction = mBottomBarLayout.findViewById(R.id.publish_action_at);
        mEmojiAction = mBottomBarLayout.findViewById(R.id.publish_action_emoji);
        mEmojiAction.setOnClickListener(this);

        mLinkBtn = mBottomBarLayout.findViewById(R.id.publish_action_link);
        mLinkBtn.setOnClickListener(this);

        // These listeners were already set in initView; setting them again just replaces them with
        // the same listener.
        mLocationAction.setOnClickListener(this);
        mAtAction.setOnClickListener(this);
        mTopicAction.setOnClickListener(this);

        mVoteAction = getView().findViewById(R.id.publish_action_vote);
        mLotteryAction = getView().findViewById(R.id.publish_action_lottery);

        // Both actions are shown here and then hidden again by initData according to identity and
        // lottery level.
        mVoteAction.setVisibility(View.VISIBLE);
        mVoteAction.setOnClickListener(this);
        mLotteryAction.setVisibility(View.VISIBLE);
        mLotteryAction.setOnClickListener(this);


        ViewStub stub = (ViewStub) getView().findViewById(R.id.face_board_view_stub);
        mFaceView = (FaceBoardView) stub.inflate();

        // The board is sized from the saved keyboard height before it is first shown.
        setFaceViewHeight();
        setFaceViewCallBackListener(iFocusView);
        initTouchHelper();
    }

    private TextView chooseTopicHint;
    private TextView addTagHint;

    /**
     * init Data
     */
    private void initData() {
        mPhotoSelectView.setImageList(new ArrayList<Image>(), this);
        String topicName = null;
        String topicActivity = "";
        int publishType = 0;
        int topicId = 0;
        // Reset first, because the Uri branch may set it again and the identity unpacking below
        // depends on it.
        isFromTraveller = false;


        //获取参数
        if (getActivity().getIntent().getData()
                != null) {
            Uri uri = getActivity().getIntent().getData();
            topicName = uri.getQueryParameter("defaulttopic");
            String topicIdP = uri.getQueryParameter("defaulttopicid");
            String topicActivityResult = uri.getQueryParameter("topicactivity");
            String identityType = uri.getQueryParameter("identitytype");
            String svLevelParam = uri.getQueryParameter("svLevel");
            String fromsource = uri.getQueryParameter("fromsource");
            // A fromsource of "5" or "6" forces identity type 0, both here and when unpacking the
            // saved value below.
            isFromTraveller = "5".equals(fromsource) || "6".equals(fromsource);
            mPresenter.setFromSource(fromsource);

            parseLocation(uri);

            // A single try covers all parsing, so a bad value stops the rest of the parsing while
            // keeping the values already set. Example: a non-numeric identitytype skips topicId,
            // svLevel and the activity hint.
            try {
                if (!TextUtils.isEmpty(identityType)) {
                    mIdentityType = isFromTraveller ? 0 : Integer.parseInt(identityType);
                    isCheJiaHao = mIdentityType == 2;
                }
                if (!TextUtils.isEmpty(topicIdP)) {
                    topicId = Integer.parseInt(topicIdP);
                }
                if (svLevelParam != null) {
                    svLevel = Integer.parseInt(svLevelParam);
                }
                if (!TextUtils.isEmpty(topicActivityResult)) {
                    JSONObject jsonObject = new JSONObject(topicActivityResult);
                    String letter = jsonObject.optString("activityLetter");
                    long time = jsonObject.optLong("activityEndTime");
                    // The activity is live while now is at or before activityEndTime, given in
                    // epoch milliseconds; a missing end time reads as 0, which marks it as not
                    // live.
                    boolean isActivity = System.currentTimeMillis() <= time;
                    publishType = isActivity ? 1 : 0;
                    if (TextUtils.isEmpty(letter)) {
                        letter = "上传6张图片和15个文字可得积分";
                    }
                    topicActivity = letter;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // Without a data Uri, the same settings come from Intent extras; topicActivity may be
            // null here, which skips setActivityHint below.
            topicName = getActivity().getIntent().getStringExtra("TOPIC_NAME");
            topicId = getActivity().getIntent().getIntExtra("TOPIC_ID", 0);
            publishType = getActivity().getIntent().getIntExtra("PUBLISH_TYPE", 0);
            topicActivity = getActivity().getIntent().getStringExtra("PUBLISH_HINT");

            mIdentityType = getActivity().getIntent().getIntExtra("identity_type", 0);
            isCheJiaHao = mIdentityType == 2;
            svLevel = getActivity().getIntent().getIntExtra("svLevel", 0);
        }

        //获取身份信息：低8位抽奖等级，其后8位svLevel，再8位身份类型，其余为用户id
        int mask = 0xff;
        // Byte layout, lowest first: lotteryLevel, svLevel, identity type, then the user id.
        // 0xffffff00 is an int literal, so in a long expression it sign-extends to clear only the
        // low byte, and userid equals the original value shifted right by 24. Example:
        // (123<<24)|(2<<16)|(30<<8)|1 unpacks to lottery 1, svLevel 30, identity 2, user 123.
        int currentUserid = UserHelper.getUser().getUserId();
        long packedIdentity = SPUtil.getLong("user_identity_type_long", 0);
        // The saved values replace the launch values only when a positive value was saved and it
        // belongs to the current user; lotteryLevel is taken from any positive saved value without
        // that user check.
        if (packedIdentity > 0) {
            lotteryLevel = (int) (mask & packedIdentity);
            packedIdentity = packedIdentity >> 8;
            int savesvLevel = (int) (mask & packedIdentity);
            packedIdentity = packedIdentity >> 8;
            int saveIdentityType = isFromTraveller ? 0 : (int) (mask & packedIdentity);
            long userid = ((packedIdentity & 0xffffff00) >> 8);
            if (currentUserid == userid) {
                isCheJiaHao = saveIdentityType == 2;
                svLevel = savesvLevel;
                mIdentityType = saveIdentityType;
            }
        }

        // @ input is turned off for the isCheJiaHao mode; typing @ otherwise opens the attention
        // list, and isInputAt stays true until that result returns.
        mEditContent.setAtEnable(!isCheJiaHao);
        mEditContent.setOnAtInputListener(new AdditionaAtEditText.OnAtInputListener() {
            @Override
            public void ontAtInputed() {
                if (UserHelper.getUser() != null) {
                    isInputAt = true;
                    SchemaUtil.startAttentionListActivity(PublishLightContentFragment.this, UserHelper.getUser().getUserId(), REQUEST_OPEN_USER_ATTENTION);
                }
            }
        });
        if (topicActivity != null) {
            mEditContent.setActivityHint(topicActivity);
        }

        // A topic name, even an empty one, marks the screen as opened from a topic page.
        isFromTopicPage = topicName != null ? true : false;
        isDisplayTopicHint = isCheJiaHao ? false : publishType == 1;
        DraftHelper.Draft mDraft = DraftHelper.getInstance().getDraft();

        mTopicName = topicName;

        // The presenter restores draft fields first, because the vote/lottery view and the spans
        // below read the restored values from it.
        if (mDraft != null) {
            //设置草稿内容
            mPresenter.restoreDraft(mDraft);

            //图片/视频
            if (mDraft.getImages() != null) {
                mPhotoSelectView.setImageList(mDraft.getImages(), this);
            }


            if (mDraft.getTopicVoteInfo() != null || mDraft.getLottery() != null) {
                updataVoteLotteryView();
            }
        }
        // The launch topic is added only when no draft topics were restored, so a draft's topics
        // are never duplicated.
        if ((mDraft == null || mDraft.getTopicEntities() == null) && !TextUtils.isEmpty(topicName)) {
            SearchResultEntity.Entity topic = new SearchResultEntity.Entity();
            topic.setTopicName(topicName);
            topic.setTopicId(topicId);
            insertTopic(topic);
        }


        /**
         * 内容
         */
        if (mDraft != null && !TextUtils.isEmpty(mDraft.getContent())) {
            String mContent = mDraft.getContent();
            // A trailing space is appended, and the cursor is placed after it, so typing resumes
            // outside the last @ or link span.
            mContent = mContent + " ";
            SpannableStringBuilder result = new SpannableStringBuilder(mContent);
            List<Clickable> atClickables = SpanUtil.getAtClickables(mContent, mPresenter.getAtUsers());
            List<Clickable> linkClickables = SpanUtil.getLinkClickables2(mContent, mPresenter.getLinks());
            // @ spans and link spans are merged into one list and applied in a single pass.
            atClickables.addAll(linkClickables);

            SpanUtil.setAtClickable(atClickables, result);

            int length = mContent.length();
            mEditContent.setText(result);
            mEditContent.setSelection(length);

        }

        // Checked after the draft is restored, so a restored draft enables sending at once.
        boolean isAllow = verifyContentValidate();
        mPublishBtn.setEnabled(isAllow);

        slop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();

        // The isCheJiaHao mode hides location, series and the whole bottom bar, and shows a /500
        // limit; otherwise hints saved in preferences replace the defaults only when they are not
        // empty.
        if (isCheJiaHao) {
            mChejiahaoOptions.setVisibility(View.VISIBLE);
            mAddSeriesTagAction.setVisibility(View.GONE);
            mLocationAction.setVisibility(View.GONE);
            mBottomBarLayout.setVisibility(View.GONE);
            mEditContent.setHint(R.string.chejiahao_input_text_hint);
            mCount1.setText("/500");
        } else {
            mChejiahaoOptions.setVisibility(View.GONE);
            mAddSeriesTagAction.setVisibility(View.VISIBLE);
            mLocationAction.setVisibility(View.VISIBLE);
            mBottomBarLayout.setVisibility(View.VISIBLE);
            String desc = SPUtil.getString(Constants.ISSUE_LETTER);
            String chooseTopicDesc = SPUtil.getString(Constants.CHOOSE_TOPIC_LETTER);
            String addTagDesc = SPUtil.getString(Constants.ADD_TAG_LETTER);

            if (!TextUtils.isEmpty(desc)) {
                mEditContent.setHint(desc);
            }
            if (!TextUtils.isEmpty(chooseTopicDesc)) {
                chooseTopicHint.setText(chooseTopicDesc);
            }
            if (!TextUtils.isEmpty(addTagDesc)) {
                addTagHint.setText(addTagDesc);
            }

        }

        // The presenter must know the mode before initDraft runs.
        mPresenter.setCheJiaHao(isCheJiaHao);
        mPresenter.initDraft();

        if (isCheJiaHao) {
            mLinkBtn.setVisibility(View.GONE);
            mPresenter.setAutoDiscern(false);
        }

        // The lottery action needs a nonzero lotteryLevel; both vote and lottery are hidden for
        // the isCheJiaHao mode and for the fromsource values "5" and "6".
        if (!isCheJiaHao && !isFromTraveller) {
            if (lotteryLevel == 0) {
                mLotteryAction.setVisibility(View.GONE);
            } else {
                mLotteryAction.setVisibility(View.VISIBLE);
            }
        } else {
            mVoteAction.setVisibility(View.GONE);
            mLotteryAction.setVisibility(View.GONE);
        }

    }

    private void parseLocation(Uri uri) {

        if (mPresenter != null) {
            // The location parameter is a JSON object with city, landmark, address, lon and lat.
            String location = uri.getQueryParameter("location");
            if (!TextUtils.isEmpty(location)) {

                try {
                    JSONObject jsonObject = new JSONObject(location);
                    String city = jsonObject.optString("city");
                    String landmark = jsonObject.optString("landmark");
                    String address = jsonObject.optString("address");
                    String lon = jsonObject.optString("lon");
                    String lat = jsonObject.optString("lat");
                    // A missing lon or lat reads as an empty string, which parseDouble rejects;
                    // the exception is swallowed and no location is set.
                    double longitude = Double.parseDouble(lon);
                    double latitude = Double.parseDouble(lat);
                    SimpleLocationInfo simpleLocationInfo = new SimpleLocationInfo(latitude, longitude, city, landmark, address, "");

                    // A location is applied only when both coordinates are nonzero.
                    if (longitude != 0 && latitude != 0) {
                        mPresenter.setLocationData(simpleLocationInfo);
                    }

                } catch (Exception e) {

                }

            }
        }
    }

    private void initTouchHelper() {
        // The callback uses this fragment for both move handling and the can-move check.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(this, this);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mPhotoSelectView);
    }

    @Override
    public void onClick(final View v) {
        // A rapid second click on any handled view is ignored.
        if (ClickControlUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.publish_action_at:
                if (UserHelper.getUser() != null) {
                    SchemaUtil.startAttentionListActivity(this, UserHelper.getUser().getUserId(), 0);
                }
                PVUtil.article_follow_mention_one_click(0);
                PVUtil.article_follow_fb_module_click(2);
                break;
            case R.id.publish_action_emoji:
                clickFaceInputIcon();
                break;
            // The keyboards are closed before the link dialog opens.
            case R.id.publish_action_link:
                resetKeyboard();
                new AddEditLinkDialog(getActivity(), this).showCloseView(true).show();
                PVUtil.article_follow_fb_link_click();
                break;

            case R.id.publish_action_vote: {
                try {
                    String url = URLEncoder.encode("rn://Follow_Find/VotePublish", "UTF-8");
                    String scheme = "autohome://rninsidebrowser?url=" + url;
                    SchemaUtil.handleSchemaInvoke(getActivity(), scheme);
                    PVUtil.article_follow_fb_tp_click();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.publish_action_lottery: {
                try {
                    String url = URLEncoder.encode("rn://Follow_Find/LotteryPublish", "UTF-8");
                    String scheme = "autohome://rninsidebrowser?url=" + url;
                    SchemaUtil.handleSchemaInvoke(getActivity(), scheme);
                    PVUtil.article_follow_fb_tp_click();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.publish_title_back:
                //是否有车系标签
                boolean hasSeries = mCarSeriesLayout.getVisibility() == View.VISIBLE;
                // Exit asks for confirmation when there is content or a car-series tag; otherwise
                // the keyboard is hidden and the activity finishes 50 ms later, after a check that
                // it is still attached.
                if (verifyContentValidate() || hasSeries)
                    confirmToExit();
                else {
                    ContextUtil.hideKeyBoard(getActivity());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }

                        }
                    }, 50);
                }

                break;
            case R.id.publish_title_send: {
                // The keyboard is hidden before publishing; the presenter collects content through
                // the getters of this view.
                ContextUtil.hideKeyBoard(getActivity());
                mPresenter.publish();
            }
            break;
            case R.id.add_topic_action: {
                PVUtil.article_follow_fb_ht_click();
                try {
                    String url = URLEncoder.encode("rn://Follow_Find/SearchTopic", "UTF-8");
                    String scheme = "autohome://rninsidebrowser?url=" + url;
                    SchemaUtil.handleSchemaInvoke(getActivity(), scheme);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.publish_vote_lottery_del:
                // Vote and lottery are cleared together, which shows the vote and lottery actions
                // again where allowed.
                mPresenter.setTopicVoteInfo(null);
                mPresenter.setLottery(null);
                updataVoteLotteryView();

                break;
            case R.id.dynamic_publish_video_del: {
                //删除图片和视频
                FileUtil.deleteFile(mImagePath);
                FileUtil.deleteFile(mVideoPath);
                mVideoPath = null;
                mImagePath = null;
                mPresenter.removeVideo();
                boolean isAllow = verifyContentValidate();
                mPublishBtn.setEnabled(isAllow);
            }
            break;
            case R.id.add_series_tag_action:
                // The car picker is opened only while attached; its result comes back as
                // REQUEST_SELECT_CAR_SERIES.
                if (isAdded() && getActivity() != null) {
                    Intent it = new Intent(getActivity(), CarBrandWrapperActivity.class);
                    it.putExtra("mChooseDeep", 2);
                    it.putExtra("seriesQueryType", 0);
                    it.putExtra("specQueryType", 0);
                    IntentHelper.invokeActivityForResult(this, it, REQUEST_SELECT_CAR_SERIES);
                }
                PVUtil.article_follow_fb_module_click(1);
                break;
            case R.id.add_location_action:
                checkLocatePermission();

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the event was consumed: the emoji board is closed first, then content
        // triggers the exit confirmation; an empty screen returns false so the activity handles
        // back itself.
        if (mKeyboardFlag == 1) {
            resetKeyboard();
        } else if (verifyContentValidate()) {
            //退出逻辑
            confirmToExit();
        } else {
            return false;
        }
        return true;
    }

    public void onSkinChangedFragment() {

    }

    @Override
    public void refreshPhotoList(ArrayList<Image> listImages) {

        // Every change to the image list goes back through the send-button check.
        mPhotoSelectView.setImageList(listImages, this);
        boolean isAllow = verifyContentValidate();
        mPublishBtn.setEnabled(isAllow);
    }

    @Override
    public ArrayList<Image> getImageList() {
        // Returns null before the adapter exists.
        return mPhotoSelectView.getAdapter() == null ? null : mPhotoSelectView.getAdapter().getItemList();
    }

    @Override
    public String getDynamicContent() {
        // Returns trimmed text, so text made only of spaces counts as empty.
        return mEditContent.getText().toString().trim();
    }

    @Override
    public String getVideoPath() {
        return mVideoPath;
    }

    @Override
    public String getImagePath() {
        return mImagePath;
    }

    @Override
    public int[] getExtraParams() {
        // Returns null outside the isCheJiaHao mode; otherwise {original, first}, where each is 1
        // if checked and 0 if not.
        int[] params = null;
        if (isCheJiaHao) {
            params = new int[]{0, 0};
            if (mPublishOriginal.isChecked()) {
                params[0] = 1;
            }
            if (mPublishFirst.isChecked()) {
                params[1] = 1;
            }

        }
        return params;
    }

    @Override
    public Set<String> getAtUsers() {
        return mEditContent.getAtUsers();
    }

    @Override
    public int getAtUsersCount() {
        return mEditContent.getAtUsersCount();
    }

    @Override
    public void changeCarSeriesTags(CarSeriesEntity carSeriesEntity) {
        // A null entity leaves the tag row unchanged; the delete button clears the tag in the
        // presenter and hides the row.
        if (carSeriesEntity != null) {
            mCarSeriesLayout.setVisibility(View.VISIBLE);
            TextView mTvLabelText = ((TextView) mCarSeriesLayout.findViewById(R.id.lable_text));
            ImageView ivDelete = ((ImageView) mCarSeriesLayout.findViewById(R.id.car_tag_delete));
            mTvLabelText.setText(carSeriesEntity.getName());
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.deleteCarSeriesTag();
                    mCarSeriesLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onItemClick(int position, final Image item, int itemType, int viewId, View v) {
        if (viewId == R.id.dynamic_publish_image_del) {
            // The presenter removes the item, and then the add button is appended again when there
            // are fewer than 9 items and the last one is not of view type 0. Example: deleting
            // from a full grid of 9 images leaves 8, so an add button is added at position 8.
            mPresenter.removeImage(item, itemType, position);
            int count = mPhotoSelectView.getAdapter().getItemCount();

            if (count < 9 && mPhotoSelectView.getAdapter().getItemViewType(count - 1) != 0) {
                mPhotoSelectView.addAddBtm(count);
            }
            boolean isAllow = verifyContentValidate();
            mPublishBtn.setEnabled(isAllow);
        } else if (viewId == R.id.dynamic_publish_image_id) {
            if (ClickControlUtil.isFastDoubleClick()) {
                return;
            }

            // Tapping an image opens the editor only when the file still exists on disk; the
            // result comes back with request code 2004.
            File file = new File(item.getPath());
            if (!file.exists()) {
                AHToastUtil.makeText(getActivity(), 2, getString(R.string.image_not_exist)).show();
            } else {
                Intent intent = new Intent(getActivity(), ImageEditorActivity.class);
                intent.setAction("com.calbedor.main.club.pic.rotate");
                intent.putExtra("url", item.getPath());
                intent.putExtra("position", position);
                IntentHelper.startActivityForResult(this, intent, 2004);
            }


        }
    }

    @Override
    public void setLocationData(String location, boolean isShowLocation, boolean isServerSuccess) {
        // Hiding the location entry also hides its text; a successful server lookup uses the
        // selected state and the highlight colour.
        mLocationAction.setVisibility(isShowLocation ? View.VISIBLE : View.GONE);
        mLocationName.setSelected(isServerSuccess);
        mLocationName.setTextColor(ContextCompat.getColor(getActivity(),
                isServerSuccess ? R.color.color_0055ff : R.color.color_111e36));
        mLocationName.setText(location);
    }

    @Override
    @Deprecated
    public void insertTopic(String topicName) {
        // The name is wrapped in # marks and coloured. SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour
        // from spreading to text typed at either edge. Example: "Car" is inserted at the cursor as
        // "#Car#".
        String tag = "#" + topicName + "#";
        isAddTag = true;
        int where = mEditContent.getSelectionStart();
        ForegroundColorSpan fcs = new ForegroundColorSpan(Colors.CENTENT_SPAN_COLOR);
        SpannableStringBuilder ssb = new SpannableStringBuilder(tag);
        ssb.setSpan(fcs, 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditContent.getEditableText().insert(where, ssb);
    }

    @Override
    public void notifyItemDataChanged(String newPath, int newWidth, int newHeight, int position) {
        mPhotoSelectView.notifyItemDataChanged(newPath, newWidth, newHeight, position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The presenter sees every result first; this method only adds @-state and car-series
        // handling.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_OPEN_USER_ATTENTION == requestCode) {
            isInputAt = false;
        } else if (REQUEST_SELECT_CAR_SERIES == requestCode && data != null) {
            // Series data comes in a "allData" bundle; missing ints read as 0.
            Bundle bundle = data.getBundleExtra("allData");
            if (bundle != null) {
                CarSeriesEntity carSeriesEntity = new CarSeriesEntity();
                carSeriesEntity.setBrandId(String.valueOf(bundle.getInt("brandId")));
                carSeriesEntity.setId(bundle.getInt("seriesId"));
                carSeriesEntity.setName(bundle.getString("seriesName"));
                mPresenter.addCarSeriesTag(carSeriesEntity);
            }
        }

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The underlying list is reordered in place by adjacent swaps, which moves one item and
        // shifts the others by one. Example: from 1 to 3 turns [A,B,C,D] into [A,C,B,D] and then
        // [A,C,D,B].
        ArrayList<Image> images = mPhotoSelectView.getAdapter().getItemList();
        if (fromPosition < toPosition) {
            if (fromPosition < 0 || toPosition >= images.size()) {
                //不交换
            } else {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(images, i, i + 1);
                }
            }

        } else {
            if (fromPosition >= images.size() || toPosition < 0) {
                //不交换
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(images, i, i - 1);
                }
            }
        }
        // The adapter is told about the move even when the indexes were out of range and nothing
        // was swapped.
        mPhotoSelectView.getAdapter().notifyItemMoved(fromPosition, toPosition);

    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean isItemCanMove(int sourcePosition, int targetPosition) {
        Image sourceImage = mPhotoSelectView.getAdapter().getItem(sourcePosition);
        Image targetImage = mPhotoSelectView.getAdapter().getItem(targetPosition);
        // A drag is allowed only when both positions hold items and neither item has media type 0.
        return sourceImage != null && targetImage != null && sourceImage.getMediaType() != 0 && targetImage.getMediaType() != 0;

    }

    @Override
    protected void adjustSendEnable() {
        // The base class adjusts its own state first, and then the send button is recalculated
        // here.
        super.adjustSendEnable();
        boolean isAllow = verifyContentValidate();
        mPublishBtn.setEnabled(isAllow);
    }

    /**
     * 校验内容
     *
     * @return
     */
    private boolean verifyContentValidate() {
        // A video counts only when both the video path and the cover path are set.
        boolean isVideo = mVideoPath != null && mImagePath != null;
        int length = mEditContent.getText().toString().trim().length();
        // Photos count only with more than one adapter item, so a single item alone does not
        // enable sending.
        boolean isPhoto = mPhotoSelectView.getAdapter().getItemCount() > 1;
        boolean isTopic = mTopicResultRecyclerView.getAdapter().getItemCount() > 0;


        // Besides returning a result, this switches between the photo grid and the video layout,
        // and disables the video option once photos exist; so every call also refreshes those
        // views.
        if (isVideo) {
            mPhotoSelectView.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.VISIBLE);
        } else {
            mPhotoSelectView.setVisibility(View.VISIBLE);
            mVideoLayout.setVisibility(View.GONE);
        }
        if (mChooseOptionDialog != null) {
            mChooseOptionDialog.disableVideoOption(isPhoto);
        }

        // Any one of text, photos, video or a topic is enough to enable sending.
        return (length > 0 || isPhoto || isVideo || isTopic);
    }


    /**
     * 退出对话框
     */
    private void confirmToExit() {
        //视频发布时的退出确认
        if (mVideoPath != null && mVideoCover != null) {
            // For a video post, "放弃" (RIGHT) starts a media scan of the video file and finishes;
            // the other button only closes the dialog.
            DialogUtils.showDialog(getActivity(), "确定放弃本次发布？", "取消", "放弃", new DialogUtils.PromptListener() {
                @Override
                public void onClick(DialogUtils.CLICK_LISTENER which) {
                    switch (which) {
                        case RIGHT:
                            FileUtil.scanMedia(getContext().getApplicationContext(), mVideoPath, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {

                                }
                            });
                            getActivity().finish();
                            break;
                    }
                }
            }).setCanceledOnTouchOutside(true);

        } else {
            // For other posts, LEFT saves a draft under the current topic name and RIGHT discards
            // the stored draft; both then finish.
            DialogUtils.showDialog(getActivity(), getString(R.string.publish_exit_confirm_tip), "保存", "放弃", new DialogUtils.PromptListener() {
                @Override
                public void onClick(DialogUtils.CLICK_LISTENER which) {
                    switch (which) {
                        case LEFT:
                            mPresenter.saveDraft(mTopicName);
                            getActivity().finish();
                            break;
                        case RIGHT:
                            DraftHelper.getInstance().setDraft(null);
                            getActivity().finish();
                            break;
                    }
                }
            }).setCanceledOnTouchOutside(true);
        }

    }

    /**
     * 弹出图片和视频录制选项
     */
    private void showPublishOptionDialog() {
        // The dialog is built once and reused, so the identity type it receives is the value at
        // the first tap.
        if (mChooseOptionDialog == null) {
            mChooseOptionDialog = new ChooseOptionDialog(getActivity(), mIdentityType);
            mChooseOptionDialog.setOnButtonClickListener(new ChooseOptionDialog.OnButtonClickListener() {
                @Override
                public void onOption0ButtonClick() {
                    //投票
                    mChooseOptionDialog.dismiss();
                    try {
                        String url = URLEncoder.encode("rn://Follow_Find/VotePublish", "UTF-8");
                        String scheme = "autohome://rninsidebrowser?url=" + url;
                        SchemaUtil.handleSchemaInvoke(getActivity(), scheme);
                        PVUtil.article_follow_fb_tp_click();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onOption1ButtonClick() {
                    //拍照
                    mChooseOptionDialog.dismiss();
                    // The camera needs camera and storage permission; if they are permanently
                    // denied, the settings dialog is shown instead.
                    AHPermission.with(PublishLightContentFragment.this)
                            .runtime()
                            .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    if (AHPermission.hasAlwaysDeniedPermission(PublishLightContentFragment.this, permissions)) {
                                        PermissionHelper.showDeniedDialog(getActivity());
                                    }
                                }
                            })
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> strings) {
                                    mPresenter.addImageItem(0, PublishPresenterImpl.PIC_TYPE_CAMERA);
                                }
                            }).start();


                }

                @Override
                public void onOption2ButtonClick() {
                    //相册
                    mChooseOptionDialog.dismiss();
                    AHPermission.with(PublishLightContentFragment.this)
                            .runtime()
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    if (AHPermission.hasAlwaysDeniedPermission(PublishLightContentFragment.this, permissions)) {
                                        PermissionHelper.showDeniedDialog(getActivity());
                                    }
                                }
                            })
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> strings) {
                                    mPresenter.addImageItem(0, PublishPresenterImpl.PIC_TYPE_GALLERY);
                                }
                            }).start();

                }

                @Override
                public void onOption3ButtonClick() {
                    //视频
                    mChooseOptionDialog.dismiss();
                    // The recorder is opened through a deep link whose targetpage points back to
                    // the publish page, with svLevel passed as canChangeDuration.
                    String schema = "autohome://littlevideorecord?targetpage=autohomeinside://attention/publishtopic&canChangeDuration=" + svLevel;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
                    IntentHelper.startActivity(getContext(), intent);
                }

                @Override
                public void onCancelButtonClick() {
                    mChooseOptionDialog.dismiss();
                }
            });
        }
        // Guarded so a repeated tap does not show the dialog twice.
        if (!mChooseOptionDialog.isShowing()) {
            mChooseOptionDialog.show();
        }
    }

    /**
     * 设置表情的键盘高度
     */
    private void setFaceViewHeight() {
        int defaultHeight = SPUtil.getInt("keyboard_height", 0);
        // With no measured keyboard height yet (0), the board keeps its layout height.
        if (defaultHeight > 0) {
            ViewGroup.LayoutParams layoutParams = mFaceView.getLayoutParams();
            if (defaultHeight != layoutParams.height) {
                layoutParams.height = defaultHeight;
                mFaceView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 绑定回调
     */
    private void setFaceViewCallBackListener(EditText editText) {

        // Emoji inserts and backspaces always act on iFocusView.
        if (iFocusView != null) {
            mFaceView.setOnFaceClickedListener(new FaceBoardView.OnFaceClickedListener() {
                @Override
                public void onFaceClicked(View view, String faceCode) {
                    FaceBoardView.insertFaceCodeInEditText(iFocusView, faceCode);
                }

                @Override
                public void onBackspaceClicked(View view) {
                    FaceBoardView.deletePreFaceCodeInEditText(iFocusView);
                }
            });
        }
    }

    private void checkLocatePermission() {
        // 申请权限。
        AHPermission.with(this)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AHPermission.hasAlwaysDeniedPermission(PublishLightContentFragment.this, permissions)) {
                            PermissionHelper.showDeniedDialog(getActivity(), getString(R.string.location_title_tip), getString(R.string.location_tip));
                        }
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> strings) {
                        // Even with permission, location services must be enabled, or the same
                        // denial dialog is shown.
                        if (mPresenter.isLocationEnabled()) {
                            //打开RN位置选择界面
                            try {
                                // The current location is sent to the RN picker as JSON so it can
                                // preselect it.
                                String lbsString = null;
                                SimpleLocationInfo simpleLocationInfo = mPresenter.getSimpleLocation();
                                if (simpleLocationInfo != null) {
                                    JSONObject lbsJson = new JSONObject();
                                    GsonUtil.put(lbsJson, "city", simpleLocationInfo.getCity());
                                    GsonUtil.put(lbsJson, "landmark", simpleLocationInfo.getLandMark());
                                    GsonUtil.put(lbsJson, "address", simpleLocationInfo.getLocationAdd());
                                    GsonUtil.put(lbsJson, "lon", simpleLocationInfo.getLongitude());
                                    GsonUtil.put(lbsJson, "lat", simpleLocationInfo.getLatitude());
                                    lbsString = lbsJson.toString();
                                }
                                // The orientation parameter is 1 for landscape and 0 for portrait.
                                int orientation = ScreenUtils.isLandscape(getContext()) ? 0x01 : 0x00;
                                String rn_url = "rn://Follow_Find/LocationNearby";


                                if (lbsString != null) {
                                    rn_url = rn_url + "?originallocation=" + lbsString + "&orientation=" + orientation;
                                } else {
                                    rn_url = rn_url + "?orientation=" + orientation;
                                }


                                String encoded_rn_url = URLEncoder.encode(rn_url, "UTF-8");
                                String scheme = "autohome://rninsidebrowser?url=" + encoded_rn_url;
                                SchemaUtil.handleSchemaInvoke(getActivity(), scheme);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            PermissionHelper.showDeniedDialog(getActivity(), getString(R.string.location_title_tip), getString(R.string.location_tip));
                        }
                    }
                }).start();
    }


    /**
     * 注册rn地址选择、投票和抽奖事件
     */
    private void registerRNLocationEvent() {
        dispatcherLocationBean.eventListener = new IRNEventListener() {
            @Override
            public void onReceiveEvent(final String event, final Bundle bundle) {
                // Events may arrive on any thread, so handling is posted to the main looper before
                // views or the presenter are touched.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ("rn_event_location".equals(event)) {
                                String city = bundle.getString("city");
                                String landmark = bundle.getString("landmark");
                                String address = bundle.getString("address");
                                String uid = bundle.getString("uid");
                                double lon = bundle.getDouble("lon", 0);
                                double lat = bundle.getDouble("lat", 0);
                                SimpleLocationInfo simpleLocationInfo = new SimpleLocationInfo(lat, lon, city, landmark, address, uid);
                                // A location of (0, 0) means no location, so the stored location
                                // is removed.
                                if (lon == 0 && lat == 0) {
                                    //不显示
                                    mPresenter.removeLocationData();
                                } else {
                                    mPresenter.setLocationData(simpleLocationInfo);
                                }
                                Log.d("dev_user_b", "lon=" + lon + " lat=" + lat);
                            } else if ("rn_event_VotePublish".equals(event)) {
                                String endTime = bundle.getString("endTime");
                                String title = bundle.getString("title");
                                List<Bundle> options = bundle.getParcelableArrayList("options");
                                // endTime must be a numeric string; if it is not, the outer catch
                                // drops the whole event.
                                TopicVoteInfo mTopicVoteInfo = new TopicVoteInfo(title, Long.parseLong(endTime));
                                if (options != null && !options.isEmpty()) {
                                    List<TopicVoteInfo.VoteEntity> voteEntities = new ArrayList<>();
                                    for (Bundle bundle1 : options) {
                                        TopicVoteInfo.VoteEntity voteEntity = new TopicVoteInfo.VoteEntity();
                                        voteEntity.setTitle(bundle1.getString("opText"));
                                        voteEntities.add(voteEntity);
                                    }
                                    mTopicVoteInfo.setOptions(voteEntities);
                                }
                                // A newly built vote starts with pid 0, vote index -1 and status
                                // 0, and setting it clears any lottery, so only one of the two is
                                // kept.
                                mTopicVoteInfo.setPid(0);
                                mTopicVoteInfo.setVoteIndex(-1);
                                mTopicVoteInfo.setStatus(0);
                                mPresenter.setTopicVoteInfo(mTopicVoteInfo);
                                mPresenter.setLottery(null);
                                updataVoteLotteryView();
                            } else if ("rn_follow_lottery_publish".equals(event)) {
                                String jsonStr = bundle.getString("lottery");
                                JSONObject json = new JSONObject(jsonStr);
                                Lottery lottery = new Lottery();
                                lottery.setType(json.optInt("type"));
                                lottery.setLotteryName(json.optString("lotteryName"));
                                lottery.setLotteryCode(json.optString("lotteryCode"));
                                lottery.setDetailUrl(json.optString("detailUrl"));
                                // A lotteryTime that cannot be parsed leaves the lottery's default
                                // time instead of dropping the event.
                                try {
                                    lottery.setLotteryTime(Long.parseLong(json.optString("lotteryTime")));
                                } catch (NumberFormatException e) {
                                }
                                lottery.setDrawCondition(json.optInt("drawCondition"));
                                lottery.setPrizeCount(json.optInt("prizeCount"));
                                // Setting a lottery clears any vote, like the vote branch in
                                // reverse.
                                mPresenter.setLottery(lottery);
                                mPresenter.setTopicVoteInfo(null);
                                updataVoteLotteryView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // The events are accepted only from the "Follow_Find" RN module.
        List<String> nameList = new ArrayList<String>();
        nameList.add("Follow_Find");
        dispatcherLocationBean.moduleNameList = nameList;
        AHRNEventManger.getInstance().registerMessage("rn_event_location", dispatcherLocationBean);
        AHRNEventManger.getInstance().registerMessage("rn_event_VotePublish", dispatcherLocationBean);
        AHRNEventManger.getInstance().registerMessage("rn_follow_lottery_publish", dispatcherLocationBean);
    }

    /**
     * Must pass the same bean that was registered.
     */
    private void unRegisterRNLocationEvent() {
        AHRNEventManger.getInstance().unRegisterMessage("rn_event_location", dispatcherLocationBean);
        AHRNEventManger.getInstance().unRegisterMessage("rn_event_VotePublish", dispatcherLocationBean);
        AHRNEventManger.getInstance().unRegisterMessage("rn_follow_lottery_publish", dispatcherLocationBean);
    }

    private void updataVoteLotteryView() {
        // A vote takes priority over a lottery; either one hides both actions, and with neither
        // the actions follow the same visibility rules as initData.
        if (mPresenter.getTopicVoteInfo() != null) {
            voteLotteryView.setVoteData(mPresenter.getTopicVoteInfo(), this);
            mVoteAction.setVisibility(View.GONE);
            mLotteryAction.setVisibility(View.GONE);
        } else if (mPresenter.getLottery() != null) {
            voteLotteryView.setLotteryData(mPresenter.getLottery(), this);
            mVoteAction.setVisibility(View.GONE);
            mLotteryAction.setVisibility(View.GONE);
        } else {
            voteLotteryView.setVisibility(View.GONE);
            mVoteAction.setVisibility(!isCheJiaHao && !isFromTraveller ? View.VISIBLE : View.GONE);
            mLotteryAction.setVisibility(!isCheJiaHao && !isFromTraveller && lotteryLevel != 0 ? View.VISIBLE : View.GONE);
        }

    }

    private void resetKeyboard() {
        // Returns to state 0 and closes both the soft keyboard and the emoji board.
        mKeyboardFlag = 0;
        mEmojiAction.setSelected(false);
        handleInputKeyboardView(false);
        handleFaceKeyboardView(false);
    }

    private void handleFaceKeyboardView(boolean isEmojiPanel) {
        if (isEmojiPanel) {
            mFaceView.setVisibility(View.VISIBLE);
        } else {
            mFaceView.setVisibility(View.GONE);
        }
    }

    private void handleInputKeyboardView(boolean isEmojiPanel) {
        if (isEmojiPanel) {
            ContextUtil.showKeyBoard(iFocusView);
        } else {
            ContextUtil.hideKeyBoard(getActivity());
        }
    }

    /**
     * The same button toggles between the emoji board and the keyboard; the board is shown 200 ms
     * after the keyboard is told to hide so both are not on screen at once, and the keyboard is
     * reopened after 10 ms.
     */
    private void clickFaceInputIcon() {

        //设置高度
        setFaceViewHeight();
        // State 0 or 2 goes to 1 (emoji board); state 1 goes to 2 (keyboard).
        if (mKeyboardFlag == 0) {
            mKeyboardFlag = 1;
            mEmojiAction.setSelected(true);
            handleInputKeyboardView(false);
            mEditContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleFaceKeyboardView(true);
                }
            }, 200);

        } else if (mKeyboardFlag == 1) {
            mKeyboardFlag = 2;
            mEmojiAction.setSelected(false);
            handleFaceKeyboardView(false);
            mEditContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleInputKeyboardView(true);
                }
            }, 10);
        } else if (mKeyboardFlag == 2) {
            mKeyboardFlag = 1;
            mEmojiAction.setSelected(true);
            handleInputKeyboardView(false);
            mEditContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleFaceKeyboardView(true);
                }
            }, 200);
        }

    }

    /**
     * Sends a vote event with fixed values through the RN event manager as if it came from
     * "Follow_Find"; it carries no options.
     */
    void buildVoteInfo() {
        String title = "Since you're trying to use Almero's Android Gesture Detectors";
        String positiveDoc = "positiveDoc";
        String negativeDoc = "negativeDoc";
        String endTime = "2019-06-05 19:28:50";
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("positiveDoc", positiveDoc);
        bundle.putString("negativeDoc", negativeDoc);
        bundle.putString("endTime", endTime);
        AHRNEventManger.getInstance().sendMessage("rn_event_VotePublish", "Follow_Find", bundle);
    }

    void buildTopic(String topicName, int topicId) {
        // Defaults are used for missing input. Example: buildTopic(null, 0) sends topic name "Car
        // Detectors" with id "-10000".
        topicName = topicName == null ? "Car Detectors" : topicName;
        topicId = topicId <= 0 ? -10000 : topicId;
        Bundle bundle = new Bundle();
        bundle.putString("topicName", topicName);
        bundle.putString("topicId", String.valueOf(topicId));
        AHRNEventManger.getInstance().sendMessage("Attention_Select_Topic", "Follow_Find", bundle);
    }

    /**
     * Counter value at the last car-series request, used to decide when to request again.
     */
    int preInputCont = 0;

    private void isRequestCarSeries(int inputCont, String content) {

        LogUtil.d("hh", "preInputCont=" + preInputCont + " count=" + inputCont);

        if (mPresenter == null)
            return;

        // A new request is made only after the count changes by at least 10 since the last
        // request. Example: from 0, a count of 12 requests and stores 12; then 15 does not; then 2
        // does, because |2-12| = 10.
        if (Math.abs(inputCont - preInputCont) >= 10) {
            mPresenter.getCarSeries(content);
            preInputCont = inputCont;
        }

        // Clearing all text removes the series tag, hides its row and turns automatic detection
        // back on.
        if (inputCont == 0) {
            mPresenter.deleteCarSeriesTag();
            if (mCarSeriesLayout != null)
                mCarSeriesLayout.setVisibility(View.GONE);
            if (!isCheJiaHao)
                mPresenter.setAutoDiscern(true);
        }

    }

    @Override
    public void onResultCarSeries(CarSeriesEntity carSeries) {
        // The detected series is applied only while the fragment is attached and not being
        // removed, only if the user has not removed that series, and only for a nonzero id.
        if (isAdded() && !isRemoving() && !mPresenter.isRemoved(carSeries)) {
            if (carSeries.getId() != 0) {
                mPresenter.addCarSeriesTag(carSeries);
            }
        }
    }

}
