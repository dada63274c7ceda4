/*
 * One post within a hot-tag group, with every field read-only and starting at its Java default.
 * FPubTime is a String, so any time parsing falls to callers. FRemarkCount and IsAttented are ints
 * that read 0 when missing.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

/** 热门标签组里的一条足迹 */
public class MciHvHotSceneryList {
	private String Id;
	private String FTID;
	private String FName;
	private String FTitleImg;
	private String FContent;
	private String FPubTime;
	private String FUID;
	private int FRemarkCount;
	private int IsAttented;

	public String getId() {
		return Id;
	}

	public String getFTID() {
		return FTID;
	}

	public String getFName() {
		return FName;
	}

	public String getFTitleImg() {
		return FTitleImg;
	}

	public String getFContent() {
		return FContent;
	}

	public String getFPubTime() {
		return FPubTime;
	}

	public String getFUID() {
		return FUID;
	}

	public int getFRemarkCount() {
		return FRemarkCount;
	}

	public int getIsAttented() {
		return IsAttented;
	}
}
