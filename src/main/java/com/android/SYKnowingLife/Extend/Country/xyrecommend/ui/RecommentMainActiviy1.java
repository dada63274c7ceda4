/*
 * Shows three switchable sections (route, local tourism, favourites) from a three-button bar, plus
 * a tag filter popup opened from the title bar. onCreate builds the views and the popup, selects
 * section 0, then requests the tag list. The tag response fills popList, which the popup adapter
 * shares by reference, always starting with an "all" entry whose FTID is empty. Picking a tag
 * retitles the bar and sends a local "recommend.refresh" broadcast carrying the tag ID. The popup
 * opens only while section 1 is showing, which is tracked by the type field.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.HvCustomTags;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.WebEntity.RecommendWEbParam;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.adapter.PopupwindowListViewAdapter;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 乡游推荐：线路、乡游、收藏三个栏目
 * 
 */
public class RecommentMainActiviy1 extends BaseActivity {
	private LinearLayout mllSpecial, mllCollect, mllOrder;//旅游线路 乡游 收藏
	private ImageView mivSpecial, mivCollect, mivOrder;
	private TextView mtvSpecial, mtvCollect, mtvOrder;  // 线路  乡游  收藏
	private RecommentRouteFragment mRecommentRouteFragment;//线路
	private RecommentAcFragment mRecommentAcFragment;//乡游
	private RecommentCollectFragment mRecommentCollectFragment;//收藏
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private PopupWindow popupWindow;		
	private PopupwindowListViewAdapter popAdapter;
	private ListView popListView;
	/**
	 * Index into popList of the highlighted tag. It starts at 0, which is the "all" entry once the
	 * list is filled.
	 */
	private int popupWindowSelect = 0;
	private List<HvCustomTags> popList;//标签
	/**
	 * Empty string while the "all" entry is selected, because that entry's FTID is set to "".
	 */
	private String tagsID = "";
	/**
	 * Mirrors the index last passed to setChoiceItem (0, 1 or 2). onMiddleClick reads it to decide
	 * whether the filter popup may open.
	 */
	private int type = 0; //标题栏更改

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadContentView(R.layout.cindustry_layout);
		initView();
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		setTitleBarText("", "乡游路线", "");
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		// Must run after initView, because it uses fragmentManager and the icon and text views
		// found there.
		setChoiceItem(0);
		
