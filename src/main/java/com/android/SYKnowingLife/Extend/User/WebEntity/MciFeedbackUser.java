package com.android.SYKnowingLife.Extend.User.WebEntity;

/**
 * The author of a feedback entry.
 */
public class MciFeedbackUser {
	private String FHeadURL;
	private String FUserName;

	public String getFHeadURL() {
		return FHeadURL;
	}

	public String getFUserName() {
		return FUserName;
	}
}
