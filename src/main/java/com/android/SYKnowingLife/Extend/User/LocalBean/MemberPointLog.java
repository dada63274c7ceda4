package com.android.SYKnowingLife.Extend.User.LocalBean;

/**
 * One entry of the user's coin log: when, how many points and what for.
 */
public class MemberPointLog {
	private String FDateTime;
	private int FPoint;
	private String FContent;

	public String getFDateTime() {
		return FDateTime;
	}

	public int getFPoint() {
		return FPoint;
	}

	public String getFContent() {
		return FContent;
	}
}
