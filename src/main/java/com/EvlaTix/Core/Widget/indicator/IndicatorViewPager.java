/*
 * Links a tab container and a ViewPager through one IndicatorFragmentPagerAdapter. setAdapter
 * rebuilds the tabs, one clickable view per page, and wraps the adapter in a FragmentPagerAdapter
 * for the pager. It also listens for page changes, so selectTab marks only the current page's tab
 * as selected. Tabs and pages share indices, so tab i always stands for page i.
 */
package com.EvlaTix.Core.Widget.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 顶部标签 + ViewPager: the adapter gives one tab view and one fragment per page; a tab tap turns
 * to its page and the current page's tab is shown selected.
 */
public class IndicatorViewPager {

	private final ViewGroup mTabLayout;
	private final ViewPager mViewPager;

	public IndicatorViewPager(ViewGroup tabLayout, ViewPager viewPager) {
		mTabLayout = tabLayout;
		mViewPager = viewPager;
	}

	public void setAdapter(final IndicatorFragmentPagerAdapter adapter) {
		if (mViewPager.getId() == View.NO_ID) {
			// FragmentPagerAdapter adds its fragments to the pager by the pager's id.
			mViewPager.setId(View.generateViewId());
		}
		mTabLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is null because every tab is created fresh; the old tabs were removed
			// just above.
			View tab = adapter.getViewForTab(i, null, mTabLayout);
			// A final copy so each click listener keeps its own index.
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabLayout.addView(tab);
		}
		// FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
		// that page yet.
		mViewPager.setAdapter(new FragmentPagerAdapter(adapter.mFragmentManager) {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Fragment getItem(int position) {
				return adapter.getFragmentForPage(position);
			}
		});
		// Replaces any page change listener set on this pager before.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Marks the starting tab, because onPageSelected is not fired for the page already
		// showing.
		selectTab(mViewPager.getCurrentItem());
	}

	/**
	 * Example: position 2 leaves only the third child selected.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			mTabLayout.getChildAt(i).setSelected(i == position);
		}
	}

	public static abstract class IndicatorFragmentPagerAdapter {

		/**
		 * Read by the enclosing class to build the FragmentPagerAdapter.
		 */
		private final FragmentManager mFragmentManager;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			mFragmentManager = fragmentManager;
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);
	}
}
