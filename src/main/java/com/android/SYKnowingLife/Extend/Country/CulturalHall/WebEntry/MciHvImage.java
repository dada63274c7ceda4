/*
 * Read-only image url, used in MciHvSceneryInfo's image list.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

/**
 * 图片(足迹、乡游等详情共用)
 */
public class MciHvImage {
	private String url;

	public String getUrl() {
		return url;
	}
}
