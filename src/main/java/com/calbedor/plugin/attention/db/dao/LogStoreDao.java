/*
 * Keeps a small log table in SQLite. insert adds a row stamped with the current time in
 * milliseconds and then trims the table. getLogResultEntities reads the rows of one type, newest
 * first, and then empties the whole table. Trimming happens in checkCount: it counts rows through
 * getCount and, above twelve, uses delete to remove every row older than the sixth newest. All
 * access goes through the shared FollowDbOpenHelper instance, and errors are printed rather than
 * thrown, so callers see empty lists, zero counts or -1 instead of exceptions.
 */
package com.calbedor.plugin.attention.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.attention.db.FollowDbOpenHelper;
import com.calbedor.plugin.attention.entity.LogEntity;

import java.util.ArrayList;
import java.util.List;

public class LogStoreDao {
    public LogStoreDao() {
    }

    /**
     * Hands each stored log out once by reading and then clearing the table. Only type 1 is
     * queried. Any other type gets an empty list, but the table is still cleared. deleteAll takes
     * no type, so a successful read of type 1 also removes rows with other opt_type values.
     */
    public List<LogEntity> getLogResultEntities(int dataType) {
        List<LogEntity> arr = new ArrayList<>();
        switch (dataType) {
            case 1://日志
                List<LogEntity> logs = queryLogs(dataType);
                // An empty list is not a failure: it falls through and the table is still cleared.
                if (logs == null) {
                    //查询失败时保留日志，不删除
                    return arr;
                }
                arr.addAll(logs);
                break;
            default:
                break;
        }

        //查询结果返回后直接删除
        deleteAll();
        return arr;
    }

    /**
     * Inlines optType as a number and reads columns in the order the cursor getters below expect,
     * 0 to 4.
     */
    private List<LogEntity> queryLogs(int optType) {
        List<LogEntity> arr = new ArrayList<>();
        Cursor cursor = null;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT ").append("_id")
                .append(",").append("opt_type")
                .append(",").append("opt_data")
                .append(",").append("json_content")
                .append(",").append("time")
                .append(" ").append("FROM ").append("log_store")
                .append(" WHERE ").append("opt_type")
                .append("=").append(optType).append(" ORDER BY ").append("time").append(" DESC");

        try {
            String sql = stringBuilder.toString();
            cursor = FollowDbOpenHelper.getInstance().getReadableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                LogEntity tmpData = new LogEntity();
                tmpData.id = cursor.getInt(0);
                tmpData.optType = cursor.getInt(1);
                tmpData.optData = cursor.getString(2);
                tmpData.jsonContent = cursor.getString(3);
                tmpData.time = cursor.getString(4);
                arr.add(tmpData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null rather than an empty list marks a failed read, which getLogResultEntities
            // treats as "keep the rows".
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    /**
     * Nothing is stored when data or jsonContent is null. The time column gets
     * System.currentTimeMillis() as a decimal string, which checkCount and delete use to order and
     * cut rows.
     */
    public void insert(int type, String data, String jsonContent) {
        if (data != null && jsonContent != null) {
            ContentValues values = new ContentValues();
            values.put("opt_type", type);
            values.put("opt_data", data);
            values.put("json_content", jsonContent);
            values.put("time", "" + System.currentTimeMillis());

            try {
                FollowDbOpenHelper.getInstance().getReadableDatabase().insert("log_store", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every non-null insert, even one that threw, so trimming happens on each
            // write.
            checkCount();
        }
    }

    private void checkCount() {
        try {
            FollowDbOpenHelper.getInstance().getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

		// getCount returns 0 on any error, so nothing is trimmed on that call.
		int count = getCount();
        LogUtil.d("hh", "log count=" + count);
		// LIMIT 5,1 skips the five newest rows and reads the time of the sixth, and delete removes
		// every row strictly older than it. Example: with 13 rows, the seven older rows go and 6
		// remain. Rows sharing the cutoff time stay because the comparison is strict.
		if (count > 12) {
			Cursor cursor = null;
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("SELECT ").append("time").append(" ")
						.append("FROM ").append("log_store").append(" ORDER BY ")
						.append("time").append(" DESC").append(" LIMIT 5,1");
				String selectQuery = sb.toString();
				SQLiteDatabase db = FollowDbOpenHelper.getInstance().getReadableDatabase();
				cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    String time = cursor.getString(0);
                    delete(time);
                }
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

    /**
     * Counts every row, of any type, inside a transaction that is marked successful only once the
     * count is read. endTransaction runs whenever a database was obtained.
     */
    private int getCount() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        int count = 0;
        try {
            db = FollowDbOpenHelper.getInstance().getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + "log_store", null);
            cursor.moveToNext();
            count = cursor.getInt(0);
            //设置事务标志为成功
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                //结束事务
                db.endTransaction();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Removes rows of every opt_type whose time is strictly less than the given value, which is
     * bound as a string argument.
     */
    public void delete(String insertData) {
        String whereClause = "time" + "<?";
        String[] whereArgs = {"" + insertData};
        try {
            int value = FollowDbOpenHelper.getInstance().getWritableDatabase().delete("log_store", whereClause, whereArgs);
            LogUtil.d("hh", "删除数据:" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of rows removed, or -1 if the delete threw. The second delete drops this
     * table's entry from SQLITE_SEQUENCE, resetting any AUTOINCREMENT counter SQLite keeps there.
     */
    public int deleteAll() {
        int value = -1;
        try {
            SQLiteDatabase db = FollowDbOpenHelper.getInstance().getWritableDatabase();
            value = db.delete("log_store", null, null);
            db.delete("SQLITE_SEQUENCE", "name=?", new String[]{"log_store"});
            LogUtil.d("hh", "删除数据:" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
