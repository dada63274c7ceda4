/*
 * Runs a keyword search over the cultural hall activity list and shows the results page by page in
 * a pull-to-refresh list. Each edit of the search box resets to page 1 and calls getListData,
 * which posts a request tagged with a fresh requestSeq. onSuccess and onFailed act only on the
 * reply whose tag carries the current number, so older replies are dropped. Pull-down reloads page
 * 1 and records the refresh time, and pull-up advances page until page times pageAddSize reaches
 * pageCount. The isLoading and isLoadMore flags are set before a request and tell the reply
 * handlers what to do.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.ClearEditText;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.Adapter.CulturalHallListAdapter;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHalWebParam;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallInfo;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CulturalHallSearchActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>{

	private ImageButton btnBack;
	private ClearEditText etSearch;
	private TextView tvCancle;
	private ImageView ivNoData;

	private PullToRefreshListView refreshListView;
	/**
	 * Set while a pull-down request is open so that a second pull-down sends nothing; cleared by
	 * both reply handlers and by the no-more message.
	 */
	private boolean isLoading=false;
	/** Numbers the list requests; only the reply to the latest one is shown. */
	private int requestSeq = 0;
	private CulturalHallListAdapter mAdapter;
	private List<CulturalHallInfo> culturalHallInfoList = new ArrayList<CulturalHallInfo>();

	/**
	 * Sent with each request; the has-more check uses pageAddSize instead, and both start at 20.
	 */
	private int pageSize = 20;
	private int page = 1;
	private int pageAddSize = 20;
	/**
	 * Total count parsed from the reply's message. With pageAddSize 20 and pageCount 45, pages 1
	 * to 3 can load, since 20×3=60 is the first product not below 45.
	 */
	private int pageCount = 0;
	/**
	 * Current search-box text, kept by the watcher; getListData sends nothing while it is empty.
	 */
	private String queryName = "";
	private String key;
	/**
	 * Area id sent with each request; it stays null unless a stored area has an RID different from
	 * the constant compared in initView.
	 */
	private String Frid;
	private TextView tvPrompt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_search_layout);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		showInput(etSearch);
	}

	private void initView() {
		// Reads the stored selected area; Frid is set only from a non-empty value whose RID is not
		// the compared constant.
		String json= SharedPreferencesUtil.getStringValueByKey("keyCurrentAreaSelected","");
		if(!StringUtils.isEmpty(json)){
			Type type = new TypeToken<MciCustomerAreaList>(){}.getType();
			MciCustomerAreaList ma = (MciCustomerAreaList) JsonUtil.json2Any(json,type);
			if(!"00000000-0000-0000-0000-000000000000".equals(ma.getRID())){
				Frid=ma.getRID();
			}
		}

		btnBack = (ImageButton) findViewById(R.id.media_search_back);
		etSearch = (ClearEditText) findViewById(R.id.media_search_find_et);
		tvCancle = (TextView) findViewById(R.id.media_search_cancle);
		ivNoData = (ImageView) findViewById(R.id.no_data);
		refreshListView = (PullToRefreshListView) findViewById(R.id.media_search_listview);
		tvPrompt = (TextView) findViewById(R.id.media_search_prompt) ;
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);

		// The time saved by getTimeText on the last pull-down becomes the pull-down label; without
		// one, setTextLabel leaves that label blank.
		String updateTime= SharedPreferencesUtil.getStringValueByKey("culturalHall_main_updateTime","");
		if(!TextUtils.isEmpty(updateTime)){
			refreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间:"+updateTime);
		}else{
			setTextLabel(refreshListView,true, false, "");
		}
		// The pull-up layout always gets the load labels with no time.
		setTextLabel(refreshListView,false, true, "");

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mAdapter = new CulturalHallListAdapter(CulturalHallSearchActivity.this, culturalHallInfoList, 1);

		refreshListView.setAdapter(mAdapter);

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				queryName = etSearch.getText().toString();
				// An empty query sends no request. The list and the no-data image are both hidden,
				// and only the prompt shows; a reply still on its way is no longer shown.
				if (StringUtils.isEmpty(queryName)) {
					requestSeq++;
					tvPrompt.setVisibility(View.VISIBLE);

					culturalHallInfoList.clear();

					mAdapter.notifyDataSetChanged(culturalHallInfoList, "");

					refreshListView.setVisibility(View.GONE);
					ivNoData.setVisibility(View.GONE);

				} else {
					tvPrompt.setVisibility(View.GONE);
					// a new keyword starts again from the first page
					page = 1;
					isLoadMore = false;
					// The list is shown before the reply arrives; onSuccess hides it again if the
					// result is empty.
					getListData();
					refreshListView.setVisibility(View.VISIBLE);

				}
			}
		});

		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setText("") runs the watcher's empty branch, which bumps requestSeq so that any
				// reply still on its way is ignored; the text is then empty, so the screen closes.
				HideInputToken(etSearch);
				page=1;
				pageSize=20;
				etSearch.setText("");
				if(etSearch.getText().toString().trim().isEmpty()) {
					finish();
				}
			}
		});
	}

	public void getListData() {

		if (StringUtils.isEmpty(queryName)) {

			showToast("请输入关键字");

		} else {
			// Positional values for the fields of paraGetHvActiveList; only page changes between a
			// first load and a pull-up.
			Object[] values = {
					0,
					"",
					"",
					Frid,
					queryName,
					page,
					pageSize};
			String url = RequestHelper.appendNewApiUrl(
					"CulturalHall/GetHvActiveList");

			String authorization = SharedPreferencesUtil.getStringValueByKey("Token",
					"");

			String postBody = RequestHelper.getJsonParamByObject(
					CulturalHalWebParam.paraGetHvActiveList, values);
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, postBody, authorization, MciResult.class,
					mWebService, mWebService);
			// Bumping before tagging gives every request its own number; any reply with an older
			// number is ignored.
			requestSeq++;
			mRequest.setActionName("CulturalHall/GetHvActiveList#" + requestSeq);

			mRequest.doRequest();

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// While a pull-down request is open, a second pull only restarts the indicator and sends
		// nothing.
		if (!isLoading) {
			// Stores the time under the key that initView reads for the pull-down label on the
			// next start.
			getTimeText("culturalHall_main_updateTime");
			isLoading = true;
			page = 1;
			getListData();
			isLoadMore = false;
			refreshListView.setRefreshing();
		} else {
			refreshListView.setRefreshing();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		setTextLabel(refreshListView,false, true, "");
		// page counts the pages already loaded. For pageCount 45: after page 2, 40 < 45, so page 3
		// is requested; after page 3, 60 >= 45, so the no-more message is posted.
		if (pageAddSize * page >= pageCount) {
			// Posting through mHandler runs the reset on the main thread after this callback
			// returns.
			sendEmptyMessage(mHandler, LOAD_MORE_DATA_NOMORE);

		} else {
			LogUtil.d("pageCount", "else");
			page++;
			isLoadMore = true;

			getListData();
			refreshListView.showProgressBar(true);
		}
	}

	/**
	 * Sets the four labels of the pull-down layout when pulldown is true, otherwise those of the
	 * pull-up layout; the last-updated text appears only on pull-down and only for a non-empty
	 * labelTime.
	 */
	public static void setTextLabel(PullToRefreshListView listView, boolean pulldown, boolean pullup, String labelTime) {
		String timeTip="";
		if(!TextUtils.isEmpty(labelTime)){
			timeTip="上次刷新时间"+labelTime;
		}
		listView.getLoadingLayoutProxy(pulldown, pullup).setLastUpdatedLabel(pulldown ?timeTip:"");
		listView.getLoadingLayoutProxy(pulldown, pullup).setPullLabel(pulldown?"放开即可刷新":"放开即可加载");
		listView.getLoadingLayoutProxy(pulldown, pullup).setRefreshingLabel(pulldown ?"正在刷新...":"正在加载");
		listView.getLoadingLayoutProxy(pulldown, pullup).setReleaseLabel(pulldown?"放开即可刷新":"放开即可加载");
	}

	// Formats the current time, stores it under the given key and returns it
	@Override
	public String getTimeText(String timeText) {
		CharSequence timeFormat = DateUtils.formatDateTime(
				getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL
						| DateUtils.FORMAT_SHOW_DATE);
		String updateTimeText = timeFormat.toString();
		SharedPreferencesUtil.setStringValueByKey(timeText, updateTimeText);
		return updateTimeText;
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				// Clears both flags and closes the pull-up indicator; no request is sent.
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
	protected void sendEmptyMessage(Handler mHandler, int arg) {
		mHandler.sendEmptyMessage(arg);
	}

	private static final int LOAD_MORE_DATA_NOMORE = 2;
	private boolean isLoadMore = false;

	@Override
	public void onSuccess(String mTag, MciResult response) {

		// A tag with an older number belongs to a superseded request and is skipped, but the
		// dialog is still dismissed below.
		if (mTag.equals("CulturalHall/GetHvActiveList#" + requestSeq)) {
			if (response.getContent() != null) {

				ivNoData.setVisibility(View.GONE);
				refreshListView.setVisibility(View.VISIBLE);

				Type zipType = new TypeToken<List<CulturalHallInfo>>() {
				}.getType();

				// Decodes the reply's content into a List<CulturalHallInfo> before it is read.
				RequestHelper.pharseZipResult(response, zipType);

				culturalHallInfoList = (List<CulturalHallInfo>) response
						.getContent();

				if (!TextUtils.isEmpty(response.getMsg())) {
					// The message carries the total count; a non-numeric message makes parseInt
					// throw NumberFormatException.
					pageCount = Integer.parseInt(response.getMsg());
				}
				// A pull-up appends the page; a pull-down or a new keyword replaces the rows.
				if (isLoadMore) {
					if (response.getContent() != null) {
						mAdapter.addList(culturalHallInfoList);
					}

				} else {
					// An empty first page clears the adapter's rows and shows the no-data image.
					if (culturalHallInfoList != null
							&& culturalHallInfoList.size() > 0) {
						mAdapter.notifyDataSetChanged(culturalHallInfoList,
								queryName);
					} else {
						if (culturalHallInfoList == null) {
							culturalHallInfoList = new ArrayList<CulturalHallInfo>();
						}
						mAdapter.notifyDataSetChanged(culturalHallInfoList,
								queryName);
						ivNoData.setVisibility(View.VISIBLE);
						refreshListView.setVisibility(View.GONE);
					}
				}
			} else {

				// A reply with no content at all is treated like an empty result.
				ivNoData.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);

				culturalHallInfoList.clear();
				mAdapter.notifyDataSetChanged();

			}

			isLoading = false;
			refreshListView.onRefreshComplete();
			// Same page check as onPullUpToRefresh, here shown as the list's load-more tip.
			if (pageAddSize * page >= pageCount) {
				refreshListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);

			} else {
				refreshListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
			}

		}
		dimissDialog();

	}

	@Override
	public void onFailed(String mTag, String errorMsg) {

		// Only the latest request's failure changes state; the error toast below shows for any
		// tag.
		if (mTag.equals("CulturalHall/GetHvActiveList#" + requestSeq)) {
			if (culturalHallInfoList == null
					|| culturalHallInfoList.size() == 0) {
				ivNoData.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);
			}

			if (isLoadMore) {
				// Undoes the page++ of onPullUpToRefresh so that the next pull-up asks for the
				// same page again; for example, 3 falls back to 2.
				page--;
			}
			isLoading = false;
			refreshListView.onRefreshComplete();
			dimissDialog();
			refreshListView.showProgressBar(false);
		}

		if (errorMsg != null) {
			showToast(errorMsg);
		}

	}

	@Override
	public void onLeftClick() {

	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onMiddleClick() {

	}
}
