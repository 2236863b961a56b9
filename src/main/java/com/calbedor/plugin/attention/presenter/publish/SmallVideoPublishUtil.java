/*
 * Uploads a short video and its cover image for the logged-in user. It first reads size, duration
 * and dimensions from the file, then runs a VideoPublisher on the shared AHThreadPoolExecutor.
 * Progress, success and failure go to the one registered OnProgressListener. Upload progress is
 * scaled to at most 95 percent, and success passes along the collected metadata. If
 * UserHelper.getUser returns null, nothing is started and no callback fires.
 */
package com.calbedor.plugin.attention.presenter.publish;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.littleVideo.utils.upload.ContentDB;
import com.calbedor.mainlib.littleVideo.utils.upload.VideoPublisher;

import java.io.File;

public class SmallVideoPublishUtil{

    private OnProgressListener mOnProgressListener;
    private String mImagePath;
    private String mTitle;
    private String mVideoPath;

    /**
     * These defaults remain if metadata extraction throws before reaching the matching assignment.
     */
    private long mVideoDuration = 0;
    private String mVideoWidth = "0";
    private String mVideoHeight = "0";
    private long mVideoFilesize = 0;

    private VideoPublisher videoPublisher;

    public void registerProgressListener(OnProgressListener listener) {
        mOnProgressListener = listener;
    }

    public void unregisterProgressListener() {
        this.mOnProgressListener = null;
    }

    /**
     * Stores the cover image path, which uploadSmallVideo copies into the entity.
     */
    public void uploadAndPublishSmallVideo(String imagePath, String videoPath, String description) {
        this.mImagePath = imagePath;
        this.mTitle = description;
        this.mVideoPath = videoPath;
        uploadSmallVideo(videoPath, description);
    }

    /**
     * Does nothing until uploadSmallVideo has created a publisher.
     */
    public void cancelPublish() {
        if (videoPublisher != null) {
            videoPublisher.cancelPublish();
        }
    }

    private void uploadSmallVideo(String videoPath, String description) {
        User user = UserHelper.getUser();
        if (user != null) {
            if (mOnProgressListener != null) {
                // Reports 0 before any metadata is read, so the listener sees the start right
                // away.
                mOnProgressListener.onProgress(0f);
            }

            this.mVideoPath = videoPath;
            this.mTitle = description;

            File videoFile = new File(videoPath);
            ContentDB.CEntity entity = new ContentDB.CEntity();
            entity.title = description;
            entity.filepath = videoPath;
            entity.imgfilepath = mImagePath;
            MediaMetadataRetriever META = new MediaMetadataRetriever();
            // A failure here is rethrown, so it propagates to the caller.
            try {
                META.setDataSource(entity.filepath);
            } catch (RuntimeException e) {
                // The retriever is released before the exception is rethrown, so a bad video path
                // does not leave it open.
                releaseRetriever(META);
                throw e;
            }
            try {
                mVideoFilesize = videoFile.length();
                // Duration metadata is in milliseconds, and integer division turns it into whole
                // seconds, so 12345 ms becomes 12.
                mVideoDuration = Integer.valueOf(META.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                mVideoWidth = META.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                mVideoHeight = META.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Release runs whether or not extraction succeeded.
                releaseRetriever(META);
            }
            String mToken = "";
            if (user != null) {
                mToken = UserHelper.getUser().getUserToken();
            }
            // The publisher gets the entity, the user id as text and the token, and it runs later
            // on the thread pool.
            videoPublisher = new VideoPublisher(entity, String.valueOf(user.getUserId()), mToken);
            videoPublisher.setOnFileUploadFinishListener(new VideoPublisher.OnFileUploadFinishListener() {
                public void onUploadSuccess(String videoId, String videoUrl, String imgUrl) {
                    Log.d("videoUrl", "成功" + videoUrl);
                    int videoWidth;
                    int videoHeight;
                    videoWidth = Integer.parseInt(mVideoWidth);
                    videoHeight = Integer.parseInt(mVideoHeight);
                    if (mOnProgressListener != null) {
                        // Passes -1 as the game argument, plus the duration in seconds, the parsed
                        // width and height, and the file size in bytes.
                        mOnProgressListener.onSuccess(videoUrl, imgUrl, videoId, -1, (int) mVideoDuration, videoWidth, videoHeight, mVideoFilesize);
                    }
                }

                public void onUploadCancle() {
                    Log.d("PublishSmallVideo", "上传失败");
                    if (mOnProgressListener != null) {
                        mOnProgressListener.onFaile(getmVideoPath());
                    }
                }

                public void onUploadFail(int errorCode) {
                    Log.d("PublishSmallVideo", "上传失败");
                    if (mOnProgressListener != null) {
                        mOnProgressListener.onFaile(getmVideoPath());
                    }
                }

                public void onUploading(float percent) {
                    if (mOnProgressListener != null) {
                        // Scales upload progress so it peaks at 0.95; for example, 1.0 is reported
                        // as 0.95. Completion is signalled through onSuccess instead.
                        mOnProgressListener.onProgress(percent * 0.95f);
                    }
                }

            });

            AHThreadPoolExecutor.getInstance().execute(videoPublisher);

        }
    }

    /**
     * Any exception from release is printed and swallowed, so cleanup never replaces the caller's
     * own exception.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getmVideoPath() {
        return mVideoPath;
    }

    public interface OnProgressListener {
        void onProgress(float percent);

        void onSuccess(String videoUrl, String imgUrl, String videoId, int game, int
                duration, int videoWidth, int videoHeight,long videoFilesize);

        void onFaile(String videoPath);
    }
}
