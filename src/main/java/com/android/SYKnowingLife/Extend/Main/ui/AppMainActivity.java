/*
 * Hosts the two bottom tabs and switches between their fragments inside one container.
 * setChoiceItem hides whatever fragments exist, then adds the chosen one on first use or shows it
 * afterwards, all in a single transaction, and marks the matching tab selected. After a recreate,
 * onCreate looks the fragments up again by their tags so they are reused rather than added twice.
 * Umeng session tracking is started and stopped in onResume and onPause.
 */
package com.android.SYKnowingLife.Extend.Main.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Extend.Country.ui.MainCountryFragmentV5_1;
import com.android.SYKnowingLife.Extend.User.ui.MainUserFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 主页面：底部“首页”“我的”两个标签，各自的 Fragment 只添加一次，之后只显示或隐藏。
 */
public class AppMainActivity extends BaseActivity {

	private Fragment mCountryFragment;
	private Fragment mUserFragment;
	private TextView mTabHome, mTabUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerViewVisible(false, false, true);
		View view = loadContentView(R.layout.app_main_activity);
		mTabHome = (TextView) view.findViewById(R.id.main_tab_home);
		mTabUser = (TextView) view.findViewById(R.id.main_tab_user);
		mTabHome.setOnClickListener(this);
		mTabUser.setOnClickListener(this);
		// Without this lookup the fields would be null after recreation, and setChoiceItem would
		// add a second copy of each restored fragment on top of the first.
		if (savedInstanceState != null) {
			mCountryFragment = getSupportFragmentManager().findFragmentByTag("country");
			mUserFragment = getSupportFragmentManager().findFragmentByTag("user");
		}
		// Always starts on the home tab, even when restored, so a user tab that was visible before
		// is hidden again.
		setChoiceItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_home:
			setChoiceItem(0);
			break;
		case R.id.main_tab_user:
			setChoiceItem(1);
			break;
		}
	}

	/** 0 首页，1 我的 */
	public void setChoiceItem(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (mCountryFragment != null) {
			transaction.hide(mCountryFragment);
		}
		if (mUserFragment != null) {
			transaction.hide(mUserFragment);
		}
		// Any index other than 0 selects the user fragment, but only 0 and 1 give a highlighted
		// tab: index 2 shows the user page with neither tab selected.
		if (index == 0) {
			if (mCountryFragment == null) {
				mCountryFragment = new MainCountryFragmentV5_1();
				transaction.add(R.id.main_fl, mCountryFragment, "country");
			} else {
				transaction.show(mCountryFragment);
			}
		} else {
			if (mUserFragment == null) {
				mUserFragment = new MainUserFragment();
				transaction.add(R.id.main_fl, mUserFragment, "user");
			} else {
				transaction.show(mUserFragment);
			}
		}
		mTabHome.setSelected(index == 0);
		mTabUser.setSelected(index == 1);
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// BaseActivity leaves the session calls out for this page; the tabs count their own pages.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onMiddleClick() {
	}

	@Override
	public void onRightClick() {
	}
}
