/*
 * Switches between three bottom-bar tabs (village list, search, collection), each shown as a
 * fragment inside container ci_fl. initView first finds any fragments already held by the
 * FragmentManager under their tags, so existing instances are reused and not added twice.
 * setChoiceItem hides every known fragment, then adds or shows the chosen one, and updates the bar
 * highlights, all in one transaction. The collection tab opens only for a logged-in user. An
 * intent extra "from" of 1 with a logged-in user opens that tab at startup.
 */
package com.android.SYKnowingLife.Extend.Country.Village.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.KLApplication;

//魅力村庄主页
public class VillageMainActivity extends BaseActivity {
	private FragmentManager fragmentManager;
	/**
	 * Replaced by a fresh transaction on every setChoiceItem call.
	 */
	private FragmentTransaction transaction;
	/**
	 * Each fragment field is null until its tab is first chosen or its tag is found; hideFragments
	 * and setChoiceItem treat null as "not yet added".
	 */
	private VillageFragment mVillageFragment;
	private VillageSearchFragment mVillageSearchFragment;
	private MyVillagesFragment mMyVillagesFragment;
	private LinearLayout mllSpecial, mllCollect, mllOrder;
	private ImageView mivSpecial, mivCollect, mivOrder;
	private TextView mtvSpecial, mtvCollect, mtvOrder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.village_bottom);
		// Must run before setChoiceItem, which needs fragmentManager and the tab views.
		initView();
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		showTitleBar(true, true, false);
		setTitleBarText("", "魅力村庄", "");
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		// "from" == 1 opens the collection tab directly when a user is logged in
		if (getIntent() != null
				&& getIntent().getIntExtra("from", 0) == 1 && UserUtil.getInstance().isLogin()) {
			setChoiceItem(2);
			setTitleBarText("", "收藏", "");
		} else {
			setChoiceItem(0);
		}
	}
	private void initView() {
		mllSpecial = (LinearLayout) findViewById(R.id.cz);
		mllSpecial.setOnClickListener(this);
		mllCollect = (LinearLayout) findViewById(R.id.ss);
		mllCollect.setOnClickListener(this);
		mllOrder = (LinearLayout) findViewById(R.id.sc);
		mllOrder.setOnClickListener(this);

		mivSpecial = (ImageView) findViewById(R.id.ci_zc_icon);
		mivCollect = (ImageView) findViewById(R.id.ci_sc_icon);
		mivOrder = (ImageView) findViewById(R.id.ci_dd_icon);
		mtvSpecial = (TextView) findViewById(R.id.ci_zc_tv);
		mtvCollect = (TextView) findViewById(R.id.ci_sc_tv);
		mtvOrder = (TextView) findViewById(R.id.ci_dd_tv);
		fragmentManager = getSupportFragmentManager();
		// Fragments already in the manager, such as ones restored after the activity is recreated,
		// are picked up by tag, so setChoiceItem shows them instead of adding duplicates.
		mVillageFragment = (VillageFragment) fragmentManager
				.findFragmentByTag("VillageFragment");
		mVillageSearchFragment = (VillageSearchFragment) fragmentManager
				.findFragmentByTag("VillageSearchFragment");
		mMyVillagesFragment = (MyVillagesFragment) fragmentManager
				.findFragmentByTag("MyVillagesFragment");
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {

	}

	@Override
	public void onFailed(String mTag, String errorMsg) {

	}

	@Override
	public void onClick(View v) {
		// Base-class click handling runs before the tab switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cz:
			setChoiceItem(0);
			setTitleBarText("", "村庄", "");
			break;
		case R.id.ss:
			setChoiceItem(1);
			// Every selection of the search tab, including repeats, sends a local broadcast with
			// action findVillage and no extras.
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(
					new Intent("findVillage"));
			setTitleBarText("", "搜索", "");
			break;
		case R.id.sc:
			// If the user is not logged in, the current tab and title stay unchanged and only the
			// login prompt is shown.
			if (UserUtil.getInstance().isLogin()) {
				setChoiceItem(2);
				setTitleBarText("", "收藏", "");
			} else {
				KLApplication.getInstance_2().pleaseLogin(this);
			}
			break;

		}

	}
	public void setChoiceItem(int index) {
		// A FragmentTransaction can be committed only once, so each call starts a new one.
		transaction = fragmentManager.beginTransaction();
		// All fragments are hidden first, so once committed only the chosen one is visible.
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (mVillageFragment == null) {

				mVillageFragment = new VillageFragment();
				// The tag matches the lookup in initView, which lets a recreated activity find
				// this fragment again.
				transaction.add(R.id.ci_fl, mVillageFragment, "VillageFragment");
			} else {
				transaction.show(mVillageFragment);
			}
			// All three tabs are reset before the chosen tab's icon and text turn green.
			clearSelect();
			mivSpecial.setBackgroundResource(R.drawable.ico_village_p);
			mtvSpecial.setTextColor(this.getResources().getColor(
					R.color.green));
			break;
		case 1:
			if (mVillageSearchFragment == null) {

				mVillageSearchFragment = new VillageSearchFragment();
				transaction.add(R.id.ci_fl, mVillageSearchFragment, "VillageSearchFragment");
			} else {
				transaction.show(mVillageSearchFragment);
			}
			clearSelect();
			mivCollect.setBackgroundResource(R.drawable.ico_current_p);
			mtvCollect.setTextColor(this.getResources().getColor(
					R.color.green));
			break;
		case 2:
			if (mMyVillagesFragment == null) {

				mMyVillagesFragment = new MyVillagesFragment();
				transaction.add(R.id.ci_fl, mMyVillagesFragment, "MyVillagesFragment");
			} else {
				transaction.show(mMyVillagesFragment);
			}
			clearSelect();
			mivOrder.setBackgroundResource(R.drawable.ico_collection_p);
			mtvOrder.setTextColor(this.getResources().getColor(
					R.color.green));
			break;

		}
		// commit only schedules the transaction, so the fragment changes apply asynchronously on
		// the main thread.
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (mVillageFragment != null) {
			transaction.hide(mVillageFragment);
		}
		if (mVillageSearchFragment != null) {
			transaction.hide(mVillageSearchFragment);
		}
		if (mMyVillagesFragment != null) {
			transaction.hide(mMyVillagesFragment);
		}
	}
	/**
	 * Restores the unselected icons and text colour on all three bottom tabs.
	 */
	private void clearSelect() {
		mivSpecial.setBackgroundResource(R.drawable.ico_village);
		mivCollect.setBackgroundResource(R.drawable.ico_current);
		mivOrder.setBackgroundResource(R.drawable.ico_collection);
		mtvSpecial.setTextColor(this.getResources().getColor(
				R.color.media_special_title_color_pressed));
		mtvCollect.setTextColor(this.getResources().getColor(
				R.color.media_special_title_color_pressed));
		mtvOrder.setTextColor(this.getResources().getColor(
				R.color.media_special_title_color_pressed));
	}
	@Override
	public void onLeftClick() {
		// The keyboard is dismissed through mtvOrder's window token before the activity closes.
		HideInputToken(mtvOrder);
		finish();
	}

	@Override
	public void onMiddleClick() {
	}

	@Override
	public void onRightClick() {
	}
}
