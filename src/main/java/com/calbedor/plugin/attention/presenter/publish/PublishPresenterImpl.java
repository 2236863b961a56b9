/*
 * Presenter behind a publish screen that gathers a post's text, up to nine photos, an optional
 * small video, location, topics, mentioned users, links, a car series tag, a vote and a lottery,
 * then turns them into the JSON that the PublishPresenter superclass sends. The view
 * (IPublishView, and optionally IForwardView and IUploadVideoView on the same object) supplies the
 * live editor content. This class keeps the side data: the image list, the mention and link maps,
 * filter and crop ids, and video metadata. publish() validates, then either uploads the video
 * first through SmallVideoPublishUtil, whose success callback calls send(), or defers to the
 * superclass. On success it builds a local feed entry, records statistics, clears the draft,
 * broadcasts events, sets the activity result and finishes the activity. On error it calls
 * publish() again, up to three times.
 */
package com.calbedor.plugin.attention.presenter.publish;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.calbedor.aheventbus.AHEventBus;
import com.calbedor.aheventbus.EventBus;
import com.calbedor.business.permission.AHPermission;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commontools.android.BackgroundUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.club.util.ImageHandleUtil;
import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;
import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;
import com.calbedor.mainlib.business.view.serieslistview.CarSeriesEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.db.dao.SearchHistoryDao;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.EntityFactory;
import com.calbedor.plugin.attention.entity.Location;
import com.calbedor.plugin.attention.entity.Lottery;
import com.calbedor.plugin.attention.entity.PublishOkEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.entity.SearchResultEntity;
import com.calbedor.plugin.attention.entity.SimpleLocationInfo;
import com.calbedor.plugin.attention.entity.TopicVoteInfo;
import com.calbedor.plugin.attention.entity.photos.Image;
import com.calbedor.plugin.attention.eventbus.PublishEvent;
import com.calbedor.plugin.attention.events.EventButEvents;
import com.calbedor.plugin.attention.helper.DraftHelper;
import com.calbedor.plugin.attention.interfaces.IForwardView;
import com.calbedor.plugin.attention.interfaces.IPublishView;
import com.calbedor.plugin.attention.interfaces.IUploadVideoView;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.servant.GetCarSeriesServant;
import com.calbedor.plugin.attention.utils.CommonUtil;
import com.calbedor.plugin.attention.utils.ContextUtil;
import com.calbedor.plugin.attention.utils.GsonUtil;
import com.calbedor.plugin.attention.utils.RNEventManager;
import com.calbedor.plugin.attention.utils.SchemaUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drafts go through DraftHelper: initDraft and restoreDraft load state, saveDraft writes it back,
 * and a successful publish clears it.
 */
public class PublishPresenterImpl extends PublishPresenter{

    /***文字发布*/
    public static final int MAX_LENGTH = 2000;
    /***转发*/
    public static final int MAX_LENGTH2 = 140;

    /**
     *车家号
     */
    public static final int MAX_LENGTH3 = 500;
    /**
     * Cap on mImages that takephoto and selectImage check before launching a picker.
     */
    public static final int MAX_PHOTO_COUNT = 9;
    /**
     * Request codes shared by the startActivityForResult calls and onActivityResult;
     * PIC_TYPE_GALLERY and PIC_TYPE_CAMERA also serve as the type argument of addImageItem.
     */
    public static final int PIC_TYPE_GALLERY = 2001;
    public static final int PIC_TYPE_CAMERA = 2002;
    public static final int REQUEST_TOPIC = 2003;
    public static final int CHANGE_PIC = 2004;
    public static final int TOPIC_VOTE_REQUEST = 2005;

    /**
     * Photos picked for the post, in display order; each Image is built with type 1 and media type
     * 1, and the list size decides whether a picker may open.
     */
    private ArrayList<Image > mImages = new ArrayList<>();
    /**
     * Absolute path the camera is told to write to; it is set before the camera activity starts
     * and replaced by the rotated copy's path in hanldeImageEntity.
     */
    private String mCameraImgPath;
    private int mInsertPosition;
    /**
     * Uploads the small video; its listener, registered in the constructor, fills the video fields
     * below.
     */
    private SmallVideoPublishUtil publishUtil;
    /**
     * Video metadata from a successful upload, written into the video object by buildContentJSON;
     * mVideoUrl and mImageUrl must both be non-null for that object to be sent.
     */
    private String mVideoId;
    private int mVideoWidth;
    private int mVideoHeight;
    private String mVideoUrl;
    private String mImageUrl;
    private int mDuration;
    private int mFileSize;
    private boolean isCheJiaHao;
    /**
     * Number of automatic retries made by onPublishError; it is set back to zero only when the
     * retries are used up.
     */
    private int retryCount;

    /**
     * Mentioned accounts keyed by objname; buildContentJSON serializes only the names the view
     * still reports in getAtUsers.
     */
    private Map<String, AccountEntity> atUsers = new HashMap<>();
    /**
     * Filter and crop ids per image, keyed by the image's original path; first is the filter id
     * and second the crop id, and either may be null.
     */
    private HashMap<String,Pair<String,String>>mFilterAndCropMap = new HashMap<>();
    /**
     * JSON strings cached by buildContentJSON and reused by setResultData for the local feed
     * entry; they stay null until buildContentJSON has run.
     */
    private String atUsersJson;
    private String linkJson;
    /**
     * Selected car series tag; set by restoreDraft or addCarSeriesTag and cleared by
     * deleteCarSeriesTag.
     */
    private CarSeriesEntity carSeriesEntity;
    /**
     * Set by onDestroy so that a late car series response is ignored.
     */
    private boolean isDestroy = false;

    private IPublishView mPublishView;
    private IForwardView mIForwardView;
    private IUploadVideoView mUploadVideoView;
    private SimpleLocationInfo mSimpleLocation;
    private TopicVoteInfo mTopicVoteInfo;
    /**
     * Link URLs keyed by their display title, filled by addLinks and restoreDraft.
     */
    private Map<String, String > links = new HashMap<>();
    private Lottery lottery;

