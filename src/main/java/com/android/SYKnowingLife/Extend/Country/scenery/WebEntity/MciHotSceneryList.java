/*
 * Count is stored separately from List, so it need not equal the size of the returned list.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

import java.util.List;

/** 一个热门标签的足迹组 */
public class MciHotSceneryList {
	private int Count;
	private List<MciHvHotSceneryList> List;

	public int getCount() {
		return Count;
	}

	public List<MciHvHotSceneryList> getList() {
		return List;
	}
}
