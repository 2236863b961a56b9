/*
 * Caches feed items as JSON rows in the new feed-cache table, each row with a numeric id that
 * fixes its display order. insertTop gives a batch ids just below the current smallest, and
 * insertBottomList gives ids just above the current largest, so reading by ascending id returns
 * the feed in order. Rows are found for update or delete by a cache key built from the item's id,
 * media type and first comment-reply id. Every write uses data_type 2, and reads and counts filter
 * on it. Each method opens its own transaction on the FollowDbOpenHelper singleton and reports
 * failure as false, 0 or null rather than throwing.
 */
package com.calbedor.plugin.attention.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.attention.db.FollowDbOpenHelper;
import com.calbedor.plugin.attention.db.Table;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedsDao {

    static final String TAG = "FeedsDao";

    /**
     * Caps the cache. insertBottomList refuses new rows once the count is above this, and
     * getAllFeedsCacheData returns at most this many rows. The count is checked before inserting,
     * so a batch of 20 at count 60 leaves 80 rows.
     */
    public static final int DEFAULT_CACHE_SIZE = 60;

    private static final String TABLE_NAME = Table.FeedsCache.NEW_TABLE_NAME;

    /**
     * The seven placeholders follow this column order, and both insert loops pass their values in
     * the same order.
     */
    private static final String INSERT_SQL = "INSERT INTO " + TABLE_NAME +
            " (" + Table.FeedsCache.ID +
            "," + Table.FeedsCache.KEY +
            "," + Table.FeedsCache.ENTITY_ID +
            "," + Table.FeedsCache.DATA_TYPE +
            "," + Table.FeedsCache.MEDIA_TYPE +
            "," + Table.FeedsCache.JSON_CONTENT +
            "," + Table.FeedsCache.TIME + ") VALUES(?,?,?,?,?,?,?)";

    /**
     * Base id used when no data_type 2 rows exist, so both insert directions grow outward from it.
     */
    private static final long INITIALIZE_ID = 50001;


    /**
     * 在头部插入一批数据，插入数据的id连续，位于当前最小id之前
     *
     * @param isRemoveList 是否先清空已有数据
     */
    public boolean insertTop(JSONArray array, boolean isRemoveList) {
        // Returns true once the batch commits, and false for a null or empty array or on any error
        // other than a per-row constraint failure.
        boolean flag = false;

        if (array != null && array.length() != 0) {
            if (isRemoveList) {
                removeAllOnDb();
            }

            // Smallest existing id, or 0 when there are no rows or the query fails.
            long firstId = getId("asc", 2);
            firstId = firstId == 0 ? INITIALIZE_ID : firstId;
            LogUtil.d(TAG, "InsertTop firstId=" + firstId);

            SQLiteDatabase db = null;
            try {
                db = FollowDbOpenHelper.getInstance().getWritableDatabase();
                db.beginTransaction();

                // Example: a smallest id of 50001 and 3 items gives a start of 49998, so the rows
                // get 49998, 49999 and 50000 and sort before the existing ones.
                firstId = firstId - array.length();//向前移动n
                LogUtil.d(TAG, "InsertTop adjust firstId=" + firstId);

                JSONObject data;
                JSONObject item;
                int id, mediaType, dataType;
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    item = array.optJSONObject(i);
                    // A skipped item still uses up its index, which leaves a gap in the ids but
                    // keeps the order of the rest.
                    if (item == null || !item.has("data")) continue;
                    String time;
                    data = item.optJSONObject("data");
                    // optInt yields 0 when the field is missing.
                    id = data.optInt("id");
                    mediaType = data.optInt("mediatype");
                    // Fixed at 2 to match the tab filter that getId, getDbCount and
                    // getAllFeedsCacheData query with.
                    dataType = 2;
                    time = data.optString("time");

                    try {
                        db.execSQL(INSERT_SQL, new Object[]{firstId + i, getCacheKey(id, mediaType, data), id, dataType, mediaType, item.toString(), time});
                    } catch (SQLiteConstraintException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only if no other exception occurred. Otherwise endTransaction rolls back
                // the whole batch and the method returns false.
                db.setTransactionSuccessful();
                flag = true;
            } catch (Exception e) {
                LogUtil.e(TAG, "insertTopList onError: " + e.getMessage());
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }

            LogUtil.i(TAG, "insertTopList: after count=>" + getDbCount());
        }
        return flag;
    }

    public boolean insertBottomList(JSONArray array) {
        boolean flag = false;

        if (array != null && array.length() != 0) {
            // Above the cap, the method returns false without touching the table.
            int currentCount = getDbCount();
            if (currentCount > DEFAULT_CACHE_SIZE) {
                return flag;
            }

            long lastId = getId("desc", 2);
            // Example: a largest id of 50010 and 2 items gives 50011 and 50012. An empty table
            // starts at 50001.
            lastId = lastId == 0 ? INITIALIZE_ID : lastId + 1;
            LogUtil.d(TAG, "InsertBottom lastId=" + lastId);

            SQLiteDatabase db = null;
            try {
                db = FollowDbOpenHelper.getInstance().getWritableDatabase();
                db.beginTransaction();

                JSONObject data;
                JSONObject item;
                int id, mediaType, dataType;
                int length = array.length();

                for (int i = 0; i < length; i++) {
                    item = array.optJSONObject(i);
                    if (item == null || !item.has("data")) continue;
                    String time;
                    data = item.optJSONObject("data");
                    id = data.optInt("id");
                    mediaType = data.optInt("mediatype");
                    dataType = 2;
                    time = data.optString("time");
                    try {
                        db.execSQL(INSERT_SQL, new Object[]{lastId + i, getCacheKey(id, mediaType, data), id, dataType, mediaType, item.toString(), time});
                    } catch (SQLiteConstraintException e) {
                        e.printStackTrace();
                    }
                }
                db.setTransactionSuccessful();
                flag = true;
            } catch (Exception e) {
                LogUtil.e(TAG, "InsertBottomRunnable onError: " + e.getMessage());
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }

            LogUtil.i(TAG, "InsertBottomRunnable: after count=>" + getDbCount());
        }
        return flag;
    }

    /**
     * Concatenates the three values without a separator. Example: id 123, media type 4 and first
     * reply id 77 give "123477". With no replies the key is "12340".
     */
    private String getCacheKey(int id, int mediaType, JSONObject data) {
        int keyId = 0;
        if (data.has("commentreply")) {
            JSONArray commentReplys = data.optJSONArray("commentreply");
            if (commentReplys != null && commentReplys.length() > 0) {
                keyId = commentReplys.optJSONObject(0).optInt("id");
            }
        }
        return id + "" + mediaType + "" + keyId;
    }

    /**
     * order is placed directly into the SQL as "asc" or "desc". Returns the first id in that order
     * among rows of the given tab, or 0 when there are none or the query fails.
     */
    private int getId(String order, int tab) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        int id = 0;
        try {
            String sql = "select " + Table.FeedsCache.ID + " from " + TABLE_NAME + " where " + Table.FeedsCache.DATA_TYPE + "=? order by " + Table.FeedsCache.ID + " " + order + " limit 0,1";
            db = FollowDbOpenHelper.getInstance().getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(tab)});
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
            }
        }
        return id;
    }

    public int getDbCount() {
        // Counts only the data_type 2 rows, which are the ones both insert methods write.
        return getDbCount(2);
    }

    public int getDbCount(int tab) {
        SQLiteDatabase db = null;
        Cursor c = null;
        int dbCount = 0;
        try {
            db = FollowDbOpenHelper.getInstance().getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " where " + Table.FeedsCache.DATA_TYPE + "=?",
                    new String[]{String.valueOf(tab)});
            // COUNT(*) always yields exactly one row, so the cursor is read without checking the
            // move. Any failure leaves the count at 0.
            c.moveToNext();
            dbCount = c.getInt(0);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            if (c != null) {
                c.close();
            }
        }
        return dbCount;
    }


    /**
     * Replaces only the stored JSON of rows with a matching key, keeping their id and time. It
     * returns true even when no row matched, and false for null input, an item without "data", or
     * an error.
     */
    public boolean updateData(JSONObject item) {
        boolean flag = false;
        if (item == null)
            return false;
        SQLiteDatabase db = null;
        try {
            if (item.has("data")) {
                JSONObject data = item.optJSONObject("data");
                db = FollowDbOpenHelper.getInstance().getWritableDatabase();
                db.beginTransaction();
                int id = data.optInt("id");
                int mediatype = data.optInt("mediatype");

                String key = getCacheKey(id, mediatype, data);

                String sql = "UPDATE " + TABLE_NAME + " SET " + Table.FeedsCache.JSON_CONTENT + "=? WHERE " + Table.FeedsCache.KEY + "=?";
                db.execSQL(sql, new Object[]{item.toString(), key});
                db.setTransactionSuccessful();
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return flag;
    }

    // 删除单条数据
    public boolean deleteData(JSONObject item) {
        // Uses the same key as updateData. The key is written into the SQL text unquoted instead
        // of being bound as an argument.
        boolean flag = false;

        if (item == null) {
            return flag;
        }
        SQLiteDatabase db = null;
        try {
            if (item.has("data")) {
                JSONObject data = item.optJSONObject("data");
                db = FollowDbOpenHelper.getInstance().getWritableDatabase();
                db.beginTransaction();
                int id = data.optInt("id");
                int mediatype = data.optInt("mediatype");

                String key = getCacheKey(id, mediatype, data);

                String sql = "DELETE FROM " + TABLE_NAME + " WHERE  " + Table.FeedsCache.KEY + "=" + key;
                db.execSQL(sql);
                db.setTransactionSuccessful();
                flag = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return flag;
    }


    /**
     * Returns at most DEFAULT_CACHE_SIZE items in ascending id order. An empty table gives an
     * empty array.
     */
    public JSONArray getAllFeedsCacheData() {
        JSONArray result = new JSONArray();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = FollowDbOpenHelper.getInstance().getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + Table.FeedsCache.DATA_TYPE + "=? order by " + Table.FeedsCache.ID + " asc limit 0," + DEFAULT_CACHE_SIZE,
                    new String[]{String.valueOf(2)});
            int position = 0;
            while (cursor.moveToNext()) {
                String jsonContent = cursor.getString(cursor
                        .getColumnIndex(Table.FeedsCache.JSON_CONTENT));
                JSONObject item = new JSONObject(jsonContent);
                result.put(position++, item);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Any error, including one row of unparsable JSON, discards the partial result and
            // returns null instead of an empty array.
            result = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * Deletes every row whatever its data_type. Exceptions are discarded without logging, and the
     * row count is not returned.
     */
    public void removeAllOnDb() {
        SQLiteDatabase db = null;
        try {
            db = FollowDbOpenHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            db.execSQL("DELETE FROM " + TABLE_NAME);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
}
