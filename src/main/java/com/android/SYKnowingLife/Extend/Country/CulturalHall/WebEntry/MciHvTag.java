/*
 * Id and name pair with setters, so a tag can be built locally as well as parsed. Both fields are
 * Strings, so the whole object serializes.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

import java.io.Serializable;

/**
 * 标签：id和名称(足迹、村庄共用，随Intent传递)
 */
public class MciHvTag implements Serializable {
	private String FTID;
	private String FName;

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
}
