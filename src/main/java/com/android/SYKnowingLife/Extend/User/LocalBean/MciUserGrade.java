/*
 * Holds a user's grade as parsed from JSON, nested in the user and in feedback entries; the
 * crowns, suns, moons and stars are four separate int counts.
 */
package com.android.SYKnowingLife.Extend.User.LocalBean;

/**
 * 用户等级：等级、等级名和皇冠/太阳/月亮/星星的个数
 */
public class MciUserGrade {

	private int FLevel;
	private String FName;
	private int FCrownCount;
	private int FSunCount;
	private int FMoonCount;
	private int FStarCount;

	public int getFLevel() {
		return FLevel;
	}

	public String getFName() {
		return FName;
	}

	public int getFCrownCount() {
		return FCrownCount;
	}

	public int getFSunCount() {
		return FSunCount;
	}

	public int getFMoonCount() {
		return FMoonCount;
	}

	public int getFStarCount() {
		return FStarCount;
	}
}
