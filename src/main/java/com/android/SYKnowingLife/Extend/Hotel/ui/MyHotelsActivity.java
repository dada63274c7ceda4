package com.android.SYKnowingLife.Extend.Hotel.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the merchant's homestay orders, a part of the larger program that is not in this
 * repository: only its title and back button.
 */
public class MyHotelsActivity extends PlaceholderActivity {

	public MyHotelsActivity() {
		super("商家民宿订单");
	}
}
