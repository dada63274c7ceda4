package com.android.SYKnowingLife.Extend.User.LocalBean;

import java.util.List;

/**
 * The member level of the user: level, experience towards the next level, and the level table.
 */
public class MciMemberLvInfo {
	private int FLevel;
	private int FExp;
	private int FNExp;
	private String FLName;
	private String FNLName;
	private String FRaiders;
	private List<MciLvList> FLvList;

	public int getFLevel() {
		return FLevel;
	}

	public int getFExp() {
		return FExp;
	}

	public int getFNExp() {
		return FNExp;
	}

	public String getFLName() {
		return FLName;
	}

	public String getFNLName() {
		return FNLName;
	}

	public String getFRaiders() {
		return FRaiders;
	}

	public List<MciLvList> getFLvList() {
		return FLvList;
	}
}
