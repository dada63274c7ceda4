package com.android.SYKnowingLife.Extend.User.WebEntity;

/**
 * One of today's tasks: its name, the coins it gives and whether it is done (status 1).
 */
public class MciUserTaskInfo {
	private String FName;
	private int FScore;
	private int FStatusCode;

	public String getFName() {
		return FName;
	}

	public int getFScore() {
		return FScore;
	}

	public int getFStatusCode() {
		return FStatusCode;
	}
}
