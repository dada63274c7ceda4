/*
 * Holds a single integer read from the server reply, exposed only by a getter.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

/**
 * 发表评论的返回：今天第几条评论(加积分用)
 */
public class MciScencryRemark {
	private int Order;

	public int getOrder() {
		return Order;
	}
}
