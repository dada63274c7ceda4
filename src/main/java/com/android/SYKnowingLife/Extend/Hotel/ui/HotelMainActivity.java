package com.android.SYKnowingLife.Extend.Hotel.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the country inn module (menu code XCMS; extra AreaId), a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class HotelMainActivity extends PlaceholderActivity {

	public HotelMainActivity() {
		super("乡村民宿");
	}
}
