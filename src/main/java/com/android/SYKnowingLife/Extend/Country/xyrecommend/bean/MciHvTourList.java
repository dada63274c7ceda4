/*
 * Holds one list row of a recommendation: id, title, address and image URL, filled from JSON and
 * read by the list adapter.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.bean;

/**
 * 乡游推荐列表项
 */
public class MciHvTourList {
	private String Id;
	private String FTitle;
	private String FAddress;
	private String FImgUrl;

	public String getId() {
		return Id;
	}

	public String getFTitle() {
		return FTitle;
	}

	public String getFAddress() {
		return FAddress;
	}

	public String getFImgUrl() {
		return FImgUrl;
	}
}
