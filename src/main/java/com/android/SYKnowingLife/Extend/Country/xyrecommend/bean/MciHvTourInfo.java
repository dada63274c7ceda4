/*
 * Holds one recommendation's detail as filled from the server's JSON: title, address, image list,
 * attention flag and remark count. No setters exist, so values come only from deserialization, and
 * the content, phone and position fields have no getters here.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.bean;

import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvImage;
import java.util.List;

/**
 * 乡游推荐详情
 */
public class MciHvTourInfo {
	private String Id;
	private String FTitle;
	private String FAddress;
	private List<MciHvImage> FImages;
	private int IsAttented;
	private int FRemarkCount;
	/** 介绍、电话、坐标"经度,纬度"，只由详情页面（TourScan.html）从 JSON 中读取 */
	private String FContent;
	private String FPhone;
	private String FPosXY;

	public String getId() {
		return Id;
	}

	public String getFTitle() {
		return FTitle;
	}

	public String getFAddress() {
		return FAddress;
	}

	public List<MciHvImage> getFImages() {
		return FImages;
	}

	public int getIsAttented() {
		return IsAttented;
	}

	public int getFRemarkCount() {
		return FRemarkCount;
	}
}
