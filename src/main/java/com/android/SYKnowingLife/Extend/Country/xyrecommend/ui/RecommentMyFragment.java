/*
 * Shows a paged tour list fetched from Tour/GetHvTourList, with pull-down refresh and pull-up
 * load-more. The ispRefresh flag decides whether a response replaces or extends the list.
 * isLoading blocks overlapping requests, and both pull handlers return early while it is set.
 * pPage is changed before each request and stepped back when a load-more fails. A local
 * "RecommentMy.refresh" broadcast runs the same path as a pull-down.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.WebEntity.RecommendWEbParam;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.adapter.RecommentListAdapter;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.bean.MciHvTourList;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecommentMyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	/** 分页页码、每页条数 */
	private int pPage = 1, pPageSize = 10;
	/**
	 * true means the next response replaces the list; false means it is appended.
	 */
	private boolean ispRefresh = true;
	public boolean ispFirstGet = true;
	/**列表数据*/
	private List<MciHvTourList> pCommodityInfos;
	private RecommentListAdapter pListAdapter;
	private PullToRefreshListView nListView;
	private int range = 0;
	private boolean isLoading = false;
	/**
	 * Stays null unless initView finds a stored area whose RID differs from the fixed value it
	 * compares against. Null is then sent as the area parameter.
	 */
	private String rid;
	private float posX;
	private float posY;

	

	
	private String[] actions = new String[] { "RecommentMy.refresh"};
	@Override
	protected void lazyLoad() {
		
	}
	

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);

		View view = loadContentView(R.layout.mycollect_layout);
		initView(view);
		// The first page is requested straight away; ispRefresh starts true, so it replaces the
		// empty list.
		getpListData();
		registerReceiver(actions);
		setContainerViewVisible(false, true, false);
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		if ("RecommentMy.refresh".equals(intent.getAction())) {
			// Reuses the pull-down handler, so the broadcast is dropped while a request is in
			// flight.
			onPullDownToRefresh(nListView);
		}
	}

	private void initView(View view) {
		posX = SharedPreferencesUtil.getfloatValueByKey("aMapLocationX",0);
		posY = SharedPreferencesUtil.getfloatValueByKey("aMapLocationY",0);
	
		pCommodityInfos = new ArrayList<MciHvTourList>();
		pListAdapter = new RecommentListAdapter(getActivity(), pCommodityInfos, false);
		
		ImageView tipsImageView = (ImageView) view.findViewById(R.id.mycollect_list_imageview);
		nListView = (PullToRefreshListView) view.findViewById(R.id.app_base_layout_listview);
		nListView.setEmptyView(tipsImageView);
		nListView.setAdapter(pListAdapter);
		// BOTH enables pull-down refresh and pull-up load-more.
		nListView.setMode(PullToRefreshBase.Mode.BOTH);
		nListView.setOnRefreshListener(this);
		nListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.activity_divide_line_color));
		nListView.getRefreshableView().setDividerHeight(2);
		
    	String json = SharedPreferencesUtil.getStringValueByKey("keyCurrentAreaSelected", "");
		if (!StringUtils.isEmpty(json)) {
			Type type = new TypeToken<MciCustomerAreaList>() {
			}.getType();
			// Coordinates are read in this method only, so later location changes are not picked
			// up by this fragment.
			MciCustomerAreaList ma = (MciCustomerAreaList) JsonUtil.json2Any(json, type);
			if(!"00000000-0000-0000-0000-000000000000".equals(ma.getRID())){
				rid = ma.getRID();
			}
		}
		
	}
	
	public void getpListData() {
		// A second call while a request is pending does nothing.
		if(!isLoading){
			isLoading = true;
			// The order must match RecommendWEbParam.paraGetRecommentList. Location is sent as
			// "x,y"; for example, posX 30.5 and posY 114.2 give "30.5,114.2".
			Object[] values = new Object[] {2, "", "", rid, posX+","+ posY, range, pPage,pPageSize};

			String actionUrl = RequestHelper.appendNewApiUrl("Tour/GetHvTourList");
			String actionToken = SharedPreferencesUtil.getStringValueByKey("Token", "");
			String actionParam = RequestHelper.getJsonParamByObject(RecommendWEbParam.paraGetRecommentList, values);
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(actionUrl, actionParam, actionToken,
					MciResult.class, mWebService, mWebService);
			mRequest.setActionName("Tour/GetHvTourList");
			mRequest.doRequest();
		}
		
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("Tour/GetHvTourList")) {
			if (response.getContent() != null) {
				Type zipType = new TypeToken<List<MciHvTourList>>() {
				}.getType();
				RequestHelper.pharseZipResult(response, zipType);
				List<MciHvTourList> mlInfos = (List<MciHvTourList>) response.getContent();

				if (ispRefresh) {
					if (mlInfos != null && mlInfos.size() > 0) {
						pCommodityInfos.clear();
						pCommodityInfos.addAll(mlInfos);
						pListAdapter.notifyDataSetChanged();
						// For example, with pPageSize 10, 7 items mark "no more" and 10 items mark
						// "more".
						if (mlInfos.size() < pPageSize) {// 当前页条数小于每页条数
							nListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
						} else {// 条数相同
							nListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
						}
					} else {
						pCommodityInfos.clear();
						pListAdapter.notifyDataSetChanged();
						nListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
					}
				} else {
					// On load-more, any non-empty page marks "more", even when it is shorter than
					// a full page.
					if (mlInfos != null && mlInfos.size() > 0) {
						pCommodityInfos.addAll(mlInfos);
						pListAdapter.notifyDataSetChanged();
						nListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
					} else {
						ToastUtils.showMessage("没有更多");
						nListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
					}
				}
			} else {
				// Null content clears the list on refresh but leaves it untouched on load-more.
				if (ispRefresh) {
					pCommodityInfos.clear();
					pListAdapter.notifyDataSetChanged();
				}

			}
			// The loading flag is cleared on every success path for this action, which re-enables
			// the pull handlers.
			isLoading = false;
			nListView.onRefreshComplete();
			setContentLayoutVisible(true);
			setProgressBarVisible(false);
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		if (mTag.equals("Tour/GetHvTourList")) {
			isLoading = false;
			// Rolls back the page so the next pull-up asks for the same page again. For example, a
			// failed page 3 returns pPage to 2, and the next pull-up requests 3.
			if (!ispRefresh && pPage > 1) {
				pPage--;
			}
			if (errorMsg != null) {
				ToastUtils.showMessage(errorMsg);
			}
			nListView.onRefreshComplete();

			nListView.showProgressBar(false);
			setContentLayoutVisible(true);
			setProgressBarVisible(false);
		}
	}

	/** 下拉刷新 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isLoading) {
			return;
		}
		getTimeText("culturalHall_main_updateTime");
		ispRefresh = true;
		// A refresh always restarts from page 1.
		pPage = 1;
		getpListData();
		nListView.setRefreshing();
		
	}

	/** 上拉加载更多 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isLoading) {
			return;
		}
		setTextLabel(nListView, false, true, "");
		ispRefresh = false;
		// The page is advanced before the request; onFailed undoes this.
		pPage++;
		getpListData();
		nListView.setRefreshing();
		nListView.showProgressBar(true);
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onMiddleClick() {}

	@Override
	public void onRightClick() {

	}

}
