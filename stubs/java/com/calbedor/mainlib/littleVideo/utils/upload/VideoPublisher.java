// Stand-in for the host's small-video uploader (the upload service is not rebuilt): nothing is sent. When
// run, an existing video file counts as uploaded at its local file URL under a new numeric video id; a missing
// file fails, and a publish cancelled before it runs reports the cancel.
package com.calbedor.mainlib.littleVideo.utils.upload;

import android.net.Uri;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoPublisher implements Runnable {
    private static final AtomicInteger LAST_ID = new AtomicInteger(100000);
    private final ContentDB.CEntity entity;
    private OnFileUploadFinishListener listener;
    private volatile boolean cancelled;

    public interface OnFileUploadFinishListener {
        void onUploadSuccess(String videoId, String videoUrl, String imgUrl);

        void onUploadCancle();

        void onUploadFail(int errorCode);

        void onUploading(float percent);
    }

    public VideoPublisher(ContentDB.CEntity entity, String userId, String token) {
        this.entity = entity;
    }

    public void setOnFileUploadFinishListener(OnFileUploadFinishListener listener) {
        this.listener = listener;
    }

    public void cancelPublish() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (listener == null) {
            return;
        }
        if (cancelled) {
            listener.onUploadCancle();
            return;
        }
        File video = entity.filepath == null ? null : new File(entity.filepath);
        if (video == null || !video.isFile()) {
            listener.onUploadFail(-1);
            return;
        }
        listener.onUploading(1f);
        String imgUrl = entity.imgfilepath == null ? "" : Uri.fromFile(new File(entity.imgfilepath)).toString();
        listener.onUploadSuccess(String.valueOf(LAST_ID.incrementAndGet()), Uri.fromFile(video).toString(), imgUrl);
    }
}
