package com.android.SYKnowingLife.Extend.User.WebEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A site with the users waiting for the review of their request to join it.
 */
public class MciSiteJoinAudit implements Serializable {
	private static final long serialVersionUID = 1L;
	private String FSiteName;
	private String FSCode;
	private List<MciSiteJoinApply> LJoinUsers;

	public String getFSiteName() {
		return FSiteName;
	}

	public String getFSCode() {
		return FSCode;
	}

	public List<MciSiteJoinApply> getLJoinUsers() {
		return LJoinUsers;
	}
}
