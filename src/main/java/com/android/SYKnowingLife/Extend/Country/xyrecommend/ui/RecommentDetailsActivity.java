/*
 * Shows a tour recommendation's details in a WebView and lets the user follow it, comment on it,
 * share it and change the text size. On creation it posts the item id and a stored last-visit time
 * to Tour/GetHvTourListInfo. When that reply arrives, onSuccess keeps the item in info, loads a
 * bundled HTML page, registers JavaScript bridges and pushes the item in as JSON once the page
 * finishes. The follow toggle sends tour/PostHvAttention, and onSuccess tells the two replies
 * apart by comparing the tag with each request's action name. info stays null until the first
 * fetch succeeds, so the handlers that read it depend on that order.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.LocalBean.NoticeImage;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.ImageViewsActivity;
import com.android.SYKnowingLife.Base.WebView.iWebViewCallBack;
import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Core.Utils.CallUtil;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.BusySeason.bean.MciHvBusyMutualList;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvImage;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallRemarkListActivity;
import com.android.SYKnowingLife.Extend.Country.becomerich.webentry.BecomeRichWebParam;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.RecommendMapActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.view.SharePopupWindiw;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.bean.MciHvTourInfo;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecommentDetailsActivity extends BaseActivity
		implements View.OnClickListener, ShareManager.SharedCallBack {
	private ImageView back, pl, gz, fx, gd, share_sina, share_qqzore,
			share_weixin, copy_url, share_weixinship;
	private LinearLayout prendlayout, layouttextsize, layoutshare;
	private WebView webView;
	private TextView chageTextSizeSmall, chageTextSizeMiddle,
			chageTextSizeLarge;
	private String id;
	private MciHvTourInfo info;
	/**
	 * Base share link; Constant.getSharedUrl combines it with id for every share target and for
	 * the copied link.
	 */
	private String url = Constant.getLocalInfoShareURL() + "TourScan?id=";
	private String json;
	/**
	 * Page loaded into the WebView; the code below calls InitPage and setFontSize on it through
	 * javascript: URLs.
	 */
	private String fileurl = "file:///android_asset/xfxc/TourScan.html";
	/**
	 * Whether the user follows this item; set from the fetched info and flipped only when the
	 * attention request succeeds.
	 */
	private boolean isMark = false;
	MciHvBusyMutualList res;
	ProgressDialog dialogs;
	Display display;
	int width;
	public static boolean addhelp = false;

	private UMImage umImage = null;
	/**
	 * Last time the comment list was opened for this id, read from preferences and sent with the
	 * fetch.
	 */
	private String GetlastGetTime = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id from the launching intent keys the requests, the preference entry for the last
		// visit and the shared link.
		id = getIntent().getStringExtra("id");
		// Share platforms are configured before any share button can be tapped.
		ShareManager.getInstance().configPlatforms(RecommentDetailsActivity.this);
		loadContentView(R.layout.recommend_details_layout);
		setContainerViewVisible(false, false, true);
		initView();
		// The fetch starts at once; the WebView stays empty until onSuccess handles the reply.
		GetCcBusinessHelpInfo();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void initView() {
		// Default share image; replaced by the first item image when the fetch returns one with a
		// non-empty URL.
		umImage = new UMImage(RecommentDetailsActivity.this, R.drawable.logo_xfxc);

		webView = (WebView) findViewById(R.id.business_detail_webview);

		// Any touch on the page hides the text-size and share panels; returning false lets the
		// WebView still scroll and receive the touch.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (layouttextsize.getVisibility() == View.VISIBLE) {
					layouttextsize.setVisibility(View.GONE);
				}
				if (layoutshare.getVisibility() == View.VISIBLE) {
					layoutshare.setVisibility(View.GONE);
				}
				return false;
			}
		});

		back = (ImageView) findViewById(R.id.lbusiness_detail_back);
		back.setOnClickListener(this);

		layoutshare = (LinearLayout) findViewById(R.id.business_detail_share);

		layouttextsize = (LinearLayout) findViewById(R.id.business_detail_detail_layout_settextsize);

		prendlayout = (LinearLayout) findViewById(R.id.business_detail_pranlayout);
		prendlayout.setOnClickListener(this);

		pl = (ImageView) findViewById(R.id.business_detail_item_details_pl);
		pl.setOnClickListener(this);

		gz = (ImageView) findViewById(R.id.commodity_detail_item_details_attention);
		gz.setOnClickListener(this);

		fx = (ImageView) findViewById(R.id.business_detail_item_details_fx);
		fx.setOnClickListener(this);

		gd = (ImageView) findViewById(R.id.business_detail_item_details_gd);
		gd.setOnClickListener(this);

		share_sina = (ImageView) findViewById(R.id.business_detail_share_sina);
		share_sina.setOnClickListener(this);

		share_qqzore = (ImageView) findViewById(R.id.business_detail_share_qqzore);
		share_qqzore.setOnClickListener(this);

		share_weixin = (ImageView) findViewById(R.id.business_detail_share_weixin);
		share_weixin.setOnClickListener(this);

		share_weixinship = (ImageView) findViewById(R.id.business_detail_share_weixinship);
		share_weixinship.setOnClickListener(this);

		copy_url = (ImageView) findViewById(R.id.business_detail_more_function_copy_url);
		copy_url.setOnClickListener(this);

		chageTextSizeSmall = (TextView) findViewById(R.id.business_detail_more_function_txt_size_small);
		chageTextSizeSmall.setOnClickListener(this);

		chageTextSizeMiddle = (TextView) findViewById(R.id.business_detail_more_function_txt_size_middle);
		chageTextSizeMiddle.setOnClickListener(this);

		chageTextSizeLarge = (TextView) findViewById(R.id.business_detail_more_function_txt_size_lagrge);
		chageTextSizeLarge.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The request carries the current state as type, 1 when already followed and 0 otherwise; the
	 * wait dialog shown here is closed in onSuccess or onFailed.
	 */
	private void changeAttention() {
		this.showDialogByStr("请稍后");
		int type = 0;
		if (isMark) {
			type = 1;
		} else {
			type = 0;
		}
		Object[] values = new Object[] { id, type };
		String url = RequestHelper.appendNewApiUrl("tour/PostHvAttention");
		// Token from preferences, or an empty string if none is stored.
		String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraPostHvAttention, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization,
				MciResult.class, mWebService, mWebService);
		mRequest.setActionName("tour/PostHvAttention");
		mRequest.doRequest();
	}

	/**
	 * On a first visit no time is stored, so an empty last time is sent alongside the id.
	 */
	private void GetCcBusinessHelpInfo() {
		GetlastGetTime = SharedPreferencesUtil.getStringValueByKey("hvRecommendLastTime" + id, "");
		Object[] values = new Object[] { id, GetlastGetTime };
		String url = RequestHelper.appendNewApiUrl("Tour/GetHvTourListInfo");
		String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraGetHvRichQuickInfo, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization,
				MciResult.class, mWebService, mWebService);
		mRequest.setActionName("Tour/GetHvTourListInfo");
		mRequest.doRequest();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("Tour/GetHvTourListInfo")) {
			Type zipType = new TypeToken<MciHvTourInfo>() {
			}.getType();
			if (response.getContent() != null) {
				// The cast on the next line relies on this call leaving an MciHvTourInfo as the
				// response content.
				RequestHelper.pharseZipResult(response, zipType);
				info = (MciHvTourInfo) response.getContent();
				List<MciHvImage> fImages = info.getFImages();
				if (fImages != null && fImages.size() > 0 && !TextUtils.isEmpty(fImages.get(0).getUrl()))
					umImage = new UMImage(RecommentDetailsActivity.this, fImages.get(0).getUrl());

				// Zero means not followed; any other value counts as followed.
				if (info.getIsAttented() == 0) {
					isMark = false;
				} else {
					isMark = true;
				}
				refreshFollowToIcon();
				// Serialized once here and injected later in onPageFinished, after the page has
				// loaded.
				json = JsonUtil.toJson(info);
				// A message of "1" picks btn_smartinfo_comments and "0" picks
				// btn_smartinfo_comment; any other message leaves the comment icon as it was.
				if (response.getMsg().equals("1")) {
					pl.setImageResource(R.drawable.btn_smartinfo_comments);
				}
				if (response.getMsg().equals("0")) {
					pl.setImageResource(R.drawable.btn_smartinfo_comment);
				}

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				WebSettings setting = webView.getSettings();
				setting.setJavaScriptEnabled(true);
				setting.setDefaultTextEncodingName("utf-8");
				// Four bridges are exposed to the page: remark, seeimg, tel and showmap.
				webView.loadUrl(fileurl);
				webView.addJavascriptInterface(new runJavaScript(), "remark");
				webView.addJavascriptInterface(new Object() {
					@JavascriptInterface
					@SuppressLint("JavascriptInterface")
					public void clickAndroid(final String img) {
						ArrayList<NoticeImage> noticeImages = new ArrayList<NoticeImage>();
						int position = 0;
						List<MciHvImage> fImages = info.getFImages();
						if (fImages != null) {
							for (int i = 0; i < fImages.size(); i++) {
								NoticeImage noticeImage = new NoticeImage();
								noticeImage.setUrl(fImages.get(i).getUrl());
								noticeImage.setName(fImages.get(i).getUrl());
								noticeImages.add(noticeImage);

								if (img.equals(fImages.get(i).getUrl()))
									position = i;
							}
						}
						Intent intent = new Intent(RecommentDetailsActivity.this, ImageViewsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putParcelableArrayList("images", noticeImages);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}, "seeimg");
				webView.addJavascriptInterface(new Object() {
					@JavascriptInterface
					public void getTel(final String url) {
						CallUtil.DialPhone(RecommentDetailsActivity.this, url);
					}
				}, "tel");

				webView.addJavascriptInterface(new Object() {
					@JavascriptInterface
					@SuppressLint("JavascriptInterface")
					public void ClickToMap(final String FPosXY) {
						Intent intent = new Intent(RecommentDetailsActivity.this, RecommendMapActivity.class);
						intent.putExtra("posXY", FPosXY);
						startActivity(intent);
					}
				}, "showmap");

				WebViewClient wvc = new WebViewClient() {
					// Runs when the page finishes loading: InitPage receives the item JSON, then
					// the font is set to 18, matching the middle button highlighted below.
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						webView.loadUrl("javascript:InitPage(" + json + ")");
						webView.loadUrl("javascript:setFontSize(" + (18) + ")");
					}
				};
				webView.setWebViewClient(wvc);

				// Marks the middle size as selected so the buttons agree with the 18 set in
				// onPageFinished.
				chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#0E97E6"));
				chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
				chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
				chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			}
		} else if (mTag.equals("tour/PostHvAttention")) {
			dimissDialog();
			// The local state is flipped only here, after the server accepted the change, and the
			// icon is then redrawn from it.
			if (isMark) {
				this.isMark = false;
				showToast("取消关注成功");
			} else {
				this.isMark = true;
				showToast("关注成功");
			}
			refreshFollowToIcon();
			// 通知我的刷新
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("RecommentMy.refresh"));
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Whichever request failed, the error is shown when present and the wait dialog is
		// dismissed.
		if (errorMsg != null) {
			showToast(errorMsg);
		}
		dimissDialog();
	}

	ProgressDialog progressDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commodity_detail_item_details_attention:
			// Following needs a logged-in user; otherwise the login prompt is shown and no request
			// is sent.
			if (!UserUtil.getInstance().isLogin()) {
				KLApplication.getInstance_2().pleaseLogin(RecommentDetailsActivity.this);
				return;
			}
			changeAttention();
			break;
		case R.id.business_detail_pranlayout:
			// Tapping the background layout hides both panels, just like touching the page.
			if (layouttextsize.getVisibility() == View.VISIBLE) {
				layouttextsize.setVisibility(View.GONE);
			}
			if (layoutshare.getVisibility() == View.VISIBLE) {
				layoutshare.setVisibility(View.GONE);
			}
			break;

		case R.id.business_detail_share_sina:// QQ
			// All four share cases differ only in platform; the title is the app name and the item
			// title wrapped in a fixed sentence, with a fixed second line and the shared link.
			ShareManager.getInstance().postShared(RecommentDetailsActivity.this, SHARE_MEDIA.QQ,
					"我在" + getString(com.EvlaTix.Core.R.string.app_name) + "上看到了" + info.getFTitle(), "感觉不错，你也来看看吧！",
					Constant.getSharedUrl(url, id), umImage, RecommentDetailsActivity.this);
			break;
		case R.id.business_detail_share_qqzore:
			ShareManager.getInstance().postShared(RecommentDetailsActivity.this, SHARE_MEDIA.QZONE,
					"我在" + getString(com.EvlaTix.Core.R.string.app_name) + "上看到了" + info.getFTitle(), "感觉不错，你也来看看吧！",
					Constant.getSharedUrl(url, id), umImage, RecommentDetailsActivity.this);
			break;
		case R.id.business_detail_share_weixin:
			ShareManager.getInstance().postShared(RecommentDetailsActivity.this, SHARE_MEDIA.WEIXIN,
					"我在" + getString(com.EvlaTix.Core.R.string.app_name) + "上看到了" + info.getFTitle(), "感觉不错，你也来看看吧！",
					Constant.getSharedUrl(url, id), umImage, RecommentDetailsActivity.this);
			break;
		case R.id.business_detail_share_weixinship:
			ShareManager.getInstance().postShared(RecommentDetailsActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE,
					"我在" + getString(com.EvlaTix.Core.R.string.app_name) + "上看到了" + info.getFTitle(), "感觉不错，你也来看看吧！",
					Constant.getSharedUrl(url, id), umImage, RecommentDetailsActivity.this);
			break;
		case R.id.business_detail_more_function_copy_url:
			// Copies the shared link, then clears the share icon background and hides the share
			// panel.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(Constant.getSharedUrl(url, id));
			Toast.makeText(this, "复制文章链接成功", Toast.LENGTH_SHORT).show();
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			layoutshare.setVisibility(View.GONE);
			break;

		case R.id.business_detail_more_function_txt_size_small:
			// The size buttons set 14, 18 or 22 and highlight the chosen one with a blue
			// background and white text; the others get a transparent background and black text.
			// The choice is not stored, so a page reload returns to 18 through onPageFinished.
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));

			webView.loadUrl("javascript:setFontSize(" + (14) + ")");

			break;
		case R.id.business_detail_more_function_txt_size_middle:
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));

			webView.loadUrl("javascript:setFontSize(" + (18) + ")");

			break;
		case R.id.business_detail_more_function_txt_size_lagrge:
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));

			webView.loadUrl("javascript:setFontSize(" + (22) + ")");

			break;
		case R.id.lbusiness_detail_back:
			finish();
			break;
		case R.id.business_detail_item_details_pl:// 评论

			// The comment list needs the loaded item; without it only a toast is shown.
			if (info == null) {
				showToast("未能获取文章信息");
				return;
			}

			Intent intent = new Intent(RecommentDetailsActivity.this, CulturalHallRemarkListActivity.class);
			intent.putExtra("title", info.getFTitle());
			intent.putExtra("uname", info.getFAddress());
			intent.putExtra("pubtime", "");
			intent.putExtra("projectID", info.getId());
			intent.putExtra("FRemarkCount", info.getFRemarkCount());
			// Opening comments resets the icon and stores the current time, formatted as
			// yyyy-MM-dd HH:mm:ss, under hvRecommendLastTime plus id; the next fetch sends that
			// time.
			pl.setImageResource(R.drawable.btn_smartinfo_comment);
			startActivityForResult(intent, 0);
			SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String lastTime = dateformat1.format(new Date());
			SharedPreferencesUtil.setStringValueByKey("hvRecommendLastTime" + id, lastTime);
			break;

		case R.id.business_detail_item_details_fx:

			// The share popup needs both a login and the loaded item.
			if (!UserUtil.getInstance().isLogin()) {
				KLApplication.getInstance_2().pleaseLogin(RecommentDetailsActivity.this);
				return;
			}

			if (info == null) {
				showToast("未能获取文章信息");
				return;
			}

			share("我在" + getString(com.EvlaTix.Core.R.string.app_name) + "上看到了" + info.getFTitle(), "感觉不错，你也来看看吧！",
					Constant.getSharedUrl(url, id), umImage);

			break;

		case R.id.business_detail_item_details_gd:
			// Toggles the text-size panel, and opening it hides the share panel; a panel that is
			// INVISIBLE matches neither branch and is left as is.
			if (layouttextsize.getVisibility() == View.VISIBLE) {
				layouttextsize.setVisibility(View.GONE);
			} else if (layouttextsize.getVisibility() == View.GONE) {
				layoutshare.setVisibility(View.GONE);
				layouttextsize.setVisibility(View.VISIBLE);
			}

			break;
		}
	}

	/**
	 * The follow icon always shows isMark, so call this after every change to it.
	 */
	private void refreshFollowToIcon() {
		if (isMark) {
			gz.setImageResource(R.drawable.btn_smartinfo_attention_p);
		} else {
			gz.setImageResource(R.drawable.btn_smartinfo_attention);
		}
	}

	private SharePopupWindiw mSharePopupWindiw;

	/**
	 * The window is dimmed to half opacity while the popup shows at the bottom of the background
	 * layout, and the dismiss listener restores full opacity.
	 */
	private void share(String title, String content, String targetUrl, UMImage localImage) {

		mSharePopupWindiw = new SharePopupWindiw(mContext, title, content, targetUrl, localImage,
				this);
		mSharePopupWindiw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1.0f);
			}
		});
		mSharePopupWindiw.showAtLocation(prendlayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.5f);

	}

	@Override
	public void onSharedComplete() {

	}

	/**
	 * Sets the opacity of the whole activity window, not of a single view.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	public static Bitmap bitmap = null;

	/**
	 * Exposed to the page as remark; openRemarkList ignores its id argument and opens the comment
	 * list from info. Unlike the comment button, it neither resets the icon nor stores the visit
	 * time.
	 */
	final class runJavaScript extends iWebViewCallBack {
		@JavascriptInterface
		public void openRemarkList(String id) {
			Intent intent = new Intent(RecommentDetailsActivity.this, CulturalHallRemarkListActivity.class);
			intent.putExtra("title", info.getFTitle());
			intent.putExtra("uname", info.getFAddress());
			intent.putExtra("pubtime", "");
			intent.putExtra("projectID", info.getId());
			intent.putExtra("FRemarkCount", info.getFRemarkCount());
			startActivityForResult(intent, 0);
		}
	}
}
