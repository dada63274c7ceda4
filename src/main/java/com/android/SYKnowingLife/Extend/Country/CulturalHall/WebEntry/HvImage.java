/*
 * Read-only image id and url pair, with no setters.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

/**
 * 上传活动图片的返回：图片id和地址
 */
public class HvImage {
	private int id;
	private String url;

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}
}