    /**
     * Casts the view to the optional forward and upload interfaces only when it implements them;
     * the getters further down fall back to defaults while those references are null.
     */
    public PublishPresenterImpl(Activity activity, IPublishView publishView){
        super(activity);
        mPublishView = publishView;
        if (mPublishView instanceof IForwardView){
            mIForwardView = (IForwardView) mPublishView;
        }
        if (mPublishView instanceof IUploadVideoView){
            mUploadVideoView = (IUploadVideoView) mPublishView;
        }
        publishUtil = new SmallVideoPublishUtil();
        publishUtil.registerProgressListener(new SmallVideoPublishUtil.OnProgressListener() {
            @Override
            public void onProgress(float percent) {
                // Progress goes through mPostHandler as PUBLISH_PROGRESS_F, and the percent travels
                // in obj.
                Message message = Message.obtain();
                message.what = PostHandler.PUBLISH_PROGRESS_F;
                message.obj = percent;
                mPostHandler.sendMessage(message);
            }

            // A success report with an empty media id or video URL is turned into the same
            // PUBLISH_ERROR as onFaile; otherwise the metadata is stored first and send() then
            // continues the publish.
            @Override
            public void onSuccess(String videoUrl, String videoLogoUrl, String mediaid, int publishid, int duration, int width, int height, long filesize) {
                if (TextUtils.isEmpty(mediaid) || TextUtils.isEmpty(videoUrl)){
                    String errorMsg = "上传失败";
                    LogUtil.e(errorMsg);
                    Message message = Message.obtain();
                    message.what = PostHandler.PUBLISH_ERROR;
                    message.obj = errorMsg;
                    mPostHandler.sendMessage(message);
                    return;
                }
                mVideoId = mediaid;
                mVideoWidth = width;
                mVideoHeight = height;
                mVideoUrl = videoUrl;
                mImageUrl = videoLogoUrl;
                mDuration = duration;
                mFileSize = (int)filesize;
                send();
            }

            // A failure posts a fixed error message to mPostHandler as PUBLISH_ERROR rather than
            // touching the view from the callback.
            @Override
            public void onFaile(String videoPath) {
                String errorMsg = "上传失败";
                LogUtil.e(errorMsg);
                Message message = Message.obtain();
                message.what = PostHandler.PUBLISH_ERROR;
                message.obj = errorMsg;
                mPostHandler.sendMessage(message);

            }

        });
    }

    /** 车家号自动识别车系开关 */
    private boolean isAutoDiscern = true;
    /**
     * When false, getCarSeries does nothing; addCarSeriesTag and deleteCarSeriesTag also switch it
     * off, so later text changes no longer request a suggestion.
     */
    public void setAutoDiscern(boolean isAuto){
        this.isAutoDiscern = isAuto;
    }

    public void setCheJiaHao(boolean isCheJiaHao) {
        this.isCheJiaHao = isCheJiaHao;
    }

