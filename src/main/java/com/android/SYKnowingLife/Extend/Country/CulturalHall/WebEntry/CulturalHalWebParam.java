package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

/**
 * 文化礼堂接口参数名，与请求时传入的值按顺序一一对应
 */
public class CulturalHalWebParam {
	/** 新增地址：地址、用户固定码 */
	public static String[] paraPostHvAddAddress = new String[] { "address", "scode" };
	/** 地址列表：类型、用户固定码 */
	public static String[] paraGetHvActiveAddressList = new String[] { "type", "scode" };
	/** 设为默认地址：用户固定码、地址id */
	public static String[] paraPostHvSetDefaultAddress = new String[] { "scode", "id" };
	/** 删除地址：地址id */
	public static String[] paraPostHvDeleteAddress = new String[] { "id" };
	/** 活动详情：活动id、上次获取时间 */
	public static String[] paraGetActiveDetails = new String[] { "id", "lastGetTime" };
	/** 关注活动：活动id、当前是否已关注(1 已关注) */
	public static String[] paraPostHvAttention = new String[] { "id", "type" };
	/** 修改活动状态：活动id、状态(2 发布 3 暂停 4 删除) */
	public static String[] paraparaPostHvChangeState = new String[] { "id", "state" };
	/** 删除活动图片：活动id、图片id */
	public static String[] paraPostHvDeleteActiveImg = new String[] { "id", "imgId" };
	/** 添加活动图片：活动id、图片数据 */
	public static String[] paraparaPostHvAddActiveImg = new String[] { "id", "img" };
	/** 管理权限：用户固定码、类型 */
	public static String[] paraGetHvCheckRole = new String[] { "scode", "type" };
	/** 活动管理列表：类型(2 草稿 1 预告/进行中 0 所有)、用户固定码、关键字、页码、每页条数 */
	public static String[] paraGetHvActiveManageList = new String[] { "type", "scode", "queryName", "page",
			"pageSize" };
	/** 我关注的活动：页码、每页条数 */
	public static String[] paraGetMyActiveList = new String[] { "page", "pageSize" };
	/** 发布活动：活动内容、图片数据 */
	public static String[] paraPostHvAddActive = new String[] { "body", "imgs" };
	/** 修改活动：活动id、活动内容、新增图片数据、删除的图片id */
	public static String[] paraPostHvModifyActive = new String[] { "id", "body", "imgs", "delImgs" };
	/** 活动列表：类型(0 全部 1 预告/进行中 2 历史 3 本村)、用户固定码、用户id、区域id、关键字、页码、每页条数 */
	public static String[] paraGetHvActiveList = new String[] { "type", "scode", "uid", "rid", "queryName", "page",
			"pageSize" };
}
