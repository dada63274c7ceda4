/*
 * Holds a village detail read-only. It has no setters or constructor arguments, so each field
 * stays at its Java default (null, 0.0 or false) unless filled from outside. The hotel and
 * special-product parts are nested objects that may be null.
 */
package com.android.SYKnowingLife.Extend.Country.Village.WebEntity;

import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvBrandBase;

/**
 * 村庄详情：名称、视频、图片、坐标、相关酒店、特产、是否已收藏
 */
public class MciHvVillageDetail {
	private String FName;
	private String FVideoID;
	private String FTitleImgUrl;
	/**
	 * Longitude and latitude are separate doubles, so an unfilled pair reads as 0.0, 0.0.
	 */
	private double FLong;
	private double FLat;
	private MciHvVillageHotel HotelData;
	private MciHvBrandBase SpecialData;
	private boolean FIsRecommend;

	public String getFName() {
		return FName;
	}

	public String getFVideoID() {
		return FVideoID;
	}

	public String getFTitleImgUrl() {
		return FTitleImgUrl;
	}

	public double getFLong() {
		return FLong;
	}

	public double getFLat() {
		return FLat;
	}

	public MciHvVillageHotel getHotelData() {
		return HotelData;
	}

	public MciHvBrandBase getSpecialData() {
		return SpecialData;
	}

	public boolean isFIsRecommend() {
		return FIsRecommend;
	}
}
