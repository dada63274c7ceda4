/*
 * Holds only a product Id, used as the special-product reference inside a village detail.
 */
package com.android.SYKnowingLife.Extend.Country.buyCommodity.bean;

/**
 * 特产（基本信息）
 */
public class MciHvBrandBase {
	private String Id;

	public String getId() {
		return Id;
	}
}
