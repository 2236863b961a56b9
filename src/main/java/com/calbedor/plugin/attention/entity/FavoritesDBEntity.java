/*
 * Row model for a saved favorite or history record, with package-private fields, so same-package
 * code can set them directly. The constructor stamps the current time as a "yyyy-MM-dd HH:mm:ss"
 * string. DbSaveTypeEnum maps each saved content kind to a fixed int from 1 to 6, read back
 * through value().
 */
package com.calbedor.plugin.attention.entity;

import android.text.TextUtils;

import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.calbedor.mainlib.common.util.TimeStampHelper;

public class FavoritesDBEntity {
	int typeId;
	int isHistory;
	int isSync;
	int action;
	String timestamp;
	int contentId;
	String content;
	/**
	 * Starts at 0 unless setIsNewData changes it.
	 */
	int isNewData = 0;
	
	public FavoritesDBEntity() {		
		// Used as is when TimeStampHelper returns an empty or null stamp.
		long time = System.currentTimeMillis();
		String subStampStr = TimeStampHelper.getTimeStamp();
		if (!TextUtils.isEmpty(subStampStr)) {
			// throws if the stored stamp is not a number; the value itself is not used
			Long.parseLong(subStampStr);
			// Cuts the milliseconds to a whole second, for example 1700000001234 becomes
			// 1700000001000; the formatted string shows no milliseconds, so it reads the same
			// either way.
			time = System.currentTimeMillis() / 1000L * 1000L;
		}
		timestamp = DateTimeUtil.getCurrentTime(time, "yyyy-MM-dd HH:mm:ss");
	}
			
	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getIsHistory() {
		return isHistory;
	}

	public void setIsHistory(int isHistory) {
		this.isHistory = isHistory;
	}

	public int getIsSync() {
		return isSync;
	}

	public void setIsSync(int isSync) {
		this.isSync = isSync;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public int getIsNewData() {
		return isNewData;
	}

	public void setIsNewData(int isNewData) {
		this.isNewData = isNewData;
	}

	@Override
	public String toString() {
		return "FavoritesDBEntity [typeId=" + typeId + ", isHistory="
				+ isHistory + ", isSync=" + isSync + ", action=" + action
				+ ", timestamp=" + timestamp + ", contentId=" + contentId
				+ ", content=" + content + ", isNewData=" + isNewData + "]";
	}
	
	public enum DbSaveTypeEnum {
		eCarSeries(1),//车系
		eCarSpec(2),//车型 - 配置页面
		eNews(3),//资讯 新闻
		eClub(4), //论坛
		eClubDetail(5),//论坛详情
		eUsedCar(6);//二手车
		
		private int value;
		private DbSaveTypeEnum(int v){
			this.value = v;
		}
		
		/**
		 * Returns the int given to the constant, for example eNews gives 3.
		 */
		public int value(){
			return this.value;
		}
	}

}
