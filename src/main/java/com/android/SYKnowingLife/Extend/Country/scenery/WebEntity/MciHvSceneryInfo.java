/*
 * A read-only post thumbnail. FImgData and FPubTime are Strings returned exactly as received.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

/** 达人的一条足迹(缩略图) */
public class MciHvSceneryInfo {
	private String FBID;
	private String FImgData;
	private String FPubTime;

	public String getFBID() {
		return FBID;
	}

	public String getFImgData() {
		return FImgData;
	}

	public String getFPubTime() {
		return FPubTime;
	}
}
