package com.android.SYKnowingLife.Extend.Country.Village.ui;

import android.os.Bundle;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;

/**
 * Stands for the village video player (extra PageUrl), a part of the larger program that is not
 * in this repository: only its title and back button.
 */
public class VideoPlayActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setTitleBarText("", "村庄视频", "");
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
