package com.android.SYKnowingLife.Extend.Country.diary.ui;

import android.os.Bundle;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;

/**
 * Stands for the diary editor (extra diaryType), opened from H5 pages by the http://newwd link, a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class DiaryAddActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setTitleBarText("", "写日记", "");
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
