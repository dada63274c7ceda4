/*
 * The application object sets up shared services once per process: the image loader, one Volley
 * request queue, the share keys and the T9 registration. It also keeps static state that pages
 * update: a list of open activities and the page currently shown. Old-API calls go through
 * doRequest, which posts JSON with the stored token. setLocation saves the newest last-known fix,
 * then looks up the city on a background thread and sends a local broadcast only when the city
 * changes.
 */
package com.android.SYKnowingLife;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;

import com.android.EvlaTix.cnxw.R;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Net.WebService.WebService;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Contact.DownLoadTask.T9Service;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.ui.LoginActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class KLApplication extends Application {

	/**
	 * Set in onCreate, so getInstance_2 returns null until the application has been created.
	 */
	private static KLApplication instance;
	/**
	 * addActivity does not check for duplicates, so the same activity can be listed twice until
	 * removeActivity drops every entry of its class.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Read only by dismissDialog.
	 */
	private static Context currentContext;
	/**
	 * Created in onCreate; addRequest and cancelRequest throw NullPointerException if called
	 * before that.
	 */
	private RequestQueue mRequestQueue;

	public static KLApplication getInstance_2() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The loader is initialised here, before any image view asks ImageLoader.getInstance() to
		// display a picture.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mRequestQueue = Volley.newRequestQueue(this);
		ShareManager.getInstance().init(getString(R.string.share_qzone_app_id), getString(R.string.share_qzone_app_key),
				getString(R.string.share_weixin_app_id), getString(R.string.share_weixin_app_secret));
		T9Service.register(this);
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(String className) {
		// The iterator's own remove keeps the loop free of ConcurrentModificationException, and it
		// removes every match, so two open pages of one class both go.
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			// Compares the fully qualified name from getName; a simple class name matches nothing.
			if (it.next().getClass().getName().equals(className)) {
				it.remove();
			}
		}
	}

	/** 当前显示的页面 */
	public static void setContext(Context context) {
		currentContext = context;
	}

	public static String getCurrentAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string stands for an unknown version, so callers get no exception.
			return "";
		}
	}

	public void addRequest(Request<?> request) {
		mRequestQueue.add(request);
	}

	public void cancelRequest(String tag) {
		mRequestQueue.cancelAll(tag);
	}

	/**
	 * 旧接口请求：参数拼成 json POST 到 method 对应的地址，结果以 method 为 tag 交给 listener。
	 */
	public void doRequest(Context context, String method, String[] paramNames, Object[] values,
			WebService listener, WebService errorListener) {
		// The URL comes from the method name, the body pairs paramNames[i] with values[i] in
		// order, and the token falls back to "" when none is stored; for example FKeyWord with "钱"
		// posts {"FKeyWord":"钱"}.
		NewApiRequestHelper<MciResult> request = new NewApiRequestHelper<MciResult>(
				RequestHelper.appendOldApiUrl(method), RequestHelper.getJsonParamByObject(paramNames, values),
				SharedPreferencesUtil.getStringValueByKey("Token", ""), MciResult.class, listener, errorListener);
		request.setActionName(method);
		request.doRequest();
	}

	/** 提示登录并打开登录页 */
	public void pleaseLogin(Context context) {
		ToastUtils.showMessage(getString(R.string.unlogin_toast));
		Intent intent = new Intent(context, LoginActivity.class);
		// Starting an activity from a context that is not an Activity, such as the application,
		// requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 关闭当前页面的进度框 */
	public void dismissDialog() {
		// instanceof is also false for null, so nothing happens before any page has called
		// setContext.
		if (currentContext instanceof BaseActivity) {
			((BaseActivity) currentContext).dimissDialog();
		}
	}

	/**
	 * 从系统定位服务取最近一次的位置，写入经纬度（aMapLocationX/Y）；在后台把它换成城市写入 current_city，
	 * 城市变了时发出本地广播 LocationChange（首页据此刷新天气）。
	 */
	public void setLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			// Only enabled providers are asked, and the newest fix by getTime wins; on equal times
			// the first one found is kept, because the test is strict.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (location == null || l.getTime() > location.getTime())) {
					location = l;
				}
			}
		} catch (SecurityException e) {
			// Without location permission nothing is stored and no lookup starts.
			return;
		}
		if (location == null) {
			return;
		}
		final double lat = location.getLatitude(), lng = location.getLongitude();
		// X holds the longitude and Y the latitude, both cut to float; 116.397128 is stored as
		// about 116.39713.
		SharedPreferencesUtil.setfloatValueByKey("aMapLocationX", (float) lng);
		SharedPreferencesUtil.setfloatValueByKey("aMapLocationY", (float) lat);
		// Geocoder may do network I/O, so the lookup runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<Address> list = new Geocoder(KLApplication.this, Locale.CHINA).getFromLocation(lat, lng, 1);
					String city = list == null || list.isEmpty() ? null : list.get(0).getLocality();
					// A missing locality or an unchanged city writes nothing and sends no
					// broadcast, so receivers hear only real changes.
					if (city != null && !city.equals(SharedPreferencesUtil.getFuidValueByKey(Constant.S_CURRENT_CITY, ""))) {
						SharedPreferencesUtil.setFuidValueByKey(Constant.S_CURRENT_CITY, city);
						LocalBroadcastManager.getInstance(KLApplication.this).sendBroadcast(new Intent("LocationChange"));
					}
				} catch (IOException e) {
					// On an I/O failure the stored city is kept as it was.
					LogUtil.e(e.toString());
				}
			}
		}).start();
	}
}
