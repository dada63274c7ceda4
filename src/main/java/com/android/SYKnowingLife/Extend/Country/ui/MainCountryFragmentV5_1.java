/*
 * Drives a home screen for a chosen area. It is a pull-to-refresh page with a banner, an area
 * title bar (logo, name, weather), a row of top shortcuts and a draggable menu grid. The fragment
 * builds the views and then hands data loading and navigation to MainCountryPresenter. The
 * presenter answers through the IMainCountryView callbacks below (showTopView, showCommonView,
 * showBannerView, setAreaTitleBar, setWeather, showPopupWindow, showAdvertisement, onRefresh).
 * Local broadcasts registered in lazyLoad reach handleReceiver, which routes them back to the
 * presenter. isShowPopup and isTipsClick hold the state of the area popup and the two-step tips
 * overlay.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshScrollView;
import com.EvlaTix.Core.Widget.ViewPager.BannerViewPager;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Views.CircleImageView;
import com.android.SYKnowingLife.Base.Views.KLGridView;
import com.android.SYKnowingLife.Core.Utils.BitmapUtils;
import com.android.SYKnowingLife.Core.Utils.DateUtil;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Core.Utils.MobileUtils;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui.CountryIndustryDetailActivity;
import com.android.SYKnowingLife.Extend.Country.H5.H5UrlManager;
import com.android.SYKnowingLife.Extend.Country.H5.JsFrameWorkManager;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvBrandBanner;
import com.android.SYKnowingLife.Extend.Country.ui.v5_1.IMainCountryView;
import com.android.SYKnowingLife.Extend.Country.ui.v5_1.MainCountryPresenter;
import com.android.SYKnowingLife.Extend.Country.view.DragAdapter;
import com.android.SYKnowingLife.Extend.Country.view.DragGridView;
import com.android.SYKnowingLife.Extend.Country.view.DragItemView;
import com.android.SYKnowingLife.Extend.Country.view.MediaBannerView;
import com.android.SYKnowingLife.Extend.Country.webBean.MciActivityView;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;
import com.android.SYKnowingLife.Extend.User.ui.UserCenterActivity;
import com.android.SYKnowingLife.KLApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes banner page clicks, menu move events, presenter view callbacks and red-button taps from
 * the drag grid; every click listener set with setOnClickListener(this) ends up in onClick below.
 */
