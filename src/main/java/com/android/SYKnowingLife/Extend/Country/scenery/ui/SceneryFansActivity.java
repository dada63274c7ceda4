package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.FollowList;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.SceneryWebParams;
import com.android.SYKnowingLife.Extend.Country.scenery.adapter.SceneryFansAdapter;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//我的粉丝
public class SceneryFansActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView listView;
	private SceneryFansAdapter adapter;
	private List<FollowList> mList;
	private ImageView emptyView;
	private boolean isRefresh = true;
	private boolean isHasData = true;
	private boolean isLoading = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.culturalhall_myattention_layout);
		uid = getIntent().getStringExtra("uid");
		initView();
		 setContainerViewVisible(true, true, false);
	        showTitleBar(true, true, false);
	        type=getIntent().getIntExtra("type", 0);
	        int  num=getIntent().getIntExtra("num", 0);
	        setLeftBackgroundResource(R.drawable.btn_bar_back);
	     if(type==1){
	    	 setTitleBarText("", "我的关注 ("+num+")", "");
	    	  GetLikeList();
	     }else{
	      setTitleBarText("", "我的粉丝 ("+num+")", "");
	      	GetFollowList();
	     }
	       
	}
	private int type=0;
	private String uid = null;
	private void initView() {
		mList=new ArrayList<FollowList>();
		adapter=new SceneryFansAdapter(this,mList,UserUtil.getInstance().isLogin()&&UserUtil.getFUID().equals(uid));
		if(UserUtil.getInstance().isLogin()&&UserUtil.getFUID().equals(uid)){
		adapter.setOnSLitemClickListener(new SceneryFansAdapter.OnSFitemClick() {
			
			@Override
			public void OnFollowClick(FollowList followList) {
				if (UserUtil.getInstance().isLogin()) {
					PostFollow(followList.getFuid()+"", followList.getIsFollow());
				}else{
					 KLApplication.getInstance_2().pleaseLogin(SceneryFansActivity.this);
				}
				
			}
		});
		}
		LinearLayout mLinearLayout = new LinearLayout(this);
		android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, (int) DensityUtil.dip2px(10));
		params.width = AbsListView.LayoutParams.FILL_PARENT;
		params.height = (int) DensityUtil.dip2px(10);
		mLinearLayout.setLayoutParams(params);
		mLinearLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));

		LinearLayout mLinearLayout1 = new LinearLayout(this);
		android.widget.AbsListView.LayoutParams params1 = new android.widget.AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, (int) DensityUtil.dip2px(10));
		params1.width = AbsListView.LayoutParams.FILL_PARENT;
		params1.height = (int) DensityUtil.dip2px(1);
		mLinearLayout1.setLayoutParams(params1);
		mLinearLayout1.setBackgroundColor(Color.parseColor("#E4E4E4"));

		emptyView = (ImageView) findViewById(R.id.culturalhall_myattention_empty);
		listView = (PullToRefreshListView) findViewById(R.id.app_base_layout_listview);
		listView.getRefreshableView().addHeaderView(mLinearLayout);
		listView.getRefreshableView().addHeaderView(mLinearLayout1);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(emptyView);
		listView.getRefreshableView().setDivider(null);

		String updateTime = SharedPreferencesUtil
				.getStringValueByKey("culturalHall_my_updateTime", "");
		if (!TextUtils.isEmpty(updateTime)) {
			listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					"上次刷新时间:" + updateTime);
		} else {
			setTextLabel(listView, true, false, "");
		}
		setTextLabel(listView, false, true, "");
	}
	//关注 取消关注
	private void PostFollow(String uid,int type ) {
		Object[] values = new Object[] {UserUtil.getFUID(),uid};
        String actionURL = RequestHelper.appendNewApiUrl("Scenery/PostFollow");
        String token =  SharedPreferencesUtil.getStringValueByKey("Token","");
        String params =  RequestHelper.getJsonParamByObject(SceneryWebParams.paraPostFollow,values);
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(actionURL,params,token,MciResult.class,mWebService,mWebService);
        mRequest.setActionName("Scenery/PostFollow");
        mRequest.doRequest();
	}
	///粉丝列表
	private void GetFollowList() {

		if(!isLoading){
			isLoading=true;
		Object[] values = new Object[] { UserUtil.getFUID(),uid
				};
	
		String actionURL = RequestHelper
				.appendNewApiUrl("Scenery/GetFollowList");
		String token = SharedPreferencesUtil.getStringValueByKey(
				"Token", "");
		
		String params = RequestHelper.getJsonParamByObject(
				SceneryWebParams.paraGetFollowList, values);
	
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				actionURL, params, token, MciResult.class, mWebService,
				mWebService);
		mRequest.setActionName("Scenery/GetFollowList");
		mRequest.doRequest();
		}
	}
	///关注列表
		private void GetLikeList() {

			if(!isLoading){
				isLoading=true;
			Object[] values = new Object[] { UserUtil.getFUID()
					,uid};
		
			String actionURL = RequestHelper
					.appendNewApiUrl("Scenery/GetLikeList");
			String token = SharedPreferencesUtil.getStringValueByKey(
					"Token", "");
			
			String params = RequestHelper.getJsonParamByObject(
					SceneryWebParams.paraGetFollowList, values);
		
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					actionURL, params, token, MciResult.class, mWebService,
					mWebService);
			mRequest.setActionName("Scenery/GetLikeList");
			mRequest.doRequest();
			}
		}
	@Override
	public void onSuccess(String mTag, MciResult response) {
	if (mTag.equals("Scenery/GetFollowList")||mTag.equals("Scenery/GetLikeList")) {
		
			Type zipType = new TypeToken<List<FollowList>>() {}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				List<FollowList> list= (List<FollowList>) response.getContent();
				if (isRefresh) {
					mList.clear();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
					} else {
						isHasData = false;
					}
					adapter.notifyDataSetChanged();
				} else {
					if (list != null && list.size() > 0) {
						mList.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						isHasData = false;
						ToastUtils.showMessage("没有更多");
					}
				}
			} else {
				if (isRefresh) {
					mList.clear();
					adapter.notifyDataSetChanged();
				}
				isHasData = false;
			}
			setProgressBarVisible(false);
			setContentLayoutVisible(true);
			listView.onRefreshComplete();
			listView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
		}else if(mTag.equals("Scenery/PostFollow")){
			isRefresh=true;
			if(type==1){
				GetLikeList();
			}else{
				GetFollowList();
			}
		}
		isLoading=false;
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		if (errorMsg != null) {
			ToastUtils.showMessage(errorMsg);
		}
		setProgressBarVisible(false);
		listView.onRefreshComplete();
		listView.showProgressBar(false);
		setContentLayoutVisible(true);
		isLoading=false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!isLoading){
		isRefresh = true;
		listView.setRefreshing();
		if(type==1){
			GetLikeList();
		}else{
			GetFollowList();
		}

		// 刷新时间设置
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		String lastUpdateTime = simpleDateFormat.format(date);
		listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				getResources().getString(R.string.xlistview_header_last_time)
						+ lastUpdateTime);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!isLoading){
		isRefresh = false;
		listView.setRefreshing();
		if(type==1){
			GetLikeList();
		}else{
			GetFollowList();
		}
		
		listView.showProgressBar(true);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FollowList mFollowList= (FollowList) parent.getAdapter().getItem(position);

	if(mFollowList!= null){
	Intent  intent=new Intent("toUserHomepage");
	intent.putExtra("uid", mFollowList.getFuid());
	startKLActivity(SceneryMyActivity.class, intent);
	}
	}
	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onMiddleClick() {
		
	}

	@Override
	public void onRightClick() {
		
	}
		
}
