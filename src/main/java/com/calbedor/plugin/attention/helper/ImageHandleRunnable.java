/*
 * Compresses one picked image on a worker thread and reports progress through the item's
 * processing state. It marks the start and keeps the original path, then writes a compressed copy
 * into the app's image directory and copies the reported width and height onto the item. Only if
 * the copy exists does it point the item's image path at it.
 */
package com.calbedor.plugin.attention.helper;

import android.content.Context;

import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.plugin.attention.entity.photos.IImageItem;
import com.calbedor.plugin.attention.entity.photos.Image;
import com.calbedor.plugin.attention.utils.FileUtil;
import com.calbedor.plugin.attention.utils.PictureCompress;

import java.io.File;

class ImageHandleRunnable implements Runnable {
    private IImageItem photoItem;
    private Context mContext;

    public ImageHandleRunnable(Context context, IImageItem photoItem) {
        this.mContext = context;
        this.photoItem = photoItem;
    }

    @Override
    public void run() {
        photoItem.setProcessingState(Image.COMPRESS_STARTING);
        //首先检查原图是否存在
        File fromPath = new File(photoItem.getImagePath());
        // A missing source ends the task with the item set back to COMPRESS_NORMAL; no origin path
        // is recorded and no file is written.
        if (!fromPath.exists()) {
            photoItem.setProcessingState(0);
            photoItem.setProcessingState(Image.COMPRESS_NORMAL);
            return;
        } else {
            photoItem.setOrignPath(photoItem.getImagePath());
        }
        //压缩
        String toFilrName = Integer.toHexString(fromPath.getAbsolutePath().hashCode()) + "_"
                + fromPath.getName();
        // The output name adds a hash of the source's full path to its file name, so sources
        // from different folders sharing a name write to different targets.
        File toPath = new File(DiskUtil.getDirectory(FileUtil.CHILD_DIR_PATH), toFilrName);
        String toFilePath = toPath.getAbsolutePath();

        // Width and height are read from indexes 0 and 1 of the returned array and are left
        // unchanged when it is null.
        int[] temp = PictureCompress.compress(mContext, fromPath.getAbsolutePath(), toFilePath);
        if (temp != null) {
            photoItem.setWidth(temp[0]);
            photoItem.setHeight(temp[1]);
        }
        photoItem.setProcessingState(0);
        toPath = new File(toFilePath);
        // Success is judged by the output file existing, not by the compress return value;
        // otherwise the item keeps its original path.
        if (toPath.exists()) {
            photoItem.setImagePath(toFilePath);
            photoItem.setProcessingState(Image.COMPRESS_COMPLETE);
        } else {
            photoItem.setProcessingState(Image.COMPRESS_NORMAL);
        }
    }
}
