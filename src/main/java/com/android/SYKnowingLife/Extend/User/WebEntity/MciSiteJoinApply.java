/*
 * Holds one join request from JSON: request id, applicant name, mobile, company, avatar URL and
 * join time. It is Serializable, and its fixed serialVersionUID keeps serialized copies readable.
 */
package com.android.SYKnowingLife.Extend.User.WebEntity;

import java.io.Serializable;

/**
 * One user's request to join a site.
 */
public class MciSiteJoinApply implements Serializable {
	private static final long serialVersionUID = 1L;
	private String FID;
	private String FName;
	private String FMobiCode;
	private String FCompany;
	private String FHeadURL;
	private String FJoinTime;

	public String getFID() {
		return FID;
	}

	public String getFName() {
		return FName;
	}

	public String getFMobiCode() {
		return FMobiCode;
	}

	public String getFCompany() {
		return FCompany;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public String getFJoinTime() {
		return FJoinTime;
	}
}
