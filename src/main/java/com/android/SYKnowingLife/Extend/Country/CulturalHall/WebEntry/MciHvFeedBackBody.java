package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

/**
 * The body of a feedback post: its type code and its text.
 */
public class MciHvFeedBackBody {
	private int FTypeCode;
	private String FContent;

	public void setFTypeCode(int FTypeCode) {
		this.FTypeCode = FTypeCode;
	}

	public void setFContent(String FContent) {
		this.FContent = FContent;
	}
}
