/*
 * One paged list showing either the user's own help posts or the user's comments. columnId picks
 * which, but only when action is not already set. The base PagedListFragment sends action with
 * getParams and parses rows by getRowType into mList. helpAdapter then draws each row, telling the
 * two row types apart by class.
 */
package com.android.SYKnowingLife.Extend.Country.BusySeason.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.PagedListFragment;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Extend.Country.BusySeason.WebEntity.BusySeasonWebParam;
import com.android.SYKnowingLife.Extend.Country.BusySeason.bean.MciHvBusyMutualList;
import com.android.SYKnowingLife.Extend.Country.BusySeason.bean.MciCcRemarkBase;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的邻里帮：0 我发布的互助，1 我的评论；下拉刷新，上拉加载更多
 */
public class MyBusySeasonFragment1 extends PagedListFragment<Object> {
	/**
	 * Must be set before onCreateView; once action is chosen there, later changes have no effect.
	 */
	private int columnId = 0;

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		// Subclasses preset action in their constructor. Only when none is set does columnId
		// decide: 0 gives own posts, any other value gives own comments.
		if (action == null) {
			action = columnId == 0 ? "BusySeason/GetMyBusySeasonHelpList" : "BusySeason/GetMyBusySeasonRemarkList";
		}
		loadList(R.layout.app_base_listview_layout, helpAdapter);
	}

	@Override
	protected String getParams() {
		// Values follow the order of the paraGetBusySeasonList names. For example, page 2 and
		// pageSize 10 pair as page=2, pageSize=10.
		Object[] values = { page, pageSize };
		return RequestHelper.getJsonParamByObject(BusySeasonWebParam.paraGetBusySeasonList, values);
	}

	/** 评论一栏是评论，其余是互助信息 */
	@Override
	protected Type getRowType() {
		// Chosen by the action's suffix: GetMyBusySeasonRemarkList yields comments, and both
		// help-list actions yield help posts. The instanceof check in getView depends on this
		// staying in step.
		return action.endsWith("RemarkList") ? new TypeToken<List<MciCcRemarkBase>>() {
		}.getType() : new TypeToken<List<MciHvBusyMutualList>>() {
		}.getType();
	}

	private BaseAdapter helpAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Uses the platform two-line item: text1 holds the title and text2 the info line.
				convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			TextView tvTitle = (TextView) convertView.findViewById(android.R.id.text1);
			TextView tvInfo = (TextView) convertView.findViewById(android.R.id.text2);
			Object item = mList.get(position);
			if (item instanceof MciCcRemarkBase) {
				tvTitle.setText(((MciCcRemarkBase) item).getFContent());
				tvInfo.setText(((MciCcRemarkBase) item).getFTime());
			} else {
				// Any row that is not a comment is cast to a help post, so mList may hold only
				// these two types.
				MciHvBusyMutualList help = (MciHvBusyMutualList) item;
				tvTitle.setText(help.getFTitle());
				tvInfo.setText(help.getFUName() + "  " + help.getFTime());
			}
			return convertView;
		}
	};
}
