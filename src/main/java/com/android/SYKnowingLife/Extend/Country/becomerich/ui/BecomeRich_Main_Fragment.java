package com.android.SYKnowingLife.Extend.Country.becomerich.ui;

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
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvRichQuickList;
import com.android.SYKnowingLife.Extend.Country.becomerich.adapter.BecomeRich_Main_List_Adapter;
import com.android.SYKnowingLife.Extend.Country.becomerich.webentry.BecomeRichWebParam;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 致富经列表：下拉刷新，上拉加载更多，点击打开详情
 */
public class BecomeRich_Main_Fragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String ACTION = "GetRichQuick/GetHvRichQuickList";
	private PullToRefreshListView refreshListView;
	private BecomeRich_Main_List_Adapter mAdapter;
	private List<MciHvRichQuickList> mList = new ArrayList<MciHvRichQuickList>();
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
		mAdapter = new BecomeRich_Main_List_Adapter(mContext, mList, 0);
		refreshListView.setAdapter(mAdapter);
		setContainerViewVisible(false, true, false);
		getRichList();
	}

	private void getRichList() {
		Object[] values = { "", 0, "", page, pageSize };
		String url = RequestHelper.appendNewApiUrl(ACTION);
		String token = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String params = RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraGetHvRichQuickList, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, params, token, MciResult.class,
				mWebService, mWebService);
		mRequest.setActionName(ACTION);
		mRequest.doRequest();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getRichList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mList.size() >= pageCount) {
			ToastUtils.showMessage("没有更多数据了");
			refreshListView.onRefreshComplete();
		} else {
			page++;
			getRichList();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (ACTION.equals(mTag)) {
			RequestHelper.pharseZipResult(response, new TypeToken<List<MciHvRichQuickList>>() {
			}.getType());
			List<MciHvRichQuickList> list = (List<MciHvRichQuickList>) response.getContent();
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

	@Override
	protected void lazyLoad() {
	}
}
