/*
 * A read-only site record from a search result. It has getters only, so the fields are filled
 * reflectively, for instance by JSON parsing, where field names must match the response keys. It
 * has the same twenty fields, with the same types, as SiteListItem, the settable Serializable
 * counterpart used to hand a site to the detail page.
 */
package com.android.SYKnowingLife.Extend.Contact.WebEntity;

/**
 * 站点搜索结果
 */
public class MciSiteInfoSearch {
	private String FName;
	private String FMemo;
	private String FSCode;
	private String FHeadURL;
	private String FCreator;
	/**
	 * Kept as plain text; no date parsing happens here.
	 */
	private String FDirLastGetTime;
	private boolean FHasIntro;
	private String FHeadBigURL;
	private boolean FIsGroupSite;
	private boolean FIsRealAudit;
	private boolean FIsJoined;
	private String FJoinNeedField;
	private int FVerifyCode;
	private String FRegionName;
	private int FSiteType;
	private String FRecommCode;
	private int FRecType;
	private String FLinkPerson;
	private String FLinkPhone;
	private String FLinkEmail;

	public String getFName() {
		return FName;
	}

	public String getFMemo() {
		return FMemo;
	}

	public String getFSCode() {
		return FSCode;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public String getFCreator() {
		return FCreator;
	}

	public String getFDirLastGetTime() {
		return FDirLastGetTime;
	}

	/**
	 * Boolean getters here use a get prefix, except isFIsJoined, so bean-style tools that expect
	 * is-prefixed names won't find them.
	 */
	public boolean getFHasIntro() {
		return FHasIntro;
	}

	public String getFHeadBigURL() {
		return FHeadBigURL;
	}

	public boolean getFIsGroupSite() {
		return FIsGroupSite;
	}

	public boolean getFIsRealAudit() {
		return FIsRealAudit;
	}

	public boolean isFIsJoined() {
		return FIsJoined;
	}

	public String getFJoinNeedField() {
		return FJoinNeedField;
	}

	public int getFVerifyCode() {
		return FVerifyCode;
	}

	public String getFRegionName() {
		return FRegionName;
	}

	public int getFSiteType() {
		return FSiteType;
	}

	public String getFRecommCode() {
		return FRecommCode;
	}

	public int getFRecType() {
		return FRecType;
	}

	public String getFLinkPerson() {
		return FLinkPerson;
	}

	public String getFLinkPhone() {
		return FLinkPhone;
	}

	public String getFLinkEmail() {
		return FLinkEmail;
	}

}
