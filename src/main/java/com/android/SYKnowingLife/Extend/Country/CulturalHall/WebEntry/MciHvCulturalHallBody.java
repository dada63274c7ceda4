/*
 * Collects the activity content that is submitted. It has setters only, so its values are set here
 * and never read back through this class. Several fields match the extras that
 * CulturalHallPublishActivity passes on (FTitle, FAID, FRID, ReRName, FStartTime, FEndTime,
 * FActiveType, FShowType). In those extras the times carry seconds as "yyyy-MM-dd HH:mm:ss", and
 * FShowType is 1 when the village option is checked, else 0.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry;

/**
 * 发布或修改活动时提交的活动内容
 */
public class MciHvCulturalHallBody {
	private String FTitle;
	private String FContent;
	private int FType;
	private int FState;
	private String FRID;
	private String ReRName;
	private String FAID;
	private String FStartTime;
	private String FEndTime;
	private int FShowType;
	private int FActiveState;
	private int FActiveType;
	private String FSCode;

	public void setFTitle(String FTitle) {
		this.FTitle = FTitle;
	}

	public void setFContent(String FContent) {
		this.FContent = FContent;
	}

	public void setFType(int FType) {
		this.FType = FType;
	}

	public void setFState(int FState) {
		this.FState = FState;
	}

	public void setFRID(String FRID) {
		this.FRID = FRID;
	}

	public void setReRName(String ReRName) {
		this.ReRName = ReRName;
	}

	public void setFAID(String FAID) {
		this.FAID = FAID;
	}

	public void setFStartTime(String FStartTime) {
		this.FStartTime = FStartTime;
	}

	public void setFEndTime(String FEndTime) {
		this.FEndTime = FEndTime;
	}

	public void setFShowType(int FShowType) {
		this.FShowType = FShowType;
	}

	public void setFActiveState(int FActiveState) {
		this.FActiveState = FActiveState;
	}

	public void setFActiveType(int FActiveType) {
		this.FActiveType = FActiveType;
	}

	public void setFSCode(String FSCode) {
		this.FSCode = FSCode;
	}
}
