/*
 * Lists become-rich articles page by page. PagedListFragment does the requesting and paging, and
 * this class supplies only the action, the parameters, the adapter and the row type. Each row is
 * parsed as MciHvRichQuickList.
 */
package com.android.SYKnowingLife.Extend.Country.becomerich.ui;

import android.os.Bundle;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.PagedListFragment;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvRichQuickList;
import com.android.SYKnowingLife.Extend.Country.becomerich.adapter.BecomeRich_Main_List_Adapter;
import com.android.SYKnowingLife.Extend.Country.becomerich.webentry.BecomeRichWebParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 致富经列表：下拉刷新，上拉加载更多，点击打开详情
 */
public class BecomeRich_Main_Fragment extends PagedListFragment<MciHvRichQuickList> {

	public BecomeRich_Main_Fragment() {
		action = "GetRichQuick/GetHvRichQuickList";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		loadList(R.layout.app_base_listview_layout, new BecomeRich_Main_List_Adapter(mContext, mList, 0));
	}

	@Override
	protected String getParams() {
		// Positions match key, type, tagId, page, pageSize. With an empty key, type 0 and an empty
		// tag, only paging varies between requests.
		Object[] values = { "", 0, "", page, pageSize };
		return RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraGetHvRichQuickList, values);
	}

	@Override
	protected Type getRowType() {
		return new TypeToken<List<MciHvRichQuickList>>() {
		}.getType();
	}
}
