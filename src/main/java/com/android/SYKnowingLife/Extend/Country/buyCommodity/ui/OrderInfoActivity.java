package com.android.SYKnowingLife.Extend.Country.buyCommodity.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;

/**
 * 订单详情页（extra "orderId"）。
 * Stands for a part of the larger program that is not here: nothing in this repository shows
 * what the screen does, so it only has its title and back button.
 */
public class OrderInfoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(new LinearLayout(this));
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		setTitleBarText("", "订单详情", "");
		setLeftBackgroundResource(R.drawable.btn_bar_back);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onMiddleClick() {
	}

	@Override
	public void onRightClick() {
	}
}
