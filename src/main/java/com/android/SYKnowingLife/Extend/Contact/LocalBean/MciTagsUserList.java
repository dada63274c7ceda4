/*
 * Plain bean for one person entry, holding a name, an id, a phone, a code, a head-image URL, an
 * int site type and a remark, each exposed by an unchecked getter and setter, so any field stays
 * null or zero until set.
 */
package com.android.SYKnowingLife.Extend.Contact.LocalBean;

/**
 * Unlike MciMailTags, this class does not implement Serializable, so it cannot be passed where a
 * Serializable is required.
 */
public class MciTagsUserList {
	private String FName;
	private String Id;
	private String FPhone;
	private String FSCode;
	private String FHeadUrl;
	private int FSiteType;
	private String FRemark;
	
	public int getFSiteType() {
		return FSiteType;
	}
	public void setFSiteType(int FSiteType) {
		this.FSiteType = FSiteType;
	}
	public String getFHeadUrl() {
		return FHeadUrl;
	}
	public void setFHeadUrl(String FHeadUrl) {
		this.FHeadUrl = FHeadUrl;
	}
	public String getFSCode() {
		return FSCode;
	}
	public void setFSCode(String FSCode) {
		this.FSCode = FSCode;
	}
	public String getFPhone() {
		return FPhone;
	}
	public void setFPhone(String FPhone) {
		this.FPhone = FPhone;
	}
	public String getId() {
		return Id;
	}
	public void setId(String Id) {
		this.Id = Id;
	}
	public String getFName() {
		return FName;
	}
	public void setFName(String FName) {
		this.FName = FName;
	}
	public String getFRemark() {
		return FRemark;
	}
	public void setFRemark(String FRemark) {
		this.FRemark = FRemark;
	}
	
	
}
