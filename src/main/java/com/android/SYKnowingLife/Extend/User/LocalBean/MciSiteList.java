package com.android.SYKnowingLife.Extend.User.LocalBean;

/**
 * One entry of the contact-us list: a site and its phone number.
 */
public class MciSiteList {
	private String FSiteName;
	private String FPhone;

	public String getFSiteName() {
		return FSiteName;
	}

	public String getFPhone() {
		return FPhone;
	}
}
