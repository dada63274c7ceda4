package com.android.SYKnowingLife.Extend.Country.buyCommodity.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;

/**
 * 特产购买页（extra "id"）。
 * Stands for a part of the larger program that is not here: nothing in this repository shows
 * what the screen does, so it only has its title and back button.
 */
public class BuyCommodityActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(new LinearLayout(this));
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		setTitleBarText("", "购买", "");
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
