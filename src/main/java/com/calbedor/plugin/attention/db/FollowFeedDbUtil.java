/*
 * Caches feed entities in a SQLite table as JSON rows, keeping display order by a numeric id
 * column. Inserts, updates, deletes and removeAll are queued on one background thread, so they run
 * one at a time in the order they were submitted. Counts, id lookups and full reads run directly
 * on the calling thread. Top inserts take ids just below the smallest stored id and bottom inserts
 * take ids just above the largest, both starting from 50001 on an empty table. Update and delete
 * find rows by a key built from the entity, and reads rebuild entities from the stored JSON
 * through EntityFactory.
 */
package com.calbedor.plugin.attention.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calbedor.asm.concurrent.AHCustomExecutors;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.EntityFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowFeedDbUtil {

    /**
     * Limits getAllListFromDataType to the first 60 rows by id, and stops bottom inserts once the
     * count is above 60. A bottom batch that passes the check is inserted whole, so the table can
     * hold more than 60 rows.
     */
    public static final int DEFAULT_CACHE_SIZE = 60;
    /**
     * Lazily created single instance; getInstance is synchronized so racing first calls still
     * create only one instance and one write thread.
     */
    private static FollowFeedDbUtil followFeedDbUtil;
    /**
     * Leaves room below for top inserts: a top batch of 10 into an empty table gets ids
     * 49991..50000, and a bottom batch gets 50001 onward.
     */
    private static final long INITIALIZE_ID = 50001L;  // 如果数据为空，给定初始的id

    private static final String TABLE_NAME = "feeds_cache_new";
    /**
     * Seven placeholders in column order: id, cache_key, entity_id, data_type, media_type,
     * json_content, time. A row that breaks a table constraint raises SQLiteConstraintException,
     * which the insert loops catch per row so the rest of the batch still goes in.
     */
    private static final String INSERT_SQL = new StringBuilder()
            .append("INSERT INTO ").append(TABLE_NAME).append(" (")
            .append("id").append(",")
            .append("cache_key").append(",")
            .append("entity_id").append(",")
            .append("data_type").append(",")
            .append("media_type").append(",")
            .append("json_content").append(",")
            .append("time").append(") VALUES")
            .append("(?,?,?,?,?,?,?)").toString();

    /**
     * Single-thread pool, so a removeAll queued before an insert finishes before that insert
     * starts.
     */
    private Executor executor;

    private FollowFeedDbUtil() {
        executor = AHCustomExecutors.newFixedThreadPool(1);
    }

    public synchronized static FollowFeedDbUtil getInstance() {
        if (followFeedDbUtil == null) {
            followFeedDbUtil = new FollowFeedDbUtil();
        }
        return followFeedDbUtil;
    }

    /**
     * Copies the list so later changes by the caller don't reach the queued task. When needClear
     * is true, the table is wiped on the worker thread just before the new rows are inserted.
     */
    public void insertCacheDatas(List<BaseEntity> datas, boolean needClear) {
        executor.execute(new InsertTopListRunnable(new ArrayList<>(datas), needClear));
    }

    /**
     * 插入数据库(底部)
     */
    public void insertBottomList(List<BaseEntity> datas) {
        // Queues an append after the current largest id, with the list copied as in
        // insertCacheDatas.
        executor.execute(new InsertBottomRunnable(new ArrayList<>(datas)));
    }

    /**
     * Prepends a batch ahead of existing rows, keeping the batch's own order, optionally after
     * clearing the table.
     */
    private class InsertTopListRunnable implements Runnable {
        private List<BaseEntity> list;
        private boolean isRemoveList;

        public InsertTopListRunnable(List<BaseEntity> datas, boolean isRemoveList) {
            this.list = datas;
            this.isRemoveList = isRemoveList;
        }

        @Override
        public void run() {
            if (this.list == null || this.list.isEmpty()) {
                return;
            }
            if (isRemoveList) {
                removeAllOnDb();
            }
            // Smallest stored id of data_type 2, or 0 when there are no rows or the query failed.
            long firstId = getId("asc", 2);
            if (firstId == 0) {
                firstId = INITIALIZE_ID;
            }
            LogUtil.d("hh", "InsertTop firstId=" + firstId);
            SQLiteDatabase database = null;
            try {
                database = FollowDbOpenHelper.getInstance().getWritableDatabase();
                database.beginTransaction();
                // Example: smallest id 50001 and 5 items gives 49996, so the items get
                // 49996..50000 in list order, just ahead of the old first row.
                firstId = firstId - list.size();
                LogUtil.d("hh", "InsertTop adjust firstId=" + firstId);
                for (int i = 0; i < list.size(); i++) {
                    BaseEntity entity = list.get(i);
                    // A null entry is skipped, but its id is still used up, leaving a gap in the
                    // sequence.
                    if (entity != null) {
                        try {
                            database.execSQL(INSERT_SQL,
                                    new Object[]{firstId + i, getCacheKey(entity), entity.id, 2, entity.mediatype, entity.jsonString, entity.time});
                        } catch (SQLiteConstraintException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached only if the loop finishes; any other exception skips it, so
                // endTransaction rolls back the whole batch.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("xxc", "insertTopList onError: " + e.getMessage());
                e.printStackTrace();
            } finally {
                // database stays null if opening the database threw, and then there is no
                // transaction to end.
                if (database != null) {
                    database.endTransaction();
                }
            }
            // getDbCount runs its own transaction, which is why it is called after this one has
            // ended.
            Log.i("xxc", "insertTopList: after count=>" + getDbCount());
        }
    }

    /**
     * Appends a batch after the current last row, unless the cache already holds more than
     * DEFAULT_CACHE_SIZE rows.
     */
    private class InsertBottomRunnable implements Runnable {
        private List<BaseEntity> list;

        public InsertBottomRunnable(List<BaseEntity> datas) {
            this.list = datas;
        }

        @Override
        public void run() {
            if (this.list == null || this.list.isEmpty()) {
                return;
            }
            // Uses strictly greater than, so at exactly 60 rows a batch is still appended.
            if (getDbCount() > DEFAULT_CACHE_SIZE) {
                return;
            }
            // Example: largest id 50020 and 3 items gives ids 50021..50023. An empty table starts
            // at 50001, the same point a top insert counts down from.
            long lastId = getId("desc", 2);
            if (lastId == 0) {
                lastId = INITIALIZE_ID;
            } else {
                lastId = lastId + 1;
            }
            LogUtil.d("hh", "InsertBottom lastId=" + lastId);
            SQLiteDatabase database = null;
            try {
                database = FollowDbOpenHelper.getInstance().getWritableDatabase();
                database.beginTransaction();

                for (int i = 0; i < list.size(); i++) {
                    BaseEntity entity = list.get(i);
                    if (entity != null) {
                        try {
                            database.execSQL(INSERT_SQL,
                                    new Object[]{lastId + i, getCacheKey(entity), entity.id, 2, entity.mediatype, entity.jsonString, entity.time});
                        } catch (SQLiteConstraintException e) {
                            e.printStackTrace();
                        }
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.e("hh", "InsertBottomRunnable onError: " + e.getMessage());
                e.printStackTrace();
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
            }
            Log.i("xxc", "InsertBottomRunnable: after count=>" + getDbCount());
        }
    }

    /**
     * 获取缓存数据的唯一key
     */
    private String getCacheKey(BaseEntity entity) {
        // Joins id, media type and first reply id with no separator. Update and delete match rows
        // by this key, so it must come out the same as when the row was inserted.
        return "" + entity.id + entity.mediatype + entity.getFirstReplyId();
    }

    /**
     * 选取数据库的首部或尾部Id
     */
    private int getId(String type, int dataType) {
        // Stays 0 when the table has no matching row or the query throws; callers treat 0 as
        // empty.
        int result = 0;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = FollowDbOpenHelper.getInstance().getReadableDatabase();
            database.beginTransaction();
            // type is placed straight into the SQL text, and the callers pass only "asc" or
            // "desc". "limit 0,1" keeps just the first row of that order.
            cursor = database.rawQuery("select id from " + TABLE_NAME + " where data_type=? order by id " + type + " limit 0,1", new String[]{dataType + ""});
            if (cursor.moveToFirst()) {
                // The id is read as an int even though callers keep it in a long.
                result = cursor.getInt(0);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.endTransaction();
            }
        }
        return result;
    }

    public void updateEntity(final BaseEntity entity, final int updateType) {
        // Fixes the cache type to 2, the data_type every insert in this class writes.
        updateEntity(entity, updateType, 2);
    }

    private void updateEntity(final BaseEntity entity, final int updateType, final int cacheType) {
        if (entity == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = null;
                try {
                    database = FollowDbOpenHelper.getInstance().getWritableDatabase();
                    database.beginTransaction();
                    boolean needUpdate = false;
                    // Changes are made on the nested "data" object of the entity's stored JSON.
                    // The whole document is then written back, not single fields.
                    JSONObject jsonObject = new JSONObject(entity.jsonString);
                    // Without a "data" object nothing is written, but the transaction is still
                    // marked successful.
                    if (jsonObject.has("data")) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        switch (updateType) {
                            case UpdateType.FollowState:
                                // With car info, the follow flag goes to data.carinfo.isconcerned,
                                // otherwise to data.author.isconcerned. If that sub-object is
                                // missing, needUpdate stays false and the row is left as is.
                                if (entity.getCarinfo() != null) {
                                    if (json.has("carinfo")) {
                                        JSONObject carInfoJson = json.getJSONObject("carinfo");
                                        if (entity.getCarinfo().isFollowed()) {
                                            carInfoJson.put("isconcerned", 1);
                                        } else {
                                            carInfoJson.put("isconcerned", 0);
                                        }
                                        needUpdate = true;
                                    }
                                } else {
                                    if (json.has("author")) {
                                        JSONObject authorJson = json.getJSONObject("author");
                                        if (entity.isFollowed) {
                                            authorJson.put("isconcerned", 1);
                                        } else {
                                            authorJson.put("isconcerned", 0);
                                        }
                                        needUpdate = true;
                                    }
                                }
                                break;
                            case UpdateType.ReadState:
                                // Only sets isRead to 1 and never clears it, yet the row is
                                // rewritten either way.
                                if (entity.isRead) {
                                    json.put("isRead", 1);
                                }
                                needUpdate = true;
                                break;
                            case UpdateType.isPraised:
                                if (entity.isPraised()) {
                                    json.put("isPraised", 1);
                                } else {
                                    json.put("isPraised", 0);
                                }
                                // The like count is stored next to the flag so both stay
                                // consistent in the cached JSON.
                                json.put("likecount", entity.getLikeNumber());
                                needUpdate = true;
                                break;
                            case UpdateType.isComment:
                                json.put("replycount", entity.commentNum);
                                needUpdate = true;
                                break;
                        }

                        if (needUpdate) {
                            // 替换整个jsonConstent串
                            entity.jsonString = jsonObject.toString();
                            String cacheKey = getCacheKey(entity);
                            // If no row has this key, zero rows change and no error is raised.
                            database.execSQL("UPDATE " + TABLE_NAME + " SET json_content=? WHERE cache_key=?",
                                    new Object[]{entity.jsonString, cacheKey});
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (database != null) {
                        database.endTransaction();
                    }
                }
            }

        });
    }

    /**
     * Selects the branch in updateEntity; a value outside 0 to 3 matches no case, so nothing is
     * written.
     */
    public class UpdateType {
        public static final int FollowState = 0;  //更新关注状态
        public static final int ReadState = 1;      // 更新已阅读状态
        public static final int isPraised = 2;      // 更新点赞状态
        public static final int isComment = 3;      // 更新评论数状态

        private UpdateType() {
        }
    }

    /**
     * Queues removal of every row whose cache_key equals the key built from the entity, so it runs
     * after any earlier queued insert.
     */
    public void deleteEntity(final BaseEntity baseEntity, final int cacheType) {
        if (baseEntity == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = null;
                try {
                    database = FollowDbOpenHelper.getInstance().getWritableDatabase();
                    database.beginTransaction();
                    String cacheKey = getCacheKey(baseEntity);
                    database.execSQL("DELETE FROM " + TABLE_NAME + " WHERE  cache_key=?",
                            new Object[]{cacheKey});
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (database != null) {
                        database.endTransaction();
                    }
                }
            }
        });
    }

    /**
     * 获取数据库数据量
     */
    public int getDbCount() {
        // Counts only data_type 2 rows, the type all inserts here write.
        return getDbCount(2);
    }

    public int getDbCount(int dataType) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        int count = 0;
        try {
            database = FollowDbOpenHelper.getInstance().getReadableDatabase();
            database.beginTransaction();
            cursor = database.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " where data_type=?", new String[]{dataType + ""});
            // COUNT(*) gives exactly one row. Any exception leaves count at 0, so the caller sees
            // an empty table.
            cursor.moveToNext();
            count = cursor.getInt(0);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.endTransaction();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Runs on the calling thread, not the executor, so it does not wait for queued writes.
     */
    public void close() {
        SQLiteDatabase addSubscibeDatabase = FollowDbOpenHelper.getInstance().getReadableDatabase();
        SQLiteDatabase deleteSubscibeDatabase = FollowDbOpenHelper.getInstance().getWritableDatabase();
        if (addSubscibeDatabase.isOpen()) {
            addSubscibeDatabase.close();
        }
        if (deleteSubscibeDatabase.isOpen()) {
            deleteSubscibeDatabase.close();
        }
    }

    /**
     * Queued version of removeAllOnDb, ordered after earlier queued writes.
     */
    public void removeAll() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                removeAllOnDb();
            }
        });
    }

    /**
     * Runs on whatever thread calls it. InsertTopListRunnable calls it from the worker thread
     * before a cleared top insert.
     */
    public void removeAllOnDb() {
        SQLiteDatabase database = null;
        try {
            database = FollowDbOpenHelper.getInstance().getWritableDatabase();
            database.beginTransaction();
            // No WHERE clause, so rows of every data_type are removed.
            database.execSQL("DELETE FROM " + TABLE_NAME);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // failures are silently ignored
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    /**
     * 获取所有的关注列表
     */
    public List<BaseEntity> getAllList() {

        // Reads data_type 2, the type written by the insert methods.
        return getAllListFromDataType(2);
    }

    /**
     * 获取所有的关注列表
     */
    public List<BaseEntity> getAllListFromDataType(int dataType) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<BaseEntity> list = new ArrayList<BaseEntity>();
        String jsonContent = null;
        try {
            database = FollowDbOpenHelper.getInstance().getReadableDatabase();
            database.beginTransaction();
            // Ascending id puts top-inserted rows first. With ids 49996..50020 stored, only the 25
            // rows exist, but at most 60 would be returned.
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where data_type=? order by id asc limit 0," + DEFAULT_CACHE_SIZE, new String[]{dataType + ""});
            while (cursor.moveToNext()) {
                // If parsing a row throws, the loop stops and the catch returns the entities read
                // so far.
                jsonContent = cursor.getString(cursor.getColumnIndex("json_content"));
                BaseEntity entity = parseJSON2Obj(jsonContent);
                list.add(entity);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.endTransaction();
            }
        }
        return list;
    }

    /**
     * Takes cardtype from the top level and mediatype from the "data" object. optInt gives 0 when
     * a key is absent, and mediatype also stays 0 without "data". EntityFactory then picks the
     * entity type from this pair.
     */
    private BaseEntity parseJSON2Obj(String jsonContent) throws JSONException {
        BaseEntity baseEntity;
        JSONObject jsonObject = new JSONObject(jsonContent);
        int cardtype = jsonObject.optInt("cardtype");
        int mediatype = 0;
        if (jsonObject.has("data")) {
            JSONObject dataJson = jsonObject.getJSONObject("data");
            mediatype = dataJson.optInt("mediatype");
        }
        baseEntity = EntityFactory.parseEntity(jsonObject, mediatype, cardtype);
        return baseEntity;
    }
}