		// Until this request answers, popList is empty and the popup has no rows.
		getTagsData();//获取标签
	}


	private void initView() {
		//标签选择
		popList = new ArrayList<HvCustomTags>();
		// The adapter is created before showPopupWindow because that method attaches it to the
		// popup's ListView. Later changes to popList only need notifyDataSetChanged.
		popAdapter = new PopupwindowListViewAdapter(RecommentMainActiviy1.this, popList); //适配器
		showPopupWindow(); //popupwindow
		
	    // 三个分类
		mllSpecial = (LinearLayout) findViewById(R.id.ci_zc);
		mllSpecial.setOnClickListener(this);
		mllCollect = (LinearLayout) findViewById(R.id.ci_sc);
		mllCollect.setOnClickListener(this);
		mllOrder = (LinearLayout) findViewById(R.id.ci_dd);
		mllOrder.setOnClickListener(this);
		//图标
		mivSpecial = (ImageView) findViewById(R.id.ci_zc_icon);
		mivCollect = (ImageView) findViewById(R.id.ci_sc_icon);
		mivOrder = (ImageView) findViewById(R.id.ci_dd_icon);
        //title文字
		mtvSpecial = (TextView) findViewById(R.id.ci_zc_tv);
		mtvCollect = (TextView) findViewById(R.id.ci_sc_tv);
		mtvOrder = (TextView) findViewById(R.id.ci_dd_tv);

		fragmentManager = getSupportFragmentManager();
		// Fragments restored by the FragmentManager are found by the same tags used in
		// setChoiceItem, so they are reused instead of being added a second time. Otherwise these
		// stay null and are created on first selection.
		mRecommentRouteFragment = (RecommentRouteFragment) fragmentManager.findFragmentByTag("route");
		mRecommentAcFragment = (RecommentAcFragment) fragmentManager.findFragmentByTag("ac");
		mRecommentCollectFragment = (RecommentCollectFragment) fragmentManager.findFragmentByTag("collect");
		setinitialText(); //设置三个栏目文字和图标
	}
	
	/**
	 * 标签数据获取
	 */
	private void getTagsData() {
		Object[] values = new Object[] { };

		String actionUrl = RequestHelper.appendNewApiUrl("Tour/GetHvTourTags");
		String actionToken = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String actionParam = RequestHelper.getJsonParamByObject(RecommendWEbParam.paraGetRecommentTagsList, values);
		// The request reports back through onSuccess/onFailed, which both match on the action name
		// set below. The two strings must stay identical.
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(actionUrl, actionParam, actionToken,
				MciResult.class, mWebService, mWebService);
		mRequest.setActionName("Tour/GetHvTourTags");
		mRequest.doRequest();
	}
	
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("Tour/GetHvTourTags")) {
			
			Type zipType = new TypeToken<List<HvCustomTags>>() {
			}.getType();

			if (response.getContent() != null) {

				// The content is read back as List<HvCustomTags> on the next line, so this call is
				// relied on to turn the zipped content into that type.
				RequestHelper.pharseZipResult(response, zipType);

				List<HvCustomTags> ptTags = (List<HvCustomTags>) response.getContent();
				
				HvCustomTags alltag = new HvCustomTags(); //全部
				alltag.setFTID("");
				alltag.setFName("乡游推荐");
				
				// With server tags, the list is rebuilt as the "all" entry followed by the tags.
				// For example, 3 tags give 4 rows, with the "all" entry at index 0.
				if(ptTags!=null && ptTags.size()>0){
					
					popList.clear();	
					popList.add(alltag);
					popList.addAll(ptTags);
					popAdapter.notifyDataSetChanged();
					
				}else{
					
					// With no tags, only the "all" entry is appended, so the popup still has one
					// row.
					popList.add(alltag);
					popAdapter.notifyDataSetChanged();
					
				}
			}
		}
	}
	
	@Override
	public void onFailed(String mTag, String errorMsg) {
		// A failed request also leaves one selectable "all" row before the toast is shown.
		if (mTag.equals("Tour/GetHvTourTags")) {
			
			HvCustomTags alltag = new HvCustomTags(); //全部
			alltag.setFTID("");
			alltag.setFName("乡游推荐");
			popList.add(alltag);
			popAdapter.notifyDataSetChanged();
			
			showToast("标签数据加载失败");
		}
	}


	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ci_zc: // 旅游路线
				setChoiceItem(0);
				break;
			case R.id.ci_sc:// 乡游
				setChoiceItem(1);
				// Each click on this section also sends a local "StartSearch" broadcast, including
				// when the section is already showing.
				LocalBroadcastManager.getInstance(RecommentMainActiviy1.this).sendBroadcast(new Intent("StartSearch"));
				break;
			case R.id.ci_dd:// 收藏
				// Favourites need a logged-in user. Otherwise the current section stays as it is
				// and the login prompt is shown.
				if (UserUtil.getInstance().isLogin()) {
					setChoiceItem(2);
				} else {
					KLApplication.getInstance_2().pleaseLogin(RecommentMainActiviy1.this);
				}
				break;
		}
	}

	/** 点击栏目  */
	public void setChoiceItem(int index) {
		// Each call uses a fresh transaction: hide all, then add or show only the chosen fragment,
		// then commit once. This way exactly one section is visible. An index outside 0–2 commits
		// with every fragment hidden.
		transaction = fragmentManager.beginTransaction();
		// 先把所有界面全部隐藏
		hideFragments(transaction);
		switch (index) {
		case 0://线路
			if (mRecommentRouteFragment == null) {
				mRecommentRouteFragment = new RecommentRouteFragment();
				// The tag must match the lookup in initView so the fragment can be found again
				// after recreation.
				transaction.add(R.id.ci_fl, mRecommentRouteFragment, "route");
			} else {
				transaction.show(mRecommentRouteFragment);
			}
			// Resets all three icons and texts before the chosen one is highlighted.
			clearSelect();
			mivSpecial.setBackgroundResource(R.drawable.ico_route_p);
			mtvSpecial.setTextColor(getResources().getColor(R.color.green));
			setTitleBarText("", "旅游线路", "");
			setMiddleBackgroundResource(R.color.green);
			type = 0;
			break;
		case 1://乡游
			if (mRecommentAcFragment == null) {
				mRecommentAcFragment = new RecommentAcFragment();
				transaction.add(R.id.ci_fl, mRecommentAcFragment, "ac");
			} else {
				transaction.show(mRecommentAcFragment);
			}
			clearSelect();
			mivCollect.setBackgroundResource(R.drawable.ico_tourism_p);
			mtvCollect.setTextColor(getResources().getColor(R.color.green));
			setTitleBarText("", "乡游推荐", "");
			setMiddleBackgroundResource(R.drawable.icon_tab_contact);
			// Setting type to 1 is what lets onMiddleClick open the tag popup.
			type = 1;
			break;
		case 2://收藏
			if (mRecommentCollectFragment == null) {
				mRecommentCollectFragment = new RecommentCollectFragment();
				transaction.add(R.id.ci_fl, mRecommentCollectFragment, "collect");
			} else {
				transaction.show(mRecommentCollectFragment);
			}
			clearSelect();
			mivOrder.setBackgroundResource(R.drawable.ico_collection_p);
			mtvOrder.setTextColor(getResources().getColor(R.color.green));
			setTitleBarText("", "收藏", "");
			setMiddleBackgroundResource(R.color.green);
			type = 2;
			break;
		}
		transaction.commit();
	}

	/**
	 * 隐藏所有Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mRecommentAcFragment != null) {
			transaction.hide(mRecommentAcFragment);
		}
		if (mRecommentCollectFragment != null) {
			transaction.hide(mRecommentCollectFragment);
		}

		if (mRecommentRouteFragment != null) {
			transaction.hide(mRecommentRouteFragment);
		}
	}

	/**
	 * 当选项被点击时，'清除'其他选项及文字
	 */
	private void clearSelect() {
		mivCollect.setBackgroundResource(R.drawable.ico_tourism);
		mivSpecial.setBackgroundResource(R.drawable.ico_route);
		mivOrder.setBackgroundResource(R.drawable.ico_collection);
		mtvCollect.setTextColor(getResources().getColor(R.color.media_special_title_color_pressed));
		mtvSpecial.setTextColor(getResources().getColor(R.color.media_special_title_color_pressed));
		mtvOrder.setTextColor(getResources().getColor(R.color.media_special_title_color_pressed));
	}

	private void setinitialText() {

		mtvSpecial.setText("线路");
		mtvCollect.setText("乡游");
		mtvOrder.setText("收藏");
		// This initial icon is replaced straight away, because onCreate calls setChoiceItem(0) and
		// that calls clearSelect.
		mivCollect.setBackgroundResource(R.drawable.ico_activity);
		mivSpecial.setBackgroundResource(R.drawable.ico_route);
		mivOrder.setBackgroundResource(R.drawable.ico_collection);
	}
	/** 返回点击 */
	@Override
	public void onLeftClick() {
		finish();
	}
	/** 筛选点击 */
	@Override
	public void onMiddleClick() {
		// The title tap is ignored in sections 0 and 2.
		if (type == 1) { //乡游状态下才可以筛选

			WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);//获取窗口大小
			int width = manager.getDefaultDisplay().getWidth();
			// 标签较多时限制弹窗高度
			if (popList.size() > 6) {
				popupWindow.setHeight(600);
			} else {
				popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			}
			// Guards the index. Before tags arrive popList is empty, so size - 1 = -1 is less than
			// 0 and the marking is skipped.
			if (popList.size() - 1 >= popupWindowSelect) { // 选中当前项
				popList.get(popupWindowSelect).setSelect(true);
				popAdapter.notifyDataSetChanged();
			}
			// The popup is one third of the screen wide and is offset by one third, so it drops
			// below the middle third of the title bar. For example, on a 1080 px screen it is 360
			// px wide at x = 360.
			popupWindow.showAsDropDown(containerView.getTitleBar(), width / 3, 0);
			// Dims the window behind the popup. The dismiss listener restores full opacity.
			backgroundAlpha(0.5f);
		}
	}
	/** 右边无按钮 */
	@Override
	public void onRightClick() {}
	
	/**
	 * 初始化标签栏选择popupwindow
	 */
	private void showPopupWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.commodity_site_select_popupwindow, null);
		popupWindow = new PopupWindow(view);

		WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);//获取窗口大小
		int width = manager.getDefaultDisplay().getWidth();
		// Width is fixed to a third of the screen here. Height is reset on each opening in
		// onMiddleClick.
		popupWindow.setWidth(width / 3);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		popListView = (ListView) view.findViewById(R.id.popupwindow_lv);
		popListView.setDivider(getResources().getDrawable(R.drawable.commodity_popuwind_bg));
		popListView.setDividerHeight(1);
		popListView.setAdapter(popAdapter);
		// Row taps go to this activity's onItemClick.
		popListView.setOnItemClickListener(this);

		// Focusable and outside-touchable, with a background set, so a tap outside closes the
		// popup and fires the dismiss listener below.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_window_site_select_column_background));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {// popwindow消失时，背景不透明
				backgroundAlpha(1f);
			}
		});
	}
	
	/**
	 * 点击标签选项 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Clears the old mark before setting the new one, so only one row is ever marked selected.
		popList.get(popupWindowSelect).setSelect(false);
		popList.get(position).setSelect(true);
		popupWindowSelect = position;
		popAdapter.notifyDataSetChanged();
		
		setTitleBarText("", popList.get(position).getFName(), "");
		
		tagsID = popList.get(position).getFTID(); //选中标签ID
		
		// The keyword is sent empty; only the tag ID filters the refresh.
		refreshData("",tagsID); //按选中标签刷新
		
		// Dismissing triggers the listener that sets the window alpha back to 1.
		popupWindow.dismiss();
	}

	
	/** 发送刷新广播，携带关键字和标签ID */
	private void refreshData(String keyWordss, String rid) {
		// Receivers of this action read the "keyword" and "rID" extras.
		Intent intent = new Intent("recommend.refresh");
		intent.putExtra("keyword", keyWordss);
		intent.putExtra("rID", rid);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	/**
	 * 设置窗口背景透明度
	 * 
	 */
	public void backgroundAlpha(float bgAlpha) {
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 0.5 dims the window while the popup is shown; 1 restores it.
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
}
