/*
 * Shows three settings entries and opens a screen for each tap. Share opens
 * UserSocializeShareActivity, contact opens FeedbackListActivity and about opens AboutActivity.
 * Each is launched through startKLActivity with a new empty Intent. The screen sends no requests,
 * so its network callbacks are empty.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;

/**
 * Settings. The settings of the larger program are not in this repository; this screen holds the
 * entries this part has: share the app, contact us and about us.
 */
public class SettingAtivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.setting_activity);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setTitleBarText("", "设置", "");
		view.findViewById(R.id.setting_share).setOnClickListener(this);
		view.findViewById(R.id.setting_contact).setOnClickListener(this);
		view.findViewById(R.id.setting_about).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the three views given this listener in onCreate are matched; any other id falls
		// through and does nothing.
		switch (v.getId()) {
		case R.id.setting_share:
			startKLActivity(UserSocializeShareActivity.class, new Intent());
			break;
		case R.id.setting_contact:
			startKLActivity(FeedbackListActivity.class, new Intent());
			break;
		case R.id.setting_about:
			startKLActivity(AboutActivity.class, new Intent());
			break;
		default:
			break;
		}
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
