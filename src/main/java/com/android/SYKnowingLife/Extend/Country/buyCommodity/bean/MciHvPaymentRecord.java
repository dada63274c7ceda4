/*
 * A payment record that callers build through setters. It has no getters, so only code reading
 * fields directly, such as a serializer, sees the values. FPayType stays 0 if never set.
 */
package com.android.SYKnowingLife.Extend.Country.buyCommodity.bean;

/**
 * 支付记录：订单号、支付方式、IP地址、产品代码、渠道代码
 */
public class MciHvPaymentRecord {
	private String FOID;
	private int FPayType;
	private String FIpAddress;
	private String PCode;
	private String CCode;

	public void setFOID(String FOID) {
		this.FOID = FOID;
	}

	public void setFPayType(int FPayType) {
		this.FPayType = FPayType;
	}

	public void setFIpAddress(String FIpAddress) {
		this.FIpAddress = FIpAddress;
	}

	public void setPCode(String PCode) {
		this.PCode = PCode;
	}

	public void setCCode(String CCode) {
		this.CCode = CCode;
	}
}
