package com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the product detail page (extra id), opened from home banners, a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class CountryIndustryDetailActivity extends PlaceholderActivity {

	public CountryIndustryDetailActivity() {
		super("产业详情");
	}
}
