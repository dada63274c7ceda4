/*
 * Serializable bean for one tag record, holding an id, a name, an owner id, a creation time kept
 * as text, a deleted flag, a count and a selection flag, each read and written through a plain
 * getter and setter with no checks.
 */
package com.android.SYKnowingLife.Extend.Contact.LocalBean;

import java.io.Serializable;

public class MciMailTags implements Serializable {
	private String	Id;
	private String FTName;
	private String FUID;
	private String FCreateTime;
	private boolean FIsDel;
	private int FMCount;
	/**
	 * Booleans and the int start as false and 0 until a setter runs, and the strings start as
	 * null.
	 */
	private boolean FIsSelect;
	
	public boolean isFIsSelect() {
		return FIsSelect;
	}
	public void setFIsSelect(boolean FIsSelect) {
		this.FIsSelect = FIsSelect;
	}
	public String getId() {
		return Id;
	}
	public void setId(String Id) {
		this.Id = Id;
	}
	public String getFTName() {
		return FTName;
	}
	public void setFTName(String FTName) {
		this.FTName = FTName;
	}
	public String getFUID() {
		return FUID;
	}
	public void setFUID(String FUID) {
		this.FUID = FUID;
	}
	public String getFCreateTime() {
		return FCreateTime;
	}
	public void setFCreateTime(String FCreateTime) {
		this.FCreateTime = FCreateTime;
	}
	public boolean isFIsDel() {
		return FIsDel;
	}
	public void setFIsDel(boolean FIsDel) {
		this.FIsDel = FIsDel;
	}
	public int getFMCount() {
		return FMCount;
	}
	/**
	 * The parameter is spelled FMcount, but it still assigns the FMCount field.
	 */
	public void setFMCount(int FMcount) {
		this.FMCount = FMcount;
	}
	
	
	
}
