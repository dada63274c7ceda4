/*
 * Plain holder for title bar settings sent by an H5 page; title and rightContent can be set, while
 * midType and midContent only come from parsing.
 */
package com.android.SYKnowingLife.Extend.Country.webBean;

/**
 * H5页面通过 Navigator.NavigatorInit 传来的标题栏设置
 */
public class initPar {
	private String title;
	private String rightContent;
	private int midType;
	private String midContent;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getrightContent() {
		return rightContent;
	}

	public void setrightContent(String rightContent) {
		this.rightContent = rightContent;
	}

	public int ismidType() {
		return midType;
	}

	public String getmidContent() {
		return midContent;
	}
}