    /**
     * Raw JSON of the forwarded item, passed into the local feed entry when the post is a forward.
     */
    private String sourceData = "";
    /**
     * Starts at 10000; setSourceData and setResultData both overwrite it.
     */
    private int cardType = 10000;
    /**
     * The string is stored even when it fails to parse. On valid JSON, cardType takes the
     * "cardtype" value, and optInt yields 0 when the key is absent, so "{}" sets cardType to 0.
     * Malformed JSON leaves cardType at its previous value.
     */
    public void setSourceData(String jsonString) {
        sourceData = jsonString;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jsSourceObjMain = null;
            try {
                jsSourceObjMain = new JSONObject(jsonString);
                cardType = jsSourceObjMain.optInt("cardtype");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any result other than RESULT_OK is ignored, so a cancelled picker or camera leaves all state
     * untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PIC_TYPE_GALLERY:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        List<SelectImageEntity> images = extras.getParcelableArrayList("topic_selected_image_list");
                        if (images != null) {
                            addGalleryImageItem(images);
                        }
                    }
                }
                break;
            case PIC_TYPE_CAMERA:
                // The camera can return OK without writing the file, so the preassigned path is
                // checked for existence before it is used.
                if (TextUtils.isEmpty(mCameraImgPath) || !new File(mCameraImgPath).exists()) {
                    AHCustomToast.makeTextShow(mActivity, Toast.LENGTH_SHORT, mActivity.getString(R.string.take_photo_fail));
                    return;
                }
                // Registers the new photo with the system album, then rotates it according to EXIF
                // before it is added to the list.
                ImageUtils.updatePhotoAblumDB(mActivity, mCameraImgPath);
                SelectImageEntity imageEntity = hanldeImageEntity();
                addCameraImageItem(imageEntity);
                break;
            case REQUEST_TOPIC:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        SearchResultEntity.Entity resultEntity = (SearchResultEntity.Entity) extras.getSerializable("TOPIC_TAG");
                        if (resultEntity != null) {
                            addTopicInfoToEditor(resultEntity);
                        }
                    }
                }
                break;
            case CHANGE_PIC:
                // The image editor returns the edited URL, its size and the item position; a
                // position of -1 skips the view update.
                String url = data.getStringExtra("url");
                int width = data.getIntExtra("urlWidth",0);
                int height = data.getIntExtra("urlHeight",0);
                int position = data.getIntExtra("position",-1);
                if(position!=-1) {
                    mPublishView.notifyItemDataChanged(url, width, height, position);
                }
                String filter_id = data.getStringExtra("filter_id");
                String crop_id = data.getStringExtra("crop_id");
                // New ids merge with stored ones, and a null new value keeps the stored value:
                // stored ("f1","c1") plus a new crop "c2" with no filter becomes ("f1","c2").
                if (filter_id!=null||crop_id!=null){
                    // The pair is keyed by the image's original path, so repeated edits of the
                    // same photo merge into one entry.
                    if (position>=0&&position<mImages.size()) {
                        Image currItem = mImages.get(position);
                        Pair<String, String> pair = mFilterAndCropMap.get(currItem.getOrignPath());
                        if (pair == null) {
                            pair = new Pair<>(filter_id, crop_id);
                        } else {
                            pair = new Pair<>(filter_id == null ? pair.first : filter_id, crop_id == null ? pair.second : crop_id);
                        }
                        mFilterAndCropMap.put(currItem.getOrignPath(), pair);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the chosen topic to handleTopicResult, which enforces the three-topic cap.
     */
    private void addTopicInfoToEditor(SearchResultEntity.Entity resultEntity) {

        String insertTxt = resultEntity.getTopicName();
        handleTopicResult(resultEntity);

    }

    /**
     * Remembers the insertion index and launches the gallery or the camera; any other type does
     * nothing.
     */
    public void addImageItem(int position,int type) {
        mInsertPosition = position;
        switch (type){
            case PIC_TYPE_GALLERY:
                selectImage();
                break;
            case PIC_TYPE_CAMERA:
                takephoto();
                break;
        }

    }

    /**
     * Opens the camera only while fewer than MAX_PHOTO_COUNT photos are held; otherwise shows the
     * limit toast.
     */
    private void takephoto() {
        //打开相机
        int count = getImageEntityCount();
        if (count < MAX_PHOTO_COUNT) {
            doTakePhoto();
        } else {
            AHCustomToast.makeTextShow(mActivity, Toast.LENGTH_SHORT, mActivity.getString(R.string.pic_max_tip, MAX_PHOTO_COUNT));
        }
    }

    /**
     * Writes to DCIM/Camera on external storage under a club_<millis>.jpg name, creating the
     * folder if needed; when storage is not mounted, a toast is shown instead.
     */
    protected void doTakePhoto() {
        ContextUtil.hideKeyBoard(mActivity);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                String cameraPath = Environment.getExternalStorageDirectory() +
                        File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
                File directory = new File(cameraPath);
                if (!directory.exists()) {
                    directory.mkdir();
                }
                File mCurrentPhotoFile = new File(cameraPath, "club_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The path is stored before launching so that onActivityResult can find the file
                // once the camera returns.
                mCameraImgPath = mCurrentPhotoFile.getAbsolutePath();
                // The file reaches the camera app through the URI that AHPermission.getFileUri
                // builds.
                Uri output = AHPermission.getFileUri(mActivity, mCurrentPhotoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                mActivity.startActivityForResult(intent, PIC_TYPE_CAMERA);
            } catch (ActivityNotFoundException e) {
                AHCustomToast.makeTextShow(mActivity, Toast.LENGTH_SHORT, "打开相机失败");
            }
        } else {
            AHCustomToast.makeTextShow(mActivity, Toast.LENGTH_SHORT, mActivity.getString(R.string.open_carma_fail));
        }
    }

    /**
     * Null-safe photo count used by both picker paths.
     */
    private int getImageEntityCount() {
        return mImages != null ? mImages.size() : 0;
    }


    private void selectImage() {

        int count = getImageEntityCount();
        if (count < MAX_PHOTO_COUNT) {
            doSelectImage(count);
        } else {
            AHCustomToast.makeTextShow(mActivity, Toast.LENGTH_SHORT, mActivity.getString(R.string.pic_max_tip, MAX_PHOTO_COUNT));
        }
    }

    /**
     * The picker may select only the remaining slots: with 4 photos already held, maxSelectNum is
     * 9 - 4 = 5, while the toast limit passed along stays 9.
     */
    private void doSelectImage(int count){
        ContextUtil.hideKeyBoard(mActivity);
        Intent intent = new Intent();
        intent.setClass(mActivity, SelectDirectoryActivity.class);
        intent.putExtra("maxSelectNum", MAX_PHOTO_COUNT - count);
        intent.putExtra("maxSelectNum_ToastMessage", MAX_PHOTO_COUNT);
        mActivity.startActivityForResult(intent, PIC_TYPE_GALLERY);
    }

    /**
     * Maps the EXIF orientation to degrees (ROTATE_90 to 90, ROTATE_180 to 180, ROTATE_270 to 270,
     * anything else to 0), rotates the decoded bitmap, saves it under a new cache path and points
     * mCameraImgPath at the saved file. If reading EXIF throws, the original file and path are
     * used unchanged. Width and height are read afterwards from whatever file mCameraImgPath then
     * names, which after a successful save is the rotated copy.
     */
    private SelectImageEntity hanldeImageEntity() {
        //图片旋转一下
        try {
            ExifInterface exif = new ExifInterface(mCameraImgPath);
            int rotate = 0;
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    rotate = 0;
                    break;
            }
            Bitmap bitmap = ImageHandleUtil.getRawBitmap(mCameraImgPath);
            if (bitmap != null) {
                bitmap = ImageHandleUtil.rotate(rotate, bitmap);
                if (bitmap != null) {
                    String path = saveCachePath();
                    // saveCache returns the path that was written; the bitmap is then recycled
                    // because only the saved file is kept.
                    mCameraImgPath = ImageUtils.saveCache(bitmap, path);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        int[] size = getImageSize(mCameraImgPath);
        SelectImageEntity entity = new SelectImageEntity();
        entity.setPath(mCameraImgPath);
        entity.setWidth(size[0]);
        entity.setHeight(size[1]);
        return entity;
    }

    /**
     * Names the file from the current time down to milliseconds in the pattern
     * IMG_yyyy-MM-dd_HH_mm_ss_SSS.jpg, inside the publish raw-photo directory from DiskUtil.
     */
    private String saveCachePath() {
        final Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH_mm_ss_SSS");
        String filename = dateFormat.format(date) + ".jpg";
        return DiskUtil.SaveDir.getSDCARDPublishRawPhoto() + File.separator + filename;
    }

    /**
     * Appends a single camera photo and hands the whole list back to the view for a redraw.
     */
    private void addCameraImageItem(SelectImageEntity imageEntity) {
        final Image image = new Image(imageEntity.getPath(), 1);
        image.setMediaType(1);
        image.setWidth(imageEntity.getWidth());
        image.setHeight(imageEntity.getHeight());
        mImages.add(image);
        mPublishView.refreshPhotoList(mImages);
    }

    /**
     * Appends every picked image in order, then refreshes the view once for the whole batch.
     */
    private void addGalleryImageItem(List<SelectImageEntity> imageEntitys) {
        for (SelectImageEntity imageEntity : imageEntitys) {
            final Image image = new Image(imageEntity.getPath(), 1);
            image.setMediaType(1);
            image.setWidth(imageEntity.getWidth());
            image.setHeight(imageEntity.getHeight());
            mImages.add(image);
        }
        mPublishView.refreshPhotoList(mImages);
    }

    /**
     * The item is removed with List.remove(Object), which matches by equals, and only when
     * position lies inside the list; its filter and crop entry is dropped either way.
     */
    public void removeImage(Image item, int viewType, int position) {
        //图片可能被删除
        if (mImages != null) {
            if (position >= 0 && position < mImages.size()) {
                mImages.remove(item);
            }
        }
        mFilterAndCropMap.remove(item.getOrignPath());
    }

    /**
     * Merges a saved draft into the current state rather than replacing it. Images are appended,
     * the mention and link maps take the draft's entries over existing keys, topics go straight
     * into the view one by one, and the car series, vote and lottery are taken when present. A
     * null draft changes nothing.
     */
    public void restoreDraft(DraftHelper.Draft draft) {
        if (draft != null && draft.getImages() != null && draft.getImages().size() > 0) {
            mImages.addAll(draft.getImages());
        }
        if (draft != null && draft.getAtUsers() != null) {
            atUsers.putAll(draft.getAtUsers());
        }
        if (draft != null && draft.getLinks() != null) {
            links.putAll(draft.getLinks());
        }
        if (draft != null && draft.getTopicEntities() != null) {
            for (SearchResultEntity.Entity entity : draft.getTopicEntities()) {
                mPublishView.insertTopic(entity);
            }
        }
        if (draft != null && draft.getCarSeriesEntity() != null) {
            carSeriesEntity = draft.getCarSeriesEntity();
            // 自动添加车系标签
            if (mPublishView != null){
                mPublishView.changeCarSeriesTags(carSeriesEntity);
            }
        }
        if (draft != null && draft.getTopicVoteInfo() != null){
            mTopicVoteInfo = draft.getTopicVoteInfo();
        }
        if (draft != null && draft.getLottery() != null){
            lottery = draft.getLottery();
        }
    }
    /**
     * Ignores the call while a send is in flight (isProcessing above zero) and sends a logged-out
     * user to login with request code 666. With a video, the post is marked as started, photo
     * progress is set to 0 and the video is uploaded first; the upload listener then calls send().
     * Without a video, the superclass path runs. The filter and crop click statistic is recorded
     * in both cases right after the start.
     */
    @Override
    public void publish() {

        if (isProcessing > 0) {
            return;
        }
        if (UserHelper.getUser() == null) {
            SchemaUtil.startLoginActivity(mActivity, 666);
            return;
        }
        beforeSend();
        if (hasVideo()) {
            onPublishStart(1);
            onPublishPhoto(0);
            uploadVideo(mUploadVideoView.getVideoPath(), mUploadVideoView.getImagePath(), "");
        } else {
            super.publish();
        }
        collectFilterAndCropPv();
    }


    /**
     * Runs the superclass success handling first, then this screen's follow-up: search history,
     * statistics, draft clearing, events, toast, activity result and finish.
     */
    @Override
    public void onPublishSuccess(Object result) {
        super.onPublishSuccess(result);
        if (hasVideo()) {
            PVUtil.article_follow_video_s_send_status();
        }

        String tNames = "";
        String topicId = "";
        String message = null;
        JSONObject postObject = null;
        if (result != null && result instanceof PublishOkEntity) {
            tNames = ((PublishOkEntity) result).getTopicIds();
            topicId = String.valueOf(((PublishOkEntity) result).getPostId());
            final SearchHistoryDao historyDao = new SearchHistoryDao();
            PublishOkEntity publishOkEntity = (PublishOkEntity) result;
            message = publishOkEntity.getMessage();
            // A local feed entry is built only for posts that are not CheJiaHao and only when
            // isInTimeShow is set; setResultData also returns null unless
            // passThroughQingWenRoute() holds.
            if (!isCheJiaHao&&isInTimeShow) {
                postObject = setResultData(publishOkEntity);
            }
            if (publishOkEntity.getTopicInfoList() != null) {
                final ArrayList<PublishOkEntity.TopicInfo> topicInfos = publishOkEntity.getTopicInfoList();
                // Topics from the response are saved to search history on mExecutor, one insert
                // per topic, each with data type 2.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        SearchResultEntity.Entity entity;
                        for (PublishOkEntity.TopicInfo topicInfo : topicInfos) {
                            entity = new SearchResultEntity.Entity();
                            entity.setTopicId(topicInfo.getTopicId());
                            entity.setTopicName(topicInfo.getTopicName());
                            entity.setDataType(2);
                            historyDao.insert(entity);

                        }
                    }
                });
            }

        }

        // Joins all filter ids and all crop ids with commas and drops the trailing comma: entries
        // ("f1","c1") and ("f2",null) give "f1,f2" and "c1", and an empty map gives two empty
        // strings.
        StringBuilder filterSB = new StringBuilder();
        StringBuilder cropSB = new StringBuilder();
        Collection<Pair<String,String>> values = mFilterAndCropMap.values();
        if (values!=null){
            for (Pair<String,String>value : values) {
                if (value.first!=null){
                    filterSB.append(value.first).append(',');
                }
                if (value.second!=null){
                    cropSB.append(value.second).append(',');
                }
            }
            if (filterSB.length() > 1) {
                filterSB.deleteCharAt(filterSB.length() - 1);
            }

            if (cropSB.length() > 1) {
                cropSB.deleteCharAt(cropSB.length() - 1);
            }
        }
        int carSeriesEntityId = 0;
        if (carSeriesEntity != null) {
            carSeriesEntityId = carSeriesEntity.getId();
        }
        // The mention count comes from the view, not from the size of the atUsers map.
        int atUsersCount = 0;
        if (atUsers != null) {
            atUsersCount = mPublishView.getAtUsersCount();
        }
        PVUtil.article_follow_fb_short_status(tNames, topicId,
                filterSB.toString(),
                cropSB.toString(),
                carSeriesEntityId, atUsersCount);


        //清除草稿
        DraftHelper.getInstance().setDraft(null);
        //通知发布成功
        EventBus.getDefault().post(new EventButEvents.PublishSuccessEvent());

        // The server message replaces the default toast text when present; texts longer than five
        // characters get LENGTH_SHORT and shorter ones LENGTH_LONG.
        String toastmessage = "发布成功";
        if (!TextUtils.isEmpty(message)) {
            toastmessage = message;
        }
        // The toast uses the plugin context, so it can still show after this activity finishes.
        if (PluginContext.getInstance().getContext() != null) {
            AHCustomToast.makeTextShow(PluginContext.getInstance().getContext(), toastmessage.length() > 5 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG, toastmessage, 2000);
        }

        if (mActivity != null) {
            // One result intent is reused in every branch below and passed to setResult again each
            // time it changes.
            Intent intent = new Intent();
            //是否在分享中展示我的动态信息
            if (mIForwardView != null && mIForwardView.isShare()) {
                // A share-enabled forward marks the result so the caller can show the post in the
                // share flow.
                intent.putExtra("isMyUpdateShare", true);
                intent.putExtra("share_status", 1);
                intent.putExtra("http_result_message", message);
                // postObject is non-null only when setResultData built an entry; its JSON is sent
                // through RNEventManager and, when parsing produced a BaseEntity, that entity is
                // posted on AHEventBus as a PublishEvent.
                if (passThroughQingWenRoute()&&result != null&&postObject != null) {
                    RNEventManager.sendPublishData(postObject.toString());
                    if (result instanceof PublishOkEntity && ((PublishOkEntity) result).getBaseEntity() != null) {
                        AHEventBus.getDefault().post(new PublishEvent<>(((PublishOkEntity) result).getBaseEntity()));
                    }
                }
                mActivity.setResult(Activity.RESULT_OK, intent);

            } else {
                intent.putExtra("http_result_message", message);
                if (result != null&&result != null&&postObject != null) {
                    RNEventManager.sendPublishData(postObject.toString());
                    if (result instanceof PublishOkEntity && ((PublishOkEntity) result).getBaseEntity() != null) {
                        AHEventBus.getDefault().post(new PublishEvent<>(((PublishOkEntity) result).getBaseEntity()));
                    }
                }
                mActivity.setResult(Activity.RESULT_OK, intent);
            }
            if (mIForwardView != null) {
                // Only forwards report the repost statistic, with the origin post id, identity
                // type and mention count.
                PVUtil.article_follow_list_repost_success(getOriginPostId(), mIForwardView.getIdentitytype(), atUsersCount);
            }
            if (result != null && result instanceof PublishOkEntity) {
                PublishOkEntity publishOkEntity = (PublishOkEntity) result;
                if (!TextUtils.isEmpty(publishOkEntity.getJumpSchema())) {
                    // A schema is opened directly only while the app is in the foreground;
                    // otherwise the schema and the post id are added to the result intent for the
                    // caller to handle.
                    if (BackgroundUtils.isForeground(mActivity, mActivity.getPackageName())) {
                        //如果在前台可以直接跳转
                        SchemaUtil.handleSchemaInvoke(mActivity, publishOkEntity.getJumpSchema());
                        LogUtil.d("hh","打开activity...");
                    }else {
                        //如果后台不能直接打开activity
                        intent.putExtra("jump_scheme",publishOkEntity.getJumpSchema());
                        intent.putExtra("object_id",publishOkEntity.getPostId());
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        LogUtil.d("hh","后台不能打开activity");
                    }

                }
            }
            // The activity finishes in every branch once mActivity is present.
            mActivity.finish();
        }
    }

    /**
     * Builds the JSON of a feed card for the new post and parses it into a BaseEntity that is
     * attached to publishOkEntity. Forwards (non-zero origin post id) use the text factory with
     * sourceData and the cardType from setSourceData. Otherwise the content type picks the card:
     * type 1 with one image gives cardType 10900, with more gives 11000 and with none gives null;
     * type 2 gives 244/20100 using the video cover; type 6 gives null; type 0 and any other type
     * give a text card with 10000. Exceptions are printed, and whatever was built so far is
     * returned.
     */
    private JSONObject setResultData(PublishOkEntity publishOkEntity) {
        JSONObject postObject = null;
        if(!passThroughQingWenRoute()){
            return postObject;
        }
        try {
            int contentType = getContentType();
            String content = getContent();
            int postId = getOriginPostId();
            BaseEntity baseEntity = null;
            // articleType stays 240 unless the video branch sets it to 244; it is also passed to
            // parseEntity.
            int articleType = 240;
            if (postId != 0) {
                postObject = EntityFactory.createTopicTextEntity(publishOkEntity.getPostId(), cardType, content, "", publishOkEntity.getTopicIds(), 1, null,articleType,sourceData,atUsersJson,linkJson ,publishOkEntity.getTopicInfoList(),carSeriesEntity,mTopicVoteInfo,lottery);
            } else {
                // A location is attached only when a landmark is set.
                Location location = null;
                if (!TextUtils.isEmpty(getLocationLandmark())) {
                    location = new Location();
                    location.setLandmark(getLocationLandmark());
                }
                switch (contentType) {
                    case 6:
                        break;
                    default:
                    case 0: //纯文本
                        articleType = 240;
                        // These branches write the cardType field itself, so it keeps the new
                        // value after this call returns.
                        cardType = 10000;
                        postObject = EntityFactory.createTopicTextEntity(publishOkEntity.getPostId(), cardType, content, "", publishOkEntity.getTopicIds(), 0, location,articleType,"",atUsersJson,linkJson ,publishOkEntity.getTopicInfoList(),carSeriesEntity,mTopicVoteInfo,lottery);
                        break;
                    case 1:
                        articleType = 240;
                        if (TextUtils.isEmpty(content)) {
                            content = mActivity.getString(R.string.default_text_content);
                        }
                        // Image URLs come from mToUploadImages, the same list that
                        // buildContentJSON serializes.
                        ArrayList<Image> imageSources = mToUploadImages;
                        if (imageSources.size() == 1) {
                            cardType = 10900;
                            postObject = EntityFactory.createTopicSinglePicEntity(publishOkEntity.getPostId(), cardType, content, "", publishOkEntity.getTopicIds(), 0, imageSources.get(0).getUrl(), location,articleType,"",atUsersJson,linkJson ,publishOkEntity.getTopicInfoList(),carSeriesEntity,mTopicVoteInfo,lottery);
                        } else if (imageSources.size() > 1) {
                            cardType = 11000;
                            List<String> urls = new ArrayList<>();
                            for (Image image : imageSources) {
                                urls.add(image.getUrl());
                            }
                            postObject = EntityFactory.createTopicMultiPicEntity(publishOkEntity.getPostId(), cardType, content, "", publishOkEntity.getTopicIds(), 0, location,articleType, urls,"",atUsersJson,linkJson ,publishOkEntity.getTopicInfoList(),carSeriesEntity,mTopicVoteInfo,lottery);
                        }
                        break;
                    case 2:
                        articleType = 244;
                        cardType = 20100;
                        String logoUrl = TextUtils.isEmpty(mImageUrl) ? "" : mImageUrl;
                        if (TextUtils.isEmpty(content)) {
                            content = "我刚刚发了一条小视频,快来看看吧!";
                        }
                        postObject = EntityFactory.createTopicSmallVideoEntity(publishOkEntity.getPostId(), cardType, content, "", publishOkEntity.getTopicIds(), 0, "", 0, logoUrl, location,articleType,"",atUsersJson,linkJson ,publishOkEntity.getTopicInfoList(),carSeriesEntity,mTopicVoteInfo,lottery);
                        break;
                }
            }
            //要给我的动态页面一条动态
            if (postObject != null) {
                // The articleType and cardType chosen above also steer the parsing.
                baseEntity = EntityFactory.parseEntity(postObject, articleType, cardType);
                if (baseEntity != null) {
                    publishOkEntity.setBaseEntity(baseEntity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return postObject;
    }

    /**
     * While retryCount is below 3, clears isProcessing and calls publish() again, which allows
     * three retries after the first failure; a video post uploads its video again on each retry.
     * On the fourth failure the counter resets, the superclass error handling runs and the message
     * is shown, with duration argument 2 for messages of five characters or fewer and 0 otherwise.
     */
    @Override
    public void onPublishError(@NonNull String message) {
        if (retryCount < 3) {
            LogUtil.d("hh", "重试发布......." + retryCount);
            retryCount++;
            isProcessing = 0;
            publish();
        } else {
            retryCount = 0;
            super.onPublishError(message);
            AHToastUtil.makeText(mActivity, message.length() <= 5 ? 2 : 0, message).show();
        }

    }


    /**
     * Checks, in this order: login, non-empty content or at least one image, the ten-unit minimum
     * for CheJiaHao, the media rule for fromSource "5" or "6", and the length cap. Each failure
     * shows a toast and returns false; a missing login opens the login screen instead.
     */
    @Override
    public boolean verifyParams() {
        boolean verifySuccess = false;
        if (UserHelper.getUser() == null) {
            SchemaUtil.startLoginActivity(mActivity, 666);
            return verifySuccess;
        }
        String dynamicContent = mPublishView.getDynamicContent();
        if (TextUtils.isEmpty(dynamicContent) && mImages.size() == 0) {
            String message = "请输入内容或添加图片";
            // The message is first chosen by API type 12, and content type 5 overrides it when
            // both apply.
            if (getSendAPIType() == 12) {
                message = "请输入内容";
            }
            if (getContentType() == 5) {
                message = "内容不能为空";
            }
            AHToastUtil.makeText(mActivity, Toast.LENGTH_SHORT, message).show();
            return verifySuccess;
        }
        if (isCheJiaHao){
            int wordCount = 0;
            if(!TextUtils.isEmpty(dynamicContent)){
                try {
                    // Re-reading the GB2312 bytes as ISO-8859-1 yields one char per byte, so a
                    // double-byte character counts as 1 and an ASCII character as 0.5: "ab中文" is 6
                    // bytes, giving 3, and "abc" is 3 bytes, giving 1.5, which rounds to 2. If
                    // GB2312 is unsupported the count stays 0 and the minimum is not met.
                    String strNew = new String(dynamicContent.getBytes("gb2312"), "iso-8859-1");
                    wordCount =  Math.round(strNew.length()/2.f);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if(wordCount<10){
                String message = "请至少输入10个字";
                AHToastUtil.makeText(mActivity, Toast.LENGTH_SHORT, message).show();
                return verifySuccess;
            }
        }
        // For these sources, text alone is rejected: the check moves on to the length limit if
        // content is empty (so images exist, given the earlier check), if there are images, or if
        // there is a video.
        if(("5".equals(this.fromSource)) || ("6".equals(this.fromSource))){
            if(TextUtils.isEmpty(dynamicContent)||mImages.size()!=0||hasVideo()){
                if (!exceedMaxLimit()){
                    return true;
                }else{
                    return false;
                }
            }else{
                String message = "请添加图片或视频";
                AHToastUtil.makeText(mActivity, Toast.LENGTH_SHORT, message).show();
                return verifySuccess;
            }
        }

        if (!exceedMaxLimit()) {
            verifySuccess = true;
        }
        return verifySuccess;
    }

    /**
     * True only when the view implements IUploadVideoView and reports both a video path and a
     * cover path.
     */
    @Override
    protected boolean hasVideo() {
        return (mUploadVideoView!=null&&mUploadVideoView.getVideoPath()!=null&&mUploadVideoView.getImagePath()!=null);
    }

    /**
     * Copies the view's list and drops a trailing entry of type -1, so [photo, photo, type -1]
     * becomes two photos. Null is returned when the view list is null or has one item or fewer.
     */
    @Override
    protected ArrayList<Image> getImages() {
        //判断比较是否存在加号的逻辑

        ArrayList<Image> list = null;
        if (mPublishView.getImageList() !=null && mPublishView.getImageList().size() > 1) {
            list = new ArrayList<>(mPublishView.getImageList());
            if (list != null && list.size() > 1) {
                int   size = list.size();
                if(-1==list.get(size-1).getType() ){
                    list.remove(size-1);
                }
            }
        }
        return list;
    }

    /**
     * Assembles the post body: the text (a video or text placeholder string when empty, always
     * followed by a space), links, uploaded images, the video object, topic names, extJson,
     * mentions, the topic list, car series, vote and lottery. Most keys are added only when they
     * have data, but links and atUsers are always present, possibly as empty arrays.
     */
    @Override
    protected String buildContentJSON() {
        JSONObject postJson = new JSONObject();
        //发布文本
        String text = mPublishView.getDynamicContent();
        if (TextUtils.isEmpty(text)) {
            if (hasVideo()) {
                text = mActivity.getString(R.string.default_video_content);
            } else {
                text = mActivity.getString(R.string.default_text_content);
            }
        }

        // Only titles still present in the editor that also have a URL in links are sent, so a
        // link deleted from the text is dropped even though the map still holds it.
        Set<String> link_s = mPublishView.getLinks();
        JSONArray mLinks = new JSONArray();
        if (link_s!=null){
            for (String title:link_s) {
                String url = links.get(title);
                if (!TextUtils.isEmpty(url)){
                    JSONObject link = new JSONObject();
                    GsonUtil.put(link,"title",title);
                    GsonUtil.put(link,"link",url);
                    GsonUtil.putItem(mLinks,link);
                }
            }
        }
        linkJson = mLinks.toString();
        GsonUtil.put(postJson, "links", mLinks);
        GsonUtil.put(postJson, "text", text +" ");

        //图片
        JSONArray images = new JSONArray();
        ArrayList<Image> imageSources = mToUploadImages;
        if (imageSources != null && imageSources.size() > 0) {
            for (Image img : imageSources) {
                JSONObject imageObj = new JSONObject();
                GsonUtil.put(imageObj, "url", img.getUrl());
                JSONObject imgOtherattributes = new JSONObject();
                // Width and height are sent as strings inside an attr object.
                GsonUtil.put(imgOtherattributes, "width", String.valueOf(img.getWidth()));
                GsonUtil.put(imgOtherattributes, "height", String.valueOf(img.getHeight()));
                GsonUtil.put(imageObj, "attr", imgOtherattributes);
                images.put(imageObj);
            }
            GsonUtil.put(postJson, "images", images);
        }
        //视频
        if (mVideoUrl != null && mImageUrl != null) {
            // Present only after a successful upload and until removeVideo clears the URLs.
            JSONObject videoObj = new JSONObject();
            GsonUtil.put(videoObj, "width", mVideoWidth);
            GsonUtil.put(videoObj, "height", mVideoHeight);
            GsonUtil.put(videoObj, "duration", mDuration);
            GsonUtil.put(videoObj, "filesize", mFileSize);
            GsonUtil.put(videoObj, "logo", mImageUrl);
            GsonUtil.put(videoObj, "mediaid", mVideoId);
            GsonUtil.put(videoObj, "videourl", mVideoUrl);
            GsonUtil.put(videoObj, "title", "");
            GsonUtil.put(postJson, "video", videoObj);
        }

        //话题标签
        String tname = buildTNamesJson();
        if (!TextUtils.isEmpty(tname)) {
            GsonUtil.put(postJson, "tname", tname);
        }

        // The view's extra params need at least two ints: index 0 goes to cjhIsFirst and index 1
        // to cjhIsOriginal.
        int[] cjhParam = mPublishView.getExtraParams();
        if (cjhParam != null&&cjhParam.length>=2) {
            JSONObject extJson = new JSONObject();
            GsonUtil.put(extJson, "cjhIsFirst", cjhParam[0]);
            GsonUtil.put(extJson, "cjhIsOriginal", cjhParam[1]);
            GsonUtil.put(postJson, "extJson", extJson);
        }
        Set<String> users = mPublishView.getAtUsers();
        AccountEntity accountEntity;
        JSONArray atUserArray = new JSONArray();
        if (users != null) {
            for (String uname : users){
                // Mentions are matched by name against atUsers; names with no stored account are
                // left out.
                accountEntity = atUsers.get(uname);
                if (accountEntity != null){
                    JSONObject user = new JSONObject();
                    GsonUtil.put(user,"uname",uname);
                    GsonUtil.put(user,"scheme",accountEntity.getScheme());
                    GsonUtil.put(user,"objid",accountEntity.getObjid());
                    GsonUtil.put(user,"objtype",accountEntity.getObjtype());
                    GsonUtil.putItem(atUserArray,user);
                }
            }
        }
        atUsersJson = atUserArray.toString();
        GsonUtil.put(postJson,"atUsers",atUserArray);
        ArrayList<SearchResultEntity.Entity> entities = mPublishView.getTopicsResult();
        if (entities!=null&&entities.size()>0){
            JSONArray tArray = new JSONArray();
            for (SearchResultEntity.Entity entity : entities) {
                JSONObject topic = new JSONObject();
                GsonUtil.put(topic,"id",entity.getTopicId());
                GsonUtil.put(topic,"name",entity.getTopicName());
                GsonUtil.putItem(tArray,topic);
            }
            GsonUtil.put(postJson,"topicInfos",tArray);
        }
        // The series is sent twice: as a plain name under carSeriesTag and as a one-element list
        // under seriesList.
        if (carSeriesEntity!=null){
            GsonUtil.put(postJson,"carSeriesTag",carSeriesEntity.getName());
            JSONArray carSeries = new JSONArray();
            {
                JSONObject object = new JSONObject();
                GsonUtil.put(object,"id",carSeriesEntity.getId());
                GsonUtil.put(object,"name",carSeriesEntity.getName());
                GsonUtil.putItem(carSeries,object);
            }
            GsonUtil.put(postJson,"seriesList",carSeries);
        }
        if (mTopicVoteInfo != null){
            JSONObject vote = new JSONObject();
            GsonUtil.put(vote,"title",mTopicVoteInfo.getVoteTitle());
            JSONArray options = new JSONArray();
            for (TopicVoteInfo.VoteEntity voteEntity : mTopicVoteInfo.getOptions()) {
                JSONObject option = new JSONObject();
                GsonUtil.put(option,"opText",voteEntity.getTitle());
                GsonUtil.put(option,"count",voteEntity.getCount());
                GsonUtil.putItem(options,option);
            }
            GsonUtil.put(vote,"options",options);
            GsonUtil.put(vote,"endTime",mTopicVoteInfo.getEndTime());
            // A new vote is sent with pid 0 and voteIndex -1, alongside its options and end time.
            GsonUtil.put(vote,"pid",0);
            GsonUtil.put(vote,"voteIndex",-1);
            GsonUtil.put(postJson,"multiVoteInfo",vote);
        }
        if (lottery != null){
            GsonUtil.put(postJson,"lottery",lottery.uploadData());
        }
        return postJson.toString();
    }

    /**
     * Returns null when no location is set; otherwise returns a JSON string of city, landmark,
     * address, coordinates and uid.
     */
    @NonNull
    @Override
    protected String buildLbsJson() {
        String lbs_json = null;
        if (mSimpleLocation != null) {
            JSONObject lbs = new JSONObject();
            GsonUtil.put(lbs, "lbs_city", mSimpleLocation.getCity());
            GsonUtil.put(lbs, "lbs_landmark", mSimpleLocation.getLandMark());
            GsonUtil.put(lbs, "lbs_address", mSimpleLocation.getLocationAdd());
            GsonUtil.put(lbs, "lbs_lon", mSimpleLocation.getLongitude());
            GsonUtil.put(lbs, "lbs_lat", mSimpleLocation.getLatitude());
            GsonUtil.put(lbs, "lbs_uid", mSimpleLocation.getUid());
            lbs_json = lbs.toString();
        }
        return lbs_json;
    }

    @Override
    protected String getLocationLandmark() {
        return mSimpleLocation != null ? mSimpleLocation.getLandMark() : null;
    }

    /**
     * Joins non-empty topic names with the character U+32A3 and removes the final separator:
     * topics "A" and "B" give "A", the separator, then "B". No topics, or only empty names, give
     * an empty string.
     */
    @Override
    protected String buildTNamesJson() {
        ArrayList<SearchResultEntity.Entity> entities = mPublishView.getTopicsResult();
        String result = "";
        if (entities != null && entities.size() > 0) {
            StringBuilder info = new StringBuilder();
            String name;
            for (SearchResultEntity.Entity entity : entities) {
                name = entity.getTopicName();
                if (!"".contentEquals(name)) {
                    info.append(name).append('\u32a3');
                }
            }
            if (info.length() > 1) {
                info.deleteCharAt(info.length() - 1);
            }
            result = info.toString();
        }
        return result;
    }

    /**
     * The forward getters below return the forward view's values, or defaults (0, or
     * FOLLOW_QINGWEN for the API type) when the view is not an IForwardView.
     */
    @Override
    protected int getOriginPostId() {
        return mIForwardView != null ? mIForwardView.getOriginPostId() : 0;
    }

    @Override
    protected int getSendAPIType() {
        return mIForwardView != null ? mIForwardView.getSendAPIType() : FOLLOW_QINGWEN;
    }

    @Override
    protected int getBbsId() {
        return mIForwardView != null ? mIForwardView.getBbsId() : 0;
    }

    @Override
    protected int getMediaType() {
        return mIForwardView != null ? mIForwardView.getMediaType() : 0;
    }

    @Override
    protected int getTargetreplyid() {
        return mIForwardView != null ? mIForwardView.getTargetreplyid() : 0;
    }

    /**
     * String concatenation turns a null editor value into the text "null".
     */
    @Override
    protected String getContent(){
        return "" + mPublishView.getDynamicContent();
    }
    /**
     * Counts the content in the same half-width units as verifyParams, falling back to the plain
     * character count if GB2312 is unsupported, then picks the limit: 140 when getOriginPostId()
     * is positive, otherwise 500 for CheJiaHao, otherwise 2000. For example, 141 Chinese
     * characters in a forward exceed 140 and show a toast naming the limit; true means the text is
     * too long.
     */
    protected boolean exceedMaxLimit(){
        /**检测输入字数*/
        String content = mPublishView.getDynamicContent();
        if (TextUtils.isEmpty(content)){
            content = "";
        }
        int wordCount = content.length();
        try {
            String strNew = new String(content.getBytes("gb2312"), "iso-8859-1");
            wordCount =  Math.round(strNew.length()/2.f);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int maxLength = MAX_LENGTH;
        if (getOriginPostId() > 0) {
            maxLength = MAX_LENGTH2;
        }else{
            if(isCheJiaHao){
               maxLength = MAX_LENGTH3;
            }
        }
        boolean isExceed = wordCount > maxLength;
        if (isExceed) {
            AHToastUtil.makeText(mActivity, Toast.LENGTH_SHORT, String.format("不能超过%d个字", maxLength)).show();
        }
        return isExceed;
    }

    /**
     * Reads only the image header through inJustDecodeBounds and returns {width, height};
     * BitmapFactory sets both to -1 when the file cannot be decoded, and an exception leaves them
     * at 0.
     */
    public int[] getImageSize(String filename) {
        int[] imageSize = new int[2];
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, options);
            imageSize[0] = options.outWidth;
            imageSize[1] = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageSize;
    }

    /**
     * A null argument is ignored, so the previous location stays.
     */
    public void setLocationData(SimpleLocationInfo info) {
        if (info != null) {
            mSimpleLocation = info;
            mPublishView.setLocationData(info.getLandMark(), true, true);
        }
    }

    public SimpleLocationInfo getSimpleLocation() {
        return mSimpleLocation;
    }

    /**
     * Clears the location and puts the placeholder prompt back in the view.
     */
    public void removeLocationData() {
        mSimpleLocation = null;
        mPublishView.setLocationData("你在哪里？", true, false);
    }

    /**
     * Replaces the filter and crop map with the one the draft returns, discarding entries made
     * before; a null map becomes a new empty map, and with no draft nothing changes.
     */
    public void initDraft() {
        DraftHelper.Draft draft = DraftHelper.getInstance().getDraft();
        if (draft != null) {
            mFilterAndCropMap = draft.getFilterAndCropMap();
            if (mFilterAndCropMap==null){
                mFilterAndCropMap = new HashMap<>();
            }
        }
    }

    /**
     * Content is read from the view at save time; images come from getImages(), so a trailing type
     * -1 entry is left out and fewer than two view items save null.
     */
    public void saveDraft(String dynamicContent) {
        DraftHelper.getInstance().setDraft(mPublishView.getDynamicContent(), getImages(), mPublishView.getTopicsResult(), atUsers, mFilterAndCropMap,carSeriesEntity,mTopicVoteInfo,links,lottery);
    }

    /**
     * Both paths must be non-empty or nothing happens; the upload runs on mExecutor and passes the
     * cover path before the video path.
     */
    public void uploadVideo(final String videoUrl, final String imageUrl, final String title) {
        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(imageUrl)) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    publishUtil.uploadAndPublishSmallVideo(imageUrl, videoUrl, title);
                }
            });

        }
    }

    /**
     * Clears the fields that buildContentJSON checks, so no video object is sent; width, height,
     * duration and size keep their old values.
     */
    public void removeVideo() {
        this.mVideoId = null;
        this.mVideoUrl = null;
        this.mImageUrl = null;
    }

    /**
     * Keyed by objname, so adding the same name again replaces the earlier account.
     */
    public void addAtUser(AccountEntity accountEntity) {
        if (accountEntity != null) {
            atUsers.put(accountEntity.getObjname(), accountEntity);
        }
    }
    public Map<String,AccountEntity>getAtUsers(){
        return atUsers;
    }

    /**
     * Empty titles or links are ignored; a repeated title overwrites its URL.
     */
    public void addLinks(String title,String link){
        if (!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(link)){
            links.put(title,link);
        }
    }

    public Map<String,String > getLinks(){
        return links;
    }

    /**
     * A manual choice switches off automatic recognition before the view and the field are
     * updated.
     */
    public void addCarSeriesTag(CarSeriesEntity entity) {
        if (entity != null) {
            isAutoDiscern = false;
            // 自动添加车系标签
            if (mPublishView != null){
                mPublishView.changeCarSeriesTags(entity);
            }
            this.carSeriesEntity = entity;
        }
    }

    /**
     * Ids of series the user deleted, checked by isRemoved and kept for the life of this
     * presenter.
     */
    private HashSet<Integer> seriesIds = new HashSet<>();

    /**
     * Records the removed id and disables recognition, so getCarSeries stops suggesting series
     * afterwards.
     */
    public void deleteCarSeriesTag() {
        if (carSeriesEntity != null) {
            seriesIds.add(carSeriesEntity.getId());
        }
        carSeriesEntity = null;
        isAutoDiscern = false;
    }

    public void setTopicVoteInfo(TopicVoteInfo topicVoteInfo) {
        this.mTopicVoteInfo = topicVoteInfo;
    }

    public TopicVoteInfo getTopicVoteInfo(){
        return mTopicVoteInfo;
    }
    /**
     * At most three topics: with three already in the view, the new one is rejected with a toast.
     */
    public void handleTopicResult(SearchResultEntity.Entity entity) {
        ArrayList<SearchResultEntity.Entity> manualTopics = mPublishView.getTopicsResult();
        if (manualTopics != null && manualTopics.size() >= 3) {
            AHToastUtil.makeText(mActivity, Toast.LENGTH_SHORT, "最多只能添加3个话题").show();
        } else {
            mPublishView.insertTopic(entity);
        }
    }

    /**
     * On API 19 and above reads LOCATION_MODE, where any mode except LOCATION_MODE_OFF counts as
     * enabled; older versions treat a non-empty allowed-providers string as enabled.
     */
    public boolean isLocationEnabled(){
        boolean isOpen = true;
        if (Build.VERSION.SDK_INT >= 19) { // 4.4及以上版本
            int locationMode=0;
            try {
                locationMode = Settings.Secure.getInt(mActivity.getContentResolver(),Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                isOpen = false;
            }
            isOpen = locationMode!=Settings.Secure.LOCATION_MODE_OFF;
        } else { // 4.4以下版本
            String locationProviders =
                    Settings.Secure.getString(mActivity.getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isOpen = !TextUtils.isEmpty(locationProviders);
        }
        return isOpen;
    }

    /**点击发送统计滤镜图片和裁剪图片*/
    private void collectFilterAndCropPv() {
        // Uses the same comma joining as onPublishSuccess and reports it as the send-click
        // statistic, with the car series id (0 if none) and the view's mention count.
        StringBuilder filterSB = new StringBuilder();
        StringBuilder cropSB = new StringBuilder();
        Collection<Pair<String,String>> values = mFilterAndCropMap.values();
        if (values!=null){
            for (Pair<String,String>value : values) {
                if (value.first!=null){
                    filterSB.append(value.first).append(',');
                }
                if (value.second!=null){
                    cropSB.append(value.second).append(',');
                }
            }
            if (filterSB.length() > 1) {
                filterSB.deleteCharAt(filterSB.length() - 1);
            }
            if (cropSB.length() > 1) {
                cropSB.deleteCharAt(cropSB.length() - 1);
            }
            int carSeriesEntityId = 0;
            if (carSeriesEntity != null) {
                carSeriesEntityId = carSeriesEntity.getId();
            }
            int atUsersCount = 0;
            if (atUsers != null) {
                atUsersCount = mPublishView.getAtUsersCount();
            }
            PVUtil.article_follow_fb_fb_click(filterSB.toString(), cropSB.toString(), carSeriesEntityId, atUsersCount);
        }

    }

    /**
     * Asks the server to recognise a car series in the text, cancelling the previous request first
     * so that only the latest content gets an answer. Responses after onDestroy and unsuccessful
     * ones are dropped, and a match goes to the view's onResultCarSeries.
     */
    @Override
    public void getCarSeries(final String content) {
        if (!isAutoDiscern) {
            return;
        }

        if (getCarSeriesServant!=null){
            getCarSeriesServant.cancel();
        }
        getCarSeriesServant = new GetCarSeriesServant();
        getCarSeriesServant.nlpCarSeries(content , new ResponseListener<ResultEntity<CarSeriesEntity>>() {
            @Override
            public void onReceiveData(ResultEntity<CarSeriesEntity> entity, EDataFrom eDataFrom, Object o) {
                if (!isDestroy){
                    if(entity.isSuccess() && entity.getResult() != null){
                        CarSeriesEntity carSeries = entity.getResult();
                        if (mPublishView != null)
                            mPublishView.onResultCarSeries(carSeries);
                    }
                }
            }
        });

    }

    private GetCarSeriesServant getCarSeriesServant;
    /**
     * The flag is set before the request is released, so a response already in flight is ignored.
     */
    @Override
    public void onDestroy() {
        isDestroy = true;
        CommonUtil.releaseRequest(getCarSeriesServant);
    }

    /**
     * Null yields false; otherwise true when that series id was deleted earlier through
     * deleteCarSeriesTag.
     */
    public boolean isRemoved(CarSeriesEntity carSeriesEntity) {
        if (carSeriesEntity == null) {
            return false;
        }
        return seriesIds.contains(carSeriesEntity.getId());
    }

    /**
     * Sent as lottery.uploadData() by buildContentJSON and saved with drafts.
     */
    public void setLottery(Lottery lottery){
        this.lottery = lottery;
    }

    public Lottery getLottery(){
        return lottery;
    }
}
