/*
 * Shows an HTML page in a web view for an abstract screen, exposes a set of named script bridges
 * to that page, and maps page requests, title-bar clicks and back presses onto native actions.
 * onCreate may award score when the page matches the "XX" module, then builds the web view. It
 * then loads pageUrl at once (urlMode 0), or first waits for JsFrameWorkManager to have its script
 * framework on disk and loads through onJsFrameworkReady (urlMode 1). Bridges that touch views hop
 * to the UI thread. Results from the payment, camera and photo-picker screens come back through
 * onActivityResult and reach the page as calls to its JS functions through loadJSFunction.
 * Subclasses must set pageUrl before the empty check in onCreate and must implement
 * onPageLoadFinished.
 */
package com.android.SYKnowingLife.Extend.Country.H5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.PhotoChooseWindow;
import com.android.SYKnowingLife.Base.WebView.iWebViewCallBack;
import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Core.Utils.BitmapUtils;
import com.android.SYKnowingLife.Core.Utils.CallUtil;
import com.android.SYKnowingLife.Core.Utils.FileAccessor;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.RecommendMapActivity;
import com.android.SYKnowingLife.Extend.Country.diary.ui.DiaryAddActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryDetailsActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;
import com.android.SYKnowingLife.Extend.Country.scenery.view.SharePopupWindiw;
import com.android.SYKnowingLife.Extend.Country.ui.MenuSQLManager;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;
import com.android.SYKnowingLife.Extend.Country.webBean.initPar;
import com.android.SYKnowingLife.Extend.Country.workFlow.ui.HTML5WebView;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.ui.mvp.AddScorePresenter;
import com.google.gson.reflect.TypeToken;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base screen for H5 pages; it also receives framework-ready callbacks and share callbacks, and
 * each subclass decides what to do once the first page load finishes.
 */
