/*
 * Shows either the user's collected articles or the user's comments, chosen by columnId. That
 * choice fixes the action, the adapter and the row type. onCreateView reads columnId once, so it
 * must be set beforehand and left alone afterwards, or getRowType would parse rows the adapter
 * does not expect.
 */
package com.android.SYKnowingLife.Extend.Country.becomerich.ui;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.PagedListFragment;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvMyCommentRichQuickList;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvRichQuickList;
import com.android.SYKnowingLife.Extend.Country.becomerich.adapter.BecomeRich_Main_List_Adapter;
import com.android.SYKnowingLife.Extend.Country.becomerich.adapter.BecomeRich_MyComment_List_Adapter;
import com.android.SYKnowingLife.Extend.Country.becomerich.webentry.BecomeRichWebParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的致富经：0 我收藏的文章，1 我的评论；下拉刷新，上拉加载更多
 */
public class MyBecomeRichFragment extends PagedListFragment<Object> {
	private int columnId = 0;

	/**
	 * Call this before the view is created. A later change alters getRowType but not the action or
	 * adapter.
	 */
	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		BaseAdapter adapter;
		// Any value other than 0 selects the comment list.
		if (columnId == 0) {
			action = "GetRichQuick/GetHvMyAttentionRichQuickList";
			// The raw List cast lets the Object-typed mList feed an adapter that expects article
			// rows.
			adapter = new BecomeRich_Main_List_Adapter(mContext, (List) mList, 0);
		} else {
			action = "GetRichQuick/GetHvMyCommentRichQuickList";
			adapter = new BecomeRich_MyComment_List_Adapter(mContext, (List) mList);
		}
		loadList(R.layout.app_base_listview_layout, adapter);
	}

	@Override
	protected String getParams() {
		// Both columns send only page and pageSize, in the order of paraGetHvMyRichQuickList.
		Object[] values = { page, pageSize };
		return RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraGetHvMyRichQuickList, values);
	}

	@Override
	protected Type getRowType() {
		// Must agree with the branch in onCreateView so that each adapter receives the row class
		// it expects.
		return columnId == 0 ? new TypeToken<List<MciHvRichQuickList>>() {
		}.getType() : new TypeToken<List<MciHvMyCommentRichQuickList>>() {
		}.getType();
	}
}
