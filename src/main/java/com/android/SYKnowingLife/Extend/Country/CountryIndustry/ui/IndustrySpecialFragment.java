/*
 * Paged product list. Rows arrive as MciHvBrandItem, and addRows turns each into a
 * MciMyCollectionsList so CommodityListAdapter can draw it. Tapping a row opens
 * CountryIndustryProductDetailActivity with the row's id. IndustryCollectFragment reuses all of
 * this with a different action.
 */
package com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.PagedListFragment;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.WebEntity.CountryIndustryWebParam;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.adapter.CommodityListAdapter;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvBrandItem;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciMyCollectionsList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 淘乡味特产列表：下拉刷新，上拉加载更多，点击打开产品详情
 */
public class IndustrySpecialFragment extends PagedListFragment<MciMyCollectionsList> {

	public IndustrySpecialFragment() {
		action = "Product/GetHvBrandList";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		// The adapter gets mList itself, so rows appended in addRows appear without passing it a
		// new list.
		loadList(R.layout.app_base_listview_layout, new CommodityListAdapter(mContext, mList));
		// The fragment is its own item listener; see onItemClick.
		refreshListView.setOnItemClickListener(this);
	}

	@Override
	protected String getParams() {
		// Values are page then pageSize, matching paraGetHvBrandList.
		Object[] values = { page, pageSize };
		return RequestHelper.getJsonParamByObject(CountryIndustryWebParam.paraGetHvBrandList, values);
	}

	@Override
	protected Type getRowType() {
		return new TypeToken<List<MciHvBrandItem>>() {
		}.getType();
	}

	/** 特产行转成收藏行给 CommodityListAdapter 用 */
	@Override
	protected void addRows(List<?> list) {
		// Each element is cast to MciHvBrandItem, the type getRowType declares. A row of any other
		// type would throw ClassCastException here.
		for (Object o : list) {
			MciHvBrandItem brand = (MciHvBrandItem) o;
			MciMyCollectionsList item = new MciMyCollectionsList();
			item.setId(brand.getId());
			item.setFTitle(brand.getFName());
			item.setFTitleImgUrl(brand.getFTitleImgUrl());
			item.setFPrice(brand.getFPrice());
			// Every converted row is marked with collection type 1.
			item.setFCollectionType(1);
			mList.add(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null item opens nothing.
		MciMyCollectionsList item = (MciMyCollectionsList) parent.getItemAtPosition(position);
		if (item != null) {
			Intent intent = new Intent();
			intent.putExtra("id", item.getId());
			startKLActivity(CountryIndustryProductDetailActivity.class, intent);
		}
	}
}
