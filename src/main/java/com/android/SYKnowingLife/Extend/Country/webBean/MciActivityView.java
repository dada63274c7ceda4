/*
 * Plain holder for one activity advert, as saved in the AdvertisementInfoList preference; only
 * FCode has a setter, so the other fields come from parsing.
 */
package com.android.SYKnowingLife.Extend.Country.webBean;

/**
 * 活动广告。FTType：1 打开H5页面(FUrl)，2 个人中心，其它 打开模块(FCode)。IsForce 非0时不可关闭。
 */
public class MciActivityView {
	private String Id;
	private boolean IsActivity;
	private String FCode;
	private String FPicUrl;
	private String FUrl;
	private int FTType;
	private int IsForce;

	public String getId() {
		return Id;
	}

	public boolean isIsActivity() {
		return IsActivity;
	}

	public String getFCode() {
		return FCode;
	}

	public void setFCode(String fCode) {
		FCode = fCode;
	}

	public String getFPicUrl() {
		return FPicUrl;
	}

	public String getFUrl() {
		return FUrl;
	}

	public int getFTType() {
		return FTType;
	}

	public int getIsForce() {
		return IsForce;
	}
}
