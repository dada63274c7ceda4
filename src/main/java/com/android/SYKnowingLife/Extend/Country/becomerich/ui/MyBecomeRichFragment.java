package com.android.SYKnowingLife.Extend.Country.becomerich.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvMyCommentRichQuickList;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvRichQuickList;
import com.android.SYKnowingLife.Extend.Country.becomerich.adapter.BecomeRich_Main_List_Adapter;
import com.android.SYKnowingLife.Extend.Country.becomerich.adapter.BecomeRich_MyComment_List_Adapter;
import com.android.SYKnowingLife.Extend.Country.becomerich.webentry.BecomeRichWebParam;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的致富经：0 我收藏的文章，1 我的评论；下拉刷新，上拉加载更多
 */
public class MyBecomeRichFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private int columnId = 0;
	private String action;
	private PullToRefreshListView refreshListView;
	private BaseAdapter mAdapter;
	@SuppressWarnings("rawtypes")
	private List mList = new ArrayList();
	private int page = 1;
	private int pageSize = 20;
	private int pageCount = 0;

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		loadContentView(R.layout.app_base_listview_layout);
		refreshListView = (PullToRefreshListView) containerView.findViewById(R.id.app_base_layout_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
		if (columnId == 0) {
			action = "GetRichQuick/GetHvMyAttentionRichQuickList";
			mAdapter = new BecomeRich_Main_List_Adapter(mContext, mList, 0);
		} else {
			action = "GetRichQuick/GetHvMyCommentRichQuickList";
			mAdapter = new BecomeRich_MyComment_List_Adapter(mContext, mList);
		}
		refreshListView.setAdapter(mAdapter);
		setContainerViewVisible(false, true, false);
		getList();
	}

	private void getList() {
		Object[] values = { page, pageSize };
		String url = RequestHelper.appendNewApiUrl(action);
		String token = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String params = RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraGetHvMyRichQuickList, values);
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

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals(action)) {
			Type type = columnId == 0 ? new TypeToken<List<MciHvRichQuickList>>() {
			}.getType() : new TypeToken<List<MciHvMyCommentRichQuickList>>() {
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

	@Override
	protected void lazyLoad() {
	}
}
