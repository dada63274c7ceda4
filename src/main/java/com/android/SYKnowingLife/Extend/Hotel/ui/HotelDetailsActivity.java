package com.android.SYKnowingLife.Extend.Hotel.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the hotel detail page (extra id), a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class HotelDetailsActivity extends PlaceholderActivity {

	public HotelDetailsActivity() {
		super("酒店详情");
	}
}
