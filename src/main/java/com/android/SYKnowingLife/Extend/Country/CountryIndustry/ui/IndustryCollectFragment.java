/*
 * Shares the list, parameters, row mapping and click handling of IndustrySpecialFragment. Only the
 * request action differs, pointing at the user's collected products.
 */
package com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui;

/**
 * 我收藏的特产
 */
public class IndustryCollectFragment extends IndustrySpecialFragment {

	public IndustryCollectFragment() {
		action = "Product/GetHvMyCollectBrandList";
	}
}
