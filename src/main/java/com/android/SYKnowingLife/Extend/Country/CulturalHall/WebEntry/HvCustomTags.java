/*
 * Pairs a tag id and name with a local select flag that a list can toggle. The flag is false until
 * setSelect changes it.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

/**
 * 自定义标签：标签id、名称，select 为列表中是否选中（只在本地使用）
 */
public class HvCustomTags {
	private String FTID;
	private String FName;
	private boolean select;

	public String getFTID() {
		return FTID;
	}

	public void setFTID(String FTID) {
		this.FTID = FTID;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String FName) {
		this.FName = FName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
