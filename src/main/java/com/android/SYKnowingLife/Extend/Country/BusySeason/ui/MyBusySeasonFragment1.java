package com.android.SYKnowingLife.Extend.Country.BusySeason.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.BusySeason.WebEntity.BusySeasonWebParam;
import com.android.SYKnowingLife.Extend.Country.BusySeason.bean.MciHvBusyMutualList;
import com.android.SYKnowingLife.Extend.Country.BusySeason.bean.MciCcRemarkBase;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的邻里帮：0 我发布的互助，1 我的评论；下拉刷新，上拉加载更多
 */
public class MyBusySeasonFragment1 extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private int columnId = 0;
	protected String action;
	private PullToRefreshListView refreshListView;
	private List<Object> mList = new ArrayList<Object>();
	private int page = 1;
	private int pageSize = 20;
	private int pageCount = 0;

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		loadContentView(R.layout.app_base_listview_layout);
		if (action == null) {
			action = columnId == 0 ? "BusySeason/GetMyBusySeasonHelpList" : "BusySeason/GetMyBusySeasonRemarkList";
		}
		refreshListView = (PullToRefreshListView) containerView.findViewById(R.id.app_base_layout_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setAdapter(mAdapter);
		setContainerViewVisible(false, true, false);
		getList();
	}

	private void getList() {
		Object[] values = { page, pageSize };
		String url = RequestHelper.appendNewApiUrl(action);
		String token = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String params = RequestHelper.getJsonParamByObject(BusySeasonWebParam.paraGetBusySeasonList, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, params, token, MciResult.class,
				mWebService, mWebService);
		mRequest.setActionName(action);
		mRequest.doRequest();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mList.size() >= pageCount) {
			ToastUtils.showMessage("没有更多数据了");
			refreshListView.onRefreshComplete();
		} else {
			page++;
			getList();
		}
	}

	/** 评论一栏是评论，其余是互助信息 */
	private boolean isRemark() {
		return action.endsWith("RemarkList");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals(action)) {
			Type type = isRemark() ? new TypeToken<List<MciCcRemarkBase>>() {
			}.getType() : new TypeToken<List<MciHvBusyMutualList>>() {
			}.getType();
			RequestHelper.pharseZipResult(response, type);
			List<Object> list = (List<Object>) response.getContent();
			if (page == 1) {
				mList.clear();
			}
			if (list != null) {
				mList.addAll(list);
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

	private BaseAdapter mAdapter = new BaseAdapter() {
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
				convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			TextView tvTitle = (TextView) convertView.findViewById(android.R.id.text1);
			TextView tvInfo = (TextView) convertView.findViewById(android.R.id.text2);
			Object item = mList.get(position);
			if (item instanceof MciCcRemarkBase) {
				tvTitle.setText(((MciCcRemarkBase) item).getFContent());
				tvInfo.setText(((MciCcRemarkBase) item).getFTime());
			} else {
				MciHvBusyMutualList help = (MciHvBusyMutualList) item;
				tvTitle.setText(help.getFTitle());
				tvInfo.setText(help.getFUName() + "  " + help.getFTime());
			}
			return convertView;
		}
	};

	@Override
	protected void lazyLoad() {
	}
}
