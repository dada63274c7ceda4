/*
 * Holds one row of the SiteMember table. ContactSQLManager.getSiteMemberInfo builds it with Gson
 * from a JSON object keyed by column name, so every field name must match its column exactly.
 * Fields with no column, or whose column is NULL, keep their Java defaults. Being Serializable
 * lets it travel whole in an Intent extra. Only the remark and collect flags can change after it
 * is built.
 */
package com.android.SYKnowingLife.Extend.Contact.LocalBean;

import java.io.Serializable;

/**
 * 站点成员详情，列与本地表 SiteMember 的列同名 (ContactSQLManager)
 */
public class SiteMemberDetail implements Serializable {
	/**
	 * Each field name doubles as a JSON key; renaming a field without renaming its column leaves
	 * that field empty.
	 */
	private String FSMID;
	private String FSCode;
	private String FSDID;
	private String FName;
	private String FHeadURL;
	private String FHeadBackURL;
	private String FHeadBigURL;
	private String FCName;
	private String FJob;
	private String FSex;
	private String FBlookType;
	private String FAddress;
	private String FEmail;
	private String FQQ;
	private String FCarNumber;
	private String FMemo;
	private String FMicroUrl;
	private String FMSN;
	private String FFavorite;
	private String FPosXY;
	private String FSKill;
	private String FRelationStr;
	/**
	 * The INTEGER columns from here to FAverCons arrive as longs and are narrowed by Gson to int.
	 */
	private int FActivited;
	private int FPhoneRightCode;
	private int FLiveType;
	private int FAverCons;
	/**
	 * The REAL column arrives as a double and is narrowed to float, keeping about seven
	 * significant digits.
	 */
	private float FAverScore;
	/**
	 * The boolean fields from here to FNID are stored as 1 or 0 and read back as true only for 1.
	 */
	private boolean FIsShowIntro;
	private boolean FIsShowUrl;
	private boolean FIsOpenRemark;
	private boolean FIsRemark;
	private boolean FNID;
	/**
	 * Has no SiteMember column, so it is false unless setFIsCollect is called.
	 */
	private boolean FIsCollect;

	public String getFSMID() {
		return FSMID;
	}

	public String getFSCode() {
		return FSCode;
	}

	public String getFSDID() {
		return FSDID;
	}

	public String getFName() {
		return FName;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public String getFHeadBackURL() {
		return FHeadBackURL;
	}

	public String getFHeadBigURL() {
		return FHeadBigURL;
	}

	public String getFCName() {
		return FCName;
	}

	public String getFJob() {
		return FJob;
	}

	public String getFSex() {
		return FSex;
	}

	public String getFBlookType() {
		return FBlookType;
	}

	public String getFAddress() {
		return FAddress;
	}

	public String getFEmail() {
		return FEmail;
	}

	public String getFQQ() {
		return FQQ;
	}

	public String getFCarNumber() {
		return FCarNumber;
	}

	public String getFMemo() {
		return FMemo;
	}

	public String getFMicroUrl() {
		return FMicroUrl;
	}

	public String getFMSN() {
		return FMSN;
	}

	public String getFFavorite() {
		return FFavorite;
	}

	public String getFPosXY() {
		return FPosXY;
	}

	public String getFSKill() {
		return FSKill;
	}

	public String getFRelationStr() {
		return FRelationStr;
	}

	public int getFActivited() {
		return FActivited;
	}

	public int getFPhoneRightCode() {
		return FPhoneRightCode;
	}

	public int getFLiveType() {
		return FLiveType;
	}

	public int getFAverCons() {
		return FAverCons;
	}

	public float getFAverScore() {
		return FAverScore;
	}

	public boolean isFIsShowIntro() {
		return FIsShowIntro;
	}

	public boolean isFIsShowUrl() {
		return FIsShowUrl;
	}

	public boolean isFIsOpenRemark() {
		return FIsOpenRemark;
	}

	public boolean isFIsRemark() {
		return FIsRemark;
	}

	public boolean isFNID() {
		return FNID;
	}

	/**
	 * These setters change only this object; the SiteMember row in the database keeps its old
	 * value.
	 */
	public void setFIsOpenRemark(boolean FIsOpenRemark) {
		this.FIsOpenRemark = FIsOpenRemark;
	}

	public void setFIsRemark(boolean FIsRemark) {
		this.FIsRemark = FIsRemark;
	}

	public void setFIsCollect(boolean FIsCollect) {
		this.FIsCollect = FIsCollect;
	}

}
