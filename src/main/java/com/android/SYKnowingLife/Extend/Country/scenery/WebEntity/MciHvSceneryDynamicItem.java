/*
 * One activity message, all fields read-only. An unfilled item has FSubType 0, which matches none
 * of the listed kinds, and FTime is kept as a String, as received.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

/** 足迹动态消息: FSubType 1 赞 2 关注 3 评论 4 回复 5 打赏 */
public class MciHvSceneryDynamicItem {
	private int FSubType;
	private String FUName;
	private String FUHeadUrl;
	private String FContent;
	private String FImgUrl;
	private String FIID;
	private String FTitle;
	private String FTime;

	public int getFSubType() {
		return FSubType;
	}

	public String getFUName() {
		return FUName;
	}

	public String getFUHeadUrl() {
		return FUHeadUrl;
	}

	public String getFContent() {
		return FContent;
	}

	public String getFImgUrl() {
		return FImgUrl;
	}

	public String getFIID() {
		return FIID;
	}

	public String getFTitle() {
		return FTitle;
	}

	public String getFTime() {
		return FTime;
	}
}
