/*
 * Queues image compression on a shared pool of four threads and starts at most one task per item
 * while the item's state shows it idle.
 */
package com.calbedor.plugin.attention.helper;

import android.content.Context;
import android.os.Handler;

import com.calbedor.asm.concurrent.AHCustomExecutors;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.attention.entity.photos.IImageItem;
import com.calbedor.plugin.attention.entity.photos.Image;

import java.util.concurrent.ExecutorService;

public class LoadPhtoHelper {

    public static final int WHAT_LOAD_DATA = 1000;
    public static final int WHAT_UPDATE_DATA = 1001;
    private ExecutorService mExecutorService = AHCustomExecutors.newFixedThreadPool(4);

    /**
     * Synchronized, so two callers cannot both pass the state checks for the same item. Setting
     * state 1 before execute makes later calls skip the item while its task is queued or running.
     */
    public synchronized void compressBigPhoto(Context context, IImageItem photoItem, int pos, Handler handler) {
        if (photoItem.getProcessingState() == 0) {

            if (photoItem.getProcessingState() == Image.COMPRESS_NORMAL) {
                photoItem.setProcessingState(1);
                LogUtil.d("hh", "compressBigPhoto=" + pos);
                ImageHandleRunnable task = new ImageHandleRunnable(context, photoItem);
                mExecutorService.execute(task);
            }
        }

    }
}
