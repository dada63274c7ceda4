/*
 * Read-only help-post row with no constructor or setters. MyBusySeasonFragment1 parses it through
 * a TypeToken list.
 */
package com.android.SYKnowingLife.Extend.Country.BusySeason.bean;

/**
 * 邻里帮互助列表项: 标题、发布人、时间
 */
public class MciHvBusyMutualList {
	private String FTitle;
	private String FUName;
	private String FTime;

	public String getFTitle() {
		return FTitle;
	}

	public String getFUName() {
		return FUName;
	}

	public String getFTime() {
		return FTime;
	}
}
