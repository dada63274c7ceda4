/*
 * Builds a screen with a search box above a two-tab pager whose pages are each a
 * SpecialVillageFragment, created with its tab position as column id and with that position stored
 * under FRAGMENT_TAG in its arguments. Every text change, and every search or Enter key press,
 * sends the box's current text to refreshData. refreshData passes the text to the page held in
 * mFragment and broadcasts it locally under the "keyword" extra. mFragment and type are shared
 * state: the inline adapter's getFragmentForPage writes them and refreshData reads them. The
 * nested ViewPagerAdapter builds the same tabs but gives new pages the current keyword and keeps
 * them in fragment.
 */
package com.android.SYKnowingLife.Extend.Country.Village.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.EvlaTix.Core.Widget.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Views.BaseChildContainerView;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallIntentFilter;

public class VillageFragment extends BaseFragment {
	/**
	 * Tab labels drawn by getViewForTab; the array length (2) is also the page count, and titles
	 * is the parallel string array given to loadViewPager.
	 */
	private int[] titleArray = { R.string.village_near, R.string.village_pop_hot };
	private String[] titles = { "附近", "人气" };
	private BaseChildContainerView mContainerView;
	/**
	 * Last page built by the inline adapter; refreshData sends the keyword only to this page, and
	 * type holds its position.
	 */
	private SpecialVillageFragment mFragment;
	/**
	 * Last page built by ViewPagerAdapter.
	 */
	private SpecialVillageFragment fragment;
	private int type = 0;

	/**
	 * Argument key under which each page stores its tab position.
	 */
	protected static final String FRAGMENT_TAG = "fragmentTag";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container is built in code, and initView must run after this line because every step
		// in it uses mContainerView.
		mContainerView = new BaseChildContainerView(mContext);
		mContainerView.setVisibleEditText(false);
		initView();
		return mContainerView;
	}

	private void initView() {
		mContainerView.setIconUserVisible(false);
		mContainerView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The text is read from the edit field rather than from s, so each keystroke calls
				// refreshData again with the full current text.
				String keyWordss = mContainerView.getEtKeyWords().getText()
						.toString();
				refreshData(keyWordss);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mContainerView.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Covers both the IME search action and a hardware Enter key; event can be null
				// for IME actions, hence the null check before getKeyCode.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					String keyWordss = mContainerView.getEtKeyWords().getText()
							.toString();
					refreshData(keyWordss);
					// The soft keyboard is hidden only after an explicit search, not after plain
					// typing.
					HideInputToken(mContainerView);
					// Returning true consumes the action; any other action returns false and falls
					// through to default handling.
					return true;
				}
				return false;
			}
		});
		IndicatorFragmentPagerAdapter adapter = new IndicatorFragmentPagerAdapter(
				getChildFragmentManager()) {

			@Override
			public int getCount() {
				return titleArray.length;
			}

			@Override
			public View getViewForTab(int position, View convertView,
					ViewGroup container) {
				// A recycled tab view is reused as is; the cast below requires the root of tab_top
				// to be a TextView.
				if (convertView == null) {
					LayoutInflater layoutInflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = layoutInflater.inflate(R.layout.tab_top,
							container, false);
				}
				TextView textView = (TextView) convertView;

				textView.setText(titleArray[position]);

				WindowManager wm = mContext.getWindowManager();
				int width = wm.getDefaultDisplay().getWidth();

				// Each tab gets an equal share of the display width with integer division, e.g.
				// 1080 px / 2 tabs = 540 px.
				textView.setWidth(width / getCount());
				textView.setTextColor(getResources().getColor(
						R.color.tab_top_selector_white));
				textView.setBackgroundColor(getResources().getColor(
						R.color.white));
				return convertView;
			}

			@Override
			public Fragment getFragmentForPage(int position) {
				// Every call makes a new page and overwrites mFragment and type, so refreshData
				// reaches only the page this method created most recently.
				mFragment = new SpecialVillageFragment();
				Bundle bundle = new Bundle();
				type = position;
				bundle.putInt(FRAGMENT_TAG, position);
				// Pages built here start with an empty keyword.
				mFragment.setColumnId(type, "");
				mFragment.setArguments(bundle);
				return mFragment;
			}
		};
		mContainerView.loadViewPager(mContainerView.getContentContainers(),
				adapter, titles);
	}

	private void refreshData(String keyWordss) {
		// Nothing is applied or broadcast until mFragment has been assigned, which happens in the
		// pager adapter's getFragmentForPage. The keyword reaches that page directly and other
		// receivers through the local search broadcast.
		if (mFragment != null) {
			// The keyword is re-read from the edit field here, so the page gets the field's
			// current text and the broadcast gets the keyWordss argument.
			mFragment.setColumnId(type, mContainerView.getEtKeyWords().getText()
					.toString());
			Intent intent = new Intent(
					CulturalHallIntentFilter.culturalHall_search[1]);
			intent.putExtra("keyword", keyWordss);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {

	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
	}

	@Override
	public void onLeftClick() {
		// The left title button here only dismisses the keyboard.
		HideInputToken(mContainerView);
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

	/**
	 * Same tab views and page count as the inline adapter, but it records pages in fragment
	 * instead of mFragment.
	 */
	private class ViewPagerAdapter extends IndicatorFragmentPagerAdapter {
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
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.tab_top,
						container, false);
			}
			TextView textView = (TextView) convertView;

			textView.setText(titleArray[position]);

			WindowManager wm = mContext.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();

			textView.setWidth(width / getCount());
			textView.setTextColor(getResources().getColor(
					R.color.tab_top_selector_white));
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {

			fragment = new SpecialVillageFragment();
			Bundle bundle = new Bundle();
			type = position;
			bundle.putInt(FRAGMENT_TAG, position);
			// A page built after text was typed receives that text instead of an empty keyword.
			fragment.setColumnId(position, mContainerView.getEtKeyWords()
					.getText().toString());
			fragment.setArguments(bundle);
			return fragment;
		}
	}
}
