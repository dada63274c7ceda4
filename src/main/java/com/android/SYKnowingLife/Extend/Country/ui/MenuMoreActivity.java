/*
 * Shows the "more" page: a flat grid of modules loaded from MenuSQLManager for the area given in
 * the AreaId extra, with MenuManager handling the clicks. Each onMove callback counts a change and
 * reloads the grid. On leaving, a MENU_REFRESH local broadcast is sent only if something moved.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Views.MyGrideView;

/**
 * 三农 更多页面
 * 
 */
public class MenuMoreActivity extends BaseActivity implements MenuListAdapter.OnMoveMenuListener {

	private MyGrideView mGridView;
	private MenuManager mMenuManager;
	/**
	 * Counts the moves made on this page. Any value above zero sends the refresh broadcast on
	 * exit.
	 */
	private int count = 0;
	private String areaId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContainerViewVisible(true, false, true);
		setTitleBarText("", "更多", "");
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		View mView = loadContentView(R.layout.country_menu_more_activity_layout);
		mGridView = (MyGrideView) mView.findViewById(R.id.mGridView);
		// Needs the AreaId extra; getExtras() returns null when the intent has no extras.
		areaId = getIntent().getExtras().getString("AreaId");

		mMenuManager = new MenuManager(this, mGridView, this, 0);
		mMenuManager.createCommonView(MenuSQLManager.getInstance().getModuleList(2, areaId), 0, areaId);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {

	}

	@Override
	public void onFailed(String mTag, String errorMsg) {

	}

	@Override
	public void onLeftClick() {

		// Both exit paths run through finishPage, so the refresh broadcast is sent however the
		// user leaves.
		finishPage();
	}

	@Override
	public void onBackPressed() {

		finishPage();
	}

	public void finishPage() {
		if (count > 0) {
			Intent intent = new Intent();
			intent.setAction("MENU_REFRESH");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
		finish();
	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onMove(int type) {
		// The count is raised before reloading, so even one move triggers the refresh broadcast.
		count++;
		// Reruns the query from onCreate; the manager reuses its adapter and only swaps the data.
		mMenuManager.createCommonView(MenuSQLManager.getInstance().getModuleList(2, areaId), 0, areaId);
	}

}
