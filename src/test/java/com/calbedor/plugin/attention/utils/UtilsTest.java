/*
 * Checks the plugin's small helpers under Robolectric. Preference reads fall back to defaults
 * until a value is committed, and the first-use cache set-up empties the feed cache only on its
 * first run. GsonUtil parses a generic result envelope, rejects broken JSON and leaves NaN values
 * out. FileUtil saves and deletes files and reports failure as false.
 */
package com.calbedor.plugin.attention.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.calbedor.plugin.attention.db.FeedCacheUtil;
import com.calbedor.plugin.attention.db.InitDataHelper;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.entity.UploadConfigResultEntity;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void preferencesGiveDefaultsUntilCommitted() {
        // An unset key reads as "" when no default is passed, and as the given default otherwise.
        assertEquals("", SPUtil.getString("feed_page_id"));
        assertEquals("0", SPUtil.getString("newMsgLasttime", "0"));
        SPUtil.commitLong("user_identity_type_long", 83952131L);
        assertEquals(83952131L, SPUtil.getLong("user_identity_type_long", 0));
    }

    @Test
    public void firstUseClearsAShortPagedFeedCacheOnce() {
        Context context = RuntimeEnvironment.getApplication();
        FeedCacheUtil.getInstance().insert("1", "[{\"data\":{\"id\":1}}]", true);
        SPUtil.commitString("feed_page_id", "a,b");
        assertTrue(SPUtil.isFirstUseApp(context));
        // The first run clears the cached feed row and ends first use, so the second run keeps the
        // newly inserted row and the count is 1 instead of 0.
        InitDataHelper.initCacheSync(context);
        assertFalse(SPUtil.isFirstUseApp(context));
        assertEquals(0, FeedCacheUtil.getInstance().getFeesCacheDatas().length());

        FeedCacheUtil.getInstance().insert("1", "[{\"data\":{\"id\":1}}]", true);
        InitDataHelper.initCacheSync(context);
        assertEquals(1, FeedCacheUtil.getInstance().getFeesCacheDatas().length());
    }

    @Test
    public void gsonFillsTheGenericEnvelopeAndRejectsBadJson() {
        // The TypeToken keeps the generic argument at runtime, so Gson fills result as an
        // UploadConfigResultEntity. With returncode 0, isSuccess is true.
        ResultEntity<UploadConfigResultEntity> r = (ResultEntity<UploadConfigResultEntity>) GsonUtil.parseJson(
                "{\"returncode\":0,\"message\":\"ok\",\"result\":{\"token\":\"t\",\"img_domain\":\"http://i\"}}",
                new TypeToken<ResultEntity<UploadConfigResultEntity>>() {}.getType());
        assertTrue(r.isSuccess());
        assertEquals("t", r.getResult().getToken());
        try {
            // A truncated document must throw JsonSyntaxException, and reaching the AssertionError
            // fails the test.
            GsonUtil.parseJson("{\"returncode\":", ResultEntity.class);
            throw new AssertionError();
        } catch (JsonSyntaxException expected) {
        }
        JSONObject json = new JSONObject();
        // put leaves out NaN instead of storing it, while the finite 1.5 is stored.
        GsonUtil.put(json, "lat", Double.NaN);
        GsonUtil.put(json, "lon", 1.5);
        assertFalse(json.has("lat"));
        assertEquals(1.5, json.optDouble("lon"), 0);
    }

    @Test
    public void filesAreSavedAndDeleted() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // A null bitmap gives false rather than an exception, while a 4×4 ARGB bitmap saves.
        assertFalse(FileUtil.saveBitmap(dir.getPath(), "x.jpg", null));
        assertTrue(FileUtil.saveBitmap(dir.getPath(), "x.jpg", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertTrue(FileUtil.deleteFile(new File(dir, "x.jpg").getPath()));
        // Deleting again, or deleting with a null path, gives false.
        assertFalse(FileUtil.deleteFile(new File(dir, "x.jpg").getPath()));
        assertFalse(FileUtil.deleteFile(null));
    }
}
