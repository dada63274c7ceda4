/*
 * Holds one row of a feed list. Content fields (id, author, text, title image, publish time, tags)
 * are read-only. The follow and like flags, the like, remark and present counters, and the recent
 * remarks list have setters, so a screen can update a row in place without reloading it. The flags
 * are ints, not booleans.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

import com.android.SYKnowingLife.Extend.Country.BusySeason.bean.MciCcRemarkBase;

import java.util.List;

/**
 * 乡间足迹列表的一条: 发布人、内容、首图、标签、最近评论和喜欢/评论/打赏数
 */
public class MciHvSceneryList {
	private String Id;
	private String FUID;
	private String ReUserName;
	private String FHeadPicUrl;
	private String FContent;
	private String FTitleImg;
	private String FPubTime;
	private int FImgCount;
	private int IsFollow;
	private int IsAttented;
	private int FAttentionCount;
	private int FRemarkCount;
	private int FPresentCount;
	/**
	 * Tags as MciHvTag, which is Serializable, so a tag can be put into an Intent.
	 */
	private List<MciHvTag> FTags;
	/**
	 * Recent remarks, typed with the remark class from the BusySeason package. setFRemarkList
	 * replaces the whole list rather than adding to it.
	 */
	private List<MciCcRemarkBase> FRemarkList;

	public String getId() {
		return Id;
	}

	public String getFUID() {
		return FUID;
	}

	public String getReUserName() {
		return ReUserName;
	}

	public String getFHeadPicUrl() {
		return FHeadPicUrl;
	}

	public String getFContent() {
		return FContent;
	}

	public String getFTitleImg() {
		return FTitleImg;
	}

	public String getFPubTime() {
		return FPubTime;
	}

	public int getFImgCount() {
		return FImgCount;
	}

	public int getIsFollow() {
		return IsFollow;
	}

	public void setIsFollow(int IsFollow) {
		this.IsFollow = IsFollow;
	}

	public int getIsAttented() {
		return IsAttented;
	}

	public void setIsAttented(int IsAttented) {
		this.IsAttented = IsAttented;
	}

	public int getFAttentionCount() {
		return FAttentionCount;
	}

	public void setFAttentionCount(int FAttentionCount) {
		this.FAttentionCount = FAttentionCount;
	}

	public int getFRemarkCount() {
		return FRemarkCount;
	}

	public void setFRemarkCount(int FRemarkCount) {
		this.FRemarkCount = FRemarkCount;
	}

	public int getFPresentCount() {
		return FPresentCount;
	}

	public void setFPresentCount(int FPresentCount) {
		this.FPresentCount = FPresentCount;
	}

	public List<MciHvTag> getFTags() {
		return FTags;
	}

	public List<MciCcRemarkBase> getFRemarkList() {
		return FRemarkList;
	}

	public void setFRemarkList(List<MciCcRemarkBase> FRemarkList) {
		this.FRemarkList = FRemarkList;
	}
}
