/*
 * One row of a village list. SpecialVillageFragment and MyVillagesFragment parse each page into a
 * list of these through a Gson TypeToken.
 */
package com.android.SYKnowingLife.Extend.Country.Village.WebEntity;

import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvTag;

import java.util.List;

/**
 * 村庄列表项：id、名称、图片、距离(km)、收藏数、标签
 */
public class MciHvVillageList {
	private String FVID;
	private String FName;
	private String FTitleImgUrl;
	/**
	 * A double, so display code has to choose its own rounding.
	 */
	private double FDistance;
	private int FCollections;
	private List<MciHvTag> LTags;

	public String getFVID() {
		return FVID;
	}

	public String getFName() {
		return FName;
	}

	public String getFTitleImgUrl() {
		return FTitleImgUrl;
	}

	public double getFDistance() {
		return FDistance;
	}

	public int getFCollections() {
		return FCollections;
	}

	public List<MciHvTag> getLTags() {
		return LTags;
	}
}
