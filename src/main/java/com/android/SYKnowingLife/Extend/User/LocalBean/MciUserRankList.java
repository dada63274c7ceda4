/*
 * Holds one ranking row from JSON. Unlike MciUser, the user id here is a long, and the rank
 * adapter shows the rank, name, level and avatar.
 */
package com.android.SYKnowingLife.Extend.User.LocalBean;

/**
 * One row of the grade ranking.
 */
public class MciUserRankList {
	private long FUID;
	private int FRank;
	private String FUserName;
	private String FHeadURL;
	private int FLevel;

	public long getFUID() {
		return FUID;
	}

	public int getFRank() {
		return FRank;
	}

	public String getFUserName() {
		return FUserName;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public int getFLevel() {
		return FLevel;
	}
}
