/*
 * Lists the activities the user follows ("我关注的活动"), paged with pull-to-refresh. onCreateView
 * builds the list, requests page 1 and listens for the second search action, which replays a
 * pull-down. A pull-down reloads page 1 and replaces the rows, and a pull-up requests the next
 * page and appends it. pageAddSize and pageCount decide whether a pull-up sends a request. Because
 * only one request type is sent, onSuccess handles every response the same way.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.android.SYKnowingLife.Core.Utils.LogUtil;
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

public class CulturalHallMyFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	public CulturalHallMyFragment() {

	}

	private View view;
	private ImageView emptyView;
	private CulturalHallListAdapter listAdapter;
	/**
	 * Replaced by each response's list. The adapter is built with the first, empty instance.
	 */
	private List<CulturalHallInfo> infos;
	// 下拉刷新Listview,并设置刷新动画
	private PullToRefreshListView listView;
	private int Page = 1;// 加载第一页
	private int pageSize = 10; // 页大小
	private int pageAddSize = 0; // 已显示的条数
	private int pageCount = 0;
	private boolean isLoading = false;
	private boolean isLoadMore = false;
	private static final int LOAD_MORE_DATA_NOMORE = 0;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		view = loadContentView(R.layout.culturalhall_myattention_layout);
		initView();
		setContainerViewVisible(false, true, false);
		getListData();
		// Registers only the second search action, which is the same entry that handleReceiver
		// checks.
		registerReceiver(new String[] { CulturalHallIntentFilter.culturalHall_search[1] });
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		if (CulturalHallIntentFilter.culturalHall_search[1].equals(intent
				.getAction())) {
			// Goes through onPullDownToRefresh so the isLoading guard also applies to broadcasts.
			onPullDownToRefresh(listView);
		}
	}

	private void initView() {
		infos = new ArrayList<CulturalHallInfo>();
		listAdapter = new CulturalHallListAdapter(getActivity(), infos);
		emptyView = (ImageView) view
				.findViewById(R.id.culturalhall_myattention_empty);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.app_base_layout_listview);
		listView.setAdapter(listAdapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		String updateTime = SharedPreferencesUtil.getStringValueByKey(
				"culturalHall_my_updateTime", "");
		if (!TextUtils.isEmpty(updateTime)) {
			listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					"上次刷新时间:" + updateTime);
		} else {
			setTextLabel(listView, true, false, "");
		}
		setTextLabel(listView, false, true, "");
	}

	// 获取我关注的活动
	private void getListData() {
		String requestUrl = RequestHelper
				.appendNewApiUrl("CulturalHall/GetHvMyActiveList");
		String Authorization = SharedPreferencesUtil.getStringValueByKey(
				"Token", "");
		// Only the page number and page size are sent, in that order, with paraGetMyActiveList.
		Object[] values = new Object[] { Page, pageSize };
		String webString = RequestHelper.getJsonParamByObject(
				CulturalHalWebParam.paraGetMyActiveList, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				requestUrl, webString, Authorization, MciResult.class,
				mWebService, mWebService);
		mRequest.setActionName("CulturalHall/GetHvMyActiveList");
		mRequest.doRequest();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (response.getContent() != null) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			RequestHelper
					.pharseZipResult(response,
							new TypeToken<List<CulturalHallInfo>>() {
							}.getType());
			infos = (List<CulturalHallInfo>) response.getContent();
			if (!TextUtils.isEmpty(response.getMsg())) {
				// When msg is empty, the previous pageCount stays in use.
				pageCount = Integer.parseInt(response.getMsg());
			}
			if (isLoadMore) {
				// pageAddSize counts the rows shown: a reload sets it and each appended page adds
				// to it. With pageCount 25, pages of 10, 10 and 5 reach 25, so later pull-ups stop.
				if (pageAddSize >= pageCount) {
					ToastUtils.showMessage("没有更多数据了");
				} else {
					pageAddSize += infos.size();
				}
				if (response.getContent() != null) {
					listAdapter.addList(infos);
				}
			} else {
				// An empty or null first page leaves the shown rows and pageAddSize as they were;
				// only a non-empty page replaces them.
				if (infos != null && infos.size() > 0) {
					pageAddSize = infos.size();
					listAdapter.notifyDataSetChanged(infos, "");
				}
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			// Null content shows the empty image and clears the current list.
			infos.clear();
			listAdapter.notifyDataSetChanged();
		}
		isLoading = false;
		listView.onRefreshComplete();
		// For example, 10 shown of 30 gives MORE, and 30 of 30 gives NOMORE.
		if (pageAddSize >= pageCount) {
			listView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
		} else {
			listView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
		}
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// A failure keeps the current rows and shows no message. It hides the progress
		// indicators, ends the refresh and steps back the page a pull-up asked for.
		isLoading = false;
		// The Page > 1 check keeps the page number at 1 or more, for example page 2 steps back to
		// 1 but page 1 stays 1.
		if (isLoadMore && Page > 1) {
			Page = Page - 1;
		}
		listView.onRefreshComplete();
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
		listView.showProgressBar(false);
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

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// While a load is pending, another pull-down sends nothing and only keeps the spinner
		// showing.
		if (!isLoading) {
			getTimeText("culturalHall_my_updateTime");
			isLoading = true;
			Page = 1;
			pageSize = 10;
			getListData();
			isLoadMore = false;
			listView.setRefreshing();
		} else {
			listView.setRefreshing();
		}

	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		setTextLabel(listView, false, true, "");
		// When pageAddSize has reached pageCount, a no-more message is posted instead of a
		// request.
		if (pageAddSize >= pageCount) {
			sendEmptyMessage(mHandler, LOAD_MORE_DATA_NOMORE);
		} else {
			LogUtil.d("pageCount", "else");
			Page = Page + 1;
			isLoadMore = true;
			getListData();
			listView.showProgressBar(true);
		}
	}

	/**
	 * Handles only the no-more message, which closes the pull-up indicator and clears the loading
	 * flags.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_MORE_DATA_NOMORE:
				ToastUtils.showMessage("没有更多数据了");
				isLoading = false;
				listView.setRefreshing();
				listView.onRefreshComplete();
				isLoadMore = false;
				break;

			}
		}
	};
}
