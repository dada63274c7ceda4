/*
 * Searches rich-quick entries for the text typed in the search field and shows them in a list with
 * pull-down refresh and pull-up paging. Text edits and both pull gestures set page, size and
 * isLoadMore and then call PostNoticeSearch. PostNoticeSearch sends at most one request at a time,
 * guarded by isLoad, and records the key it sent in loadKey. onSuccess discards a reply whose key
 * no longer matches the field and searches again; otherwise it replaces or appends rows and reads
 * the total row count from the reply message. A main-looper handler ends the refresh animation,
 * and onFailed undoes a page advance and retries when the text changed.
 */
package com.android.SYKnowingLife.Extend.Country.becomerich.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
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
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvRichQuickList;
import com.android.SYKnowingLife.Extend.Country.becomerich.adapter.BecomeRich_Main_List_Adapter;
import com.android.SYKnowingLife.Extend.Country.becomerich.webentry.BecomeRichWebParam;
import com.android.SYKnowingLife.Extend.Country.music.view.SearchEditText;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BecomeRichFindFragment extends BaseFragment implements  PullToRefreshBase.OnRefreshListener2<ListView>{
	private View view;
	/**
	 * Message codes for mHandler; code 0 ends a refresh, and this one also reports that no more
	 * rows exist.
	 */
	private static final int LOAD_MORE_DATA_NOMORE = 2;
	private static final int NO_DATA = 3;
	private final int PASS_SUCCESS = 2;
	private final int PASS_FAIL = 12;
	/**
	 * Starts empty and is handed to the adapter, but onSuccess reassigns it to each reply's
	 * content, so later it is a different list object from the one given to the adapter.
	 */
	private List<MciHvRichQuickList> mediaNoticeRow ;
	private PullToRefreshListView refreshListView;
	private BecomeRich_Main_List_Adapter mAdapter;
	/**
	 * Guards pull-down only; mHandler messages and onFailed clear it, while isLoad separately
	 * guards the network request.
	 */
	private boolean isLoading = false;
	private SearchEditText etSearch;
	private ImageView ivNoData;
	private String key;
	public BecomeRichFindFragment() {
		super();
		mediaNoticeRow = new ArrayList<MciHvRichQuickList>();
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		view = loadContentView(R.layout.musiclist);
		setTitleBarVisible(false);
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
		initView();
		
		// Broadcasts with this action reach handleReceiver, which hides the search field's tip, as
		// onResume also does.
		registerReceiver(new String[] {
		
		"findBecomeRich"
		}
		
		);
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		
		String action = intent.getAction();
		
		
		if (action.equals("findBecomeRich")) {
			etSearch.setTipVisiable(false);
		}
		
	}
	
	@Override
	protected void lazyLoad() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		etSearch.setTipVisiable(false);
	}
	
	private void initView() {
        etSearch = (SearchEditText) view.findViewById(R.id.ml_set);

		
		ivNoData = (ImageView) view.findViewById(R.id.no_data);

        refreshListView =(PullToRefreshListView) view.findViewById(R.id.app_base_layout_listview);
        
        // BOTH enables the header for pull-down refresh and the footer for pull-up loading.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        
        // getTimeText writes this same key on each pull-down, so the header shows the time of the
        // last refresh.
        String updateTime = SharedPreferencesUtil.getStringValueByKey(
				"specialVillage_fragment_updateTime", "");
		if (!TextUtils.isEmpty(updateTime)) {
			refreshListView
					.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel("上次刷新时间:" + updateTime);
		} else {
			setTextLabel(refreshListView,true,false, "");
		}
		// The footer gets loading labels but never a last-updated time.
		setTextLabel(refreshListView,false, true, "");
        
        mAdapter = new BecomeRich_Main_List_Adapter(
    			mContext, mediaNoticeRow,0);
        
        refreshListView.setAdapter(mAdapter);
        
        
        
        etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Every edit starts a new search for the whole text from page 1. Emptying the field
				// clears the list instead, and both paths hide the no-data image.
				key = etSearch.getText().toString();
				
				if (!StringUtils.isEmpty(key)) {
					page = 1;
					isLoadMore = false;
					pageAddSize = size;
					PostNoticeSearch();
				} else {
					mediaNoticeRow.clear();
					mAdapter.notifyDataSetChanged();
				}
				
				ivNoData.setVisibility(View.GONE);
				refreshListView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Sends one search request for the current key, page and size. While isLoad is set, further
	 * calls do nothing; only onSuccess for this action or onFailed clears it, so text typed during
	 * a request is searched once that request returns.
	 */
	private void PostNoticeSearch() {
		if (!isLoad) {
			isLoad = true;
			loadKey = key;
			String postUrl;
			String Toke;
			String postBody;
			// The values are passed in the order key, 0, "", page, size together with
			// paraGetHvRichQuickList.
			Object[] values = { key, 0, "", page, size };
			postUrl = RequestHelper.appendNewApiUrl("GetRichQuick/GetHvRichQuickList");
			Toke = SharedPreferencesUtil.getStringValueByKey("Token", "");
			postBody = RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraGetHvRichQuickList, values);
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(postUrl, postBody, Toke,
				MciResult.class, mWebService, mWebService);
			// onSuccess compares mTag with this exact string, so the two must stay identical.
			mRequest.setActionName("GetRichQuick/GetHvRichQuickList");
			mRequest.doRequest();
		}
	}

	@Override
	public void onLeftClick() {
		
	}

	@Override
	public void onMiddleClick() {
		
	}

	/**
	 * Runs on the main thread because it touches views. Case 0 ends a refresh. The no-more case
	 * shows a toast, briefly sets refreshing and then completes it to close the footer, and clears
	 * isLoadMore.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isLoading = false;
				refreshListView.onRefreshComplete();
				break;
			case LOAD_MORE_DATA_NOMORE:
				ToastUtils.showMessage("没有更多数据了");

				isLoading = false;
				refreshListView.setRefreshing();
				refreshListView.onRefreshComplete();
				isLoadMore = false;
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void sendEmptyMessage(Handler mHandler, int whatMsg) {
		mHandler.sendEmptyMessage(whatMsg);
	}

	@Override
	public void onRightClick() {
		
	}
	
	/**
	 * page is 1-based. size is 10 at first and 20 after any pull-down. pageCount is the total row
	 * count the server reports. pageAddSize counts rows already offered.
	 */
	private boolean isLoadMore = false;
	private float lon = 0;
	private float lat = 0;
	private int page = 1;
	private int size = 10;
	private int pageCount = 0;
	private int pageAddSize=20;
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// If a request is already in flight, PostNoticeSearch does nothing here, but isLoading
		// stays set until mHandler or onFailed clears it.
		if (!isLoading) {
			getTimeText("specialVillage_fragment_updateTime");
			isLoading = true;
			page = 1;
			size = 20;
			pageAddSize = size;
			PostNoticeSearch();
			isLoadMore = false;
			refreshListView.setRefreshing();
		} else {
			refreshListView.setRefreshing();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		setTextLabel(refreshListView,false,true, "");
		// Before any reply, pageCount is 0, so any pageAddSize stops paging: the no-more message
		// is sent and no request is made.
		if (pageAddSize >= pageCount) {
			sendEmptyMessage(mHandler, LOAD_MORE_DATA_NOMORE);
		} else if (!isLoad) {
			LogUtil.d("pageCount","else");
			// onFailed decrements page again if this load fails.
			page++;
			isLoadMore = true;
			PostNoticeSearch();
			refreshListView.showProgressBar(true);
		}
	}
	/**
	 * fromStart selects header labels, otherwise footer labels. The last-updated text is blank for
	 * the footer and, for the header, is the prefix plus time, or empty when time is empty.
	 */
	public static void setTextLabel(PullToRefreshListView listView,boolean fromStart, boolean fromEnd, String time) {
		String t = "";
		t = !TextUtils.isEmpty(time) ? "上次刷新时间" + time : "";
		 listView.getLoadingLayoutProxy(fromStart, fromEnd).setLastUpdatedLabel(
				 !fromStart?"":t);
		 listView.getLoadingLayoutProxy(fromStart, fromEnd).setPullLabel(
				 fromStart ? "放开即可刷新" : "放开即可加载");
		 listView.getLoadingLayoutProxy(fromStart, fromEnd).setRefreshingLabel(
				 fromStart ? "正在刷新..." : "正在加载");
		 listView.getLoadingLayoutProxy(fromStart, fromEnd).setReleaseLabel(
				 fromStart ? "放开即可刷新" : "放开即可加载");
	}

	@Override
	public String getTimeText(String updateTime) {
		// Formats the current moment as abbreviated date and time, stores it under the given key
		// and returns it.
		String time = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		SharedPreferencesUtil
		.setStringValueByKey(updateTime, time);
		return time;
		
	}
	private boolean isLoad = false;
	private String loadKey;
	@Override
	public void onSuccess(String mTag, MciResult response) {
		// The field changed after this request was sent: the reply is ignored and the current text
		// is searched instead, unless the field is now empty.
		if (mTag.equals("GetRichQuick/GetHvRichQuickList") && !TextUtils.equals(key, loadKey)) {
			isLoad = false;
			sendEmptyMessage(mHandler, 0);
			if (!StringUtils.isEmpty(key)) {
				PostNoticeSearch();
			}
		} else if (mTag.equals("GetRichQuick/GetHvRichQuickList")) {
			if (response.getContent() != null) {
				// 内容一定要判空 否则后面会空指针
				ivNoData.setVisibility(View.GONE);
				refreshListView.setVisibility(View.VISIBLE);
				
				Type zipType = new TypeToken<List<MciHvRichQuickList>>() {
				}.getType();
				RequestHelper.pharseZipResult(response, zipType);

				
				mediaNoticeRow = (ArrayList<MciHvRichQuickList>) response
						.getContent();
				
				// The reply message carries the total row count used for paging.
				if(!TextUtils.isEmpty(response.getMsg()))
                	pageCount = Integer.parseInt(response.getMsg());
				
				// Appends for pull-up loads, and replaces the rows for new searches and pull-down
				// refreshes.
				if (isLoadMore) {
					// pageAddSize counts rows already offered, starting at one page, and grows by
					// each page's row count. With pageCount 45: 20 < 45 allows a load, a 20-row page
					// gives 40, and a 5-row page gives 45, after which no more is offered.
					if (pageAddSize >= pageCount) {
						ToastUtils.showMessage("没有更多数据了");
					} else {
						pageAddSize += mediaNoticeRow.size();
					}
					
					
					if (response.getContent() != null) {
						mAdapter.addList(mediaNoticeRow);
					}
				} else {
					// An empty page still goes through clear and notifyDataSetChanged, so the list
					// shows no rows for this key.
					if (mediaNoticeRow != null && mediaNoticeRow.size() > 0) {
						mAdapter.notifyDataSetChanged(mediaNoticeRow, key);
					} else {
						mediaNoticeRow.clear();
						mAdapter.notifyDataSetChanged(mediaNoticeRow, key);
					}
				}

			} else {// 内容为空
				// A missing content field shows the no-data image instead of the list.
				ivNoData.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);
				mediaNoticeRow.clear();
				
				mAdapter.addList(mediaNoticeRow);
			}
			isLoad = false;
			sendEmptyMessage(mHandler, 0);
			// Uses the same comparison as onPullUpToRefresh, so the footer tip agrees with whether
			// a pull-up will load.
			if (pageAddSize >= pageCount) {
				refreshListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
			} else {
				refreshListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
			}

		}
		// Runs for every tag, including the ignored stale reply.
		dimissDialog();
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
		
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Undoes the page++ from the pull-up, so the next pull-up asks for the same page again.
		if (isLoadMore) {
			page--;
			isLoadMore = false;
		}
		isLoading = false;
		isLoad = false;
		refreshListView.onRefreshComplete();
		ToastUtils.showMessage(errorMsg);
		// Text typed while the failed request was pending is searched now; an empty field is not
		// searched.
		if (!TextUtils.equals(key, loadKey) && !StringUtils.isEmpty(key)) {
			PostNoticeSearch();
		}
		
	}

}
