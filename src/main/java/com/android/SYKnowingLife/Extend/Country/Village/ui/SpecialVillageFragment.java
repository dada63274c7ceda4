/*
 * Lists characteristic villages page by page through PagedListFragment. The parent calls getParams
 * for each request and parses rows with the type from getRowType. Sort type and keyword come from
 * setColumnId or the "fragmentTag" argument, and location comes from the last saved map
 * coordinates. After each load, notifyList passes the keyword to the adapter and sets the footer
 * to more or no-more.
 */
package com.android.SYKnowingLife.Extend.Country.Village.ui;

import android.os.Bundle;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.PagedListFragment;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.Village.WebEntity.MciHvVillageList;
import com.android.SYKnowingLife.Extend.Country.Village.WebEntity.VillageWebParam;
import com.android.SYKnowingLife.Extend.Country.Village.adapter.MyVillageListViewAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 特色村列表(附近 / 人气)：下拉刷新，上拉加载更多
 */
public class SpecialVillageFragment extends PagedListFragment<MciHvVillageList> {
	/** 0 附近，1 人气 */
	private int type = 0;
	/**
	 * Starts as an empty string rather than null, so the request sends an empty key.
	 */
	private String keyword = "";

	public SpecialVillageFragment() {
		action = "Village/GetHvCharacteristicVillageList";
	}

	public void setColumnId(int type, String keyword) {
		this.type = type;
		this.keyword = keyword;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		if (getArguments() != null) {
			// An argument overrides a type set earlier by setColumnId. When the key is absent,
			// getInt returns the current type, so it stays unchanged.
			type = getArguments().getInt("fragmentTag", type);
		}
		loadList(R.layout.app_base_listview_layout, new MyVillageListViewAdapter(mContext, mList,
				"specialVillageFragment"));
	}

	@Override
	protected String getParams() {
		// Falls back to 0 when no location has been saved, so the server receives 0, 0.
		float lon = SharedPreferencesUtil.getfloatValueByKey("aMapLocationX", 0);
		float lat = SharedPreferencesUtil.getfloatValueByKey("aMapLocationY", 0);
		return getParams(lon, lat, page, pageSize);
	}

	/**
	 * Subclasses override this to send a different parameter list. The values must line up by
	 * position with the parameter names.
	 */
	protected String getParams(float lon, float lat, int page, int pageSize) {
		Object[] values = { type, keyword, lon, lat, page, pageSize };
		return RequestHelper.getJsonParamByObject(VillageWebParam.paraGetHvCharacteristicVillageList, values);
	}

	@Override
	protected Type getRowType() {
		return new TypeToken<List<MciHvVillageList>>() {
		}.getType();
	}

	@Override
	protected void notifyList() {
		((MyVillageListViewAdapter) mAdapter).notifyDataSetChanged(mList, keyword);
		// Shows no-more once the loaded count reaches pageCount. For example, with pageCount 20,
		// 20 rows give NOMORE and 19 give MORE.
		refreshListView.setLoadMoreTips(mList.size() >= pageCount ? PullToRefreshListView.LoadMoreType.NOMORE
				: PullToRefreshListView.LoadMoreType.MORE);
	}
}
