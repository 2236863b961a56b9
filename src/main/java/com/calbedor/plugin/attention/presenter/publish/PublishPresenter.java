/*
 * Runs a publish flow: once verifyParams passes, images without a URL are uploaded one at a time,
 * then the post or comment request is sent. Results come back as messages to PostHandler, which
 * calls the start, progress, success and error callbacks that drive the loading dialog.
 * uploadHandler chains the uploads: each finished UploadTask reports progress and starts the next
 * queued image, and an empty queue leads to send() through PUBLISH_IMAGE_OK. send() picks the post
 * endpoint or reforwardComment from getSendAPIType. Subclasses supply the images, text and JSON
 * parts; isProcessing is set to 1 by beforeSend, 2 on success and 0 on error or abort.
 */
package com.calbedor.plugin.attention.presenter.publish;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.asm.concurrent.AHCustomExecutors;
import com.calbedor.mainlib.common.map.AHLocation;
import com.calbedor.mainlib.common.map.AHPoi;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.attention.entity.PublishCommentResult;
import com.calbedor.plugin.attention.entity.PublishOkEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.entity.UploadConfigResultEntity;
import com.calbedor.plugin.attention.entity.UploadImageResult;
import com.calbedor.plugin.attention.entity.photos.Image;
import com.calbedor.plugin.attention.servant.PublishCommentServant;
import com.calbedor.plugin.attention.servant.RequestUploadTokenServant;
import com.calbedor.plugin.attention.servant.SendImageAndTextServant;
import com.calbedor.plugin.attention.servant.UploadImageServant;
import com.calbedor.plugin.attention.view.dialog.ProgressLoadingDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;

public abstract class PublishPresenter<T> implements IPublish.Prepare, IPublish.Send, IPublish.Callback<T> {
    @Deprecated
    public static final int FOLLOW_QINGWEN = 1001;
    public static final String FROM_SOURCE_TRAVELLER = "5";
    /**
     * Images still waiting to upload. publish fills it from mToUploadImages and polls the first
     * image; uploadHandler polls each later one.
     */
    Queue<Image> mQueue;
    protected ArrayList<Image> mToUploadImages;
    /**
     * A single worker thread, so UploadTask bodies and the send Runnable run one after another in
     * the order they were submitted.
     */
    ExecutorService mExecutor = AHCustomExecutors.newSingleThreadExecutor();
    protected PostHandler mPostHandler;
    private ProgressLoadingDialog mLoadingDialog;
    private SendImageAndTextServant mHCSendImageAndTextServant = new SendImageAndTextServant();
    private RequestUploadTokenServant mRequestUploadTokenServant = new RequestUploadTokenServant();
    protected Activity mActivity;
    /**
     * Marked volatile because the callbacks that write it can run on a different thread from the
     * code that reads it.
     */
    protected volatile int isProcessing = 0;
    protected boolean isInTimeShow = true;
    /**
     * Sent with every post request; setFromSource keeps it non-empty by falling back to "0".
     */
    protected String fromSource = "0";

    /**
     * createSendDialog is called from this constructor, so an override runs before the subclass's
     * own fields are initialised.
     */
    public PublishPresenter(Activity activity) {
        this.mActivity = activity;
        mLoadingDialog = createSendDialog();
        mLoadingDialog.setCancelable(false);
        // The handler holds the presenter only weakly, so queued messages do not keep the
        // presenter alive.
        mPostHandler = new PostHandler(new WeakReference<PublishPresenter>(this));
    }

    /**
     * One servant is shared by all uploads, and each UploadTask sets its config entity just before
     * uploading.
     */
    final UploadImageServant uploadImageServant = new UploadImageServant();

