package com.android.SYKnowingLife.Extend.Country.BusySeason.WebEntity;

/**
 * 农忙互助接口参数名
 */
public class BusySeasonWebParam {
	// 删除: id, 状态(4 删除)
	public static String[] PostDeleteBusySeasonHelp = { "id", "state" };
	// 邻里帮列表、我的互助、我的评论: 页码, 每页条数
	public static String[] paraGetBusySeasonList = { "page", "pageSize" };
}
