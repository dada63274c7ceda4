/*
 * Turns taps on rural-service module tiles into navigation. MenuManager binds a module list to
 * either a draggable grid or a flat grid. On each item click it converts the module code to a
 * MenuCode and then opens one of three targets: a native activity, an H5 activity with a built
 * PageUrl extra, or another installed app. Some modules first need a logged-in user and an
 * authorization value read from SharedPreferences. The constructor decides which grid field is
 * set, so the caller must use the matching createCommonView overload. The drag-grid path also
 * writes reordering back through MenuSQLManager.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.MyGrideView;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.H5.H5UrlManager;
import com.android.SYKnowingLife.Extend.Country.view.DragAdapter;
import com.android.SYKnowingLife.Extend.Country.view.DragGridView;
import com.android.SYKnowingLife.Extend.Country.view.DragItemView;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.KLApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 农村三农功能模块点击跳转Page管理类
 * 
 */
public class MenuManager {

	/**
	 * Context that starts every activity. The drag-grid overload also casts it to
	 * DragAdapter.ClickRedButtonCallback, so that path needs an activity implementing that
	 * interface.
	 */
	private Context mActivity;
	private DragAdapter mDragAdapter;
	/**
	 * Built only on the first flat-grid createCommonView call and reused afterwards, so its
	 * listeners are attached once.
	 */
	private MenuListAdapter moreMenuAdapter;
	private MenuListAdapter.OnMoveMenuListener onMoveMenuListener;
	/**
	 * Only one of mGridView and mDragGridView is set, depending on which constructor ran; each
	 * createCommonView overload reads only its own grid.
	 */
	private MyGrideView mGridView;
	private DragGridView mDragGridView;

	/**
	 * 构造器，加载拖拽gridview
	 * 
	 * @param activity
	 * @param gridView
	 * @param onMoveMenuListener
	 */
	public MenuManager(Context activity, DragGridView gridView, MenuListAdapter.OnMoveMenuListener onMoveMenuListener) {
		this.mActivity = activity;
		this.mDragGridView = gridView;
		this.onMoveMenuListener = onMoveMenuListener;
	}

	/**
	 * 构造器，更多页面调用，加载平铺的gridview
	 * 
	 * @param activity
	 * @param gridView
	 * @param onMoveMenuListener
	 * @param type
	 */
	public MenuManager(Context activity, MyGrideView gridView, MenuListAdapter.OnMoveMenuListener onMoveMenuListener, int type) {
		this.mActivity = activity;
		this.mGridView = gridView;
		this.onMoveMenuListener = onMoveMenuListener;
	}

