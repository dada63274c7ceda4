package com.android.SYKnowingLife.Extend.Country.Village.WebEntity;

/**
 * 村庄接口参数名，与请求时传入的值按顺序一一对应
 */
public class VillageWebParam {
	/** 特色村列表：排序(0 附近、1 人气)、关键字、经度、纬度、页码、每页条数 */
	public static String[] paraGetHvCharacteristicVillageList = new String[] { "sort", "key", "lon", "lat", "page",
			"pageSize" };
	/** 村庄详情：村庄id、收藏操作、类型 */
	public static String[] paraGetHvVillageDetail = new String[] { "id", "op", "type" };
	/** 收藏村庄：村庄id、操作(1 收藏、2 取消)、类型 */
	public static String[] paraPostHvVillageCollect = new String[] { "id", "op", "type" };
	/** 村庄的产业(产品)：村庄id、条数 */
	public static String[] paraGetHvBrandListByVID = new String[] { "id", "pageSize" };
	/** 我收藏的村庄：经度、纬度、页码、每页条数 */
	public static String[] paraGetHvMyVillageList = new String[] { "lon", "lat", "page", "pageSize" };
}
