/*
 * Runs paged list loading for a subclass, which supplies the action name, the request parameters
 * and the row type. loadList wires up the pull-to-refresh list and requests page 1, and each pull
 * then goes through loadPage. loadPage records the page number before it builds the request, so
 * getParams can read it. Replies come back through onSuccess or onFailed. These replace the rows
 * on page 1 or append them on later pages, take the total row count from Msg and end the refresh
 * animation.
 */
package com.android.SYKnowingLife.Base;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表页：下拉载第 1 页，上拉载下一页，条数到了服务器给的总数(Msg)就提示没有更多
 */
public abstract class PagedListFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	protected String action;
	protected PullToRefreshListView refreshListView;
	protected BaseAdapter mAdapter;
	protected List<T> mList = new ArrayList<T>();
	/**
	 * One-based number of the last page asked for; set before each request and rolled back by
	 * onFailed when a later page fails.
	 */
	protected int page = 1;
	protected int pageSize = 20;
	/**
	 * Total row count from the last reply's Msg; while it is still 0, a pull-up finds mList.size()
	 * >= 0 true and requests nothing.
	 */
	protected int pageCount = 0;

	/** 第 page 页的请求参数 */
	protected abstract String getParams();

	/** 服务器返回的行类型 */
	protected abstract Type getRowType();

	/** 载入含 app_base_layout_listview 的 layout，接上 adapter，显示进度并载第 1 页 */
	protected View loadList(int layoutId, BaseAdapter adapter) {
		View view = loadContentView(layoutId);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.app_base_layout_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
		mAdapter = adapter;
		refreshListView.setAdapter(adapter);
		setContainerViewVisible(false, true, false);
		loadPage(1);
		return view;
	}

	/**
	 * Sets page first because getParams is called while the request is built and must see the new
	 * number; the action also serves as the tag that onSuccess and onFailed compare.
	 */
	protected void loadPage(int page) {
		this.page = page;
		String url = RequestHelper.appendNewApiUrl(action);
		String token = SharedPreferencesUtil.getStringValueByKey("Token", "");
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, getParams(), token,
				MciResult.class, mWebService, mWebService);
		mRequest.setActionName(action);
		mRequest.doRequest();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadPage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with pageCount 45 and 40 rows held, a pull-up asks for page 3; once 45 rows are
		// held, the toast shows instead.
		if (mList.size() >= pageCount) {
			ToastUtils.showMessage("没有更多数据了");
			refreshListView.onRefreshComplete();
		} else {
			loadPage(page + 1);
		}
	}

	protected void clearList() {
		mList.clear();
	}

	@SuppressWarnings("unchecked")
	protected void addRows(List<?> list) {
		mList.addAll((List<T>) list);
	}

	protected void notifyList() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (action.equals(mTag)) {
			RequestHelper.pharseZipResult(response, getRowType());
			List<?> list = (List<?>) response.getContent();
			// Page 1 replaces the list and any later page appends to it.
			if (page == 1) {
				clearList();
			}
			if (list != null) {
				addRows(list);
			}
			if (!TextUtils.isEmpty(response.getMsg())) {
				pageCount = Integer.parseInt(response.getMsg());
			}
			notifyList();
		}
		// Runs even for replies tagged with another action, so the refresh indicator stops either
		// way.
		refreshListView.onRefreshComplete();
		setContainerViewVisible(false, false, true);
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Undoes the increment from onPullUpToRefresh, so the next pull-up asks for the same page
		// again; page 1 is never lowered.
		if (action.equals(mTag) && page > 1) {
			page--;
		}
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