	/**
	 * 更多页面调用加载平铺的gridview数据
	 * 
	 * @param mList
	 * @param type
	 * @param areaId
	 */
	public void createCommonView(ArrayList<MciCustomerModuleList> mList, int type, String areaId) {
		// The first call builds the adapter and listeners. Later calls, such as the reload after
		// each onMove, skip this block and only replace the data at the end.
		if (moreMenuAdapter == null) {
			moreMenuAdapter = new MenuListAdapter(mActivity);
			moreMenuAdapter.setOnMoveMenuListener(onMoveMenuListener);
			mGridView.setAdapter(moreMenuAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					moreMenuAdapter.notifyDataSetChanged();
					ImageButton operateBtn = (ImageButton) view.findViewById(R.id.operateBtn);
					// A visible operate button means the tile is in edit mode, so the tap only
					// hides the button. A tap on a tile without the button opens the module.
					if (operateBtn.getVisibility() == View.VISIBLE) {
						operateBtn.setVisibility(View.INVISIBLE);
					} else {
						moveToNextActivity(moreMenuAdapter.getItem(position).getCode(), moreMenuAdapter.getItem(position)
								.getAreaId(), moreMenuAdapter.getItem(position).getUrl());
					}
				}
			});
			mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {

					moreMenuAdapter.notifyDataSetChanged();
					// Waits 200 ms so the button is set after the refresh requested just above has
					// rebound the rows.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							ViewHolder viewHolder = (ViewHolder) view.getTag();
							if (viewHolder != null) {
								// GD_DMX never gets an operate button. Otherwise getPosition()
								// picks the icon: 1 shows icon_j2, 2 shows icon_j, and any other
								// value hides the button, so an item at position 2 gets icon_j.
								if (MenuCode.toCode((moreMenuAdapter.getItem(position).getCode()).toUpperCase()) == MenuCode.GD_DMX) {
									viewHolder.operateBtn.setVisibility(View.GONE);
								} else if (moreMenuAdapter.getItem(position).getPosition() == 1) {
									viewHolder.operateBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_j2));
									viewHolder.operateBtn.setVisibility(View.VISIBLE);
								} else if (moreMenuAdapter.getItem(position).getPosition() == 2) {
									viewHolder.operateBtn.setVisibility(View.VISIBLE);
									viewHolder.operateBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_j));
								} else {
									viewHolder.operateBtn.setVisibility(View.INVISIBLE);
								}
							}
						}
					}, 200);
					// Returning true consumes the long press, so the ordinary item click does not
					// also fire.
					return true;
				}
			});
		}
		// Runs on every call, including the first, so the grid always shows the latest mList.
		moreMenuAdapter.setDataList(mList);
	}

	/**
	 * 加载拖拽的gridview数据
	 * 
	 * @param mList
	 */
	public void createCommonView(ArrayList<MciCustomerModuleList> mList) {
		// Unlike the flat grid, every call creates a new adapter and click listener.
		mDragAdapter = new DragAdapter(mActivity, mList);
		mDragAdapter.setOnMoveMenuListener(onMoveMenuListener);
		mDragAdapter.setclickRedButtonCallback((DragAdapter.ClickRedButtonCallback) mActivity);
		mDragGridView.setAdapter(mDragAdapter);
		mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Log.e("OnItemClickListener", "OnItemClick:" + position);
				// Rows are cast to DragItemView, so DragAdapter must supply that view type. A
				// visible op image means the first tap only hides it.
				if (((DragItemView) view).getOpImageView().getVisibility() == View.VISIBLE) {
					((DragItemView) view).getOpImageView().setVisibility(View.INVISIBLE);
				} else {
					moveToNextActivity(mDragAdapter.getItem(position).getCode(), mDragAdapter.getItem(position).getAreaId(),
							mDragAdapter.getItem(position).getUrl());
				}
			}
		});
		mDragAdapter.notifyDataSetChanged();
	}

	/**
	 * 三农所有功能模块点击跳转位置
	 * 
	 * @param Code
	 *            点击模块的code
	 * @param areaId
	 *            点击模块的areaId
	 * @param url
	 */
	@SuppressLint("DefaultLocale")
	public void moveToNextActivity(String Code, String areaId, String url) {
		Intent intent = new Intent();
		// 将传过来的模块String转化为枚举类型
		MenuCode mCode = MenuCode.toCode(Code.toUpperCase());
		// Upper-casing lets codes in any letter case match the enum names. Any code with no case
		// below falls to the default toast.
		switch (mCode) {
		case XCLP:
		case WHLT:
		case MLCZ:
		case XYTJ:
		case LLB:
		case ZFJ:
		case XJZJ:
		case XCMS:
		case XNTT:
		case GD_DMX:
		case CGLL:
			// These modules open native screens that need only the area id.
			intent.putExtra("AreaId", areaId);
			startNewActivity(intent, mCode);
			break;
		case HL:
		case JRCP:
		case XYKBL:
		case SJCZ:
		case JYZP:
			// from = 2 goes to the H5 screen together with the module's own url.
			intent.putExtra("from", 2);
			setIntentWithPageUrl(intent, mCode, false, url);
			startNewH5Activity(intent, mCode);
			break;
		case SHFW:
		case TQCX:// 天气查询
			// SHFW falls through to TQCX. Both ignore the item url and send an '&city=' parameter
			// instead. For example, a stored current_city written in Chinese arrives as its UTF-8
			// percent-encoded form.
			setIntentWithPageUrl(intent, mCode, false, "&city=" + getCityCode(), "");
			startNewH5Activity(intent, mCode);
			break;
		case WZCX:
		case QMJR:
		case XCYL:
			setIntentWithPageUrl(intent, mCode, false, url);
			startNewH5Activity(intent, mCode);
			break;
		case WEBAPP:
			// The stored Token is appended as a query parameter. If no token is stored, the
			// default empty string leaves the parameter with no value.
			String authorization=SharedPreferencesUtil.getStringValueByKey("Token", "");
			String WEBAPPurl="http://webapp.example"+"?token="+authorization;
			intent.putExtra("PageUrl",WEBAPPurl);
			intent.setClass(mActivity,mCode.getValue());
			mActivity.startActivity(intent);
			break;
		case BGXZ:
		case GZHB:
		case RWGL:
			// Login is checked first, then the stored TownId. An empty TownId is reported as
			// missing authorization instead of opening the screen.
			if (!UserUtil.getInstance().isLogin()) {
				KLApplication.getInstance_2().pleaseLogin(mActivity);
			} else if (checkFvidIsEmpty()) {
				ToastUtils.showMessage("您还未被授权，请找管理员授权");
			} else {
				startNewActivity(intent, mCode);
			}
			break;
		case GZRZ:// 工作日志
			if (!UserUtil.getInstance().isLogin()) {
				KLApplication.getInstance_2().pleaseLogin(mActivity);
			} else {
				intent.putExtra("urlMode", 1);
				// GZRZ is the only case that passes isInject as true to H5UrlManager.
				setIntentWithPageUrl(intent, mCode, true, url);
				startNewH5Activity(intent, mCode);
			}
			break;
			
		case JXKH:// 绩效考核
			if (!UserUtil.getInstance().isLogin()) {
				KLApplication.getInstance_2().pleaseLogin(mActivity);
			} else if (SharedPreferencesUtil.getIntValueByKey("IsVillageOfficer", -1) == -1) {
				ToastUtils.showMessage("您还未被授权，请找管理员授权");
			} else {
				intent.putExtra("type", 1);
				setIntentWithPageUrl(intent, mCode, false, url);
				startNewH5Activity(intent, mCode);
			}
			break;
		case GZLC:
			if (!UserUtil.getInstance().isLogin()) {
				KLApplication.getInstance_2().pleaseLogin(mActivity);
			} else if (checkFvidIsEmpty()) {
				ToastUtils.showMessage("您还未被授权，请找管理员授权");
			} else {
				intent.putExtra("from", 2);
				setIntentWithPageUrl(intent, mCode, false, url);
				startNewH5Activity(intent, mCode);
			}
			break;
		case JHHJ:
			if (UserUtil.getInstance().isLogin()) {
				startNewActivity(intent, mCode);
			} else {
				KLApplication.getInstance_2().pleaseLogin(mActivity);
			}
			break;
		case XX:
			// 已安装则直接启动，否则打开下载页
			if (isAvilible(mActivity, "com.android.EvlaTix.syxx")) {
				Intent intent1 = new Intent(Intent.ACTION_MAIN);
				intent1.addCategory(Intent.CATEGORY_LAUNCHER);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ComponentName cn = new ComponentName("com.android.EvlaTix.syxx", "com.android.SYKnowingLife.Extend.Main.ui.SplashActivity");
				intent1.setComponent(cn);
				mActivity.startActivity(intent1);

			} else {
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setData(Uri.parse(mActivity.getResources().getString(R.string.xinxin_download_page)));
				// The chooser lets the user pick which app handles the download link.
				it = Intent.createChooser(it, null);
				mActivity.startActivity(it);
			}
			break;
		case NCFJ:
			intent.putExtra("from", 1);
			setIntentWithPageUrl(intent, mCode, false, url);
			startNewH5Activity(intent, mCode);
			break;
		default:
			ToastUtils.showMessage("此功能还未开放，请尝试更新至最新版本");
			break;
		}
	}

	/**
	 * 检查用户是否授权
	 * 
	 * @return
	 */
	private boolean checkFvidIsEmpty() {
		// Reads TownId with a null default. Callers treat a true result as not authorized.
		String fVID = SharedPreferencesUtil.getStringValueByKey(
				"TownId", null);
		return StringUtils.isEmpty(fVID);
	}

	/**
	 * 获取城市code,用于H5页面跳转
	 * 
	 * @return
	 */
	private String getCityCode() {
		// Stays empty when no current_city is stored, so the caller sends '&city=' with no value.
		String cityEncoder = "";
		// 获取城市code并进行中文转码（key,value）
		String city = SharedPreferencesUtil.getFuidValueByKey("current_city", "");
		if (!StringUtils.isEmpty(city)) {
			try {
				cityEncoder = URLEncoder.encode(city, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// 不支持UTF-8时使用默认编码
				cityEncoder = URLEncoder.encode(city);
			}
		}
		return cityEncoder;
	}

	/**
	 * 跳转到原生Activity
	 * 
	 * @param intent
	 * @param mCode
	 */
	private void startNewActivity(Intent intent, MenuCode mCode) {
		// A MenuCode without a target class is skipped, with no message to the user.
		if (mCode.getValue() != null) {
			intent.setClass(mActivity, mCode.getValue());
			mActivity.startActivity(intent);
		}
	}

	/**
	 * 向Intent添加带有链接的参数
	 * 
	 * @param intent
	 * @param mCode
	 * @param isInject
	 */
	private void setIntentWithPageUrl(Intent intent, MenuCode mCode, boolean isInject, String url) {
		// Passes empty extra params, so H5UrlManager builds the link from the enum name, isInject
		// and url alone.
		setIntentWithPageUrl(intent, mCode, isInject, "", url);
	}

	/**
	 * 向Intent添加带有链接的参数 拼接了自定义参数
	 * 
	 * @param intent
	 * @param mCode
	 * @param isInject
	 * @param params
	 */
	private void setIntentWithPageUrl(Intent intent, MenuCode mCode, boolean isInject, String params, String url) {
		// The enum constant's name, not the raw code string, identifies the page for H5UrlManager.
		intent.putExtra("PageUrl", H5UrlManager.getCommonH5Url(mCode.toString(), isInject, params, url));
	}

	/**
	 * 跳转到H5的activity
	 * 
	 * @param intent
	 * @param mCode
	 */
	private void startNewH5Activity(Intent intent, MenuCode mCode) {
		if (mCode.getValue() != null) {
			intent.setClass(mActivity, mCode.getValue());
			mActivity.startActivity(intent);
		}
	}

	/**
	 * 更新数据库的数据，将本地排序更新到数据库
	 * 
	 * @param middleNum
	 * @param moreNum
	 */
	public void resetMenulocalorder(int middleNum, int moreNum) {
		// Writes each module's local order as a descending rank from the adapter's current order.
		// With 5 items, index 0 gets 5 and index 4 gets 1.
		mDragAdapter.notifyDataSetChanged();
		for (int j = 0; j < mDragAdapter.getCount(); j++) {
			MenuSQLManager.getInstance().updatelocalOrderByMid(
					mDragAdapter.getItem(j).getMId(), mDragAdapter.getItem(j).getAreaId(),
					(mDragAdapter.getCount() - j));
		}
	}

	/**
	 * 从本地数据库取出模块的本地排序和位置
	 * 
	 * @param code
	 * @param areaId
	 */
	public List<Object> searchLocalorder(String code, String areaId) {
		// Returns a three-element list holding local order, position and time in that order. When
		// no module matches code and areaId it returns null, so callers must check for null and
		// read by index.
		List<Object> orderAndPosition = new ArrayList<Object>();
		MciCustomerModuleList item = MenuSQLManager.getInstance().searchMenuByCode(code, areaId);
		if (item != null) {
			orderAndPosition.add(item.getLocalOrder());
			orderAndPosition.add(item.getPosition());
			orderAndPosition.add(item.getTime());
		} else {
			orderAndPosition = null;
		}
		return orderAndPosition;
	}

	/**
	 * 判断某一应用程序是否存在
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> pName = new ArrayList<>();
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null) {
			// Collects every installed package name and then tests membership. A null or empty
			// package list gives false.
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		// 判断pName中是否有传来的包名
		return pName.contains(packageName);
	}

}