    /**
     * The Handler is built without a Looper argument, so it binds to the thread that constructs
     * the presenter, and it receives each UploadTask result there.
     */
    final Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UploadTask.UPLOAD_IMAGE_OK:
                    Message message = Message.obtain();
                    message.what = PostHandler.PUBLISH_PROGRESS;
                    // Counts finished images as the total minus those still queued. With 3 images,
                    // publish polls the first, leaving 2, so the first OK reports 1. The next poll
                    // leaves 1, so the second OK reports 2, and the third OK reports 3.
                    message.arg1 = mToUploadImages.size() - mQueue.size();
                    mPostHandler.sendMessage(message);
                    Image target = mQueue.poll();
                    if (target != null) {
                        // Starts the next upload only after the previous one succeeded, so the
                        // images upload strictly one at a time.
                        mExecutor.execute(new UploadTask(target, uploadHandler));
                    } else {
                        // Queue is drained, so every image has a URL. PUBLISH_IMAGE_OK makes
                        // PostHandler call send().
                        mPostHandler.sendEmptyMessage(PostHandler.PUBLISH_IMAGE_OK);
                    }

                    break;
                // No further task is started on failure, so the remaining queued images are not
                // uploaded and PostHandler reports an error.
                case UploadTask.UPLOAD_IMAGE_FAILED:
                    Message messageError = Message.obtain();
                    messageError.what = PostHandler.PUBLISH_ERROR;
                    messageError.obj = "上传失败";
                    mPostHandler.sendMessage(messageError);
                    break;
            }

        }
    };

    /**
     * Returns "city poiName" for the first POI, in list order, whose name appears inside the
     * landmark text. Otherwise it joins province, city, district and street with no separators and
     * skips empty parts. Example: a landmark containing "West Gate" with a POI named "West Gate"
     * in city "Hefei" gives "Hefei West Gate". With no match and no parts set, it returns an empty
     * string.
     */
    protected String formatLandMark(AHLocation ahLocation) {
        String realLandMark = " ";
        String tempLandMark = ahLocation.getLandMark();
        List<AHPoi> listPois = ahLocation.getAhPoiList();
        boolean hasMatch = false;
        if (listPois != null && !listPois.isEmpty()) {
            int listSize = listPois.size();
            for (int i = 0; i < listSize; i++) {
                AHPoi poi = listPois.get(i);
                if (!TextUtils.isEmpty(tempLandMark) && !TextUtils.isEmpty(poi.getName() + "") && tempLandMark.contains(poi.getName() + "")) {
                    realLandMark = ahLocation.getCity() + " " + poi.getName();
                    hasMatch = true;
                    break;
                }
            }
        }
        if (!hasMatch) {
            StringBuilder stringBuilder = new StringBuilder();
            if (ahLocation.getProvince() != null && !TextUtils.isEmpty(ahLocation.getProvince())) {//省
                stringBuilder.append(ahLocation.getProvince());
            }
            if (ahLocation.getCity() != null && !TextUtils.isEmpty(ahLocation.getCity())) {//市
                stringBuilder.append(ahLocation.getCity());
            }
            if (ahLocation.getDistrict() != null && !TextUtils.isEmpty(ahLocation.getDistrict())) {//区
                stringBuilder.append(ahLocation.getDistrict());
            }
            if (ahLocation.getStreet() != null && !TextUtils.isEmpty(ahLocation.getStreet())) {//街道
                stringBuilder.append(ahLocation.getStreet());
            }
            realLandMark = stringBuilder.toString();
        }
        LogUtil.e("chents", "----formatLandMark-------realLandMark--" + realLandMark);
        return realLandMark;
    }

    /**
     * Without images, it shows the dialog and sends at once. With images, it sizes the dialog by
     * the image count and queues the first upload. The rest of the flow continues through
     * uploadHandler and PostHandler.
     */
    public void publish() {
        if (verifyParams()) {
            mToUploadImages = getImages();
            if (mToUploadImages == null || mToUploadImages.isEmpty()) {
                mLoadingDialog.setMessage("正在发布...");
                mLoadingDialog.show();
                send();
            } else {
                // The queue is a copy, so mToUploadImages keeps the full list that the progress
                // count and getContentType rely on.
                mQueue = new LinkedList<>(mToUploadImages);
                Image target = mQueue.poll();
                if (target != null) {
                    onPublishStart(mToUploadImages.size());
                    onPublishPhoto(0);
                    mExecutor.execute(new UploadTask(target, uploadHandler));
                }
            }
        } else {
            // Failed validation only resets isProcessing to 0; no dialog is shown.
            onMissionAbort();
        }
    }

    /**
     * publish passes the number of images here, and it becomes the dialog's maximum rather than a
     * percentage.
     */
    @Override
    public void onPublishStart(int percentage) {
        mLoadingDialog.setMax(percentage);
        mLoadingDialog.show();
    }

    @Override
    public void onPublishPhoto(int percentage) {
        mLoadingDialog.update(percentage);
    }

    @Override
    public void onPublishVideo(float percentage) {
        mLoadingDialog.update(percentage);
    }

    /**
     * Called through PostHandler with either a PublishOkEntity or a PublishCommentResult,
     * depending on the route send() took.
     */
    @Override
    public void onPublishSuccess(T entity) {
        mLoadingDialog.dismiss();
        isProcessing = 2;
    }

    @Override
    public void onPublishError(String errorMsg) {
        mLoadingDialog.dismiss();
        isProcessing = 0;
    }

    @Override
    public void onMissionAbort() {
        isProcessing = 0;
    }

    /**
     * 发布之前处理
     */
    protected boolean beforeSend() {
        isProcessing = 1;
        mLoadingDialog.setMessage("");
        return true;
    }

    protected boolean hasVideo() {
        return false;
    }

    /**
     * Subclasses can override this to supply a different dialog. It runs from the constructor,
     * with mActivity already set.
     */
    protected ProgressLoadingDialog createSendDialog() {
        return new ProgressLoadingDialog(mActivity);
    }

    /**
     * 发布
     */
    @Override
    public void send() {
        // The request is started on the executor, after any upload task already queued there.
        // Every outcome returns through mPostHandler messages.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (passThroughQingWenRoute()) {
                    //发帖
                    String postJson = buildContentJSON();
                    String lbsJson = buildLbsJson();
                    String tNames = buildTNamesJson();
                    int contentType = getContentType();
                    int originPostId = getOriginPostId();
                    int mediaType = getMediaType();
                    // contentType comes from getContentType, so it reflects whether a video or
                    // uploaded images are present.
                    mHCSendImageAndTextServant.sendContent(postJson, lbsJson, tNames, contentType, originPostId, fromSource, mediaType, new ResponseListener<ResultEntity<PublishOkEntity>>() {

                        @Override
                        public void onReceiveData(ResultEntity<PublishOkEntity> result, EDataFrom from, Object userTag) {
                            if (result != null && result.isSuccess()) {
                                Message message = Message.obtain();
                                message.what = PostHandler.PUBLISH_SUCCESS;
                                PublishOkEntity entity = result.getResult();
                                message.obj = entity;
                                mPostHandler.sendMessage(message);
                            } else {
                                String errorMsg = "发布失败";
                                LogUtil.e(errorMsg);
                                Message message = Message.obtain();
                                message.what = PostHandler.PUBLISH_ERROR;
                                message.obj = errorMsg;
                                mPostHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onFailure(AHError error, Object userTag) {
                            super.onFailure(error, userTag);
                            LogUtil.e(error.toString());
                            String errorMsg = error.errorMsg;
                            if (error.errorcode == 500) {
                                errorMsg = "发布失败";
                            } else if (error.errorcode == -2) {
                                errorMsg = error.errorMsg + "";
                            }
                            if ("Network Error!".contentEquals(errorMsg)) {
                                errorMsg = "网络错误";
                            }
                            if (error.errorType == EErrorType.NET_NATIVE_TIMEOUT_ERROR) {
                                errorMsg = "网络错误";
                            }
                            Message message = Message.obtain();
                            message.what = PostHandler.PUBLISH_ERROR;
                            message.obj = errorMsg;
                            mPostHandler.sendMessage(message);
                        }
                    });
                } else {
                    //评论
                    reforwardComment();
                }
            }
        });
    }

    /**
     * The images to publish. A null or empty list makes publish send text only.
     */
    protected abstract ArrayList<Image> getImages();

    /**
     * Both the post route in send() and reforwardComment call this, so a subclass that reaches
     * either must override it or the send throws.
     */
    protected int getOriginPostId() {
        throw new IllegalArgumentException("Must be overrided by subclass.");
    }


    /**
     * send() calls this on every publish through passThroughQingWenRoute, so every subclass must
     * override it.
     */
    protected int getSendAPIType() {
        throw new IllegalArgumentException("Must be overrided by subclass.");
    }

    protected int getBbsId() {
        return 0;
    }

    protected int getMediaType() {
        return 0;
    }

    protected int getTargetreplyid() {
        return 0;
    }

    /**
     * 是否走晴雯路线
     */
    protected boolean passThroughQingWenRoute() {
        boolean passTQingwenRoute = true;
        switch (getSendAPIType()) {
            case FOLLOW_QINGWEN:
                break;
            default:
                passTQingwenRoute = false;
                break;
        }
        return passTQingwenRoute;
    }

    protected abstract String getContent();

    abstract public void getCarSeries(String carSeriesName);

    protected abstract String buildTNamesJson();

    protected abstract String getLocationLandmark();

    protected abstract String buildLbsJson();

    protected abstract String buildContentJSON();

    /**
     * Returns 2 when hasVideo is true, 0 when there are no images and 1 when there are. For
     * example, 3 images and no video gives 1.
     */
    protected int getContentType() {
        return hasVideo() ? 2 : (mToUploadImages == null || mToUploadImages.isEmpty()) ? 0 : 1;
    }

    abstract public void onDestroy();

    /**
     * Called from the send Runnable, so it runs on the executor thread. It creates a fresh servant
     * for each call, and its results reach the UI only through mPostHandler.
     */
    public void reforwardComment() {
        final int mMediaType = getMediaType();
        final String content = getContent();
        final int originPostId = getOriginPostId();
        final int targetReplyId = getTargetreplyid();
        final int bbsid = getBbsId();
        final PublishCommentServant publishCommentServant = new PublishCommentServant();
        publishCommentServant.sendUpCommentData(originPostId, mMediaType, content, targetReplyId, bbsid, new ResponseListener<ResultEntity<PublishCommentResult>>() {

            @Override
            public void onReceiveData(ResultEntity<PublishCommentResult> result, EDataFrom from, Object userTag) {
                if (result != null && result.isSuccess()) {
                    Message message = Message.obtain();
                    message.what = PostHandler.PUBLISH_SUCCESS;
                    PublishCommentResult entity = result.getResult();
                    message.obj = entity;
                    mPostHandler.sendMessage(message);
                } else {
                    String errorMsg = "发布失败";
                    LogUtil.e(errorMsg);
                    Message message = Message.obtain();
                    message.what = PostHandler.PUBLISH_ERROR;
                    message.obj = errorMsg;
                    mPostHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(AHError error, Object userTag) {
                super.onFailure(error, userTag);
                LogUtil.e(error.toString());
                String errorMsg = error.errorMsg;
                if (error.errorcode == 500) {
                    errorMsg = "发布失败";
                }
                if (errorMsg != null && "Network Error!".contentEquals(errorMsg)) {
                    errorMsg = "网络错误";
                }
                Message message = Message.obtain();
                message.what = PostHandler.PUBLISH_ERROR;
                message.obj = errorMsg;
                mPostHandler.sendMessage(message);
            }
        });

    }

    public void setInTimeShow(boolean legalChildCategory) {
        this.isInTimeShow = legalChildCategory;
    }

    /**
     * A null or empty value falls back to "0", so the post request always gets a source value.
     */
    public void setFromSource(String fromSource) {
        this.fromSource = TextUtils.isEmpty(fromSource) ? "0" : fromSource;
    }

    public String getFromSource() {
        return fromSource;
    }

    /**
     * Turns background results into presenter callbacks on the looper thread the presenter was
     * built on. Every network and upload callback posts here, not to the presenter directly.
     */
    class PostHandler extends Handler {
        static final int PUBLISH_START = 1;
        static final int PUBLISH_PROGRESS = 2;
        static final int PUBLISH_IMAGE_OK = 3;
        static final int PUBLISH_SUCCESS = 4;
        static final int PUBLISH_ERROR = 5;
        static final int PUBLISH_PROGRESS_F = 21;

        WeakReference<PublishPresenter> presenter;

        public PostHandler(WeakReference<PublishPresenter> presenter) {
            this.presenter = presenter;
        }

        /**
         * Replaces the weakly held presenter that later messages are dispatched to.
         */
        public void updatePresenter(WeakReference<PublishPresenter> presenter) {
            this.presenter = presenter;
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the presenter has been collected, pending messages are dropped without any
            // callback.
            if (presenter == null || presenter.get() == null) {
                return;
            }
            PublishPresenter innerPresenter = presenter.get();
            switch (msg.what) {
                case PUBLISH_START:
                    innerPresenter.onPublishStart(msg.arg1);
                    break;
                case PUBLISH_PROGRESS:
                    innerPresenter.onPublishPhoto(msg.arg1);
                    break;
                case PUBLISH_IMAGE_OK:
                    // Sent by uploadHandler after the last image has a URL, so the send starts
                    // only after all uploads succeed.
                    innerPresenter.send();
                    break;
                case PUBLISH_SUCCESS:
                    innerPresenter.onPublishSuccess(msg.obj);
                    break;
                case PUBLISH_PROGRESS_F:
                    // Whoever sends PUBLISH_PROGRESS_F must put a Float in obj, or this cast
                    // fails.
                    Float presult = (Float) msg.obj;
                    innerPresenter.onPublishVideo(presult);
                    break;
                case PUBLISH_ERROR:
                    innerPresenter.onPublishError((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads one image. An image that already has a URL reports success at once. A missing file
     * reports an error straight to PostHandler, which stops the chain. Otherwise it fetches an
     * upload config, uploads the file and stores the resulting URL on the image.
     */
    class UploadTask implements Runnable {
        static final int UPLOAD_IMAGE_OK = 10000;
        static final int UPLOAD_IMAGE_FAILED = 10001;

        Handler uploadHandler;
        Image targetImage;

        public UploadTask(Image target, Handler handler) {
            targetImage = target;
            uploadHandler = handler;
        }

        @Override
        public void run() {
            // Images that already have a URL are skipped, so only local files are uploaded.
            if (TextUtils.isEmpty(targetImage.getUrl())) {
                File file = new File(targetImage.getPath());
                if (!file.exists()) {
                    String message = "图片上传失败，要发布的图片文件不存在";
                    LogUtil.e(message);
                    Message message1 = Message.obtain();
                    message1.what = PostHandler.PUBLISH_ERROR;
                    message1.obj = message;
                    mPostHandler.sendMessage(message1);
                } else {
                    // Each image fetches its own upload config before uploading, and the request
                    // runs asynchronously.
                    mRequestUploadTokenServant.requestUploadConfig(new ResponseListener<ResultEntity<UploadConfigResultEntity>>() {
                        @Override
                        public void onReceiveData(final ResultEntity<UploadConfigResultEntity> result, EDataFrom from, Object userTag) {
                            if (result == null || !result.isSuccess()) {
                                uploadHandler.sendEmptyMessage(UPLOAD_IMAGE_FAILED);
                                return;
                            }
                            String image = targetImage.getPath();
                            final UploadConfigResultEntity configEntity = result.getResult();
                            // The config must be set before uploadImage because the servant
                            // instance is shared between tasks.
                            uploadImageServant.setConfigEntity(configEntity);
                            uploadImageServant.uploadImage(image, new ResponseListener<UploadImageResult>() {
                                @Override
                                public void onReceiveData(UploadImageResult result, EDataFrom from, Object userTag) {
                                    if (result != null) {
                                        if (result != null && result.getCode() == 0) {
                                            // The stored URL is the config's image domain followed
                                            // by the path the upload returned. A code other than 0
                                            // counts as a failure.
                                            targetImage.setUrl(configEntity.getImg_domain() + result.getUrl());
                                            uploadHandler.sendEmptyMessage(UPLOAD_IMAGE_OK);
                                        } else {
                                            uploadHandler.sendEmptyMessage(UPLOAD_IMAGE_FAILED);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(AHError error, Object userTag) {
                                    super.onFailure(error, userTag);
                                    LogUtil.e(error.toString());
                                    uploadHandler.sendEmptyMessage(UPLOAD_IMAGE_FAILED);
                                }
                            });
                        }

                        @Override
                        public void onFailure(AHError error, Object userTag) {
                            super.onFailure(error, userTag);
                            uploadHandler.sendEmptyMessage(UPLOAD_IMAGE_FAILED);
                        }
                    });
                }
            } else {
                uploadHandler.sendEmptyMessage(UPLOAD_IMAGE_OK);
            }
        }
    }
}
