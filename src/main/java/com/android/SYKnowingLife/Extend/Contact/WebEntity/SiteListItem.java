/*
 * Site data that is set field by field and passed as a Serializable object to the site detail
 * page. It mirrors MciSiteInfoSearch field for field, but it has setters only, so values are read
 * back only through serialization or reflection. Any field that is not set keeps its Java default:
 * null, false or 0.
 */
package com.android.SYKnowingLife.Extend.Contact.WebEntity;

import java.io.Serializable;

/**
 * 站点详情页传递的站点信息
 */
public class SiteListItem implements Serializable {
	/**
	 * Same names and types as MciSiteInfoSearch; a field added to only one of the two can't be
	 * carried across.
	 */
	private String FName;
	private String FMemo;
	private String FSCode;
	private String FHeadURL;
	private String FCreator;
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

	/**
	 * Each setter overwrites one field and returns nothing, so calls can't be chained.
	 */
	public void setFName(String FName) {
		this.FName = FName;
	}

	public void setFMemo(String FMemo) {
		this.FMemo = FMemo;
	}

	public void setFSCode(String FSCode) {
		this.FSCode = FSCode;
	}

	public void setFHeadURL(String FHeadURL) {
		this.FHeadURL = FHeadURL;
	}

	public void setFCreator(String FCreator) {
		this.FCreator = FCreator;
	}

	public void setFDirLastGetTime(String FDirLastGetTime) {
		this.FDirLastGetTime = FDirLastGetTime;
	}

	/**
	 * Boolean and int setters take primitives, so "unknown" can't be recorded; an unset value
	 * reads as false or 0.
	 */
	public void setFHasIntro(boolean FHasIntro) {
		this.FHasIntro = FHasIntro;
	}

	public void setFHeadBigURL(String FHeadBigURL) {
		this.FHeadBigURL = FHeadBigURL;
	}

	public void setFIsGroupSite(boolean FIsGroupSite) {
		this.FIsGroupSite = FIsGroupSite;
	}

	public void setFIsRealAudit(boolean FIsRealAudit) {
		this.FIsRealAudit = FIsRealAudit;
	}

	public void setFIsJoined(boolean FIsJoined) {
		this.FIsJoined = FIsJoined;
	}

	public void setFJoinNeedField(String FJoinNeedField) {
		this.FJoinNeedField = FJoinNeedField;
	}

	public void setFVerifyCode(int FVerifyCode) {
		this.FVerifyCode = FVerifyCode;
	}

	public void setFRegionName(String FRegionName) {
		this.FRegionName = FRegionName;
	}

	public void setFSiteType(int FSiteType) {
		this.FSiteType = FSiteType;
	}

	public void setFRecommCode(String FRecommCode) {
		this.FRecommCode = FRecommCode;
	}

	public void setFRecType(int FRecType) {
		this.FRecType = FRecType;
	}

	public void setFLinkPerson(String FLinkPerson) {
		this.FLinkPerson = FLinkPerson;
	}

	public void setFLinkPhone(String FLinkPhone) {
		this.FLinkPhone = FLinkPhone;
	}

	public void setFLinkEmail(String FLinkEmail) {
		this.FLinkEmail = FLinkEmail;
	}

}
