/*
 * Has getters only: FTID is the tag id, ReTName its name and FTitleImg the image url for the
 * entry.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

/**
 * 推荐的足迹专题(轮播): 专题标签id、名称和图片
 */
public class MciHvRecommendedSceneryList {
	private String FTID;
	private String ReTName;
	private String FTitleImg;

	public String getFTID() {
		return FTID;
	}

	public String getReTName() {
		return ReTName;
	}

	public String getFTitleImg() {
		return FTitleImg;
	}
}
