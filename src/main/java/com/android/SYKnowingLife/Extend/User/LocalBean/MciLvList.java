package com.android.SYKnowingLife.Extend.User.LocalBean;

/**
 * One row of the level table: level number, level name and the experience it needs.
 */
public class MciLvList {
	private int FLevel;
	private String FName;
	private int FExp;

	public int getFLevel() {
		return FLevel;
	}

	public String getFName() {
		return FName;
	}

	public int getFExp() {
		return FExp;
	}
}