public class MainCountryFragmentV5_1 extends BaseFragment implements BannerViewPager.OnPagerClickCallback, MenuListAdapter.OnMoveMenuListener, IMainCountryView ,
		DragAdapter.ClickRedButtonCallback {

	private View mView;// 视图
	private PullToRefreshScrollView mScrollView;
	private FrameLayout mBannerContainer;
	private RelativeLayout mAreaContainer;
	private LinearLayout mTopContainer;
	/**
	 * Reorderable menu grid, driven both by MenuManager and by the DragAdapter installed in
	 * showCommonView.
	 */
	private DragGridView mDragGridView;

	private TextView mAreaName;
	private TextView mWeather;
	private ImageView weatherIcon;
	private CircleImageView mLogoView;
	private View mBackGroundFilter;
	// 快捷方式
	private MenuTopListAdapter mMenuTopAdapter;
	private DragAdapter mDragAdapter;
	private AreaAdapter mAdapter;
	/**
	 * Both area adapters are created together with mPopupWindow on the first showPopupWindow call,
	 * then reused.
	 */
	private AreaAdapter mRecommendAdapter;
	// Banner
	private MediaBannerView mBannerView;
	
	private AreaPopupWindow mPopupWindow;
	
	private MainCountryPresenter mainCountryPresenter;

	private LinearLayout llt, llTips;
	private ImageView imgTips;
	private ImageView imgTips1,imgTips2;
	private RelativeLayout rltopTips,rlbottomTips,rlw;
	/**
	 * False until the first clickTips call; the next call hides the tips overlay.
	 */
	private boolean isTipsClick = false;
	/**
	 * True while the area popup is on screen; the popup's dismiss listener clears it, so a second
	 * request cannot stack another popup.
	 */
	private boolean isShowPopup = false;
	private MenuManager mMenuManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = LayoutInflater.from(mContext).inflate(R.layout.main_fragment_country_v4_3, container, false);
		// Returning true consumes every touch that reaches the root view, so taps on its empty
		// areas do not fall through to whatever lies beneath the fragment.
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mScrollView = (PullToRefreshScrollView) mView.findViewById(R.id.scrollView);
		mBannerContainer = (FrameLayout) mView.findViewById(R.id.bannerContainer);
		mAreaContainer = (RelativeLayout) mView.findViewById(R.id.areaContainer);
		mTopContainer = (LinearLayout) mView.findViewById(R.id.topContainer);
		mDragGridView = (DragGridView) mView.findViewById(R.id.mGridView);
		/** 菜单管理 **/
		mMenuManager = new MenuManager(mContext, mDragGridView, this);

		mLogoView = (CircleImageView) mView.findViewById(R.id.logoView);
		mBackGroundFilter = mView.findViewById(R.id.backgroundFilter);
		showBackgroundFilter(false);
		mLogoView.setOnClickListener(this);
		mAreaName = (TextView) mView.findViewById(R.id.areaName);
		mAreaName.setOnClickListener(this);
		mWeather = (TextView) mView.findViewById(R.id.weather);
		mWeather.setText("正在获取天气预报 ");
		mWeather.setOnClickListener(this);
		weatherIcon = (ImageView)mView.findViewById(R.id.weatherIcon);
		weatherIcon.setOnClickListener(this);
		/** 下拉刷新 **/
		mScrollView.getHeaderLayout().setTextColor(Color.WHITE);
		// A pull reloads data through the presenter and re-requests the location; the header
		// closes only when the presenter calls onRefresh().
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refreshView.setRefreshing();
				mainCountryPresenter.startRefresh();
				KLApplication.getInstance_2().setLocation();
			}
		});
		// Creates the MediaBannerView that showBannerView, onResume and onPause use.
		setBannerContainer(false);
		lazyLoad();
		return mView;
	}

	@Override
	protected void lazyLoad() {
		mMenuTopAdapter = new MenuTopListAdapter(mContext);
		// The five local actions that handleReceiver dispatches on.
		String[] actions = { "MENU_REFRESH", "FORDER_REFRESH", "LocationChange", "tips_click","userLogin" };
		registerReceiver(actions);
		mainCountryPresenter = new MainCountryPresenter(mContext, mMenuManager, this);
		// onCreate is run first, then the local weather and the fetched weather follow; setWeather
		// receives the results.
		mainCountryPresenter.onCreate();
		mainCountryPresenter.getWeatherLocal();
		mainCountryPresenter.getWeather();
		// Syncs the H5 pages' JS framework with the server's latest version.
		JsFrameWorkManager.getInstance(mContext).checkVersionUpdate();
	}
	@SuppressLint("InflateParams") 
	private void setBannerContainer(boolean isZHCG) {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(width, width * 3 / 8, Gravity.CENTER);
		if (isZHCG) {
			View headerView = LayoutInflater.from(mContext).inflate(R.layout.fragment_main_country_find_header, null);
			Button btnDiary = (Button) headerView.findViewById(R.id.country_find_diary);
			Button btnAssess = (Button) headerView.findViewById(R.id.country_find_assess);
			btnDiary.setOnClickListener(this);
			btnAssess.setOnClickListener(this);
			headerView.setLayoutParams(layout);
			mBannerContainer.addView(headerView);
		} else {
			if (mBannerView == null) {
				mBannerView = new MediaBannerView(mContext);
				mBannerView.setLayoutParams(layout);
				mBannerContainer.addView(mBannerView);
			}
		}
	}

	@Override
	public void onMove(int type) {
		mainCountryPresenter.updateCommonView();
	}

	@Override
	public void onPagerClick(int position) {
		mainCountryPresenter.getBannerList(position);
	}

	@Override
	public void onPageClickResponse(MciHvBrandBanner item) {
		int FType = item.getFRType();
		if (FType == 0) {
			try {
				String id = item.getId();
				Intent intent = new Intent();
				intent.putExtra("id", id);
				startKLActivity(CountryIndustryDetailActivity.class, intent);
			} catch (Exception e) {
			}

		} else if (FType == 1) {
			String url = item.getUrlOrTXId();
			if (!StringUtils.isEmpty(url)) {
				Intent it = new Intent();
				it.putExtra("PageUrl", url);
				startKLActivity(CommonWebViewActivity.class, it);
			}
		} else if (FType == 2) {
			try {
				String vid = item.getUrlOrTXId();
				mainCountryPresenter.getVideoPlayUrl(vid);
			} catch (Exception e1) {
			}
		} else if (FType == 3) {
			String url = item.getFMoudelFun();
			if (!StringUtils.isEmpty(url)) {
				mainCountryPresenter.moveToNextActivity(url, null);
			}
		}
	}

	@Override
	public void PlayVideo(String videoPath) {
		Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
		mediaIntent.setDataAndType(Uri.parse(videoPath), "video/mp4");
		startActivity(mediaIntent);
	}

	@Override
	public void showPopupWindow(List<MciCustomerAreaList> mList,List<MciCustomerAreaList> mRecList,String currentId) {
		if (!isShowPopup) {
			if (mPopupWindow == null && !isShowPopup) {
				
				View view = LayoutInflater.from(mContext).inflate(R.layout.country_area_listview, null);
				KLGridView  hotGridView = (KLGridView) view.findViewById(R.id.hotGridView);
				KLGridView recomGridView = (KLGridView) view.findViewById(R.id.recomGridView);
				mAdapter = new AreaAdapter(mContext);
				mRecommendAdapter = new AreaAdapter(mContext);
				
				recomGridView.setAdapter(mRecommendAdapter);
				recomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						// Dismissing first lets the dismiss listener reset isShowPopup and restore
						// full window alpha before the presenter switches area.
						mPopupWindow.dismiss();
						mainCountryPresenter.onAreaListItemClick(mRecommendAdapter.getItem(position));
					}
				});
				hotGridView.setAdapter(mAdapter);
				hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						mPopupWindow.dismiss();
						mainCountryPresenter.onAreaListItemClick(mAdapter.getItem(position));
					}
				});
				DisplayMetrics metric = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
				// Leaves 190dp of the screen uncovered; e.g. on a 1920 px tall screen where 190dp
				// converts to 570 px, the popup is 1350 px high.
				int height = metric.heightPixels - DensityUtil.dip2px(190);
				mPopupWindow = new AreaPopupWindow(mContext, view, height);
				
				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						isShowPopup = false;
						backgroundAlpha(1f);
					};
				});
			}
			mAdapter.notifyDataSetChanged(mList, currentId);
			mRecommendAdapter.notifyDataSetChanged(mRecList, currentId);
			// Dims the window to half while the popup is open; onDismiss restores 1f.
			backgroundAlpha(0.5f);
			Rect frame = new Rect();
			int[] location = new int[2];
			mAreaContainer.getLocationOnScreen(location);
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// Places the popup 20dp from the left. Its top is the area bar's measured height plus
			// the status bar offset (frame.top) plus 1, so it opens just under the bar.
			mPopupWindow.showAtLocation(mAreaContainer, Gravity.TOP | Gravity.LEFT, DensityUtil.dip2px(20),
					mAreaContainer.getMeasuredHeight() + frame.top + 1);
			isShowPopup = true;
		}
	}
	
	/**
	 * Reads the attributes from mContext's window and writes them to the hosting activity's
	 * window; 1f is fully opaque and 0.5f is half-dimmed.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}
	
	@Override
	public void setAreaTitleBar(MciCustomerAreaList item) {
		if (item != null) {
			mAreaName.setText(item.getName());
			String url;
			if (StringUtils.isEmpty(item.getLogo())) {
				url = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.logo_xfxc));
			} else {
				url = item.getLogo();
			}
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.logo_xfxc)
					.showImageOnFail(R.drawable.logo_xfxc).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
			ImageLoader.getInstance().displayImage(url, mLogoView, options);
		}
	}
	
	private void showBackgroundFilter(boolean isShow) {
		if (isShow) {
			mBackGroundFilter.setVisibility(View.VISIBLE);
		} else {
			mBackGroundFilter.setVisibility(View.GONE);
		}
	}

	@Override
	public void showTopView(ArrayList<MciCustomerModuleList> mList) {
		mTopContainer.removeAllViews();
		mMenuTopAdapter.setDataList(mList);
		int count = mMenuTopAdapter.getCount();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(1), LinearLayout.LayoutParams.MATCH_PARENT);
				params.topMargin = DensityUtil.dip2px(10);
				params.bottomMargin = DensityUtil.dip2px(12);
				if (getActivity() == null) {
					return;
				}
				View view = new View(getActivity());
				view.setBackgroundColor(Color.parseColor("#88ffffff"));
				mTopContainer.addView(view, params);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1;
			final int position = i;
			View view = mMenuTopAdapter.getView(i, null, null);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each shortcut navigates with its own code and URL, captured through the
					// final position.
					mainCountryPresenter.moveToNextActivity(mMenuTopAdapter.getItem(position).getCode(), mMenuTopAdapter.getItem(position).getUrl());
				}
			});
			mTopContainer.addView(view, layoutParams);
		}
	}

	@Override
	public void showCommonView(ArrayList<MciCustomerModuleList> mList) {
		mDragAdapter = new DragAdapter(mContext, mList);
		mDragAdapter.setOnMoveMenuListener(this);
		mDragAdapter.setclickRedButtonCallback(this);
		mDragGridView.setAdapter(mDragAdapter);
		mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (((DragItemView) view).getOpImageView().getVisibility() == View.VISIBLE) {
					((DragItemView) view).getOpImageView().setVisibility(View.INVISIBLE);
				} else {
					mainCountryPresenter.moveToNextActivity(mDragAdapter.getItem(position).getCode(),
							mDragAdapter.getItem(position).getUrl());
				}
			}
		});
		mDragAdapter.notifyDataSetChanged();
	}

	@Override
	public void updateCommonView(ArrayList<MciCustomerModuleList> mList) {
		if (mDragAdapter != null) {
			mDragAdapter.setSourceList(mList);
			mDragAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showBannerView(ArrayList<MciHvBrandBanner> mList) {
		// Banner终端图片轮播设置
		mBannerView.notifyDataSetChange(mList, true, this);
	}
	
	@Override
	public void showTipsView(){
		ViewStub videoStub = (ViewStub) mView.findViewById(R.id.stub_import);
		videoStub.inflate();
		llt=(LinearLayout) mView.findViewById(R.id.tips);
		
		imgTips1 = (ImageView) mView.findViewById(R.id.tips_iv1);
		imgTips2 = (ImageView) mView.findViewById(R.id.tips_iv2);
		
		rltopTips = (RelativeLayout) mView.findViewById(R.id.rl_top);
		rlbottomTips = (RelativeLayout) mView.findViewById(R.id.rl_bottom);
		rlw=(RelativeLayout) mView.findViewById(R.id.ll_w);
		
		llTips = (LinearLayout) mView.findViewById(R.id.ll_top);
		
		// A tap on the overlay reaches onClick's R.id.tips case, which advances the tips through
		// clickTips.
		llt.setOnClickListener(this);
		
		int top = mDragGridView.getTop();
		LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams)
		rltopTips.getLayoutParams();
		p1.height = top;
		p1.width = LinearLayout.LayoutParams.MATCH_PARENT;
		p1.topMargin=mTopContainer.getMeasuredHeight()+mAreaContainer.getMeasuredHeight();
		rltopTips.setLayoutParams(p1);
		
		int measuredHeight = mDragGridView.getMeasuredHeight();
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams)
		llTips.getLayoutParams();
		p2.height = measuredHeight;
		p2.width = LinearLayout.LayoutParams.MATCH_PARENT;
		llTips.setLayoutParams(p2);
		
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("tips_show"));
	}
	
	@Override
	public void onRefresh() {
		if (mScrollView != null) {
			mScrollView.onRefreshComplete();
		}
	}
	
	@SuppressLint("DefaultLocale") 
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tips:
			clickTips();
			break;
		case R.id.areaName:
			mainCountryPresenter.showPopupWindow();
			break;
		case R.id.country_find_diary :
			ToastUtils.showMessage("此模块暂未开放");
			break;
		case R.id.country_find_assess :
			mainCountryPresenter.moveToNextActivity(MenuCode.JXKH.name().toUpperCase(), "");
			break;
		case R.id.logoView :
			mainCountryPresenter.showPopupWindow();
			break;
		case R.id.weather:
		case R.id.weatherIcon :
			// Falls back to an empty city when none is stored, so the query still carries
			// "&city=".
			String city = SharedPreferencesUtil.getFuidValueByKey("current_city", "");
			Intent intent=new Intent();
			intent.putExtra("PageUrl",H5UrlManager.getCommonH5Url(MenuCode.TQCX.toString(),false,"&city="+city,""));
			intent.setClass(getActivity(), MenuCode.TQCX.getValue());
			startActivity(intent);
			break;
		}
	}

	/**
	 * Second tips step: the top region now starts at the top and covers the area bar plus the
	 * grid's top offset. The lower region shrinks to one grid cell (160 px if the grid has no
	 * child), the tip images swap and the backdrop turns transparent. On any later call the
	 * overlay is also hidden and tips_gone is broadcast, though the layout is still reapplied.
	 */
	private void clickTips() {
		if(isTipsClick){
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("tips_gone"));
			llt.setVisibility(View.GONE);
		}
		
		int top = mDragGridView.getTop();
		android.widget.LinearLayout.LayoutParams p1 = (android.widget.LinearLayout.LayoutParams)
		rltopTips.getLayoutParams();
		p1.height = mAreaContainer.getMeasuredHeight()+top ;
		p1.width = LinearLayout.LayoutParams.MATCH_PARENT;
		p1.topMargin=0 ;
		rltopTips.setLayoutParams(p1);
		
		int measuredHeight =160;
		// Uses the first cell's height, so the highlight fits a single row of the grid.
		if(mDragGridView.getChildAt(0) != null){
			measuredHeight = mDragGridView.getChildAt(0).getMeasuredHeight();	
		}
		android.widget.LinearLayout.LayoutParams p2 = (android.widget.LinearLayout.LayoutParams)
		llTips.getLayoutParams();
		p2.height = measuredHeight;
		p2.width = LinearLayout.LayoutParams.MATCH_PARENT;
		llTips.setLayoutParams(p2);
		
		imgTips1.setVisibility(View.GONE);
		imgTips2.setVisibility(View.VISIBLE);
		
		rlw.setBackgroundColor(Color.parseColor("#00000000"));
		isTipsClick = true;
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		if (intent == null || StringUtils.isEmpty(intent.getAction())) {
			return;
		}
		if (intent.getAction().equals("MENU_REFRESH")) {
			mainCountryPresenter.updateCommonView();
		} else if (intent.getAction().equals("FORDER_REFRESH")) {
			resetForder();
		} else if (intent.getAction().equals("LocationChange")) {
			mainCountryPresenter.getWeather();
		} else if (intent.getAction().equals("tips_click")) {
			clickTips();
		}else if ("userLogin".equals(intent.getAction())) {
			mainCountryPresenter.onCreate();
		}
	}

	/**
	 * Stores each item's position as a descending order value, item j getting count minus j, e.g.
	 * 4 items are stored as 4, 3, 2, 1.
	 */
	public void resetForder() {
		if (mDragAdapter != null) {
			mDragAdapter.notifyDataSetChanged();
			for (int j = 0; j < mDragAdapter.getCount(); j++) {
				mainCountryPresenter.updatelocalOrderByMid(mDragAdapter.getItem(j).getMId(), mDragAdapter.getItem(j).getAreaId(),
						mDragAdapter.getCount() - j);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("首页");
		if (mBannerView != null) {
			mBannerView.startRoll();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页");
		if (mBannerView != null) {
			mBannerView.stopRoll();
		}
	}

	@Override
	public void onLeftClick() {

	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}

	@Override
	public long clickRedButtonComplete(MciCustomerModuleList item) {
		long result = mainCountryPresenter.setclickRedButtonCallback(item);
		return result;
	}

	@Override
	public void setWeather(String url,String data) {
		mWeather.setText(Html.fromHtml(data));
		if (StringUtils.isNotEmpty(url)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.weather_0)
					.showImageOnFail(R.drawable.weather_0).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
			ImageLoader.getInstance().displayImage(url, weatherIcon, options);
		}
	}

	@Override
	public void showAdvertisement(List<MciActivityView> list) {
		for (final MciActivityView info : list) {
			if (!info.isIsActivity())continue;
			if (info != null && info.getFCode() != null) {
				info.setFCode(info.getFCode().toUpperCase());
			}
			long time = SharedPreferencesUtil.getLongValueByKey("lastActivityShowTime"+info.getId(), 0);
			long compareDate = DateUtil.compareDate(time, System.currentTimeMillis());
			if (compareDate < -5 * 24 * 60 * 60 * 1000) {
				showPicDialog(info);
				break;
			} else {
				SharedPreferencesUtil.getBLValueByKey("lastActivityShowId"+info.getId(), false);
				if (time ==0) {
					showPicDialog(info);
					SharedPreferencesUtil.setBLValueByKey("lastActivityShowId"+info.getId(), true);
					break;
				}
			}
		}
	}

	/**
	 * Nothing is shown without a picture URL or a context. The dialog appears only after the image
	 * loads, so a failed load just shows a toast and records no show time. In forced mode the
	 * close button is hidden, outside taps do not cancel, and a first back press is consumed.
	 */
	private void showPicDialog(final MciActivityView info) {
		if (!StringUtils.isEmpty(info.getFPicUrl())) {
			if (mContext==null) {
				return;
			}
			final Dialog picDialog = new Dialog(mContext, com.EvlaTix.Core.R.style.Theme_UMDialog);
			LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflate.inflate(R.layout.picdialog_layout, null);
			
			ImageView back = (ImageView) view.findViewById(R.id.pdl_back);
			final ImageView iv = (ImageView) view.findViewById(R.id.pdl_iv);

			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					picDialog.dismiss();
				}
			});
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// FTType 1 opens the URL, 2 opens the user center, and any other type
					// navigates by code using the menu URL stored for the current area (null if
					// none); each path that proceeds dismisses the dialog.
					if (info.getFTType() == 1) {
						String url = info.getFUrl();
						if (StringUtils.isEmpty(url)) {
							return;
						}
						Intent it = new Intent();
						it.putExtra("PageUrl", url);
						startKLActivity(CommonWebViewActivity.class, it);
					} else if (info.getFTType() == 2) {
						startKLActivity(UserCenterActivity.class, new Intent());
					} else {
						if (info.getFCode() != null) {
							MciCustomerModuleList searchMenuByCode = MenuSQLManager.getInstance().searchMenuByCode(info.getFCode(),
									mainCountryPresenter.getAreaId());
							mainCountryPresenter.moveToNextActivity(info.getFCode(), (searchMenuByCode != null ? searchMenuByCode.getUrl() : null));
						}
					}
					picDialog.dismiss();
				}
			});
			if (info.getIsForce() != 0) {
				back.setVisibility(View.GONE);
				picDialog.setCanceledOnTouchOutside(false);
				picDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
							return true;
						} else {
							return false;
						}
					}
				});
			}
			picDialog.setContentView(view);
			ImageLoader.getInstance().displayImage(info.getFPicUrl(), iv,
					ImageLoaderUtil.getInstance().getDisplayOptions(10, R.drawable.xfxc_icon02), new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View imageView) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
							ToastUtils.showMessage("图片下载失败");
						}

						@SuppressWarnings("deprecation")
						@SuppressLint("NewApi") 
						@Override
						public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
							iv.setImageBitmap(BitmapUtils.roundCorners(loadedImage, 5));
							picDialog.show();
							Window window = picDialog.getWindow();
							android.view.WindowManager.LayoutParams lp = window.getAttributes();
							lp.gravity = Gravity.CENTER;
							// The dialog is 3/4 of the screen width at a 54:64 aspect, e.g. 1080
							// px gives 810 by 960 px.
							int w = MobileUtils.getWidth(getActivity()) * 3 / 4;
							lp.width = w;
							lp.height = w * 64 / 54;
							picDialog.getWindow().setAttributes(lp);
							// Saving the show time here is what showAdvertisement reads to space
							// out later showings of the same ad.
							SharedPreferencesUtil.setStringValueByKey("lastActivityId", info.getId());
							SharedPreferencesUtil.setLongValueByKey("lastActivityShowTime"+info.getId(), System.currentTimeMillis());
						}

						@Override
						public void onLoadingCancelled(String imageUri, View imageView) {
						}
					});
		}
	}

}
