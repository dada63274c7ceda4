/*
 * Holds one activity address: region id and name, address text and a default flag. FAID has a
 * getter but no setter, so it is only read, while the other fields can also be changed locally.
 * The publish page shows ReRName and FAddress on two lines.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

/**
 * 文化礼堂活动地址
 */
public class MciHvAddress {
	private String FAID;
	private String FRID;
	private String ReRName;
	private String FAddress;
	private boolean FIsDefault;

	public String getFAID() {
		return FAID;
	}

	public String getFRID() {
		return FRID;
	}

	public void setFRID(String FRID) {
		this.FRID = FRID;
	}

	public String getReRName() {
		return ReRName;
	}

	public void setReRName(String ReRName) {
		this.ReRName = ReRName;
	}

	public String getFAddress() {
		return FAddress;
	}

	public void setFAddress(String FAddress) {
		this.FAddress = FAddress;
	}

	public boolean isFIsDefault() {
		return FIsDefault;
	}

	public void setFIsDefault(boolean FIsDefault) {
		this.FIsDefault = FIsDefault;
	}
}
