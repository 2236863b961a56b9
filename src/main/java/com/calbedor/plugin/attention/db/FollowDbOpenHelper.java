/*
 * A single SQLite helper for the follow feature's database file, creating five tables: the follow
 * feed, search history, two feed caches and an operation log. A fresh install builds all five in
 * onCreate, while onUpgrade adds only the tables introduced after the installed version. Every
 * create statement uses IF NOT EXISTS and catches its own exception, so running one twice does no
 * harm and one failure does not stop the rest.
 */
package com.calbedor.plugin.attention.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.mainlib.common.stroage.AHSQLiteOpenHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;

public class FollowDbOpenHelper extends AHSQLiteOpenHelper {

	private static final String DB_FILE_NAME = "ahome_follow_feed.db";

	/**
	 * onUpgrade handles only target versions 3, 4 and 5, so raising this needs a matching case
	 * that also covers every older starting version.
	 */
	private static final int DB_VERSION = 5;
	
	/**
	 * Spare text columns shared by feeds_cache, feeds_cache_new, search_history and log_store,
	 * each defaulting to an empty string.
	 */
	public static final String COLUMN_COMMON_DATA_1 = "data1";
	
	public static final String COLUMN_COMMON_DATA_2 = "data2";
	
	public static final String COLUMN_COMMON_DATA_3 = "data3";
	
	private static FollowDbOpenHelper dbOpenHelper = null;

	/**
	 * Built once from the application context, so all callers share one helper.
	 */
	public static synchronized FollowDbOpenHelper getInstance(){
		if (dbOpenHelper == null) {
			dbOpenHelper = new FollowDbOpenHelper(AHBaseApplication.getContext());
		}
		return dbOpenHelper;
	}

