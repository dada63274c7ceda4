/*
 * One product row of a village's product list. The price is kept as a String, so arithmetic needs
 * parsing first.
 */
package com.android.SYKnowingLife.Extend.Country.buyCommodity.bean;

/**
 * 特产列表项
 */
public class MciHvBrandItem {
	private String Id;
	private String FName;
	private String FTitleImgUrl;
	private String FPrice;

	public String getId() {
		return Id;
	}

	public String getFName() {
		return FName;
	}

	public String getFTitleImgUrl() {
		return FTitleImgUrl;
	}

	public String getFPrice() {
		return FPrice;
	}
}
