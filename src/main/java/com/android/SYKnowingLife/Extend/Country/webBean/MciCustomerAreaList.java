/*
 * Plain data for one area as listed by the server and kept in the area table; the current area is
 * saved whole as JSON and read back into this class.
 */
package com.android.SYKnowingLife.Extend.Country.webBean;

/**
 * 地区（客户区域）
 */
public class MciCustomerAreaList {
	private String Id;
	private String Name;
	private String Logo;
	private String CustomerCode;
	private String RID;
	private int Order;
	/**
	 * Read by createDefaultArea to choose the starting area when none has been saved.
	 */
	private boolean IsDefault;
	private boolean IsRecommend;
	/**
	 * Has no setter, so only parsing fills it.
	 */
	private boolean IsDeleted;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getCustomerCode() {
		return CustomerCode;
	}

	public void setCustomerCode(String customerCode) {
		CustomerCode = customerCode;
	}

	public String getRID() {
		return RID;
	}

	public void setRID(String rID) {
		RID = rID;
	}

	public int getOrder() {
		return Order;
	}

	public void setOrder(int order) {
		Order = order;
	}

	public boolean isIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(boolean isDefault) {
		IsDefault = isDefault;
	}

	public boolean isIsRecommend() {
		return IsRecommend;
	}

	public void setIsRecommend(boolean isRecommend) {
		IsRecommend = isRecommend;
	}

	public boolean isIsDeleted() {
		return IsDeleted;
	}
}
