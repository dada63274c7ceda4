package com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the comment page of a village or product (extras id, type, siteName), a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class CountryIndustryRemarkActivity extends PlaceholderActivity {

	public CountryIndustryRemarkActivity() {
		super("评论");
	}
}
