/*
 * A lazily created singleton that turns feed cache JSON strings into a JSONObject or JSONArray and
 * hands them to one shared FeedsDao. Every write method returns the DAO's result. It returns false
 * instead for empty input, unparseable JSON or any exception thrown by the DAO.
 */
package com.calbedor.plugin.attention.db;

import android.text.TextUtils;

import com.calbedor.plugin.attention.db.dao.FeedsDao;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedCacheUtil {

	private static FeedCacheUtil instance;

	private FeedsDao feedsDao = new FeedsDao();

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized FeedCacheUtil getInstance(){
		if (instance == null) {
			instance = new FeedCacheUtil();
		}
		return instance;
	}

	private FeedCacheUtil() {}
	
	public JSONArray getFeesCacheDatas(){
		return feedsDao.getAllFeedsCacheData();
	}

	public boolean update(final String data){
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject datasJson = new JSONObject(data);
				return feedsDao.updateData(datasJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	public boolean delete(final String data){
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject datasJson = new JSONObject(data);
				return feedsDao.deleteData(datasJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/** type: "1" 插入顶部（刷新），"2" 插入底部（加载更多） */
	public boolean insert(final String type, final String datas, boolean isRemoveCache){
		if (!TextUtils.isEmpty(datas)) {
			try {
				// Any type other than "1" or "2" falls through and returns false without parsing,
				// and isRemoveCache is passed on only for top inserts.
				if ("1".equals(type)) {
					JSONArray dataJsonList = new JSONArray(datas);
					return feedsDao.insertTop(dataJsonList, isRemoveCache);
				}else if ("2".equals(type)) {
					JSONArray dataJsonList = new JSONArray(datas);
					return feedsDao.insertBottomList(dataJsonList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}
	/**
	 * A Runnable wrapper that runs the bottom insert on whatever thread executes it, ignoring the
	 * DAO's boolean result.
	 */
	private class InsertBottomRunnable implements Runnable{

		private JSONArray datas;

		public InsertBottomRunnable(JSONArray datas) {
			super();
			this.datas = datas;
		}

		@Override
		public void run() {
			feedsDao.insertBottomList(datas);
		}

	}

	/**
	 * Works like the bottom wrapper, but runs a top insert and passes on its remove flag.
	 */
	private class InsertTopListRunnable implements Runnable{


		private JSONArray datas;

		private boolean isRemoveList;

		public InsertTopListRunnable(JSONArray datas, boolean isRemoveList) {
			super();
			this.datas = datas;
			this.isRemoveList = isRemoveList;
		}

		@Override
		public void run() {
			feedsDao.insertTop(datas, isRemoveList);
		}

	}

}
