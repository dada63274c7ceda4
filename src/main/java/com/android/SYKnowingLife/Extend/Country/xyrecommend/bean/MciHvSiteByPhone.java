/*
 * Holds the site id and name the server returns for a phone number, read through getters only.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.bean;

/**
 * 手机号所在站点
 */
public class MciHvSiteByPhone {
	private String FSID;
	private String FSName;

	public String getFSID() {
		return FSID;
	}

	public String getFSName() {
		return FSName;
	}
}
