/*
 * Read-only list row. Its attention and remark counts are ints, so they read 0 until filled, while
 * its string fields stay null.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

/**
 * 致富经列表项：id、标题、图片、标签名、关注数、评论数
 */
public class MciHvRichQuickList {
	private String Id;
	private String FTitle;
	private String FTitleImg;
	private String FTagName;
	private int FAttentionCount;
	private int FRemarkCount;

	public String getId() {
		return Id;
	}

	public String getFTitle() {
		return FTitle;
	}

	public String getFTitleImg() {
		return FTitleImg;
	}

	public String getFTagName() {
		return FTagName;
	}

	public int getFAttentionCount() {
		return FAttentionCount;
	}

	public int getFRemarkCount() {
		return FRemarkCount;
	}
}
