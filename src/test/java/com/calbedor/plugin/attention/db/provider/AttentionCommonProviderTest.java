package com.calbedor.plugin.attention.db.provider;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.calbedor.net.cache.AHCache;
import com.calbedor.plugin.attention.db.dao.FeedsDao;
import com.calbedor.plugin.attention.db.dao.SearchHistoryDao;
import com.calbedor.plugin.attention.entity.SearchResultEntity;
import com.calbedor.plugin.attention.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host calls the provider from the manifest through ContentResolver.getType, each answer a JSON text. */
@RunWith(RobolectricTestRunner.class)
public class AttentionCommonProviderTest {

    @Before
    public void clear() {
        new FeedsDao().removeAllOnDb();
        new SearchHistoryDao().deleteAll();
    }

    private static JSONObject call(String path, String... params) throws Exception {
        // Alternating key/value arguments become query parameters, which Uri.Builder encodes, so
        // JSON text passes through intact.
        Uri.Builder uri = Uri.parse("content://attention/" + path).buildUpon();
        for (int i = 0; i < params.length; i += 2) {
            uri.appendQueryParameter(params[i], params[i + 1]);
        }
        // The whole reply travels through getType's String rather than a Cursor. JSONObject throws
        // if the text is not JSON.
        return new JSONObject(RuntimeEnvironment.getApplication().getContentResolver().getType(uri.build()));
    }

    private static String item(int id, int likes) {
        return "{\"cardtype\":10000,\"data\":{\"id\":" + id + ",\"mediatype\":240,\"likecount\":\"" + likes + "\"}}";
    }

    @Test
    public void feedsCacheRoundTrip() throws Exception {
        // With clearcache 1 the cache is emptied before cards 1 and 2 are stored.
        assertEquals(0, call("insertFeedsCache", "type", "1", "clearcache", "1",
                "datas", "[" + item(1, 0) + "," + item(2, 0) + "]").getInt("returncode"));
        // Without clearcache, this insert adds card 3 after the two already stored.
        assertEquals(0, call("insertFeedsCache", "type", "2", "datas", "[" + item(3, 0) + "]").getInt("returncode"));
        // The update finds card 2 by its id and stores likecount 9. The delete then removes card
        // 1, leaving cards 2 and 3.
        assertEquals(0, call("updateFeedsCache", "data", item(2, 9)).getInt("returncode"));
        assertEquals(0, call("deleteFeedsCache", "data", item(1, 0)).getInt("returncode"));

        JSONArray rows = call("getFeedsCache").getJSONArray("result");
        assertEquals(2, rows.length());
        // Rows come back in insertion order: card 2 first, carrying its updated count, then card
        // 3.
        assertEquals("9", rows.getJSONObject(0).getJSONObject("data").getString("likecount"));
        assertEquals(3, rows.getJSONObject(1).getJSONObject("data").getInt("id"));
        // Unparsable datas and a missing data parameter both produce -1 rather than an exception.
        assertEquals(-1, call("insertFeedsCache", "type", "1", "datas", "not json").getInt("returncode"));
        assertEquals(-1, call("updateFeedsCache").getInt("returncode"));
    }

    @Test
    public void topicsPreferencesAndSmallVideo() throws Exception {
        SearchResultEntity.Entity topic = new SearchResultEntity.Entity();
        topic.setTopicId(5);
        topic.setTopicName("t5");
        topic.setDataType(2);
        new SearchHistoryDao().insert(topic);
        JSONObject histories = call("topicsForRN").getJSONObject("result");
        assertEquals("t5", histories.getJSONArray("histories").getJSONObject(0).getString("topicName"));
        assertEquals(0, call("clearTopicsForRN").getInt("returncode"));
        // With the history already cleared, a second clear returns -1.
        assertEquals(-1, call("clearTopicsForRN").getInt("returncode"));
        assertEquals(-1, call("insertTopicsForRN").getInt("returncode"));
        assertEquals(-1, call("unknown").getInt("returncode"));

        // The parameter is stored as a preference under its own name, and SPUtil reads it back.
        assertEquals(0, call("saveSharedPreferences", "newMsgLasttime", "123").getInt("returncode"));
        assertEquals("123", SPUtil.getString("newMsgLasttime"));
        assertEquals(-1, call("saveSharedPreferences").getInt("returncode"));

        // The videoinfo JSON is wrapped as a card with cardtype 20100 and its data. It is stored
        // in AHCache under ACAttentionFeedSmallVideoCacheKey as a one-element array.
        assertEquals(0, call("storageSmallvideoData", "videoinfo", "{\"id\":7}").getInt("returncode"));
        JSONObject card = new JSONArray(AHCache.readCache("ACAttentionFeedSmallVideoCacheKey")).getJSONObject(0);
        assertEquals("20100", card.getString("cardtype"));
        assertEquals(7, card.getJSONObject("data").getInt("id"));
        assertEquals(-1, call("storageSmallvideoData").getInt("returncode"));
    }
}
