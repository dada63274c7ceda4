/*
 * Read-only holder for one footprint in a user's list, filled from the server reply and exposed
 * only through getters. SceneryMyFragment appends pages of these to its list and matches deletions
 * against getId.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvImage;

import java.util.List;

/** 个人主页列表里的一条足迹 */
public class MciHvUserSceneryList {
	private String Id;
	private String FTitle;
	private String FPubTime;
	private List<MciHvImage> FimgList;
	private int IsAttented;
	private int FRemarkCount;

	public String getId() {
		return Id;
	}

	public String getFTitle() {
		return FTitle;
	}

	public String getFPubTime() {
		return FPubTime;
	}

	public List<MciHvImage> getFimgList() {
		return FimgList;
	}

	public int getIsAttented() {
		return IsAttented;
	}

	public int getFRemarkCount() {
		return FRemarkCount;
	}
}
