package com.android.SYKnowingLife.Extend.Country.refuseSorting.ui;

import android.os.Bundle;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;

/**
 * 垃圾分类。Stands for a part of the larger program that is not here: only its title and back button.
 */
public class RefuseSortingPublicActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleBar(true, true, false);
		setTitleBarText("", "垃圾分类", "");
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setTitleBarVisible(true);
		setProgressBarVisible(false);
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
