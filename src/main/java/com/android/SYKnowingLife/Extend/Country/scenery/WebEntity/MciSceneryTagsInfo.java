/*
 * Read-only holder for a tag topic: its name, an address, its text, a story count and the users
 * attached to it. Fields keep the server's names.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

import java.util.List;

/** 专题标签的介绍 */
public class MciSceneryTagsInfo {
	private String ReTName;
	private String FUrl;
	private String FContent;
	private int FStoryCount;
	private List<MciHvTagUsers> TagUsers;

	public String getReTName() {
		return ReTName;
	}

	public String getFUrl() {
		return FUrl;
	}

	public String getFContent() {
		return FContent;
	}

	public int getFStoryCount() {
		return FStoryCount;
	}

	public List<MciHvTagUsers> getTagUsers() {
		return TagUsers;
	}
}
