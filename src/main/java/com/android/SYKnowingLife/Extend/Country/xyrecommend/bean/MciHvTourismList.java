package com.android.SYKnowingLife.Extend.Country.xyrecommend.bean;

/**
 * 旅游线路（列表项与详情）
 */
public class MciHvTourismList {
	private String Id;
	private String FTitle;
	private String FAddress;
	private String FImgUrl;
	private boolean IsCollect;
	private int FState;
	private int FRemarkCount;
	/** 线路介绍，只由详情页面（TourLine.html）从 JSON 中读取 */
	private String FContent;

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

	public boolean isCollect() {
		return IsCollect;
	}

	public int getFState() {
		return FState;
	}

	public int getFRemarkCount() {
		return FRemarkCount;
	}
}
