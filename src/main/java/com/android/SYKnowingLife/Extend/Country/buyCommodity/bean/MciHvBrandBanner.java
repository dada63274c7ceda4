/*
 * Holds one banner entry read-only. FRType defaults to 0 when unfilled, so such a banner reads as
 * a product-detail entry with a null Id.
 */
package com.android.SYKnowingLife.Extend.Country.buyCommodity.bean;

/**
 * 首页Banner。FRType：0 产品详情(Id)，1 H5页面(UrlOrTXId 为网址)，2 视频(UrlOrTXId 为视频id)，3 模块(FMoudelFun 为模块编码)。
 */
public class MciHvBrandBanner {
	private String Id;
	private String FPicUrl;
	private int FRType;
	private String UrlOrTXId;
	private String FMoudelFun;

	public String getId() {
		return Id;
	}

	public String getFPicUrl() {
		return FPicUrl;
	}

	public int getFRType() {
		return FRType;
	}

	public String getUrlOrTXId() {
		return UrlOrTXId;
	}

	public String getFMoudelFun() {
		return FMoudelFun;
	}
}
