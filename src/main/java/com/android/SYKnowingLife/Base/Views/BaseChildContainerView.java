/*
 * Lays out a vertical view in code: a search row holding a weighted keyword field and a fixed 32dp
 * icon, then a container that fills the remaining space. Callers read or watch the keyword field
 * through the accessors. loadViewPager fills a given container with a tab row above a ViewPager.
 */
package com.android.SYKnowingLife.Base.Views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.indicator.IndicatorViewPager;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;

/**
 * 子页面载体：上面一个搜索框（可隐藏），下面标签 + ViewPager 的内容区。
 */
public class BaseChildContainerView extends LinearLayout {

	private LinearLayout searchBar;
	private EditText etKeyWords;
	private ImageView iconUser;
	private LinearLayout contentContainers;

	public BaseChildContainerView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		searchBar = new LinearLayout(context);
		searchBar.setOrientation(HORIZONTAL);
		int padding = DensityUtil.dip2px(8);
		searchBar.setPadding(padding, padding, padding, padding);
		etKeyWords = new EditText(context);
		etKeyWords.setHint("请输入关键字");
		etKeyWords.setSingleLine(true);
		etKeyWords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// Width 0 with weight 1 lets the field take all the space the icon leaves.
		searchBar.addView(etKeyWords, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		iconUser = new ImageView(context);
		iconUser.setBackgroundColor(Color.parseColor("#09b992"));
		searchBar.addView(iconUser, new LayoutParams(DensityUtil.dip2px(32), DensityUtil.dip2px(32)));
		addView(searchBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentContainers = new LinearLayout(context);
		contentContainers.setOrientation(VERTICAL);
		addView(contentContainers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setVisibleEditText(boolean visible) {
		// GONE rather than INVISIBLE, so the content area moves up into the freed space.
		searchBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setIconUserVisible(boolean visible) {
		iconUser.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public EditText getEtKeyWords() {
		return etKeyWords;
	}

	public void addTextChangedListener(TextWatcher watcher) {
		etKeyWords.addTextChangedListener(watcher);
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		etKeyWords.setOnEditorActionListener(listener);
	}

	public ViewGroup getContentContainers() {
		return contentContainers;
	}

	/** 在 container 里放一排标签和一个 ViewPager，页面和标签都由 adapter 给出 */
	public void loadViewPager(ViewGroup container, IndicatorViewPager.IndicatorFragmentPagerAdapter adapter,
			String[] titles) {
		// Clears the container first, so a repeated call replaces the tabs and pager instead of
		// stacking them.
		container.removeAllViews();
		LinearLayout tabLayout = new LinearLayout(getContext());
		tabLayout.setOrientation(HORIZONTAL);
		container.addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ViewPager viewPager = new ViewPager(getContext());
		// Keeps every page but the current one alive: 4 titles give a limit of 3, and null or a
		// single title gives 1, the lowest value used here.
		viewPager.setOffscreenPageLimit(titles == null ? 1 : Math.max(1, titles.length - 1));
		// Height 0 with weight 1 gives the pager all the height below the tab row.
		container.addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// The IndicatorViewPager only links the tab row to the pager and is not kept in a field.
		new IndicatorViewPager(tabLayout, viewPager).setAdapter(adapter);
	}
}
