/*
 * Holds the logged-in user as stored and restored through JSON by UserUtil: ids and names, avatar
 * URL, signature, phone, score, count of unfinished tasks and a nested grade object. Only getters
 * exist, so every value comes from deserialization.
 */
package com.android.SYKnowingLife.Extend.User.LocalBean;

/**
 * 登录用户
 */
public class MciUser {

	private String FUID;
	private String FUserName;
	private String FName;
	private String FHeadURL;
	private String FSign;
	private String FMobiPhone;
	private int FScore;
	private int FUnTaskCount;
	private MciUserGrade OUserGrade;

	public String getFUID() {
		return FUID;
	}

	public String getFUserName() {
		return FUserName;
	}

	public String getFName() {
		return FName;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public String getFSign() {
		return FSign;
	}

	public String getFMobiPhone() {
		return FMobiPhone;
	}

	public int getFScore() {
		return FScore;
	}

	public int getFUnTaskCount() {
		return FUnTaskCount;
	}

	public MciUserGrade getOUserGrade() {
		return OUserGrade;
	}
}
