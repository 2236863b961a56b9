package com.calbedor.plugin.attention.utils;

/**
 * 后台返回的数据类型：1、 活动，2、 文章列表
 */
public class ParseType {

	/**
	 * These codes are separate from the item type codes below; both sets use 1.
	 */
	public static class DataType {
		public static final int Active = 1;// 活动
		public static final int List = 2;// 文章列表
	}

	// 推荐页数据项type
	public static final int Recommend = 1;
	/**
	 * Item codes 2 and 4 are unassigned.
	 */
	public static final int BIG_V = 3;// 达人聚集区

	public static final int RECOMMEND_TOPIC = 5;// 话题
	public static final int RECOMMEND_TOP_NAV = 6;// 顶导航
	public static final int RECOMMEND_HORIZONTAL_DAKA = 7;//横向打卡
	public static final int RECOMMEND_GUIDEFOLLOW = 8;//引导关注
	public static final int RECOMMEND_BANNER = 9;//banner

	public static final int RECOMMEND_ADVERT = 10;//广告

}