public abstract class BaseWebViewActivity extends BaseActivity
		implements JsFrameWorkManager.OnJsFrameworkReady, ShareManager.SharedCallBack {
	public static final String TAG = "BaseWebViewActivity";
	/**
	 * Built in initWebView, which onCreate skips when pageUrl is empty, so the lifecycle methods
	 * check it for null.
	 */
	private HTML5WebView mWebView;
	private MyWebChromeClient mWebChromeClient;
	protected String pageUrl;// 要访问的Url
	/**
	 * Any value other than 0 or 1 makes onCreate show a toast and finish the screen.
	 */
	protected int urlMode = 0;// 0:原有模式url；1:ID模式
	/**
	 * Filled by the NavigatorInit bridge; onMiddleClick reads it to pick the page function to
	 * call.
	 */
	private initPar info;
	/**
	 * Holds a JS function name that onActivityResult later calls with the payment result as JSON.
	 */
	private String paymentCallBack;// 获取支付结果的回调函数名称
	/** 0:首次，1，根页面页面不可返回,2,子页面可以返回 */
	protected int from;
	/**
	 * Set only in urlMode 1, so it stays null for plain H5 pages.
	 */
	private JsFrameWorkManager jsManager;
	/**
	 * Makes onPageFinished act once per started load; onPageStarted resets it.
	 */
	private boolean isLoadFinished = false;
	/**
	 * Broadcast actions registered in onCreate; handleReceiver reloads the page on "diary.fresh".
	 */
	private final String[] actions = { "diary.fresh" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// pageUrl is read right after super.onCreate, so a subclass has to assign it before this
		// point or the screen closes at once.
		if (StringUtils.isEmpty(pageUrl)) {
			finish();
			return;
		}

		// "moduleCode=" is 11 characters long, so the value starts at index + 11. Example:
		// "…?moduleCode=XX&a=1" gives the substring "XX&a=1", '&' is at 2, and the code is "XX",
		// which awards score (17, 1). A URL ending in "moduleCode=XX" has no '&' after the value
		// and awards nothing. An index of 0 is treated as not found.
		int index = pageUrl.indexOf("moduleCode=");
		if (index > 0) {
			String substring = pageUrl.substring(index + 11);
			if (substring.indexOf("&") > 0) {
				String moduleCode = substring.substring(0, substring
						.indexOf("&"));
				if ("XX".equals(moduleCode)) {
					new AddScorePresenter(mContext).addScore(17, 1);
				}
			}
		} else {

			// Without a module code in the URL, this looks up the "XX" menu for the stored current
			// area (empty id when no area is stored) and awards the same score when pageUrl starts
			// with that menu's URL.
			String currentAreaJson = SharedPreferencesUtil
					.getStringValueByKey("keyCurrentAreaSelected", "");
			Type tp = new TypeToken<MciCustomerAreaList>() {
			}.getType();
			MciCustomerAreaList currentArea = (MciCustomerAreaList) JsonUtil.json2Any(
					currentAreaJson, tp);
			MciCustomerModuleList moduleCode = MenuSQLManager.getInstance()
					.searchMenuByCode(
							"XX",
							currentArea == null ? "" : currentArea
									.getId());
			if (moduleCode != null
					&& !StringUtils.isEmpty(moduleCode.getUrl())
					&& pageUrl.startsWith(moduleCode.getUrl())) {
				new AddScorePresenter(mContext).addScore(17, 1);
			}

		}

		// The view has to exist before the layout params are set and before loadContentView places
		// it in the base layout.
		initWebView();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mWebView.setLayoutParams(params);
		loadContentView(mWebView);
		this.setTitleBarVisible(true);
		this.showTitleBar(true, true, true);
		this.setLeftBackgroundResource(R.drawable.btn_bar_back);
		// Content stays hidden behind the progress bar until onPageFinished swaps them.
		this.setContentLayoutVisible(false);
		this.setProgressBarVisible(true);
		// A saved bundle restores the view's history instead of loading pageUrl again; the bundle
		// is written in onSaveInstanceState.
		if (savedInstanceState != null) {
			mWebView.restoreState(savedInstanceState);
		} else {
			if (getUrlMode() == 0) {
				// 纯H5模式
				loadUrl();
			} else if (getUrlMode() == 1) {
				// 使用JsFrameWork模式加载
				jsManager = JsFrameWorkManager.getInstance(mContext);
				// Three cases. Framework missing and not loading: register the listener and call
				// checkVersionUpdate. Missing but already loading: only register, so the running
				// load reports back. Present: load now. In the first two cases loadUrl runs later
				// through onJsFrameworkReady.
				boolean isExsit = jsManager.checkFileExsit(FileAccessor.APPS_ROOT_DIR + "/jsFrameWork");
				if (!isExsit && !jsManager.isLoading()) {
					jsManager.setOnJsFrameworkReady(this);
					jsManager.checkVersionUpdate();// 监测版本更新
				} else if (!isExsit && jsManager.isLoading()) {
					jsManager.setOnJsFrameworkReady(this);
				} else {
					loadUrl();
				}
			} else {
				// An unknown urlMode ends the screen; registerReceiver below still runs on this
				// path.
				ToastUtils.showMessage("请指定允许的urlMode");
				finish();
			}

		}
		registerReceiver(actions);
	}

	/** 如果扩展加载url模式，可以自己设置1或其他，并在子类中使用 */
	protected int getUrlMode() {
		return urlMode;
	}

	@SuppressLint("NewApi")
	protected void initWebView() {
		mWebView = new HTML5WebView(mContext, this);
		mWebChromeClient = new MyWebChromeClient();
		mWebView.setWebChromeClient(mWebChromeClient);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.init(mContext);
		mWebView.setBackgroundColor(Color.parseColor("#efeff4"));
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());

		addJavascriptInterface();
		// chrome://inspect/#devices 手机浏览器的调试网页
		if (Build.VERSION.SDK_INT >= 19) {
			// This switch is static and applies to every web view in the process on API 19 and up.
			WebView.setWebContentsDebuggingEnabled(true);
		}
		// Each screen starts without cookies left by earlier pages.
		clearCookies(this);
	}

	/**
	 * CookieSyncManager.createInstance must run before CookieManager is used on older platforms;
	 * removeAllCookie wipes the whole web view cookie store, not only this page's cookies.
	 */
	public static void clearCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	/**
	 * Each object becomes reachable from page script under its TAG_* name. A subclass that
	 * overrides this must call super to keep these bridges.
	 */
	protected void addJavascriptInterface() {
		// 添加Javascript interface
		mWebView.addJavascriptInterface(new Navigator(), TAG_NAVIGATOR);
		mWebView.addJavascriptInterface(new PaymentCharge(), TAG_PAYMENT);
		mWebView.addJavascriptInterface(new Share(), TAG_SHARED);
		mWebView.addJavascriptInterface(new Map(), TAG_MAP);
		mWebView.addJavascriptInterface(new OpeanShortSingal1(), TAG_XX);
		mWebView.addJavascriptInterface(new uploadUserHeadImg1(),
				TAG_USERHEADIMG);
		mWebView.addJavascriptInterface(new PhoneCall1(), TAG_CALLPHONE);
		mWebView.addJavascriptInterface(new Country1(), TAG_COUNTRY);
		mWebView.addJavascriptInterface(new ShowUrl1(), TAG_SHOWURL);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mWebView != null) {
			mWebView.saveState(outState);
		}
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if ("diary.fresh".equals(intent.getAction())) {
			if (mWebService != null) {
				mWebView.reload();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
			mWebView.resumeTimers();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mWebView != null) {
			this.mWebView.stopLoading();
			if (isFinishing) {
				mWebView.loadUrl("about:blank");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (jsManager != null) {
			jsManager.setOnJsFrameworkReady(null);
		}
		if (mWebView != null) {
			mWebView.doDestroy();
		}
	}

	// 关闭Webview页面
	public void onClosePage() {
		if (mWebChromeClient != null) {
			mWebChromeClient.onHideCustomView();
		}
		mWebView.freeMemory();
		mWebView.releaseCustomview();
		finish();
	}

	/**
	 * This field is separate from Activity.isFinishing(); only the back and left-click close paths
	 * set it.
	 */
	private boolean isFinishing = false;

	@Override
	public void onBackPressed() {
		if (mWebView != null) {
			if (StringUtils.isEmpty(mWebView.getUrl())) {
				mWebView.loadJSFunction("leftClickfun(0)");
			} else {
				if (mWebView.getUrl().startsWith(Constant.getH5Url())
						&& from != 2) {
					// 是根页面不可以返回，否则返回此页面退出
					mWebView.loadJSFunction("leftClickfun(0)");
				} else {
					if (mWebView.getUrl().endsWith(
							"Html5Pages/PublicService/MobileRecharge/index.html")) {
						isFinishing = true;
						onClosePage();
					} else {
						if (mWebView.canGoBack()) {
							mWebView.goBack();
						} else {
							isFinishing = true;
							onClosePage();
						}
					}
				}
			}
		}
	}

	// Share START
	private SharePopupWindiw mSharePopupWindiw;

	/**
	 * Awards score (3, 1), builds the share text from four string resources, shows the popup at
	 * the bottom and dims the window to 0.5; the dismiss listener restores full opacity.
	 */
	private void share(String url) {
		new AddScorePresenter(mContext).addScore(3, 1);
		UMImage imgSource = new UMImage(this, R.drawable.logo_xfxc);
		String umContent = getResources().getString(
				R.string.socialize_share_content_start)
				+ getResources().getString(com.EvlaTix.Core.R.string.app_name)
				+ getResources().getString(R.string.socialize_share_content_end_sht)
				+ getString(R.string.app_download_page);
		mSharePopupWindiw = new SharePopupWindiw(mContext, getResources()
				.getString(com.EvlaTix.Core.R.string.app_name), umContent, url,
				imgSource, this);
		mSharePopupWindiw
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						backgroundAlpha(1f);
					}
				});
		mSharePopupWindiw.showAtLocation(mWebView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.5f);
	}

	// Share END

	private class Navigator extends iWebViewCallBack {
		@JavascriptInterface
		public void NavigatorInit(final String json) {
			// Bridge calls arrive off the UI thread, so the title bar is changed inside
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// JSON that does not parse gives null and hides the title bar; an empty title
					// or right text becomes "" before setTitleBarText.
					info = JsonUtil.json2Obj(json, initPar.class);
					if (info != null) {
						BaseWebViewActivity.this.setTitleBarVisible(true);
						BaseWebViewActivity.this.showTitleBar(true, true, true);
						BaseWebViewActivity.this
								.setLeftBackgroundResource(R.drawable.btn_bar_back);

						if (TextUtils.isEmpty(info.getTitle())) {
							info.setTitle("");
						}
						if (TextUtils.isEmpty(info.getrightContent())) {
							info.setrightContent("");
						}
						BaseWebViewActivity.this.setTitleBarText("",
								info.getTitle(), info.getrightContent());
					} else {
						BaseWebViewActivity.this.setTitleBarVisible(false);
					}
				}
			});

		}
	}

	// 支付
	private class PaymentCharge extends iWebViewCallBack {
		@JavascriptInterface
		public void setCharge(String charge, String callbackFunc) {
			// The name is saved before the payment screen starts, because the result only arrives
			// later in onActivityResult under REQUEST_CODE_PAYMENT.
			paymentCallBack = callbackFunc;// 保存callback函数方法名称

			Intent intent = new Intent();
			String packageName = getPackageName();
			// Explicit component: the WXPayEntryActivity class under this app's own package name,
			// with the charge passed as an extra.
			ComponentName componentName = new ComponentName(packageName,
					packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
		}
	}

	// 分享
	private class Share extends iWebViewCallBack {
		@JavascriptInterface
		public void setShareUrl(final String share_type, final String title,
				final String desc, final String link, final String imgUrl) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Uses the page's image URL when one is given, otherwise the bundled logo.
					UMImage imgSource = null;
					if (!StringUtils.isEmpty(imgUrl)) {
						imgSource = new UMImage(mContext, imgUrl);
					} else {
						imgSource = new UMImage(mContext, R.drawable.logo_xfxc);
					}
					// share_type is matched against the SMS string resource and four literal
					// codes; any other value does nothing. Only QQ and QZONE get the title,
					// WEIXIN_CIRCLE uses desc as its title, and SMS gets no link.
					if (share_type.equals(getString(R.string.socialize_share_by_sms))) {
						ShareManager.getInstance().postShared(mContext,
								SHARE_MEDIA.SMS, null, desc, null, imgSource,
								BaseWebViewActivity.this);
					} else if (share_type.equals("share_wx")) {

						// Resets the "isComeNotice" preference to 0 for both WEIXIN targets before
						// sharing.
						SharedPreferencesUtil.setIntValueByKey("isComeNotice", 0);
						ShareManager.getInstance().postShared(mContext,
								SHARE_MEDIA.WEIXIN, null, desc, link, imgSource,
								BaseWebViewActivity.this);
					} else if (share_type.equals("share_wxpyq")) {
						SharedPreferencesUtil.setIntValueByKey("isComeNotice", 0);
						ShareManager.getInstance().postShared(mContext,
								SHARE_MEDIA.WEIXIN_CIRCLE, desc, desc, link,
								imgSource, BaseWebViewActivity.this);
					} else if (share_type.equals("share_qq")) {

						ShareManager.getInstance().postShared(mContext,
								SHARE_MEDIA.QQ, title, desc, link, imgSource,
								BaseWebViewActivity.this);
					} else if (share_type.equals("share_qqkj")) {
						ShareManager.getInstance().postShared(mContext,
								SHARE_MEDIA.QZONE, title, desc, link, imgSource,
								BaseWebViewActivity.this);
					}
				}
			});
		}
	}

	/**
	 * Holder turned into JSON by JsonUtil.toJson and passed as the single argument of the page's
	 * payment callback.
	 */
	class PaymentResult {
		private String result;
		private String errorMsg;
		private String extramsg;

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public String getErrorMsg() {
			return errorMsg;
		}

		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}

		public String getExtramsg() {
			return extramsg;
		}

		public void setExtramsg(String extramsg) {
			this.extramsg = extramsg;
		}

	}

	class ZipVersion {
		String zipPath;
		String zipVersion;

		public String getZipPath() {
			return zipPath;
		}

		public void setZipPath(String zipPath) {
			this.zipPath = zipPath;
		}

		public String getZipVersion() {
			return zipVersion;
		}

		public void setZipVersion(String zipVersion) {
			this.zipVersion = zipVersion;
		}

	}

	/**
	 * 处理url 拦截操作
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean b = true;
			if (url.startsWith("http://back")) {
				onClosePage();
			} else if (url.startsWith("http://newwd/")
					|| url.startsWith("http://newwd")) {
				Intent intent = new Intent();
				intent.putExtra("diaryType", 1);
				startKLActivity(DiaryAddActivity.class, intent);
			} else if (url.startsWith("zttmall://")) {
				view.loadUrl(url);
			} else {
				Uri mUri = Uri.parse(url);
				List<String> browerList = new ArrayList<String>();
				browerList.add("http");
				browerList.add("https");
				browerList.add("about");
				browerList.add("javascript");
				// A web page of another host than the H5 pages or the opened page goes to the
				// browser, so that it cannot reach this screen's script bridges.
				String host = mUri.getHost();
				// Example: an https page on another host gives isOutside = true and opens outside
				// the app. "tel:…" has no host, so isOutside is false, but "tel" is not in the
				// list, so it also opens outside. A page on the H5 host returns false and loads
				// here. A null scheme always loads here.
				boolean isOutside = host != null
						&& !host.equalsIgnoreCase(Uri.parse(Constant.getH5Url()).getHost())
						&& !host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
				if (mUri.getScheme() != null
						&& (isOutside || !browerList.contains(mUri.getScheme().toLowerCase(Locale.US)))) {
					// When no app takes the intent, the error is only printed and the URL still
					// counts as handled.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, mUri));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					b = false;
				}
			}
			return b;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			super.onPageFinished(view, url);
			if (!isLoadFinished) {
				isLoadFinished = true;
				// Page Finished
				BaseWebViewActivity.this.setProgressBarVisible(false);
				BaseWebViewActivity.this.setContentLayoutVisible(true);
				view.getSettings().setBlockNetworkImage(false);
				LogUtil.e("BaseWebViewActivity", "LoadUrl finished:"
						+ System.currentTimeMillis());
				if (urlMode != 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (jsManager != null) {
								jsManager.injectJsFramework(mWebView);
							}
							onPageLoadFinished(view, url, true);
						}
					});
				} else {
					onPageLoadFinished(view, url, true);
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, final String url,
				final Bitmap favicon) {
			// Reset here so the next onPageFinished is treated as a new finish.
			isLoadFinished = false;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
			mWebView.requestFocus();
			mWebView.requestFocusFromTouch();
		}

	}

	/**
	 * Logs the download details and hands the URL to any app that can view it; nothing is saved by
	 * this screen.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			Log.i("tag", "url=" + url);
			Log.i("tag", "userAgent=" + userAgent);
			Log.i("tag", "contentDisposition=" + contentDisposition);
			Log.i("tag", "mimetype=" + mimetype);
			Log.i("tag", "contentLength=" + contentLength);

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}
	}

	/**
	 * Only defers to the default behaviour; onClosePage calls its onHideCustomView directly.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

	}

	/**
	 * Request codes 1, 4 and 5 are distinct so onActivityResult can route the payment, camera and
	 * picker results.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;

	private static final int CAMERA_CAPTURE = 4;
	private File photoFile;
	public static final int PHOTORESOULT1 = 5;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// RESULT_OK copies three extras; a cancel gives "cancel"; result code 2 gives "invalid".
		// Any other code leaves every field null, yet the callback still runs. Example: with
		// callback "payDone" and a cancel, the page gets payDone(<JSON of the cancel result>).
		if (requestCode == REQUEST_CODE_PAYMENT) {
			PaymentResult paymentResult = new PaymentResult();
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg");
				String extramsg = data.getExtras().getString("extra_msg");
				LogUtil.e(errorMsg + "");

				paymentResult.setResult(result);
				paymentResult.setErrorMsg(errorMsg);
				paymentResult.setExtramsg(extramsg);
			} else if (resultCode == Activity.RESULT_CANCELED) {

				paymentResult.setResult("cancel");
				paymentResult.setErrorMsg("本次交易支付被取消");
				paymentResult.setExtramsg("");

			} else if (resultCode == 2) {

				paymentResult.setResult("invalid");
				paymentResult.setErrorMsg("未安装支付插件");
				paymentResult.setExtramsg("");

			}
			mWebView.loadJSFunction(paymentCallBack + "("
					+ JsonUtil.toJson(paymentResult) + ")");
		} else if (requestCode == CAMERA_CAPTURE) {

			String img_path = null;
			// With EXTRA_OUTPUT set, the camera may return no data or no Uri, so photoFile, saved
			// before launch, supplies the path.
			if (null != data) {
				Uri uri = data.getData();
				if (uri == null) {
					uri = Uri.fromFile(photoFile);
				}

				Log.v("CAMERA_CAPTURE", uri.toString());
				// File Uris give a path directly; content Uris use managedQuery below API 17 and a
				// ContentResolver query from 17 on.
				if ("file".equals(uri.getScheme())) {
					img_path = uri.getPath();
					if (img_path != null)
						reSetDefaultBmp(img_path);
				} else if (Integer.parseInt(Build.VERSION.SDK) < 17) {
					img_path = getRealPathFromURIByManagedQuery(uri);
					if (img_path != null)
						reSetDefaultBmp(img_path);
				} else {
					img_path = getRealPathFromURI(uri);
					if (img_path != null)
						reSetDefaultBmp(img_path);
				}
			}

			else {
				img_path = photoFile.getPath();
				if (img_path != null)
					reSetDefaultBmp(img_path);
			}

		} else if (requestCode == PHOTORESOULT1) {

			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {

					@SuppressWarnings("unchecked")
					List<PhotoModel> photos = (List<PhotoModel>) data
							.getExtras().getSerializable("photos");
					// Only the first picked photo is used; the picker was asked for at most one.
					if (photos != null && !photos.isEmpty()) {
						String photoPath = photos.get(0).getOriginalPath();
						reSetDefaultBmp(photoPath);
					}
				}
			}
		}

	}

	private void reSetDefaultBmp(String img_path) {
		// Missing or empty files are skipped silently. Otherwise the image is decoded, turned into
		// a string and posted as "filedvalue" to interfaceUrl with the stored Token. The call has
		// a 30 s timeout and its response is matched in onSuccess by the action name.
		if (new File(img_path).exists()) {
			if (new File(img_path).length() != 0) {
				try {
					String photoFile = BitmapUtils.bitmapToString(BitmapUtils.decodeUri(
							img_path, 50));

					Object[] values = { photoFile };
					String url = RequestHelper.appendNewApiUrlXX(interfaceUrl);
					String authorization = SharedPreferencesUtil
							.getStringValueByKey("Token", "");
					String postBody = RequestHelper
							.getJsonParamByObject(param, values);
					NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
							url, postBody, authorization, MciResult.class,
							mWebService, mWebService);
					mRequest.setActionName(interfaceUrl);
					mRequest.setTIMEOUT(30000);
					mRequest.doRequest();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns "" when the query gives no cursor, null when the cursor has no rows, and otherwise
	 * the DATA column of the first row; close errors are swallowed.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null,
				null, null);

		if (null == cursor) {
			res = "";
		} else if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);

		}
		try {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Uses a managed cursor and closes it itself only below API 14; from 14 on, the activity that
	 * manages it closes it.
	 */
	public String getRealPathFromURIByManagedQuery(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String res = cursor.getString(actual_image_column_index);
		try {
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		} catch (Exception e) {
		}
		return res;
	}

	@Override
	public void onLeftClick() {
		if (mWebView != null && mWebView.getUrl() != null) {
			if (mWebView.getUrl().startsWith(Constant.getH5Url())
					&& from != 2) {
				// 是根页面不可以返回，否则返回此页面退出
				mWebView.loadJSFunction("leftClickfun(0)");
			} else {
				if (mWebView != null) {
					if (mWebView
							.getUrl()
							.endsWith(
									"Html5Pages/PublicService/MobileRecharge/index.html")) {
						isFinishing = true;
						onClosePage();
					} else {
						if (mWebView.canGoBack()) {
							mWebView.goBack();
						} else {
							isFinishing = true;
							onClosePage();
						}
					}
				}
			}
		} else if (mWebView != null) {
			mWebView.loadJSFunction("leftClickfun(0)");
		}
	}

	@Override
	public void onMiddleClick() {
		// Example: with midType 1 and midContent "search", the page runs search(); any other
		// midType ignores the click.
		if (info != null && info.ismidType() == 1) {
			mWebView.loadJSFunction(info.getmidContent() + "()");
		}
	}

	@Override
	public void onRightClick() {
		// Always hands the right button to the page, whatever NavigatorInit set.
		mWebView.loadJSFunction("rightClickfun(0)");
	}

	/**
	 * Names under which page script reaches the bridges; renaming one breaks every page that calls
	 * it.
	 */
	private final static String TAG_NAVIGATOR = "Navigator";
	private final static String TAG_PAYMENT = "PingPlusPlus";
	private final static String TAG_SHARED = "Share";
	private final static String TAG_MAP = "Map";
	private final static String TAG_XX = "XX";
	private final static String TAG_USERHEADIMG = "ImgHelp";
	private final static String TAG_CALLPHONE = "PhoneHelp";
	private final static String TAG_COUNTRY = "Country";
	private final static String TAG_SHOWURL = "ShowUrl";

	private void loadUrl() {
		// The start timestamp pairs with the finish timestamp logged in onPageFinished.
		LogUtil.e(TAG, "LoadUrl Start:" + System.currentTimeMillis());
		mWebView.loadUrl(pageUrl);
	}

	private String getAppInfo() {
		// Returns this app's versionName, or null on any failure.
		try {
			String pkName = this.getPackageName();
			String versionName = this.getPackageManager().getPackageInfo(
					pkName, 0).versionName;

			return versionName;
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public synchronized void onJsFrameworkReady(boolean isSuccess) {
		if (isSuccess) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadUrl();
				}
			});
		} else {
			ToastUtils.showMessage("页面加载失败，请重新打开页面");
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so the name is IMG_, eight date digits, an underscore,
		// six time digits and ".jpg". Two shots in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	// 上传头像
	private class uploadUserHeadImg1 extends iWebViewCallBack {
		@JavascriptInterface
		public void uploadUserHeadImg() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showChoiceWin();
				}
			});
		}
	}

	/**
	 * Serves as both the request path and the action tag that onSuccess compares against.
	 */
	private String interfaceUrl = "Html5XXUserDetialInfo/UpdateUserHeadImge";
	/**
	 * Paired by position with the values array built in reSetDefaultBmp.
	 */
	private String[] param = { "filedvalue" };

	@Override
	public void onSuccess(String mTag, MciResult response) {

		// Backslashes are doubled before quotes are escaped. Example: a'b\c becomes a\'b\\c.
		// Reversing the order would double the backslash just added before the quote and close the
		// JS string early.
		if (mTag.equals(interfaceUrl)) {
			// 转义后放入 JS 单引号字符串
			String content = response.getContent().toString()
					.replace("\\", "\\\\").replace("'", "\\'");
			mWebView.loadJSFunction("postUserHeadImge('" + content + "')");
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {

	}

	/**
	 * 页面首次加载完成时回调
	 * 
	 * @param view
	 * @param url
	 * @param history
	 */
	public abstract void onPageLoadFinished(WebView view, String url,
			boolean history);

	private class OpeanShortSingal1 extends iWebViewCallBack {
		@JavascriptInterface
		public void OpeanShortSingal(String mes, String number) {
			CallUtil.sendMsg(number, mes, BaseWebViewActivity.this);
		}
	}

	private class PhoneCall1 extends iWebViewCallBack {
		@JavascriptInterface
		public void PhoneCall(String num) {
			CallUtil.DialPhone(BaseWebViewActivity.this, num);
		}
	}

	private class Country1 extends iWebViewCallBack {
		@JavascriptInterface
		public void setFootprint(final String footId, final String fuid) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					if (StringUtils.isEmpty(footId)) {
						startKLActivity(SceneryMainActivity1.class, intent);
					} else {
						intent.putExtra("id", footId);
						intent.putExtra("uid", fuid);
						startKLActivity(SceneryDetailsActivity.class, intent);
					}
				}
			});
		}
	}

	private class Map extends iWebViewCallBack {
		@JavascriptInterface
		public void GetMapParameter(String FLong, String FLat) {
			Intent intent = new Intent();
			// Example: FLong "116.3" and FLat "39.9" become posXY "116.3,39.9", longitude first.
			intent.putExtra("posXY", FLong + "," + FLat);
			startKLActivity(RecommendMapActivity.class, intent);
		}
	}

	private class ShowUrl1 extends iWebViewCallBack {

		@JavascriptInterface
		public void ToShare(final String url) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					share(url);
				}
			});
		}
	}

	/**
	 * Both choices dismiss the window after starting their screen; the picker asks for at most one
	 * photo, opens without animation and reports under PHOTORESOULT1.
	 */
	private void showChoiceWin() {
		@SuppressWarnings("deprecation")
		PhotoChooseWindow getPhotoView = new PhotoChooseWindow(this, getResources()
				.getString(R.string.select_from_camera), getResources()
				.getString(R.string.select_from_storage));
		getPhotoView.show();
		getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拍照获取照片
				takePhotoFromCamera();
				getPhotoView.dismiss();
			}
		});

		getPhotoView.getPhotoByStorage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 从手机存储空间获取照片
				Intent intent = new Intent(mContext,
						PhotoSelectorActivity.class);
				intent.putExtra("key_max", 1);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, PHOTORESOULT1);
				getPhotoView.dismiss();
			}
		});
	}

	/**
	 * Runs only while external storage is mounted. The target file is kept in photoFile because
	 * the camera result may carry no Uri.
	 */
	private void takePhotoFromCamera() {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			photoFile = new File(
					Environment.getExternalStorageDirectory()
							+ "/DCIM/Camera/"
							+ getPhotoFileName());
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			startActivityForResult(intent, CAMERA_CAPTURE);
		} else {
			Toast.makeText(this, "No SDCard", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Dims the whole window behind a popup: 0.5 while sharing and 1 on dismiss. The attributes are
	 * applied through runOnUiThread, so any thread may call this.
	 */
	public void backgroundAlpha(float bgAlpha) {
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;

		runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getWindow().setAttributes(lp);
					}
				});
	}
}
