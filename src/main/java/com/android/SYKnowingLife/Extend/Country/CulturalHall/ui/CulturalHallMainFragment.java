/*
 * Shows one tab of the activity list as a pull-to-refresh list that pages through
 * CulturalHall/GetHvActiveList ten rows at a time. getListData builds each request from shared
 * fields (fromType, rID, queryName, page). onSuccess either replaces or extends infoList,
 * depending on isRefresh, then compares page * pageSize with the total from the response message
 * to decide whether more pages remain. Pull-down, pull-up and the three registered broadcasts all
 * end in getListData, and isLoading stops a pull from starting while a request is running.
 * setColumnId only affects later requests, so it must run before onCreateView to shape the first
 * one.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.Adapter.CulturalHallListAdapter;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHalWebParam;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallInfo;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallIntentFilter;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表的一页(0 预告/进行中，1 历史，2 本村)。地区筛选广播 culturalHall_search[0] 带 rID 和 keyword
 * 重新加载第一页，活动有变化([1])或发布完成([4])时也重新加载。
 */
public class CulturalHallMainFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private View view;
	private ImageView mIvNoData;
	private PullToRefreshListView mListView;
	private CulturalHallListAdapter mAdapter;
	private List<CulturalHallInfo> infoList = new ArrayList<CulturalHallInfo>();
	private int fromType = 0;
	private String queryName = "";
	/**
	 * Region filter, null until a region broadcast supplies one.
	 */
	private String rID = null;
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Total row count parsed from the response message. It stays 0 until the first success, so
	 * before then pull-up treats the list as complete, because page * pageSize >= 0.
	 */
	private int total = 0;
	/**
	 * Set by getListData and cleared by onSuccess or onFailed; only the pull handlers check it.
	 */
	private boolean isLoading = false;
	/**
	 * True when the next success should replace infoList rather than append to it; the first load
	 * starts as a refresh.
	 */
	private boolean isRefresh = true;

	public void setColumnId(int position, String keyword) {
		this.fromType = position;
		this.queryName = keyword;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		view = loadContentView(R.layout.country_special_village_fragment_layout);
		initView();
		setContainerViewVisible(false, true, false);
		// Listens for region filter, activity changed and publish done; handleReceiver reloads
		// from page 1 for each of them.
		registerReceiver(new String[] { CulturalHallIntentFilter.culturalHall_search[0],
				CulturalHallIntentFilter.culturalHall_search[1], CulturalHallIntentFilter.culturalHall_search[4] });
		getListData();
	}

	private void initView() {
		mIvNoData = (ImageView) view.findViewById(R.id.no_data);
		mListView = (PullToRefreshListView) view.findViewById(R.id.app_base_layout_listview);
		mAdapter = new CulturalHallListAdapter(getActivity(), infoList);
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		// Same key that onPullDownToRefresh passes to getTimeText; when a value is saved, it
		// becomes the pull-down label.
		String updateTime = SharedPreferencesUtil.getStringValueByKey("culturalHall_main_updateTime", "");
		if (!TextUtils.isEmpty(updateTime)) {
			mListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间:" + updateTime);
		} else {
			setTextLabel(mListView, true, false, "");
		}
		setTextLabel(mListView, false, true, "");
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// Only the region broadcast carries filters; the change and publish broadcasts keep the
		// current rID and queryName and just reload. A missing extra makes getStringExtra return
		// null, and that filter becomes null.
		if (CulturalHallIntentFilter.culturalHall_search[0].equals(intent.getAction())) {
			rID = intent.getStringExtra("rID");
			queryName = intent.getStringExtra("keyword");
		}
		// Broadcast reloads are not gated by isLoading, unlike the pull handlers.
		page = 1;
		isRefresh = true;
		getListData();
	}

	/**
	 * 类型：页序号加1(1 预告/进行中，2 历史，3 本村)
	 */
	private void getListData() {
		isLoading = true;
		String scode = SharedPreferencesUtil.getStringValueByKey("getCheckUserBind", "");
		// Keys and values are paired by position, so this order must match paraGetHvActiveList:
		// type, scode, uid, rid, queryName, page, pageSize. The uid slot is sent as an empty
		// string.
		Object[] values = { fromType + 1, scode, "", rID, queryName, page, pageSize };
		String url = RequestHelper.appendNewApiUrl("CulturalHall/GetHvActiveList");
		String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(CulturalHalWebParam.paraGetHvActiveList, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody,
				authorization, MciResult.class, mWebService, mWebService);
		// onSuccess handles only responses whose tag equals this same string.
		mRequest.setActionName("CulturalHall/GetHvActiveList");
		mRequest.doRequest();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("CulturalHall/GetHvActiveList")) {
			List<CulturalHallInfo> list = null;
			if (response.getContent() != null) {
				// After this call the parsed list is read back from the response content and cast
				// on the next line.
				RequestHelper.pharseZipResult(response, new TypeToken<List<CulturalHallInfo>>() {
				}.getType());
				list = (List<CulturalHallInfo>) response.getContent();
			}
			if (!TextUtils.isEmpty(response.getMsg())) {
				// The message carries the total row count as text; parseInt throws on any
				// non-numeric message.
				total = Integer.parseInt(response.getMsg());
			}
			// A refresh clears the rows only after its response arrives, so the old rows stay on
			// screen while loading.
			if (isRefresh) {
				infoList.clear();
			}
			if (list != null) {
				infoList.addAll(list);
			}
			mAdapter.notifyDataSetChanged(infoList, "");
			mIvNoData.setVisibility(infoList.isEmpty() ? View.VISIBLE : View.GONE);
			mListView.setVisibility(infoList.isEmpty() ? View.GONE : View.VISIBLE);
			isLoading = false;
			mListView.onRefreshComplete();
			// Example: with total 23 and pageSize 10, page 2 gives 20 < 23, so MORE; page 3 gives
			// 30 >= 23, so NOMORE.
			mListView.setLoadMoreTips(page * pageSize >= total ? PullToRefreshListView.LoadMoreType.NOMORE
					: PullToRefreshListView.LoadMoreType.MORE);
		}
		// Runs for any tag, not just the list request.
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		if (!TextUtils.isEmpty(errorMsg)) {
			ToastUtils.showMessage(errorMsg);
		}
		// A failed load-more undoes the page++ from onPullUpToRefresh, so the next pull asks for
		// the same page again; a failed refresh leaves page at 1.
		if (!isRefresh && page > 1) {
			page--;
		}
		isLoading = false;
		mListView.onRefreshComplete();
		// Hides the footer progress bar that onPullUpToRefresh shows.
		mListView.showProgressBar(false);
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isLoading) {
			getTimeText("culturalHall_main_updateTime");
			page = 1;
			isRefresh = true;
			getListData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		setTextLabel(mListView, false, true, "");
		if (isLoading) {
			return;
		}
		// Example: with total 20 and page 2, 20 >= 20, so no request is sent and the pull is just
		// closed.
		if (page * pageSize >= total) {
			ToastUtils.showMessage("没有更多数据了");
			mListView.onRefreshComplete();
		} else {
			// page is advanced before the request, and onFailed rolls it back if the request
			// fails.
			page++;
			isRefresh = false;
			getListData();
			mListView.showProgressBar(true);
		}
	}

	@Override
	protected void lazyLoad() {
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
}
