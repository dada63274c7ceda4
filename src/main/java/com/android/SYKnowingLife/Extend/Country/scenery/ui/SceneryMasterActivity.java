/*
 * Shows the scenery master lists in one of two layouts, chosen by the "type" intent extra. Type 1
 * places a single SceneryMasterFragment with column id -1 straight into the base content
 * container. Any other value builds a tabbed pager whose adapter creates one SceneryMasterFragment
 * per title, passing the tab position as its column id. The left title button closes the activity
 * and the right one leads to publishing. The network callbacks are empty because list loading
 * happens inside the fragments.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.KLApplication;

public class SceneryMasterActivity extends BaseActivity {

	private BaseChildContainerView mContainerView;
	/**
	 * Tab titles: their count sets the number of pages and each tab's width, and their index
	 * becomes the column id handed to each page fragment.
	 */
	private String[] titles = {"热门","大咖","发烧"};
	private SceneryMasterFragment mFragment;
	private int type=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the extra is absent, so the tabbed layout is the default case.
		type = getIntent().getIntExtra("type", 0);
		setContainerViewVisible(true, false, true);
		showTitleBar(true, true, true);
		if (type == 1) {
			setTitleBarText("", "新人秀", "");
			FragmentManager manager = getSupportFragmentManager();
			SceneryMasterFragment mFragment = new SceneryMasterFragment();
			// Column id -1 makes the fragment request the new-star list instead of a master list.
			mFragment.setColumnId(-1);
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(R.id.app_base_layout_contentContainer, mFragment, "masterFragment");
			transaction.commit();
		}else {
			setTitleBarText("", "达人秀", "");
			mContainerView = new BaseChildContainerView(this);
			// The container must be loaded as content before initView, which builds the pager
			// inside it.
			loadContentView(mContainerView);
			initView();
		}
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setRightBackgroundResource(R.drawable.btn_bar_publish);
	}

	private void initView() {
		mContainerView.setIconUserVisible(false);
		mContainerView.setVisibleEditText(false);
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

	@Override
	public void onRightClick() {
		// Publishing needs a logged-in user; otherwise the application shows its login prompt
		// instead of opening SceneryPublishActivity.
		if (UserUtil.getInstance().isLogin()) {
			startKLActivity(SceneryPublishActivity.class, new Intent());
		} else {
			KLApplication.getInstance_2().pleaseLogin(mContext);
		}
	}

	private class ViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(titles[position]);
			WindowManager wm = ((Activity) mContext).getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			// Every tab gets an equal share of the display width, e.g. a 1080 px screen over three
			// titles gives 360 px each; integer division drops any remainder.
			textView.setWidth(width / getCount());
			textView.setTextColor(getResources().getColor(R.color.tab_top_selector_white));
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Builds a new fragment on each call; positions 0 to 2 become column ids, which the
			// fragment maps to server list types 1 to 3.
			mFragment = new SceneryMasterFragment();
			Bundle bundle = new Bundle();
			type = position;
			bundle.putInt("fragmentTag", position);
			mFragment.setColumnId(position);
			mFragment.setArguments(bundle);
			return mFragment;
		}
	}
}
