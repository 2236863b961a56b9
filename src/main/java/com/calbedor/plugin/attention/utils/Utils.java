/*
 * Groups static helpers for the attention feed. saveLog dumps stored log rows and cached feed
 * entries into a text file on a background thread. isShowShareBtn and getTransmitType classify an
 * entity by a topic check and then by mediatype, and getGb2312String re-encodes text. Both
 * classifiers call MediaType.isTopicContent before looking at mediatype, so topic content wins
 * whatever its mediatype, and the helpers share no state.
 */
package com.calbedor.plugin.attention.utils;

import android.text.TextUtils;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.plugin.attention.constant.Constants;
import com.calbedor.plugin.attention.db.FollowFeedDbUtil;
import com.calbedor.plugin.attention.db.dao.LogStoreDao;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.LogEntity;

import java.io.File;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class Utils {
    public static void saveLog() {
        // The dump runs on the shared AHThreadPoolExecutor, so saveLog returns at once and gives
        // the caller no result; any exception inside is printed and dropped.
        AHThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = DiskUtil.getDirectory(FileUtil.CHILD_DIR_PATH);
                    if (dir != null) {
                        File file = new File(dir, "log.txt");
                        // Deleting first and then opening in append mode means each dump starts
                        // from an empty log.txt instead of growing across calls.
                        if (file.exists()) {
                            file.delete();
                        }
                        FileWriter writer = new FileWriter(file, true);
                        try {
                            List<LogEntity> logList = new LogStoreDao().getLogResultEntities(1);
                            for (LogEntity entity : logList) {
                                StringBuilder builder = new StringBuilder();
                                // time is stored as a string; a value that does not parse as a
                                // long throws here, which ends the whole dump, cache section
                                // included, after finally closes the writer.
                                long time = Long.parseLong(entity.time);
                                builder.append(CommonUtil.transferLongToDate(time)).append(" ").append(entity.optData).append("\n").append(entity.jsonContent).append("\n---------------------------\n");
                                writer.write(builder.toString());
                            }
                            List<BaseEntity> cacheList = FollowFeedDbUtil.getInstance().getAllList();
                            writer.write("========================\n");
                            writer.write("缓存数据\n");
                            for (BaseEntity entity : cacheList) {
                                StringBuilder builder = new StringBuilder();
                                builder.append(entity.time).append("\n").append(entity.jsonString).append("\n---------------------------\n");
                                writer.write(builder.toString());
                            }
                        } finally {
                            // Closing in finally releases the file even when a database read or a
                            // write fails partway.
                            writer.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 是否展示分享
     */
    public static final boolean isShowShareBtn(BaseEntity entity) {
        int mediaType = entity.mediatype;
        // Returns true for topic content or for mediatype 1, 3, 5, 12, 13, 14, 15 or 260;
        // mediatype 68, which getTransmitType maps to SMALL_VIDEO, gets false here.
        if (MediaType.isTopicContent(entity)
                || mediaType == 5
                || mediaType == 15
                || mediaType == 12
                || mediaType == 13
                || mediaType == 14
                || mediaType == 1
                || mediaType == 3
                || mediaType == 260
        ) {
            return true;
        }
        return false;
    }

    public static int getTransmitType(BaseEntity entity) {
        // -1 is kept when the entity is not topic content and its mediatype has no case below.
        int shareType = -1;
        if (MediaType.isTopicContent(entity)) {
            shareType = Constants.ReforwardType.TOPIC;
        } else {
            switch (entity.mediatype) {
                case 1:
                    shareType = Constants.ReforwardType.ARTICLE;
                    break;
                case 3:
                    shareType = Constants.ReforwardType.ARTICLE_VIDEO;
                    break;
                case 5:
                    shareType = Constants.ReforwardType.TIE_ZI;
                    break;
                case 12:
                case 13:
                case 14:
                case 15:
                case 260:
                    shareType = Constants.ReforwardType.CHE_JIA_HAO;
                    break;
                case 68:
                    shareType = Constants.ReforwardType.SMALL_VIDEO;
                    break;
            }
        }
        return shareType;
    }

    public static final String getGb2312String(String string) {
        String result;
        // null and empty input both give an empty string; otherwise the trimmed text is used.
        if (TextUtils.isEmpty(string)) {
            result = "";
        } else {
            result = string.trim();
            try {
                // Each GB2312 byte becomes one ISO-8859-1 char of the same value, so a character
                // taking two GB2312 bytes comes back as two chars, and getBytes with iso-8859-1 on
                // the result recovers those bytes; ASCII such as "ab" stays "ab". If an encoding
                // is unsupported, the trimmed text is returned as is.
                byte[] bytes = result.getBytes("gb2312");
                result = new String(bytes, "iso-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
