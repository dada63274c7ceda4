/*
 * Adds a collect flag, a state and a remark count to the list row, so a route can be shown by the
 * same adapter as a recommendation.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.bean;

/**
 * 旅游线路（列表项与详情）
 */
public class MciHvTourismList extends MciHvTourList {
	private boolean IsCollect;
	private int FState;
	private int FRemarkCount;
	/** 线路介绍，只由详情页面（TourLine.html）从 JSON 中读取 */
	private String FContent;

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
