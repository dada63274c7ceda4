package com.android.SYKnowingLife.Extend.User.LocalBean;

/**
 * One row of the "me" page menus: its name and its icon.
 */
public class ButtomInfo {
	private String name;
	private int url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The icon drawable resource. */
	public int getUrl() {
		return url;
	}

	public void setUrl(int url) {
		this.url = url;
	}
}
