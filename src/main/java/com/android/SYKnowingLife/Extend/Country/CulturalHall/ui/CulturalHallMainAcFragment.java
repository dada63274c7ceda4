/*
 * Hosts a three-tab pager of cultural-hall lists inside a BaseChildContainerView, with one
 * CulturalHallMainFragment per tab. The inner adapter builds each tab's title view and each page's
 * fragment. It passes the tab position both as the fragmentTag argument and, together with the
 * text from the container's keyword box, to setColumnId.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.ui;

import android.content.Context;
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

public class CulturalHallMainAcFragment extends BaseFragment {
	private int type = 0;
	private BaseChildContainerView mContainerView;
	/**
	 * The tab count comes from this array, so adding a title also adds a page.
	 */
	private String[] titles = { "预告/进行中", "历史", "本村" };
	private CulturalHallMainFragment mFragment;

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

		mContainerView.loadViewPager(mContainerView.getContentContainers(),
				new ViewPagerAdapter(getChildFragmentManager()), titles);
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

	@Override
	protected void lazyLoad() {
	}

	// 构造适配器
	private class ViewPagerAdapter extends
			IndicatorViewPager.IndicatorFragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.tab_top, container,
						false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(titles[position]);
			WindowManager wm = (WindowManager) mContext.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			// The tabs split the screen width evenly; on a 1080-pixel-wide display each of the
			// three tabs is 360 pixels.
			textView.setWidth(width / getCount());
			textView.setTextColor(getResources().getColor(
					R.color.tab_top_selector_white));
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// A new fragment is built on each call, so type and mFragment end up holding whichever
			// page was built last.
			mFragment = new CulturalHallMainFragment();
			Bundle bundle = new Bundle();
			type = position;
			bundle.putInt("fragmentTag", position);
			// The keyword is read once, when the page is created, so later edits to the box do not
			// reach a page that already exists.
			mFragment.setColumnId(type, mContainerView.getEtKeyWords().getText().toString());
			mFragment.setArguments(bundle);
			return mFragment;
		}
	}

}
