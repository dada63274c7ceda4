package com.android.SYKnowingLife.Extend.Country.Village.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.Village.WebEntity.MciHvVillageList;
import com.android.SYKnowingLife.Extend.Country.Village.WebEntity.VillageWebParam;
import com.android.SYKnowingLife.Extend.Country.Village.adapter.MyVillageListViewAdapter;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 特色村列表(附近 / 人气)：下拉刷新，上拉加载更多
 */
public class SpecialVillageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String ACTION = "Village/GetHvCharacteristicVillageList";
	protected String action = ACTION;
	private PullToRefreshListView refreshListView;
	private MyVillageListViewAdapter mAdapter;
	private List<MciHvVillageList> mList = new ArrayList<MciHvVillageList>();
	/** 0 附近，1 人气 */
	private int type = 0;
	private String keyword = "";
	private int page = 1;
	private int pageSize = 20;
	private int pageCount = 0;
	private boolean isLoadMore = false;

	public void setColumnId(int type, String keyword) {
		this.type = type;
		this.keyword = keyword;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		loadContentView(R.layout.app_base_listview_layout);
		setTitleBarVisible(false);
		if (getArguments() != null) {
			type = getArguments().getInt("fragmentTag", type);
		}
		refreshListView = (PullToRefreshListView) containerView.findViewById(R.id.app_base_layout_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
		mAdapter = new MyVillageListViewAdapter(mContext, mList, "specialVillageFragment");
		refreshListView.setAdapter(mAdapter);
		setContainerViewVisible(false, true, false);
		getVillageList();
	}

	protected void getVillageList() {
		page = 1;
		isLoadMore = false;
		requestPage();
	}

	/** 请求第 page 页 */
	private void requestPage() {
		float lon = SharedPreferencesUtil.getfloatValueByKey("aMapLocationX", 0);
		float lat = SharedPreferencesUtil.getfloatValueByKey("aMapLocationY", 0);
		String params = getParams(lon, lat, page, pageSize);
		String url = RequestHelper.appendNewApiUrl(action);
		String token = SharedPreferencesUtil.getStringValueByKey("Token", "");
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, params, token, MciResult.class,
				mWebService, mWebService);
		mRequest.setActionName(action);
		mRequest.doRequest();
	}

	protected String getParams(float lon, float lat, int page, int pageSize) {
		Object[] values = { type, keyword, lon, lat, page, pageSize };
		return RequestHelper.getJsonParamByObject(VillageWebParam.paraGetHvCharacteristicVillageList, values);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getVillageList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mList.size() >= pageCount) {
			ToastUtils.showMessage("没有更多数据了");
			refreshListView.onRefreshComplete();
		} else {
			page++;
			isLoadMore = true;
			requestPage();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (action.equals(mTag)) {
			RequestHelper.pharseZipResult(response, new TypeToken<List<MciHvVillageList>>() {
			}.getType());
			List<MciHvVillageList> list = (List<MciHvVillageList>) response.getContent();
			if (!isLoadMore) {
				mList.clear();
			}
			if (list != null) {
				mList.addAll(list);
			}
			if (!TextUtils.isEmpty(response.getMsg())) {
				pageCount = Integer.parseInt(response.getMsg());
			}
			mAdapter.notifyDataSetChanged(mList, keyword);
			refreshListView.setLoadMoreTips(mList.size() >= pageCount ? PullToRefreshListView.LoadMoreType.NOMORE
					: PullToRefreshListView.LoadMoreType.MORE);
		}
		refreshListView.onRefreshComplete();
		setContainerViewVisible(false, false, true);
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		refreshListView.onRefreshComplete();
		setContainerViewVisible(false, false, true);
		if (!TextUtils.isEmpty(errorMsg)) {
			ToastUtils.showMessage(errorMsg);
		}
	}

	@Override
	protected void lazyLoad() {
	}
}
