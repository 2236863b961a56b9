/*
 * Keeps a short search history in the search_history table. insert adds a row only when isExist
 * finds no match, stamping insert_date with the current time in milliseconds.
 * getSearchResultEntities reads the newest rows of a type through queryTagHistory, which also
 * deletes older rows once the limit is reached, so trimming happens on read, not on write. Access
 * goes through the shared FollowDbOpenHelper instance, and errors are printed, not thrown.
 */
package com.calbedor.plugin.attention.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.attention.db.FollowDbOpenHelper;
import com.calbedor.plugin.attention.entity.SearchResultEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
    public SearchHistoryDao() {
    }

    /**
     * Only type 2 is read, capped at five entries. Any other type returns an empty list without
     * touching the database.
     */
    public List<SearchResultEntity.Entity> getSearchResultEntities(int dataType) {
        List<SearchResultEntity.Entity> arr = new ArrayList<>();
        switch (dataType) {
            case 2://标签
                arr.addAll(queryTagHistory(dataType, 5));
                break;
            default:
                break;
        }
        return arr;
    }

    /**
     * Inlines dataType and limit into the SQL and returns at most limit rows, newest insert_date
     * first. After a failed query, the list holds whatever rows were read before the error.
     */
    private List<SearchResultEntity.Entity> queryTagHistory(int dataType, int limit) {
        List<SearchResultEntity.Entity> arr = new ArrayList<>();
        Cursor cursor = null;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT ").append("topic_id")
                .append(",").append("topic_name")
                .append(",").append("comment_num")
                .append(",").append("topic_des")
                .append(",").append("topic_img")
                .append(",").append("data_type")
                .append(",").append("insert_date")
                .append(" ").append("FROM ").append("search_history")
                .append(" WHERE ").append("data_type")
                .append("=").append(dataType).append(" ORDER BY ").append("insert_date").append(" DESC").append(" LIMIT 0," + limit);

        try {
            String sql = stringBuilder.toString();
            cursor = FollowDbOpenHelper.getInstance().getReadableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                SearchResultEntity.Entity tmpData = new SearchResultEntity.Entity();
                tmpData.setTopicId(cursor.getInt(0));
                tmpData.setTopicName(cursor.getString(1));
                tmpData.setDiscussCount(cursor.getInt(2));
                tmpData.setTopicDesc(cursor.getString(3));
                tmpData.setTopicImg(cursor.getString(4));
                tmpData.setDataType(cursor.getInt(5));
                tmpData.setInsertDate(cursor.getLong(6));
                arr.add(tmpData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        //删除多余的历史记录
        if (arr.size() == limit) {
            try {
                long insertData = arr.get(limit - 1).getInsertDate();
                delete(dataType, insertData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return arr;
    }

    /**
     * insert_date is written as a decimal string of milliseconds and read back with getLong in
     * queryTagHistory.
     */
    public void insert(SearchResultEntity.Entity data) {
        if (isExist(data)) {
            LogUtil.d("hh", "历史记录已经存在");
            return;
        }

        ContentValues values = new ContentValues();
        values.put("topic_id", data.getTopicId());
        values.put("topic_name", data.getTopicName());
        values.put("comment_num", data.getDiscussCount());
        values.put("topic_des", data.getTopicDesc());
        values.put("topic_img", data.getTopicImg());
        values.put("data_type", data.getDataType());
        values.put("insert_date", "" + System.currentTimeMillis());

        try {
            FollowDbOpenHelper.getInstance().getReadableDatabase().insert("search_history", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For type 2, a row matches when it has the same data type and topic_id. For type 1 or any
     * other type, every row of that data type matches, so insert adds at most one such row. If the
     * count query fails, count stays 0 and this returns false, letting insert proceed.
     */
    public boolean isExist(SearchResultEntity.Entity data) {
        String tmp = "";

        switch (data.getDataType()) {
            case 1:
            default:
                break;
            case 2:
                tmp = " AND " + "topic_id" + "=" + data.getTopicId();
                break;
        }

        String sql = "SELECT count(*) FROM " + "search_history" + " WHERE "
                + "data_type" + "=" + data.getDataType() + tmp;
        LogUtil.d("hh", sql);

        Cursor cursor = null;
        long count = 0;
        try {
            cursor = FollowDbOpenHelper.getInstance().getReadableDatabase().rawQuery(sql, null);
            cursor.moveToFirst();
            count = cursor.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return (count > 0 ? true : false);
    }

    /**
     * Deletes rows of the given data_type whose insert_date is strictly less than insertData. Both
     * values are bound as strings.
     */
    public void delete(int type, long insertData) {
        String whereClause = "data_type" + "=?" + " AND " + "insert_date" + "<?";
        String[] whereArgs = {"" + type, "" + insertData};
        try {
            int value = FollowDbOpenHelper.getInstance().getWritableDatabase().delete("search_history", whereClause, whereArgs);
            LogUtil.d("hh", "删除数据:" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of rows removed, or -1 if the delete threw. An empty table gives 0.
     */
    public int deleteAll() {
        int value = -1;
        try {
            value = FollowDbOpenHelper.getInstance().getWritableDatabase().delete("search_history", null, null);
            LogUtil.d("hh", "删除数据:" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
