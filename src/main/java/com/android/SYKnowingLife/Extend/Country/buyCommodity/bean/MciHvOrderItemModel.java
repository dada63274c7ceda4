/*
 * A read-only order entry that PayListPopAdapter lists by FOrderNO and FAmount. An unfilled FState
 * reads 0.
 */
package com.android.SYKnowingLife.Extend.Country.buyCommodity.bean;

/**
 * 订单项
 */
public class MciHvOrderItemModel {
	private String FOID;
	private String FOrderNO;
	private float FAmount;
	/** 0 未支付，1 已支付 */
	private int FState;

	public String getFOID() {
		return FOID;
	}

	public String getFOrderNO() {
		return FOrderNO;
	}

	public float getFAmount() {
		return FAmount;
	}
	public int getFState() {
		return FState;
	}
}
