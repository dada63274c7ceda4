package com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.WebEntity.CountryIndustryWebParam;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.adapter.CommodityListAdapter;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvBrandItem;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciMyCollectionsList;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 淘乡味特产列表：下拉刷新，上拉加载更多，点击打开产品详情
 */
public class IndustrySpecialFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	protected String action = "Product/GetHvBrandList";
	private PullToRefreshListView refreshListView;
	private CommodityListAdapter mAdapter;
	private List<MciMyCollectionsList> mList = new ArrayList<MciMyCollectionsList>();
	private int page = 1;
	private int pageSize = 20;
	private int pageCount = 0;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		loadContentView(R.layout.app_base_listview_layout);
		refreshListView = (PullToRefreshListView) containerView.findViewById(R.id.app_base_layout_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
		mAdapter = new CommodityListAdapter(mContext, mList);
		refreshListView.setAdapter(mAdapter);
		refreshListView.setOnItemClickListener(this);
		setContainerViewVisible(false, true, false);
		getBrandList();
	}

	private void getBrandList() {
		Object[] values = { page, pageSize };
		String url = RequestHelper.appendNewApiUrl(action);
		String token = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String params = RequestHelper.getJsonParamByObject(CountryIndustryWebParam.paraGetHvBrandList, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, params, token, MciResult.class,
				mWebService, mWebService);
		mRequest.setActionName(action);
		mRequest.doRequest();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MciMyCollectionsList item = (MciMyCollectionsList) parent.getItemAtPosition(position);
		if (item != null) {
			Intent intent = new Intent();
			intent.putExtra("id", item.getId());
			startKLActivity(CountryIndustryProductDetailActivity.class, intent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getBrandList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mList.size() >= pageCount) {
			ToastUtils.showMessage("没有更多数据了");
			refreshListView.onRefreshComplete();
		} else {
			page++;
			getBrandList();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (action.equals(mTag)) {
			RequestHelper.pharseZipResult(response, new TypeToken<List<MciHvBrandItem>>() {
			}.getType());
			List<MciHvBrandItem> list = (List<MciHvBrandItem>) response.getContent();
			if (page == 1) {
				mList.clear();
			}
			if (list != null) {
				for (MciHvBrandItem brand : list) {
					MciMyCollectionsList item = new MciMyCollectionsList();
					item.setId(brand.getId());
					item.setFTitle(brand.getFName());
					item.setFTitleImgUrl(brand.getFTitleImgUrl());
					item.setFPrice(brand.getFPrice());
					item.setFCollectionType(1);
					mList.add(item);
				}
			}
			if (!TextUtils.isEmpty(response.getMsg())) {
				pageCount = Integer.parseInt(response.getMsg());
			}
			mAdapter.notifyDataSetChanged();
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
