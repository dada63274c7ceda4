/*
 * Holds the village header shown above its product list, read-only. LTags is null when the
 * response carries no tags, so code that loops over it needs a null check.
 */
package com.android.SYKnowingLife.Extend.Country.Village.WebEntity;

import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvTag;

import java.util.List;

/**
 * 村庄(产业列表头部)：图片、名称、标签
 */
public class MciHvVillageItem {
	private String FTitleImgUrl;
	private String FName;
	private List<MciHvTag> LTags;

	public String getFTitleImgUrl() {
		return FTitleImgUrl;
	}

	public String getFName() {
		return FName;
	}

	public List<MciHvTag> getLTags() {
		return LTags;
	}
}
