/*
 * Hosts the activity-management screen as three tabs. Each tab is a CulturalHallMainagerFragment
 * told its tab position. onCreate adds the child container, sets up the title bar and then loads
 * the view pager with ViewPagerAdapter. The left title button closes the screen, and the right one
 * opens the publish screen.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.indicator.IndicatorViewPager;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Views.BaseChildContainerView;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;

/**
 * 活动管理
 */

public class CulturalHallMnagerActivity extends BaseActivity {
	/**
	 * Its length sets the tab count. The order must match titles and the 0/1/2 positions that the
	 * fragment remaps to server types.
	 */
	private int[] titleArray = {
			R.string.draft_activities, R.string.culturalhall_preview,
			R.string.culturalhall_all_activity };
	private String[] titles = { "活动草稿", "预告/进行中", "所有活动" };
	private CulturalHallMainagerFragment mFragment;
	private BaseChildContainerView mContainerView;
	/**
	 * Bundle key under which each page fragment receives its tab position.
	 */
	protected static final String FRAGMENT_TAG = "fragmentTag";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		mContainerView = new BaseChildContainerView(this);
		// The container is added before the title bar and pager are set up, because initView loads
		// the pager into this container.
		addContainer(mContainerView);
		initTitleBar();
		initView();
	}

	/**
	 * 初始化顶部标题栏
	 */
	private void initTitleBar() {
		setContentLayoutVisible(true);
		showTitleBar(true, true, true);
		setTitleBarText("", "活动管理", "");
		setTitleBarVisible(true);
		setProgressBarVisible(false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setRightBackgroundResource(R.drawable.btn_bar_release);
	}

	private void initView() {
		// Hides the search box and user icon; the attached text watcher does nothing.
		mContainerView.setVisibleEditText(false);
		mContainerView.setIconUserVisible(false);
		mContainerView.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		// 加载viewpager控件
		mContainerView.loadViewPager(mContainerView.getContentContainers(),
				new ViewPagerAdapter(getSupportFragmentManager()), titles);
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

	/**
	 * Stores isFromActivityManager as false before opening the publish screen.
	 */
	@Override
	public void onRightClick() {
		// 进入发布页面
		SharedPreferencesUtil.setBooleanValueByKey("isFromActivityManager",
				false);
		Intent intent = new Intent(this, CulturalHallPublishActivity.class);
		startActivity(intent);

	}

	private class ViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return titleArray.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			// Reuses convertView when one is given, otherwise inflates tab_top, whose root is cast
			// to a TextView below.
			if (convertView == null) {
				convertView = ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(titleArray[position]);
			WindowManager wm = ((Activity) mContext).getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			// Splits the screen width evenly across tabs, for example 1080 / 3 gives 360 px each.
			textView.setWidth(width / getCount());
			textView.setTextColor(getResources().getColor(
					R.color.tab_top_selector_white));
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// A new fragment is built on every call and mFragment holds only the latest one. The
			// position is given both through setColumnId, which the fragment uses for its request,
			// and through the arguments bundle.
			mFragment = new CulturalHallMainagerFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(FRAGMENT_TAG, position);
			mFragment.setColumnId(position);
			mFragment.setArguments(bundle);
			return mFragment;
		}
	}
}
