/*
 * Holds a user id and an avatar address, both null until filled.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

/** 专题标签下的活跃用户 */
public class MciHvTagUsers {
	private String FUID;
	private String FHeadUrl;

	public String getFUID() {
		return FUID;
	}

	public String getFHeadUrl() {
		return FHeadUrl;
	}
}
