/*
 * One user row of a fan or follow list. IsFollow is an int flag that reads 0 when unfilled.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

/** 粉丝/关注列表的一行 */
public class FollowList {
	private String Fuid;
	private String FName;
	private String FHeadUrl;
	private int IsFollow;

	public String getFuid() {
		return Fuid;
	}

	public String getFName() {
		return FName;
	}

	public String getFHeadUrl() {
		return FHeadUrl;
	}

	public int getIsFollow() {
		return IsFollow;
	}
}
