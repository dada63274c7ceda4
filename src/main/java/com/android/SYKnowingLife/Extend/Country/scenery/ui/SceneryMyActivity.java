/*
 * Personal home page screen that reads the "uid" extra and passes it to a single SceneryMyFragment
 * in R.id.ci_fl through the fragment's arguments. When the activity is recreated, the fragment
 * manager restores that fragment, so the activity only looks it up. The left title button closes
 * the screen.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Views.BaseChildContainerView;

public class SceneryMyActivity extends BaseActivity {

	private BaseChildContainerView mContainerView;
	private SceneryMyFragment mFragment;
	private String uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.fragment_layout);
		if (getIntent() != null) {
			// uid stays null when the extra is missing and is then passed on as null.
			uid = getIntent().getStringExtra("uid");
		}
		initTitleBar();
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After recreation the restored fragment is already attached, so returning here keeps a
		// second copy from being added on top of it.
		if (savedInstanceState != null) {
			mFragment = (SceneryMyFragment) fragmentManager.findFragmentById(R.id.ci_fl);
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		mFragment = new SceneryMyFragment();
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		mFragment.setArguments(bundle);
		transaction.add(R.id.ci_fl, mFragment);
		transaction.commit();
		
	}
	private void initTitleBar() {
        setContentLayoutVisible(true);
        setTitleBarVisible(true);
        setProgressBarVisible(false);
        showTitleBar(true, true, false);
        setTitleBarText("", "个人主页", "");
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
