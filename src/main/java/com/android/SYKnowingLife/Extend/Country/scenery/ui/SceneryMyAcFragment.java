/*
 * Hosts a three-tab pager of SceneryMyFragment pages inside a BaseChildContainerView that serves
 * as this fragment's content. Each page fragment receives its tab position both as its column id
 * and as the "fragmentTag" argument. The title bar callbacks and lazyLoad do nothing.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.ui;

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

public class SceneryMyAcFragment extends BaseFragment {

	private BaseChildContainerView mContainerView;
	private String[] titles = {"原创","喜欢","评论"};
	private SceneryMyFragment mFragment;
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
        mContainerView = new BaseChildContainerView(getActivity());
        // The container must be the content view before initView loads the pager into its content
        // containers.
        setContentView(mContainerView);
		initView();
		setContainerViewVisible(false, false, true);
		
	}
	private void initView() {
		mContainerView.setIconUserVisible(false);
		mContainerView.setVisibleEditText(false);
		// The child fragment manager is used because the pages are nested inside this fragment.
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
			WindowManager wm = mContext.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			// Tabs share the display width equally, e.g. 720 px over three titles gives 240 px per
			// tab.
			textView.setWidth(width / getCount());
			textView.setTextColor(getResources().getColor(R.color.tab_top_selector_white));
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Creates a new page fragment on each call, with positions 0 to 2 following the order
			// of titles.
			mFragment = new SceneryMyFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("fragmentTag", position);
			mFragment.setColumnId(position);
			mFragment.setArguments(bundle);
			return mFragment;
		}
	}

	@Override
	protected void lazyLoad() {

	}
}
