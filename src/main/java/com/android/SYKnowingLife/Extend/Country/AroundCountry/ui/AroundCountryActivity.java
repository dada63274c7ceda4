package com.android.SYKnowingLife.Extend.Country.AroundCountry.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the nearby villages module (menu code XNTT; extra AreaId), a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class AroundCountryActivity extends PlaceholderActivity {

	public AroundCountryActivity() {
		super("周边乡村");
	}
}
