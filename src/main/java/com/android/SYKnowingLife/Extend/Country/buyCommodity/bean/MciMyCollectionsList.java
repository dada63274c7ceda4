/*
 * One product row that CommodityListAdapter reads for title, price and image. Its setters also let
 * callers build rows locally instead of only receiving them.
 */
package com.android.SYKnowingLife.Extend.Country.buyCommodity.bean;

/**
 * 特产列表显示项（收藏列表同一形式）
 */
public class MciMyCollectionsList {
	private String Id;
	private String FTitle;
	private String FTitleImgUrl;
	private String FPrice;
	private int FCollectionType;

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getFTitle() {
		return FTitle;
	}

	public void setFTitle(String FTitle) {
		this.FTitle = FTitle;
	}

	public String getFTitleImgUrl() {
		return FTitleImgUrl;
	}

	public void setFTitleImgUrl(String FTitleImgUrl) {
		this.FTitleImgUrl = FTitleImgUrl;
	}

	public String getFPrice() {
		return FPrice;
	}

	public void setFPrice(String FPrice) {
		this.FPrice = FPrice;
	}

	/**
	 * FCollectionType can be set but has no getter, so only code that reads the field directly
	 * sees it.
	 */
	public void setFCollectionType(int FCollectionType) {
		this.FCollectionType = FCollectionType;
	}
}
