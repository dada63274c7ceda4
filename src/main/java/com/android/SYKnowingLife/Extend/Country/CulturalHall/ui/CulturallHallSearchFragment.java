/*
 * Fragment form of the cultural hall keyword search, with a search box, a pull-to-refresh list and
 * a no-data image. Each edit resets to page 1 and calls getListData, which tags every request with
 * a fresh requestSeq; onSuccess and onFailed act only on the reply carrying the current number.
 * Pull-down reloads page 1, and pull-up moves to the next page until page times pageAddSize
 * reaches pageCount. isLoadMore tells onSuccess whether to append rows or replace them. The search
 * box's tip is hidden on resume, on lazyLoad and when a StartSearch broadcast arrives.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.Adapter.CulturalHallListAdapter;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHalWebParam;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallInfo;
import com.android.SYKnowingLife.Extend.Country.music.view.SearchEditText;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索Fragment
 */
public class CulturallHallSearchFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private View view;
	private PullToRefreshListView mlistView;
	private SearchEditText mSearchEditText;
	private ImageView ivNoDate;
	private CulturalHallListAdapter mAdapter;

	private String queryName = "";
	/**
	 * Total count parsed from the reply's message; with pageAddSize 20 and pageCount 45, loading
	 * stops after page 3.
	 */
	private int pageCount = 0;
	private int page = 1;
	private int pageSize = 20;
	private List<CulturalHallInfo> culturalHallInfoList = new ArrayList<CulturalHallInfo>();
	private int pageAddSize = 20;

	/**
	 * True only while a pull-down request with a non-empty query is open; cleared by both reply
	 * handlers and by the no-more message.
	 */
	private boolean isLoading=false;
	/** Numbers the list requests; only the reply to the latest one is shown. */
	private int requestSeq = 0;
	/**
	 * Area id sent with each request; it stays null unless a stored area has an RID different from
	 * the constant compared in initView.
	 */
	private String Frid;
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		view = loadContentView(R.layout.musiclist);
		initView();
		setContainerViewVisible(false, false, true);
		// Subscribes to the StartSearch action that handleReceiver handles.
		registerReceiver(new String[]{"StartSearch"});
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if ("StartSearch".equals(intent.getAction())) {
			mSearchEditText.setTipVisiable(false);
		}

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

		ivNoDate = (ImageView) view.findViewById(R.id.no_data);
		
		mSearchEditText = (SearchEditText) view.findViewById(R.id.ml_set);

		mlistView = (PullToRefreshListView) view
				.findViewById(R.id.app_base_layout_listview);
		mlistView.setMode(PullToRefreshBase.Mode.BOTH);
		mlistView.setOnRefreshListener(this);

		// The time stored on the last pull-down becomes the pull-down label; the pull-up layout
		// always gets the load labels.
		String updateTime= SharedPreferencesUtil.getStringValueByKey("culturalHall_main_updateTime","");
		if(!TextUtils.isEmpty(updateTime)){
			mlistView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间:"+updateTime);
		}else{
			setTextLabel(mlistView, true, false, "");
		}
		setTextLabel(mlistView, false, true, "");
		mAdapter = new CulturalHallListAdapter(getActivity(),
				culturalHallInfoList, 1);
		mlistView.setAdapter(mAdapter);

		mSearchEditText.addTextChangedListener(new TextWatcher(){

			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				queryName = mSearchEditText.getText().toString();
				
				// An empty query sends no request and hides the list; a reply still on its way is
				// no longer shown.
				if (StringUtils.isEmpty(queryName)) {
					requestSeq++;

					culturalHallInfoList.clear();

					mAdapter.notifyDataSetChanged(culturalHallInfoList, "");
					mlistView.setVisibility(View.GONE);
					
				} else {
					// a new keyword starts again from the first page
					page = 1;
					isLoadMore = false;
					getListData();
					// The list is shown before the reply arrives; onSuccess hides it again if the
					// result is empty.
					mlistView.setVisibility(View.VISIBLE);
				
				}
				// Hidden on every edit; onSuccess shows it again when the new search finds
				// nothing.
				ivNoDate.setVisibility(View.GONE);
			}
		});
	}
	@Override
	public void onResume() {
		
		super.onResume();
		mSearchEditText.setTipVisiable(false);
	}

	public void getListData() {

		if (StringUtils.isEmpty(queryName)) {

			ToastUtils.showMessage("请输入关键字");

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
					pageSize };
					String url = RequestHelper.appendNewApiUrl(
							"CulturalHall/GetHvActiveList");

					String authorization = SharedPreferencesUtil.getStringValueByKey("Token",
							"");

					String postBody = RequestHelper.getJsonParamByObject(
							CulturalHalWebParam.paraGetHvActiveList, values);
					NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
							url, postBody, authorization, MciResult.class,
							mWebService, mWebService);
					// Bumping before tagging gives every request its own number; any reply with an
					// older number is ignored.
					requestSeq++;
					mRequest.setActionName("CulturalHall/GetHvActiveList#" + requestSeq);

					mRequest.doRequest();

		}
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {

		// A tag with an older number belongs to a superseded request and is skipped, but the
		// dialog is still dismissed below.
		if (mTag.equals("CulturalHall/GetHvActiveList#" + requestSeq)) {
			if (response.getContent() != null) {

				mlistView.setVisibility(View.VISIBLE);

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
					if (culturalHallInfoList != null
							&& culturalHallInfoList.size() > 0) {
						mlistView.setVisibility(View.VISIBLE);
						mAdapter.notifyDataSetChanged(culturalHallInfoList,
								queryName);
					} else {

						// An empty first page hides the list without updating the adapter, so its
						// previous rows stay in it.
						ivNoDate.setVisibility(View.VISIBLE);
						mlistView.setVisibility(View.GONE);

					}
				}
			} else {

				// A reply with no content clears the rows and shows the no-data image.
				ivNoDate.setVisibility(View.VISIBLE);
				mlistView.setVisibility(View.GONE);

				culturalHallInfoList.clear();
				mAdapter.notifyDataSetChanged();
				
				ToastUtils.showMessage("暂无更多");

			}

			isLoading = false;
			mlistView.onRefreshComplete();

			// Same page check as onPullUpToRefresh, here shown as the list's load-more tip.
			if (pageAddSize * page >= pageCount) {

				mlistView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);

			} else {

				mlistView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
			}

		}
		dimissDialog();	
		
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {

		// Only the latest request's failure changes state; the error toast below shows for any
		// tag.
		if (mTag.equals("CulturalHall/GetHvActiveList#" + requestSeq)) {
			if (culturalHallInfoList != null) {
				culturalHallInfoList.size();
			}

			if (isLoadMore) {
				// Undoes the page++ of onPullUpToRefresh so that the next pull-up asks for the
				// same page again.
				page--;
			}
			isLoading = false;
			mlistView.onRefreshComplete();
			dimissDialog();
			mlistView.showProgressBar(false);
		}

		if (errorMsg != null) {

			ToastUtils.showMessage(errorMsg);

		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isLoading) {
			getTimeText("culturalHall_main_updateTime");
			// With an empty query getListData sends nothing, so isLoading stays false and the
			// indicator closes at once instead of waiting for a reply.
			isLoading = !StringUtils.isEmpty(queryName);
			page = 1;
			getListData();
			isLoadMore = false;
			if (isLoading) {
				mlistView.setRefreshing();
			} else {
				mlistView.onRefreshComplete();
			}
		} else {
			mlistView.setRefreshing();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		setTextLabel(mlistView, false, true, "");
		// For pageCount 45: after page 2, 40 < 45, so page 3 is requested; after page 3, 60 >= 45,
		// so the no-more message is posted.
		if (pageAddSize * page >= pageCount) {

			// Posting through mHandler runs the reset on the main thread after this callback
			// returns.
			sendEmptyMessage(mHandler, LOAD_MORE_DATA_NOMORE);

		} else {
			LogUtil.d("pageCount", "else");
			page++;
			isLoadMore = true;
			getListData();
			mlistView.showProgressBar(true);

		}
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case LOAD_MORE_DATA_NOMORE:

					// Clears both flags and closes the pull-up indicator; no request is sent.
					ToastUtils.showMessage("没有更多数据了");
					isLoading = false;
					mlistView.setRefreshing();
					mlistView.onRefreshComplete();
					isLoadMore = false;

					break;

				default:
					break;
			}
		}
	};

	private static final int LOAD_MORE_DATA_NOMORE = 2;
	private boolean isLoadMore = false;

	@Override
	public void onLeftClick() {

	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	protected void lazyLoad() {
		// mSearchEditText is assigned in initView, so this call is skipped until the view has been
		// built.
		if (mSearchEditText != null) {
			mSearchEditText.setTipVisiable(false);
		}
	}
}
