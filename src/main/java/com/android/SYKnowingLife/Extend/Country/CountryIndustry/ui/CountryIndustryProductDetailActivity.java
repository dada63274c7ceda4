package com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the product detail page (extra id), a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class CountryIndustryProductDetailActivity extends PlaceholderActivity {

	public CountryIndustryProductDetailActivity() {
		super("产品详情");
	}
}
