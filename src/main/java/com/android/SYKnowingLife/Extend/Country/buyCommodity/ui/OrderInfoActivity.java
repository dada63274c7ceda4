package com.android.SYKnowingLife.Extend.Country.buyCommodity.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 订单详情页（extra "orderId"）。
 * Stands for a part of the larger program that is not here: nothing in this repository shows
 * what the screen does, so it only has its title and back button.
 */
public class OrderInfoActivity extends PlaceholderActivity {

	public OrderInfoActivity() {
		super("订单详情");
	}
}
