/*
 * Holds one cultural hall activity read back from the server. CulturalHallMainFragment uses it as
 * a list row, and CulturalHallPublishActivity loads it into its form when editing. It has getters
 * only, so every value comes from the response that those screens parse with a TypeToken, and
 * nothing here changes it.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

import java.util.List;

/**
 * 文化礼堂活动(列表行和详情)。FState：1 草稿 2 发布 3 暂停
 */
public class CulturalHallInfo {
	private String Id;
	private String FTitle;
	private String FContent;
	private String FPubTime;
	private String FUID;
	private String FSName;
	private String FStartTime;
	private String FEndTime;
	private String FAID;
	private String FRID;
	private String ReRName;
	private String FAddress;
	/**
	 * Activity type code: the publish form reads 1 as meeting, 2 as culture and any other value as
	 * other.
	 */
	private int FActiveType;
	/**
	 * Visibility code: 1 checks the village option in the publish form, and any other value checks
	 * the public one.
	 */
	private int FShowType;
	private int FRemarkCount;
	private int FState;
	private int IsAttented;
	private List<MciCcImage> FImages;

	public String getId() {
		return Id;
	}

	public String getFTitle() {
		return FTitle;
	}

	public String getFContent() {
		return FContent;
	}

	public String getFPubTime() {
		return FPubTime;
	}

	public String getFUID() {
		return FUID;
	}

	public String getFSName() {
		return FSName;
	}

	public String getFStartTime() {
		return FStartTime;
	}

	public String getFEndTime() {
		return FEndTime;
	}

	public String getFAID() {
		return FAID;
	}

	public String getFRID() {
		return FRID;
	}

	public String getReRName() {
		return ReRName;
	}

	public String getFAddress() {
		return FAddress;
	}

	public int getFActiveType() {
		return FActiveType;
	}

	public int getFShowType() {
		return FShowType;
	}

	public int getFRemarkCount() {
		return FRemarkCount;
	}

	public int getFState() {
		return FState;
	}

	public int getIsAttented() {
		return IsAttented;
	}

	public List<MciCcImage> getFImages() {
		return FImages;
	}
}
