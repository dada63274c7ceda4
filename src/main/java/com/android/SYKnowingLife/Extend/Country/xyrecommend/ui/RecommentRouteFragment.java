/*
 * Shows a four-tab view pager inside a BaseChildContainerView, one page per entry of titleArray.
 * Each page is a new RecommentRouteListFragment that receives its position both as its column id
 * and as the "fragmentTag" argument. Tab labels split the screen width equally.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.ui;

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

/**
 * 乡游路线
 * 
 * 
 */
public class RecommentRouteFragment extends BaseFragment {

	/**
	 * Holds only the most recently created page fragment.
	 */
	private RecommentRouteListFragment mFragment;
	private BaseChildContainerView mContainerView;
	
	private String[] titleArray = new String[] { "所有", "预告", "进行中", "历史" };

	@Override
	protected void lazyLoad() {
		
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		mContainerView = new BaseChildContainerView(getActivity());
		setContentView(mContainerView);

		initView();
		setContainerViewVisible(false, false, true);
	}

	/** 获取控件实例 */
	private void initView() {
		
		mContainerView.setIconUserVisible(false);  //隐藏lcon_user
		mContainerView.setVisibleEditText(false);  //隐藏搜索
		
		ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
		// Page and tab count come from titleArray through getCount, so adding a title adds a page.
		mContainerView.loadViewPager(mContainerView.getContentContainers(), adapter, titleArray);

	};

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

		public ViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return titleArray.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// The inflated tab_top root is cast to TextView below, so that layout's root must be a
			// TextView.
			if (convertView == null) {
				convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(titleArray[position]);
			WindowManager wm = mContext.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			// Equal tab widths; for example, a 1080 px screen and 4 titles give 270 px per tab.
			textView.setWidth(width / getCount());
			textView.setTextColor(getResources().getColor(R.color.tab_top_selector_white));
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// A new fragment is made for each requested position (0–3), matching titleArray order.
			mFragment = new RecommentRouteListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("fragmentTag", position);
			mFragment.setColumnId(position);
			mFragment.setArguments(bundle);
			return mFragment;

		}

	}

	
}