	private FollowDbOpenHelper(Context context) {
		super(context, DB_FILE_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// The order does not matter here, because none of these tables references another.
		createFollowFeedTable(sqLiteDatabase);
		createTableForSearchHistory(sqLiteDatabase);
		createTableForFeedsCache(sqLiteDatabase);
		createTableForLog(sqLiteDatabase);
		createTableForNewFeedsCache(sqLiteDatabase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each case checks oldVersion to add every table skipped in between. For example,
		// upgrading from 2 to 5 creates search_history, then feeds_cache and log_store, then
		// feeds_cache_new. Downgrades and any other targets change nothing.
		if (newVersion > oldVersion) {
			switch (newVersion) {
				case 3:
					createTableForSearchHistory(db);
					break;
				case 4:
					// Upgrades from 1 or 2 never passed through version 3, so search_history has
					// to be created here too.
					if(oldVersion < 3) {
						createTableForSearchHistory(db);
					}
					LogUtil.d("hh","onUpgrade oldVersion="+oldVersion+" newVersion="+newVersion);
					createTableForFeedsCache(db);

					createTableForLog(db);
					break;
				case 5:
					if(oldVersion < 3) {
						createTableForSearchHistory(db);
					}
					if(oldVersion < 4) {
						createTableForFeedsCache(db);
						createTableForLog(db);
					}
					LogUtil.d("hh","onUpgrade oldVersion="+oldVersion+" newVersion="+newVersion);
					createTableForNewFeedsCache(db);
					break;
			}
		}
	}

	/**
	 * 创建关注 feed 表
	 *
	 * 字段: id, data_type, entity_id, json_content(json串)
	 */
	private void createFollowFeedTable(SQLiteDatabase db){
		try {
			StringBuilder sqlStr = new StringBuilder();
			sqlStr.append("create table IF NOT EXISTS follow_feed_table (\n");
			// No primary key is declared, so the table itself does not stop rows that share an id
			// or entity_id.
			sqlStr.append("id int,\n");
			sqlStr.append("data_type int,\n");
			sqlStr.append("entity_id varchar(40),\n");
			sqlStr.append("json_content text not null);");
			db.execSQL(sqlStr.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建一个缓存 feed 的数据库表
	 *
	 * PRIMARY KEY (entity_id, media_type) 联合主键
	 */
	private void createTableForFeedsCache(SQLiteDatabase db){
		try {
			StringBuilder sqlStr = new StringBuilder();
			sqlStr.append("create table IF NOT EXISTS feeds_cache (\n");
			sqlStr.append("id INTEGER, \n");
			sqlStr.append("entity_id varchar(40) default '', \n");
			sqlStr.append("data_type INTEGER, \n");
			sqlStr.append("media_type INTEGER, \n");
			sqlStr.append("json_content TEXT default '', \n");
			sqlStr.append("time TEXT default '', \n");
			sqlStr.append("" + COLUMN_COMMON_DATA_1 + " TEXT default '',\n");
			sqlStr.append("" + COLUMN_COMMON_DATA_2 + " TEXT default '',\n");
			sqlStr.append("" + COLUMN_COMMON_DATA_3 + " TEXT default '',\n");
			// The same entity_id may appear once per media_type, and inserting a second row with
			// both values equal violates the key.
			sqlStr.append("PRIMARY KEY (entity_id, media_type)\n");
			sqlStr.append(");");
			db.execSQL(sqlStr.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createTableForNewFeedsCache(SQLiteDatabase db){
		try {
			StringBuilder sqlStr = new StringBuilder();
			sqlStr.append("create table IF NOT EXISTS feeds_cache_new (\n");
			sqlStr.append("id INTEGER, \n");
			sqlStr.append("cache_key varchar(40) default '', \n");
			sqlStr.append("entity_id varchar(40) default '', \n");
			sqlStr.append("data_type INTEGER, \n");
			sqlStr.append("media_type INTEGER, \n");
			sqlStr.append("json_content TEXT default '', \n");
			sqlStr.append("time TEXT default '', \n");
			sqlStr.append("" + COLUMN_COMMON_DATA_1 + " TEXT default '',\n");
			sqlStr.append("" + COLUMN_COMMON_DATA_2 + " TEXT default '',\n");
			sqlStr.append("" + COLUMN_COMMON_DATA_3 + " TEXT default '',\n");
			// Unlike feeds_cache, rows here are unique by cache_key alone, so entity_id and
			// media_type may repeat across different keys.
			sqlStr.append("PRIMARY KEY (cache_key)\n");
			sqlStr.append(");");
			db.execSQL(sqlStr.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createTableForSearchHistory(SQLiteDatabase db){
		try {
			StringBuilder sqlStr = new StringBuilder();
			sqlStr.append("create table IF NOT EXISTS search_history (\n");
			// Rows get increasing _id values automatically, and AUTOINCREMENT also keeps the ids
			// of deleted rows from being reused.
			sqlStr.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
			sqlStr.append("topic_id INTEGER, \n");
			sqlStr.append("topic_name TEXT default '', \n");
			sqlStr.append("comment_num INTEGER, \n");
			sqlStr.append("topic_des TEXT default '', \n");
			sqlStr.append("topic_img TEXT default '', \n");
			sqlStr.append("data_type INTEGER, \n");
			sqlStr.append("insert_date TEXT default '', \n");
			sqlStr.append("" + COLUMN_COMMON_DATA_1 + " TEXT default '',\n");
			sqlStr.append("" + COLUMN_COMMON_DATA_2 + " TEXT default '',\n");
			sqlStr.append("" + COLUMN_COMMON_DATA_3 + " TEXT default ''\n");
			sqlStr.append(");");
			db.execSQL(sqlStr.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 创建日志存储表 log_store
	 */
	private void createTableForLog(SQLiteDatabase db){
		try {
			StringBuilder sqlStr = new StringBuilder();
			sqlStr.append("create table IF NOT EXISTS log_store (\n");
			// Uses the same auto-numbered key as search_history, so _id order follows insertion
			// order.
			sqlStr.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
			sqlStr.append("opt_type INTEGER, \n");
			sqlStr.append("opt_data TEXT default '', \n");
			sqlStr.append("json_content TEXT default '', \n");
			sqlStr.append("time TEXT default '', \n");
			sqlStr.append("" + COLUMN_COMMON_DATA_1 + " TEXT default '',\n");
			sqlStr.append("" + COLUMN_COMMON_DATA_2 + " TEXT default '',\n");
			sqlStr.append("" + COLUMN_COMMON_DATA_3 + " TEXT default ''\n");
			sqlStr.append(");");
			db.execSQL(sqlStr.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
