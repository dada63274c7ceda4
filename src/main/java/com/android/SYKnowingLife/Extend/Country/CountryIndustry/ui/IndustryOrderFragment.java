/*
 * Shows orders in a three-page pager whose tab titles come from titleArray, each page being a new
 * IndustryOrderListFragment given its page index under the "fragmentTag" argument. The adapter
 * sizes each tab to an equal share of the screen width.
 */
package com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.indicator.IndicatorViewPager;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Views.BaseChildContainerView;

public class IndustryOrderFragment extends BaseFragment {

	/**
	 * Its length sets the page count, so the list fragments receive indexes 0 to 2.
	 */
	private String[] titleArray = { "所有", "未支付订单", "已支付订单" };

	private BaseChildContainerView mContainerView;
	private int type = 0;
	private IndustryOrderListFragment mFragment;
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		mContainerView = new BaseChildContainerView(getActivity());
		setContentView(mContainerView);
		
		initView();
		setContainerViewVisible(false, false, true);
		
	}

	private void initView() {
		mContainerView.setIconUserVisible(false);
		mContainerView.setVisibleEditText(false);
		// Uses the child fragment manager, so the pages belong to this fragment rather than to the
		// activity.
		mContainerView.loadViewPager(mContainerView.getContentContainers(), new ViewPagerAdapter(getChildFragmentManager()), titleArray);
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

	private class ViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager arg0) {
			super(arg0);
		}

		@Override
		public int getCount() {
			return titleArray.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// Inflates the tab layout only when no view is recycled; the inflated root is cast
				// to TextView below.
				convertView = ((LayoutInflater) mContext.getSystemService("layout_inflater")).inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(titleArray[position]);

			WindowManager wm = (WindowManager) mContext.getWindowManager();
			// Integer division; for example, a 1080-pixel screen gives three 360-pixel tabs, and a
			// 1000-pixel screen gives 333-pixel tabs, leaving one pixel unused.
			int width = wm.getDefaultDisplay().getWidth();
			// 整除，结果为int型
			textView.setWidth(width / getCount());
			textView.setTextColor(getResources().getColor(R.color.tab_top_selector_white));
			// 设置item栏背景
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Creates a new page on every call; mFragment and type keep only the most recently
			// created page and its index.
			mFragment = new IndustryOrderListFragment();
			Bundle bundle = new Bundle();
			type = position;
			bundle.putInt("fragmentTag", position);
			mFragment.setArguments(bundle);
			return mFragment;
		}
	}

	@Override
	protected void lazyLoad() {
		
	}

}
