package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

/**
 * 文化礼堂本地广播
 */
public class CulturalHallIntentFilter {
	/**
	 * [0] 按地区筛选活动列表(extra keyword、rID)；[1] 活动有变化，列表刷新(关注、状态；村庄搜索带 keyword)；
	 * [2] 备用；[3] 新增地址完成；[4] 活动发布或修改完成
	 */
	public static String[] culturalHall_search = new String[] { "culturalHall.search.region",
			"culturalHall.search.refresh", "culturalHall.search.other", "culturalHall.address.add",
			"culturalHall.active.publish" };
}
