/*
 * Read-only holder filled from the server's user-info reply. SceneryMyFragment shows its counts
 * and compares FIsFollow with 1 to pick the follow button image. FIsFollow is the only field with
 * a setter, so the follow state is the one value that can change locally.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

import java.util.List;

/** 达人: 头像、名字、足迹/喜欢/关注/粉丝数和最近的足迹; 个人主页的头部也用它 */
public class MciSceneryMasterList {
	private String FUID;
	private String FUName;
	private String FHeadUrl;
	private int FIsFollow;
	private int FCount;
	private int FLikeCount;
	private int FFollowCount;
	private int FFansCount;
	private List<MciHvSceneryInfo> FScenery;

	public String getFUID() {
		return FUID;
	}

	public String getFUName() {
		return FUName;
	}

	public String getFHeadUrl() {
		return FHeadUrl;
	}

	public int getFIsFollow() {
		return FIsFollow;
	}

	public void setFIsFollow(int FIsFollow) {
		this.FIsFollow = FIsFollow;
	}

	public int getFCount() {
		return FCount;
	}

	public int getFLikeCount() {
		return FLikeCount;
	}

	public int getFFollowCount() {
		return FFollowCount;
	}

	public int getFFansCount() {
		return FFansCount;
	}

	public List<MciHvSceneryInfo> getFScenery() {
		return FScenery;
	}
}
