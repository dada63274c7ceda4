package com.android.SYKnowingLife.Extend.Country.buyCommodity.WebEntity;

/**
 * 购买、支付接口参数名，与请求时传入的值按顺序一一对应
 */
public class BuyCommodityWebParam {
	/** 获取支付凭证：订单号、支付方式、IP地址、产品代码、渠道代码 */
	public static String[] paraPostGetCharge = new String[] { "orderId", "payType", "ip", "PCode", "CCode" };
	/** 订单支付：支付记录（单个或列表） */
	public static String[] paraPostHvPayment = new String[] { "model" };
}
