/*
 * Read-only holder of a user's id, name and head image address, all kept under the server's field
 * names.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

/** 热门页下方的达人/新人 */
public class MciSceneryMasterBase {
	private String FUID;
	private String FUName;
	private String FHeadUrl;

	public String getFUID() {
		return FUID;
	}

	public String getFUName() {
		return FUName;
	}

	public String getFHeadUrl() {
		return FHeadUrl;
	}
}
