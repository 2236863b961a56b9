/*
 * Remembers playback progress per video id, grouped by an int key into separate lists held in a
 * lazily created singleton. Each list keeps "vid-progress" strings, oldest first, with at most one
 * entry per vid and at most three entries. addProgress writes, getProgress reads and
 * deleteProgress removes.
 */
package com.calbedor.plugin.attention.video;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录当前播放进度
 */

public class PlayRecorder {
    public static final int KEY_FIRST = 1;
    private SparseArray<List<String>> playRecordList = new SparseArray<>();
    private static PlayRecorder mInstance;
    private String connector = "-";

    public static PlayRecorder getInstance() {
        if (mInstance == null) {
            synchronized (PlayRecorder.class) {
                if (mInstance == null) {
                    mInstance = new PlayRecorder();
                }
            }
        }
        return mInstance;
    }

    private PlayRecorder() {}

    /**
     * @param key     key
     * @param vId  vid
     * @param progress 播放进度
     */
    public void addProgress(int key, String vId, int progress) {
        if (TextUtils.isEmpty(vId)) {
            return;
        }
        // Removing the vid first means re-recording it moves it to the end with the new progress
        // instead of adding a second entry.
        deleteProgress(key, vId);
        List<String> vIdList = obtainList(key);
        vIdList.add(vId + connector + progress);

        // 最多保留3条记录
        if (vIdList.size() > 3) {
            // Index 0 is the oldest entry, so with a, b and c recorded, adding d leaves b, c and
            // d.
            vIdList.remove(0);
        }
    }

    public void deleteProgress(int key, String vId) {
        List<String> vIdList = obtainList(key);
        deleteProgress(vIdList, vId);
    }

    private void deleteProgress(List<String> vIdList, String vId) {
        if (TextUtils.isEmpty(vId) || vIdList == null) {
            return;
        }
        for (int i = 0; i < vIdList.size(); i++) {
            String data = vIdList.get(i);
            if (isRecordOf(data, vId)) {vIdList.remove(i);
                // Stepping back after a removal keeps the next element, which slid into index i,
                // from being skipped.
                i--;
            }
        }
    }

    public int getProgress(int key, String vId) {
        int progress = 0;
        if (!TextUtils.isEmpty(vId)) {
            List<String> vIdList = obtainList(key);
            for (String data : vIdList) {
                if (isRecordOf(data, vId)) {
                    // The number after "vid-" is parsed; with no matching entry the result stays
                    // 0.
                    progress = getInt(data.substring(vId.length() + connector.length()), 0);
                    break;
                }
            }
        }
        return progress;
    }

    private boolean isRecordOf(String data, String vId) {
        String prefix = vId + connector;
        if (TextUtils.isEmpty(data) || !data.startsWith(prefix)) {
            return false;
        }
        try {
            // The rest after "vid-" must parse as an int, so vid "12" does not match "12-3-40",
            // whose rest is "3-40".
            Integer.parseInt(data.substring(prefix.length()));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @NonNull
    private List<String> obtainList(int key) {
        List<String> vIdList = playRecordList.get(key);
        // Lists are created on first use, so getProgress and deleteProgress also leave an empty
        // list under any key they look up.
        if (vIdList == null) {
            vIdList = new LinkedList<>();
            playRecordList.put(key, vIdList);
        }
        return vIdList;
    }

    public static int getInt(String str, int defValue) {
        int result = defValue;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {}
        return result;
    }
}
