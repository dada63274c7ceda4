/*
 * Shows one tab of the activity-management list and pages through server results with
 * pull-to-refresh. onCreateView builds the list and sends the first request. A pull-down or a
 * search broadcast resets to page 1 and replaces the rows, while a pull-up moves to the next page
 * and appends. Responses come back to onSuccess or onFailed, told apart by action name. The list
 * response updates pageCount and pageAddSize, which together decide whether another pull-up may
 * send a request. Row actions arrive as mHandler messages with what 1 (mHandler is also given to
 * the adapter); a state change that succeeds triggers a full refresh.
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
import com.android.SYKnowingLife.Base.Views.AppBaseDialog;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.Adapter.CulturalHallManagerAdapter;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHalWebParam;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallInfo;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallIntentFilter;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CulturalHallMainagerFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	public CulturalHallMainagerFragment() {

	}

	public boolean isFirstGet = true;
	private View view;
	// 下拉刷新Listview,并设置刷新动画
	private PullToRefreshListView mListView;
	// 适配器
	private CulturalHallManagerAdapter mAdapter;
	// 封装了的List集合
	private List<CulturalHallInfo> managerList = new ArrayList<CulturalHallInfo>();
	/**
	 * Set by setColumnId before the view is created, because onCreateView sends the first request
	 * with it; getdListData remaps it to the server's type code.
	 */
	private int fromType = 0; // 0：活动草稿，1：预告/进行中，2：所有活动
	private int Page = 1;// 加载第一页
	private String scode = ""; // 小区
	private int pageSize = 10; // 页大小
	private String queryName = ""; // 查询关键字
	private int pageAddSize = 0; // 已显示的条数
	/**
	 * Total row count reported by the server in the list response's msg. It is compared with
	 * pageAddSize to allow or block further pull-ups.
	 */
	private int pageCount = 0;
	private AppBaseDialog dialog;
	/**
	 * True while a pull-down request is pending, so a repeated pull-down only re-shows the
	 * spinner. It is cleared on success, on failure and on the no-more message.
	 */
	private boolean isLoading = false;
	private ImageView mIvNoData;
	/**
	 * Chooses append versus replace in onSuccess, and whether a failed list request steps Page
	 * back.
	 */
	private boolean isLoadMore = false;
	private static final int LOAD_MORE_DATA_NOMORE = 0;
	/**
	 * Last row action code taken from msg.arg1 (1 delete, 2 pause, anything else publish). Both
	 * changeState and the success toast read it.
	 */
	private int state = 0;

	public void setColumnId(int id) {
		this.fromType = id;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		view = loadContentView(R.layout.country_special_village_fragment_layout);
		setTitleBarVisible(false);
		registerReceiver(CulturalHallIntentFilter.culturalHall_search);
		initView();
		doRequest();
	}

	private void initView() {
		mAdapter = new CulturalHallManagerAdapter(mContext, managerList,
				mHandler);
		// The stored value under getCheckUserBind is sent as scode with every list request.
		scode = SharedPreferencesUtil.getStringValueByKey("getCheckUserBind",
				"");
		mIvNoData = (ImageView) view.findViewById(R.id.no_data);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.app_base_layout_listview);
		mListView.setAdapter(mAdapter);
		// BOTH enables the pull-down and the pull-up callbacks below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		String updateTime = SharedPreferencesUtil.getStringValueByKey(
				"culturalHall_manager_updateTime", "");
		if (!TextUtils.isEmpty(updateTime)) {
			mListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					"上次刷新时间:" + updateTime);
		} else {
			setTextLabel(mListView, true, false, "");
		}
		setTextLabel(mListView, false, true, "");
	}

	private void doRequest() {
		getdListData(fromType);
	}

	/**
	 * 活动管理列表
	 * 
	 * @param type
	 *            0：活动草稿，1：预告/进行中，2：所有活动
	 */
	public void getdListData(int type) {
		// Tab position to server type: tab 0 becomes 1 and then 2, tab 1 becomes 2 and then 1, tab
		// 2 becomes 3 and then 0. So drafts send 2, preview/ongoing sends 1, and all activities
		// sends 0; any other input also sends 0.
		type += 1;
		if (type == 1) {
			type = 2;
		} else if (type == 2) {
			type = 1;
		} else {
			type = 0;
		}
		LogUtil.e("CulturalHallMainagerFragment", "netType:" + type);
		// The values are packed in the order type, scode, queryName, Page, pageSize and handed
		// with paraGetHvActiveManageList to build the JSON body.
		Object[] values = new Object[] { type, scode, queryName, Page, pageSize };
		String requestUrl = RequestHelper
				.appendNewApiUrl("CulturalHall/GetHvActiveManageList");
		String Authorization = SharedPreferencesUtil.getStringValueByKey(
				"Token", "");
		String webString = RequestHelper.getJsonParamByObject(
				CulturalHalWebParam.paraGetHvActiveManageList, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				requestUrl, webString, Authorization, MciResult.class,
				mWebService, mWebService);
		// onSuccess and onFailed compare against this action name, so the two string literals must
		// stay identical.
		mRequest.setActionName("CulturalHall/GetHvActiveManageList");
		mRequest.doRequest();
	}

	/**
	 * 修改状态
	 * 
	 * @param id
	 *            活动ID
	 */
	private void changeState(String id) {
		// Maps the UI action to the server code: delete 1 becomes 4, pause 2 becomes 3, and
		// anything else becomes 2. This local value shadows the field.
		int state = 0;
		if (this.state == 1) { // 删除
			state = 4;
		} else if (this.state == 2) { // 暂停
			state = 3;
		} else { // 发布
			state = 2;
		}
		Object[] values = new Object[] { id, state };
		String requestUrl = RequestHelper
				.appendNewApiUrl("CulturalHall/PostHvChangeState");
		String Authorization = SharedPreferencesUtil.getStringValueByKey(
				"Token", "");
		String webString = RequestHelper.getJsonParamByObject(
				CulturalHalWebParam.paraparaPostHvChangeState, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				requestUrl, webString, Authorization, MciResult.class,
				mWebService, mWebService);
		mRequest.setActionName("CulturalHall/PostHvChangeState");
		mRequest.doRequest();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("CulturalHall/GetHvActiveManageList")) {
			if (response.getContent() != null) {
				mIvNoData.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				Type zipType = new TypeToken<List<CulturalHallInfo>>() {
				}.getType();
				// Unpacks the content as a List<CulturalHallInfo>, which the cast on the next line
				// relies on.
				RequestHelper.pharseZipResult(response, zipType);
				managerList = (List<CulturalHallInfo>) response.getContent();
				if (!TextUtils.isEmpty(response.getMsg())) {
					// When msg is empty, the previous pageCount is kept.
					pageCount = Integer.parseInt(response.getMsg());
				}
				if (isLoadMore) {
					// pageAddSize counts the rows shown: a reload sets it and each appended page
					// adds to it. With pageCount 35, pages of 10 and 10 give 20 < 35, so more can
					// still be loaded.
					if (pageAddSize >= pageCount) {
						ToastUtils.showMessage("没有更多数据了");
					} else {
						pageAddSize += managerList.size();
					}
					if (response.getContent() != null) {
						mAdapter.addList(managerList);
					}
				} else {
					// On refresh, the returned page replaces the adapter's rows, even when it is empty.
					if (managerList != null) {
						pageAddSize = managerList.size();
						mAdapter.notifyDataSetChanged(managerList);
					}
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// A null content hides the list, shows the empty image and clears the current
				// rows.
				mIvNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				managerList.clear();
				mAdapter.notifyDataSetChanged();
			}
			isLoading = false;
			mListView.onRefreshComplete();
			setProgressBarVisible(false);
			setContentLayoutVisible(true);
			// Sets the footer tip, for example pageAddSize 10 and pageCount 10 gives NOMORE.
			if (pageAddSize >= pageCount) {
				mListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
			} else {
				mListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
			}

		} else if (mTag.equals("CulturalHall/PostHvChangeState")) {
			// The toast follows the state field recorded when the row action was handled.
			if (state == 1) {
				ToastUtils.showMessage("删除成功");
			} else if (state == 2) {
				ToastUtils.showMessage("暂停成功");
			} else {
				ToastUtils.showMessage("发布成功");
			}
			// Reloads from page 1 so the changed activity shows its new state.
			refresh();
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		if (!TextUtils.isEmpty(errorMsg)) {
			ToastUtils.showMessage(errorMsg);
		}
		// Only a failed pull-up steps Page back, so the next pull-up asks for the same page again.
		if (mTag.equals("CulturalHall/GetHvActiveManageList") && isLoadMore) {
			Page = Page - 1;
		}
		isLoading = false;
		mListView.onRefreshComplete();
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
		mListView.showProgressBar(false);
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

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if (java.util.Arrays.asList(
				CulturalHallIntentFilter.culturalHall_search).contains(intent.getAction())) {
			// A search broadcast restarts paging from the first page before reloading, and the
			// reload replaces the rows rather than appending.
			this.Page = 1;
			this.pageSize = 10;
			this.isLoadMore = false;
			doRequest();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	private void refresh() {
		// Page and pageSize are reset before doRequest so the request goes out for page 1 with 10
		// rows.
		if (!isLoading) {
			getTimeText("culturalHall_manager_updateTime");
			isLoading = true;
			Page = 1;
			pageSize = 10;
			doRequest();
			isLoadMore = false;
			mListView.setRefreshing();
		} else {
			mListView.setRefreshing();
		}
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		setTextLabel(mListView, false, true, "");
		// Once everything reported is shown (for example 20 of 20), a no-more message is posted
		// instead of a request.
		if (pageAddSize >= pageCount) {
			sendEmptyMessage(mHandler, LOAD_MORE_DATA_NOMORE);
		} else {
			LogUtil.d("pageCount", "else");
			Page = Page + 1;
			isLoadMore = true;
			doRequest();
			mListView.showProgressBar(true);
		}
	}

	/**
	 * Runs on the main looper, so its list and toast calls happen on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// arg1 carries the action code and obj carries the activity id. Delete (1) asks for
			// confirmation first, and the other actions go straight to the server.
			case 1:
				state = msg.arg1;
				final String id = (String) msg.obj;
				if (state == 1) {
					showDialog(id);
				} else {
					changeState(id);
				}
				break;
			// The setRefreshing call followed by onRefreshComplete closes the pull-up indicator
			// that was opened by the gesture.
			case LOAD_MORE_DATA_NOMORE:
				ToastUtils.showMessage("没有更多数据了");
				isLoading = false;
				mListView.setRefreshing();
				mListView.onRefreshComplete();
				isLoadMore = false;
				break;
			}
		}
	};

	/**
	 * Confirmation for delete: the positive button sends the state change for this id, and the
	 * negative button dismisses the dialog.
	 */
	private void showDialog(final String id) {
		dialog = new AppBaseDialog(mContext, "提示", R.style.MyDialog, "确定删除？",
				"确定", "取消", new AppBaseDialog.DialogListener() {
					@Override
					public void onPositive() {
						changeState(id);
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
