package com.android.SYKnowingLife.Extend.Country.CountryIndustry.WebEntity;

/**
 * 淘乡味接口参数名，与请求时传入的值按顺序一一对应
 */
public class CountryIndustryWebParam {
	/** 特产列表、我收藏的特产：页码、每页条数 */
	public static String[] paraGetHvBrandList = new String[] { "page", "pageSize" };
	/** 我的订单：状态(0 所有、1 未支付、2 已支付)、页码、每页条数 */
	public static String[] paraGetHvOrderList = new String[] { "state", "page", "pageSize" };
}
