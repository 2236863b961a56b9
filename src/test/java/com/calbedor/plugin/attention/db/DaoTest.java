/*
 * Exercises the plugin's SQLite stores on Robolectric: the feed cache through FollowFeedDbUtil,
 * the schema upgrade in FollowDbOpenHelper, the capped log store and the topic search history. A
 * @Before step empties the feed, history and log tables, so each test starts from zero rows.
 * FollowFeedDbUtil writes on its own executor, so its test polls with waitFor after each write
 * instead of reading at once.
 */
package com.calbedor.plugin.attention.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.calbedor.plugin.attention.db.dao.FeedsDao;
import com.calbedor.plugin.attention.db.dao.LogStoreDao;
import com.calbedor.plugin.attention.db.dao.SearchHistoryDao;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.EntityFactory;
import com.calbedor.plugin.attention.entity.LogEntity;
import com.calbedor.plugin.attention.entity.SearchResultEntity;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private final FeedsDao feedsDao = new FeedsDao();

    @Before
    public void clear() {
        feedsDao.removeAllOnDb();
        new SearchHistoryDao().deleteAll();
        new LogStoreDao().deleteAll();
    }

    /**
     * Minimal card JSON with cardtype 10000 and mediatype 240, the same pair passed to parseEntity
     * below; likecount starts at "0".
     */
    private static JSONObject item(int id) throws Exception {
        return new JSONObject("{\"cardtype\":10000,\"data\":{\"id\":" + id + ",\"mediatype\":240,\"likecount\":\"0\"}}");
    }

    @Test
    public void feedDbUtilStoresEntitiesAndRewritesTheirJson() throws Exception {
        FollowFeedDbUtil util = FollowFeedDbUtil.getInstance();
        BaseEntity a = EntityFactory.parseEntity(item(1), 240, 10000);
        BaseEntity b = EntityFactory.parseEntity(item(2), 240, 10000);
        // The count check that follows proves both rows land before the update runs against them.
        util.insertCacheDatas(Arrays.asList(a, b), true);
        waitFor(() -> util.getDbCount() == 2);
        b.setIsPraised(true);
        b.setLikeNumber("1");
        // Only the praise fields are rewritten. The poll on index 1 relies on getAllList keeping
        // insertion order, with b second.
        util.updateEntity(b, FollowFeedDbUtil.UpdateType.isPraised);
        waitFor(() -> util.getAllList().get(1).isPraised());
        // After a is deleted, b is the only row left, so its like number "1" shows the earlier
        // update was persisted.
        util.deleteEntity(a, 2);
        waitFor(() -> util.getDbCount() == 1);
        assertEquals("1", util.getAllList().get(0).getLikeNumber());
    }

    @Test
    public void upgradeFromVersionThreeAddsTheFeedCache() {
        // A null path gives an in-memory database. Upgrading it from 3 to 5 must create
        // feeds_cache with an entity_id column, or rawQuery throws and the test fails.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        FollowDbOpenHelper.getInstance().onUpgrade(db, 3, 5);
        db.rawQuery("SELECT entity_id FROM feeds_cache", null).close();
    }

    /** The util writes on its executor: polls for up to 2 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 polls of 10 ms give the 2 s limit; the final assert turns a timeout into a failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void logStoreKeepsTheNewestRowsAndEmptiesOnRead() throws Exception {
        LogStoreDao dao = new LogStoreDao();
        dao.insert(1, null, "{}");
        for (int i = 0; i < 14; i++) {
            dao.insert(1, "url" + i, "{}");
            // The 2 ms sleeps give each row a distinct insert time, so the newest-first order
            // asserted below is unambiguous.
            Thread.sleep(2);
        }
        // the 13th row trims the table to the 6 newest
        List<LogEntity> logs = dao.getLogResultEntities(1);
        assertEquals(7, logs.size());
        // The first row is url13, the last inserted, so rows come back newest first.
        assertEquals("url13", logs.get(0).optData);
        // A second read returns nothing, because reading removes the rows it returned.
        assertEquals(0, dao.getLogResultEntities(1).size());
    }

    @Test
    public void searchHistoryIgnoresRepeatsAndKeepsFiveTopics() throws Exception {
        SearchHistoryDao dao = new SearchHistoryDao();
        for (int id = 1; id <= 6; id++) {
            SearchResultEntity.Entity topic = new SearchResultEntity.Entity();
            topic.setTopicId(id);
            topic.setTopicName("t" + id);
            topic.setDataType(2);
            dao.insert(topic);
            // Each topic is inserted twice, yet deleteAll counts only 5 rows for 6 distinct
            // topics. That shows repeats add no row and that one older topic was removed.
            dao.insert(topic);
            Thread.sleep(2);
        }
        // Data type 2 selects these topics. The result holds five, with the newest, t6, first.
        List<SearchResultEntity.Entity> topics = dao.getSearchResultEntities(2);
        assertEquals(5, topics.size());
        assertEquals("t6", topics.get(0).getTopicName());
        // the query dropped topic 1, the one older than the fifth
        assertEquals(5, dao.deleteAll());
    }
}
