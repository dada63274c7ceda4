/*
 * Reuses the special-village list but points it at the user's collected villages. It sends only
 * location and paging, and it reloads when a refresh broadcast arrives.
 */
package com.android.SYKnowingLife.Extend.Country.Village.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Extend.Country.Village.WebEntity.VillageWebParam;

/**
 * 我收藏的村庄：在详情页收藏或取消后("MyVillages.refresh")重新加载
 */
public class MyVillagesFragment extends SpecialVillageFragment {

	/**
	 * Replaces the action set by the parent constructor, which has already run.
	 */
	public MyVillagesFragment() {
		action = "Village/GetHvMyVillageList";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		// Adds this refresh action on top of whatever the parent registers.
		registerReceiver(new String[] { "MyVillages.refresh" });
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if ("MyVillages.refresh".equals(intent.getAction())) {
			// Starts again at page 1, so the list reflects the collect or uncollect just made.
			loadPage(1);
		}
	}

	@Override
	protected String getParams(float lon, float lat, int page, int pageSize) {
		// The order must match paraGetHvMyVillageList: lon, lat, page, pageSize.
		Object[] values = { lon, lat, page, pageSize };
		return RequestHelper.getJsonParamByObject(VillageWebParam.paraGetHvMyVillageList, values);
	}
}
