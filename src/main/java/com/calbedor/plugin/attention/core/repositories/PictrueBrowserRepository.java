/*
 * Saves a picture that is already in the AHPictureHelper disk cache into the save directory as a
 * size-limited JPEG, and can register an image path with the MediaStore. saveBitmap2SDCard returns
 * the written file or null, and its absolute path can be passed to insertImageToContentProvider.
 * The two methods share no state; each takes its own Context.
 */
package com.calbedor.plugin.attention.core.repositories;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.calbedor.commonlib.tools.BitmapUtil;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.mainlib.utils.DiskUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @description: 图片浏览器仓库类
 */
public class PictrueBrowserRepository {
    /**
     * The result is null when the URL is not in the cache, the bitmap cannot be decoded, or
     * compressing or closing the file fails.
     */
    public File saveBitmap2SDCard(Context mContext,String picUrl) {
        // 图片限制大小
        int maxW = 960;
        int maxH = 720;
        File destFile = null;
        Bitmap bmp = null;
        File file = AHPictureHelper.getInstance().getFromCache(picUrl);
        if ((file != null) && file.exists()) {
            bmp = BitmapUtil.getAutoSizedBitmap(mContext, file.getAbsolutePath(), maxW, maxH);
        }
        if (bmp != null) {
            String fileName = "";
            // The query string is cut before taking the last path segment, so ".../a/b.jpg?w=1"
            // becomes "b.jpg".
            if (picUrl.contains("?")) {
                String newImgUrl = picUrl.substring(0, picUrl.indexOf("?"));
                fileName = newImgUrl.substring(newImgUrl.lastIndexOf('/') + 1);
            } else {
                fileName = picUrl.substring(picUrl.lastIndexOf('/') + 1);
            }
            // 文件已存在时加前缀，避免重名
            int i = 0;
            // On a name clash the prefix stacks: if "b.jpg" exists, the next try is "0_b.jpg",
            // then "1_0_b.jpg", until a free name is found.
            while (i < Integer.MAX_VALUE) {
                destFile = new File(DiskUtil.SaveDir.getSDCARD(), fileName);
                if (!destFile.exists()) {
                    break;
                }
                fileName = i + "_" + fileName;
                i++;
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(destFile);
                // The JPEG is written at quality 100. If compress returns false, the method
                // reports null.
                if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                } else {
                    destFile = null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                destFile = null;
            } catch (IOException e) {
                e.printStackTrace();
                destFile = null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile = null;
                    }
                }
            }
            // The bitmap is recycled on every path that decoded it, whether or not the write
            // succeeded.
            bmp.recycle();
            return destFile;
        }
        return null;
    }

    public void insertImageToContentProvider(Context mContext,String imagePath) {
        File mFile = new File(imagePath);
        // When the file does not exist, DATE_TAKEN and SIZE fall back to 0, but the row is still
        // inserted with the given path.
        long dateTaken = mFile.exists() ? mFile.lastModified() : 0;
        Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues(7); // store the meta data
        values.put(MediaStore.Images.ImageColumns.TITLE, "示例图库");
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "示例图库");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
        values.put(MediaStore.Images.ImageColumns.SIZE, mFile.exists() ? mFile.length() : 0);
        // Any exception from the insert is only printed, and the method returns nothing, so the
        // caller cannot tell whether the image was registered.
        try {
            ContentResolver cr = mContext.getContentResolver();
            if (cr != null) {
                cr.insert(STORAGE_URI, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
       }

    }
}
