/*
 * Read-only record of one of the user's comments. Its time is kept as a string, not parsed.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

/**
 * 我对致富经的评论：原文id、原文标题、评论内容、时间
 */
public class MciHvMyCommentRichQuickList {
	private String FBID;
	private String FTitle;
	private String FComment;
	private String FTime;

	public String getFBID() {
		return FBID;
	}

	public String getFTitle() {
		return FTitle;
	}

	public String getFComment() {
		return FComment;
	}

	public String getFTime() {
		return FTime;
	}
}
