/*
 * An immutable pair of a contact name and one phone number. There is one per dialable number,
 * built by ContactSQLManager.getContactList and shown and filtered by T9Adapter.
 */
package com.android.SYKnowingLife.Extend.Contact.LocalBean;

/**
 * 拨号盘联系人：一个号码一条
 */
public class ContactBean {
	private String FName;
	private String FPhoneCode;

	public ContactBean(String FName, String FPhoneCode) {
		this.FName = FName;
		this.FPhoneCode = FPhoneCode;
	}

	public String getFName() {
		return FName;
	}

	public String getFPhoneCode() {
		return FPhoneCode;
	}
}
