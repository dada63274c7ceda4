/*
 * Read-only detail record. getFImgData returns the stored list itself, which stays null if it was
 * never filled.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

import java.util.List;

/**
 * 乡间足迹详情: 发布人、内容和全部图片
 */
public class MciHvSceneryInfo {
	private String FBID;
	private String FUID;
	private String FContent;
	private List<MciHvImage> FImgData;

	public String getFBID() {
		return FBID;
	}

	public String getFUID() {
		return FUID;
	}

	public String getFContent() {
		return FContent;
	}

	public List<MciHvImage> getFImgData() {
		return FImgData;
	}
}
