/*
 * Read-only record of one comment with no setters. MyBusySeasonFragment1 parses rows of this type
 * for its comment column and shows their content and time.
 */
package com.android.SYKnowingLife.Extend.Country.BusySeason.bean;

/**
 * 一条评论: 内容、时间、评论人id和名字
 */
public class MciCcRemarkBase {
	private String FContent;
	private String FTime;
	private int FUID;
	private String FUName;

	public MciCcRemarkBase(String FContent, String FTime, int FUID, String FUName) {
		this.FContent = FContent;
		this.FTime = FTime;
		this.FUID = FUID;
		this.FUName = FUName;
	}

	public String getFContent() {
		return FContent;
	}

	public String getFTime() {
		return FTime;
	}

	public String getFUName() {
		return FUName;
	}
}
