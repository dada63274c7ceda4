/*
 * Plain data for one home-page module. Server fields and local-only fields share the class, so the
 * same object is saved to and loaded from the module table and bound to the grids.
 */
package com.android.SYKnowingLife.Extend.Country.webBean;

/**
 * 功能模块。Position：0 顶部栏，1 首页宫格，2 只在"更多"页。
 * localOrder 与 time 只存在本地数据库（本地排序、点过"新"标记的时间）。
 */
public class MciCustomerModuleList {
	private String MId;
	private String AreaId;
	private String Name;
	private String Code;
	private String Logo;
	private int Position;
	private int FOrder;
	private String Url;
	private int IsNew;
	/**
	 * Set through MenuSQLManager.updatelocalOrderByMid after the user reorders the grid.
	 */
	private int localOrder;
	/**
	 * Held as text. DragAdapter stores the long returned by the click callback here, and a
	 * non-empty value hides the new mark even while IsNew is 1.
	 */
	private String time;

	public String getMId() {
		return MId;
	}

	public void setMId(String mId) {
		MId = mId;
	}

	public String getAreaId() {
		return AreaId;
	}

	public void setAreaId(String areaId) {
		AreaId = areaId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public int getPosition() {
		return Position;
	}

	public void setPosition(int position) {
		Position = position;
	}

	public int getFOrder() {
		return FOrder;
	}

	public void setFOrder(int fOrder) {
		FOrder = fOrder;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public int getIsNew() {
		return IsNew;
	}

	public void setIsNew(int isNew) {
		IsNew = isNew;
	}

	public int getLocalOrder() {
		return localOrder;
	}

	public void setLocalOrder(int localOrder) {
		this.localOrder = localOrder;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
