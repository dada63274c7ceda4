package com.android.SYKnowingLife.Base;

import android.os.Bundle;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;

/**
 * The shared body of the screens that stand for parts of the larger program that are not in this
 * repository: only the page title and a back button.
 */
public abstract class PlaceholderActivity extends BaseActivity {

	private final String mTitle;

	protected PlaceholderActivity(String title) {
		mTitle = title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setTitleBarText("", mTitle, "");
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

	@Override
	public void onSuccess(String mTag, MciResult response) {
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
	}
}
