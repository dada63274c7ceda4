/*
 * Shows a village's details by loading a bundled HTML page into a WebView and injecting the
 * server's detail JSON once the page finishes loading. onCreate hides the content, reads the
 * village id and builds the share panel, the bottom toolbar and the WebView. The page's
 * load-finished callback sends the detail request, and onSuccess both pushes the JSON into the
 * page and keeps a typed copy. That copy supplies the map position, hotel, brand and video ids
 * used by the page's JavaScript callbacks and by sharing. The toolbar drives commenting,
 * collecting (which sends a second request), sharing and the font panel.
 */
package com.android.SYKnowingLife.Extend.Country.Village.ui;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.EvlaTix.Core.R;
import com.EvlaTix.Core.UmengShare.ShareManager;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.BaseWebView;
import com.android.SYKnowingLife.Base.Views.FunctionManagerView;
import com.android.SYKnowingLife.Base.Views.ShareToolBar;
import com.android.SYKnowingLife.Base.WebView.iWebViewCallBack;
import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui.CountryIndustryProductDetailActivity;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui.CountryIndustryRemarkActivity;
import com.android.SYKnowingLife.Extend.Country.Village.WebEntity.MciHvVillageDetail;
import com.android.SYKnowingLife.Extend.Country.Village.WebEntity.VillageWebParam;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvBrandBase;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.RecommendMapActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.view.SharePopupWindiw;
import com.android.SYKnowingLife.Extend.Hotel.ui.HotelDetailsActivity;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;

/**
 * 乡村详情页面
 * 
 */
public class VillageDetailsActivity extends BaseActivity implements ShareToolBar.onSharePanelCallBack, ShareManager.SharedCallBack{
	

	private String villageId;
	/**
	 * Whether the user has collected this village; seeded from the detail's recommend flag and
	 * flipped only after a collect request succeeds.
	 */
	private boolean isCollect = false;
	private BaseWebView mWebView;
	/**
	 * Collect operation code, 1 to collect and 2 to cancel. It stays 0 until the first collect
	 * click, so the detail request sends 0 in that slot; onSuccess reads it back to tell which way
	 * a collect request went.
	 */
	private int op;
	
	/**
	 * Typed detail from the last successful detail request; null until then, which the JavaScript
	 * callbacks and the share code check for.
	 */
	private MciHvVillageDetail info;
	private String hotelId;
	private String brandId;
	private String siteName;
	private SharePopupWindiw mSharePopupWindiw;
	// 申明对象
	private UMImage mUMImage = null;
	/**
	 * Coordinates copied from the detail; both stay 0.0 if the map is opened before the detail
	 * arrives.
	 */
	private double FLat;
	private double FLon;
    private FunctionManagerView mManager;
    private String jsonInfo;
    
    private LinearLayout sharePanelLayout;
    private ShareToolBar sharePanel;
    private View view;
    
    //乡村视频地址
    private String videoUrl = Constant.getH5Url() + "/Platform/VillageSetting/VideoEquipmentReading?IsPC=0&Id=";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The returned root view is kept for view lookups and as the anchor for the share popup.
		view = loadContentView(com.android.EvlaTix.cnxw.R.layout.details_layout);

		// Content stays hidden behind the progress bar until the detail request either succeeds or
		// fails.
		setContentLayoutVisible(false);
		setProgressBarVisible(true);
		
		// The village id arrives as the "id" extra and is used by every request, jump and share
		// link.
		villageId = getIntent().getStringExtra("id");
		 
		initTitleBar();
		initView();
	}

	/**
	 * Posts the village id, the current op value and the constant 4 to the detail endpoint; the
	 * action name set here is the tag that onSuccess and onFailed compare against.
	 */
	private void getVillageDetail() {
		String u_url = RequestHelper.appendNewApiUrl("Village/GetHvVillageDetail");
		String token = SharedPreferencesUtil.getStringValueByKey("Token", "");
		
		String param = RequestHelper.getJsonParamByObject(
				VillageWebParam.paraGetHvVillageDetail, 
				new Object[]{villageId, op, 4});

		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				u_url, param, token, MciResult.class, mWebService, mWebService);

		mRequest.setActionName("Village/GetHvVillageDetail");
		mRequest.doRequest();
	}
	
	/**
	 * Sends a collect (op 1) or cancel (op 2) request for this village, with 1 as the third value;
	 * the reply arrives tagged "Public/PostHvCollect".
	 */
	private void PostCollect(int op) {
		String url = RequestHelper.appendNewApiUrl("Public/PostHvCollect");
		String token = SharedPreferencesUtil.getStringValueByKey("Token","");

		String param = RequestHelper.getJsonParamByObject(
				VillageWebParam.paraPostHvVillageCollect, 
				new Object[]{villageId, op, 1});

		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				url, param, token, MciResult.class, mWebService, mWebService);

		mRequest.setActionName("Public/PostHvCollect");
		mRequest.doRequest();
	}
	
	private void initTitleBar() {
		setProgressBarVisible(true);
		setTitleBarVisible(false);
	}
	
	private void initView() {
		
		// Default share image is the bundled logo, replaced by the title image once a detail with
		// one is known.
		mUMImage = new UMImage(this, com.android.EvlaTix.cnxw.R.drawable.logo_xfxc);
		
		sharePanelLayout = (LinearLayout)view.findViewById(com.android.EvlaTix.cnxw.R.id.industry_detail_share_panel);
		sharePanel = new ShareToolBar(mContext);
		// The last two flags match openPanel's share mode (no font, share URL); openPanel resets
		// them before the panel is shown.
		sharePanel.setOnSharePanelCallBack(this, this, false, true);
		sharePanelLayout.addView(sharePanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		
		mWebView = (BaseWebView)view.findViewById(com.android.EvlaTix.cnxw.R.id.app_detail_webview);
		mManager = (FunctionManagerView) view.findViewById(com.android.EvlaTix.cnxw.R.id.app_base_bottom_layout);
		mManager.setFunctionManagerListener(mToolBarListener);
		//去除底部收藏
		mManager.showBar(true, false, false, false, false, false);
		mManager.setBackgroundResource(com.android.EvlaTix.cnxw.R.drawable.btn_smartinfo_back_selector);
		setWebView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops any load in progress when the activity is no longer visible.
		mWebView.stopLoading();
	}

	@SuppressLint("JavascriptInterface")
	private void setWebView() {
		// The detail request is fired from onPageFinished, so the JSON is injected only after this
		// page has loaded and can receive InitPage.
		mWebView.loadUrl("file:///android_asset/xfxc/VillageManageScan.html");
		// The page calls the bridge methods below through the JavaScript name "test1".
		mWebView.addJavascriptInterface(new runJavaScript(), "test1");
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				getVillageDetail();
			}

		});
		// Returning false leaves every touch to the WebView's own handling.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}
	
	/**
	 * Bridge methods invoked from the page's JavaScript; each builds an intent from fields filled
	 * in by onSuccess and opens another screen.
	 */
	final class runJavaScript extends iWebViewCallBack{
		//跳转相关商圈
		@JavascriptInterface
		public void clickMap(){
			Intent intent = new Intent();
			// Passed as "longitude,latitude"; before the detail arrives this is "0.0,0.0".
			intent.putExtra("posXY", FLon + "," + FLat);
			startKLActivity(RecommendMapActivity.class, intent);
		}

		//跳转行业分类
		@JavascriptInterface
		public void getBrandList(){
			if (info == null) {
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("id", villageId);
			intent.putExtra("fName", info.getFName());//跳转的时候要把乡村名字传过去
			startKLActivity(VillageWithIndustryActivity.class, intent);
		}
		
		//跳转相关品牌
		@JavascriptInterface
		public void getBrand(){
			Intent intent = new Intent();
			// brandId is null when the detail has no special brand data, so the extra is null too.
			intent.putExtra("id", brandId);
			startKLActivity(CountryIndustryProductDetailActivity.class, intent);
		}
		
		//跳转相关视频
		@JavascriptInterface
		public void clickVideo(){
			if (info == null) {
				return;
			}
			Intent it = new Intent();
			// For example a video id of 12 gives the video URL ending in "Id=12".
			it.putExtra("PageUrl", videoUrl + info.getFVideoID());
			startKLActivity(VideoPlayActivity.class, it);
		}
		
		//跳转相关酒店
		@JavascriptInterface
		public void getHotel(){
			Intent intent = new Intent();
			// hotelId stays null when the detail carried no hotel data.
			intent.putExtra("id", hotelId);
			startKLActivity(HotelDetailsActivity.class, intent);
		}
		
	}
	
    private FunctionManagerView.FunctionManagerListener mToolBarListener = new FunctionManagerView.FunctionManagerListener() {

		@Override
		public void left1Click() {
		}

		@Override
		public void left2Click() {
			Intent intent = new Intent();
			intent.putExtra("id", villageId);
			// Type 2 together with the village id and name tells the comment screen what is being
			// commented on.
			intent.putExtra("type", 2);
			intent.putExtra("siteName", siteName);
			startKLActivity(CountryIndustryRemarkActivity.class, intent);
			
			
		}

		@Override
		public void left3Click() {
			// Not logged in goes to the login prompt; otherwise the op is picked from the current
			// state, so a collected village sends 2 and an uncollected one sends 1.
			if (UserUtil.getInstance().isLogin()) {
				if (isCollect) {
					op = 2;
				} else {
					op = 1;
				}
				PostCollect(op);
			} else {
				KLApplication.getInstance_2().pleaseLogin(VillageDetailsActivity.this);
			}
		}

		@Override
		public void left4Click() {
			if (mWebView == null) {
				return;
			}
			

			// Sharing also requires login, and the title image is used only when the detail has a
			// non-empty one.
			if (UserUtil.getInstance().isLogin()) {
				
	             if(info != null && !TextUtils.isEmpty(info.getFTitleImgUrl())) {
					String imageUrl = info.getFTitleImgUrl();
					mUMImage = new UMImage(mContext, imageUrl);
	             }
	             
	             // siteName is null before the detail loads, so the title then contains the text
	             // "null".
	             share("我在" + getString(R.string.app_name) + "上看到了" + siteName, "感觉不错，很你也来看看吧", Constant.getServerRoot()+"/sharepage/villagemanagescan?id=" + villageId , mUMImage);
	             
			} else {
				KLApplication.getInstance_2().pleaseLogin(VillageDetailsActivity.this);
			}
		}

		@Override
		public void left5Click() {
			// Slot 5 is not 4, so openPanel shows the font settings rather than sharing.
			togglePanel(5);
		}

		@Override
		public void activityFinish() {
			finish();
		}

    };
    
	@Override
	public void onSuccess(String mTag, MciResult response) {
		
		LogUtil.e("villageDebug", "villageId:" + villageId);
		
		
		
		// Tags are the action names set on each request, so each branch handles exactly one
		// request type.
		if (mTag.equals("Village/GetHvVillageDetail")) {
			
			if (response.getContent() != null) {
				// The raw content is serialized for the page before it is parsed into the typed
				// detail below.
				String jsonData = JsonUtil.toJson(response.getContent());
				
				mWebView.loadUrl("javascript:InitPage(" + jsonData + ")");
				
				//解析返回结果
				Type classType = new TypeToken<MciHvVillageDetail>() {}.getType();
				// The cast on the next line requires the content to be an MciHvVillageDetail after
				// this call.
				RequestHelper.pharseZipResult(response, classType);
				
				info = (MciHvVillageDetail)response.getContent();
				FLon = info.getFLong();
				FLat = info.getFLat();
				siteName = info.getFName();
				if(info.getHotelData() != null){
					hotelId = info.getHotelData().getId();
				}
				MciHvBrandBase brand = info.getSpecialData();
				if(brand != null){
					brandId = brand.getId();
				}
				
				// The server's recommend flag is treated as the collected state, which
				// initBottomBar uses to choose the collect icon.
				isCollect = info.isFIsRecommend();
				
				LogUtil.e("info.isFIsRecommend()", "" + isCollect);
				
				initBottomBar();
				setContentLayoutVisible(true);
				setProgressBarVisible(false);
			}
		} else if (mTag.equals("Public/PostHvCollect")) {
			// op still holds the value sent by PostCollect, so it decides whether the reply was a
			// collect or a cancel.
			if (op == 1) {
				isCollect = true;
				mManager.setLeft3BackGroundResource(com.android.EvlaTix.cnxw.R.drawable.btn_smartinfo_attention_p);
				ToastUtils.showMessage(getResources().getString(com.android.EvlaTix.cnxw.R.string.aready_attention));
			} else {
				isCollect = false;
				mManager.setLeft3BackGroundResource(com.android.EvlaTix.cnxw.R.drawable.btn_smartinfo_attention);
				ToastUtils.showMessage(getResources().getString(com.android.EvlaTix.cnxw.R.string.cancel_attention));
			}
			
			// Local broadcast so other screens listening for "MyVillages.refresh" reload their
			// village list.
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MyVillages.refresh"));
		}
		// Runs for both tags, including a detail reply with null content, where the content stays
		// hidden but the spinner is removed.
		dimissDialog();
		setProgressBarVisible(false);
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		if (mTag.equals("Village/GetHvVillageDetail")) {
			// With an empty error message no toast is shown, but the content and bottom bar
			// are still shown.
			if (!TextUtils.isEmpty(errorMsg)) {
				//错误时显示错误提示语
				ToastUtils.showMessage(errorMsg);
			}
				
			//加载失败时也显示底栏
			initBottomBar();
			setContentLayoutVisible(true);
			setProgressBarVisible(false);
		}
		
		// On failure isCollect and the icon stay as they were, so the next click retries the same
		// operation.
		if (mTag.equals("Public/PostHvCollect")) {
			if (!TextUtils.isEmpty(errorMsg)) {
				ToastUtils.showMessage(errorMsg);
			}
		}
		dimissDialog();
	}
    
	/**
	 * Shows all six slots and picks the collect icon from isCollect, so it must run after
	 * isCollect is set from the detail.
	 */
	private void initBottomBar() {
		mManager.showBar(true, true, true, true, true, true);
		mManager.setLeft2BackGroundResource(com.android.EvlaTix.cnxw.R.drawable.btn_smartinfo_comment);
		if (isCollect) {
			mManager.setLeft3BackGroundResource(com.android.EvlaTix.cnxw.R.drawable.btn_smartinfo_attention_p);
		} else {
			mManager.setLeft3BackGroundResource(com.android.EvlaTix.cnxw.R.drawable.btn_smartinfo_attention);
		}
		mManager.setLeft4BackGroundResource(com.android.EvlaTix.cnxw.R.drawable.btn_smartinfo_share);
		mManager.setLeft5BackGroundResource(com.android.EvlaTix.cnxw.R.drawable.btn_smartinfo_font);
	}
	
	private void setOnSharePanelCallBack(boolean isfont, boolean shareUrl) {
		sharePanel.setOnSharePanelCallBack(this, this, isfont, shareUrl);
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

	private void initPage() {
		mWebView.loadUrl("javascript:InitPage(" + jsonInfo + ")");
	}
	
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
         super.onActivityResult(requestCode, resultCode, data);  
         // Forwards results so the share SDK can finish a share that returned through another
         // activity.
         if(UMShareAPI.get(this)!=null) {  
              UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);  
         }  
    } 

	@Override
	public void onShareCallBack(SHARE_MEDIA platform) {
		// The panel is closed first, then the title image replaces the logo when the detail has
		// one.
		closePanel();
		String imageUrl = "";
		
        if(info != null && !TextUtils.isEmpty(info.getFTitleImgUrl())) {
			imageUrl = info.getFTitleImgUrl();
			mUMImage = new UMImage(mContext, imageUrl);
        }
        LogUtil.e("villageDebug", "imageUrl::::" + imageUrl);
		
		
		StringUtils.htmlFormatToString("");
		String shareTitle = "我在" + getString(R.string.app_name)+ "上看到了" + siteName;
		String shareContent = "感觉不错，很你也来看看吧";
		
		// Share link is the server root plus the share page with the village id as query
		// parameter.
		String shareUrl = Constant.getServerRoot() + "/sharepage/villagemanagescan?id=" + villageId;
		
		sharePanel.postShare(platform, 
				shareTitle, 
				shareContent, 
				shareUrl,
				mUMImage, this);
		
	}

	@Override
	public void onSettingFont(int size) {
		// 设置字体
		mWebView.loadUrl("javascript:SetFontSize(" + size + ")");
	}

	@Override
	public void onCopyUrl() {
		ClipboardManager cmb = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the server's village page address for this id, which differs from the share page
		// link.
		cmb.setText(Constant.getServerRoot() + "/Hv/VillageManage/VillageManageScan?Id=" + villageId);
		Toast.makeText(this, "复制文章链接成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSharedComplete() {
		
	}
	/************************** 各种share面板的交互操作 *****************************/
	/**
	 * 切换分享、设置面板
	 */
	private void togglePanel(int infoItem) {
		
		// 面板可见时关闭，否则打开
		if (sharePanelLayout.getVisibility() == View.VISIBLE) {
			closePanel();
		} else {
			openPanel(infoItem);
		}
	}
	/**
	 * 弹出面板
	 * @param infoItem 为4时显示分享，否则显示字体设置
	 */
	private void openPanel(int infoItem) {
		// 4 selects share mode (no font, share URL); any other value, such as the 5 from the
		// toolbar, selects font mode.
		if (infoItem == 4) {
			setOnSharePanelCallBack(false, true);
		} else {
			setOnSharePanelCallBack(true, false);
		}

		sharePanelLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 关闭面板
	 */
	private void closePanel() {
		sharePanelLayout.setVisibility(View.GONE);
	}
	
	private void share(String title, String content, String targetUrl, UMImage localImage) {
		// A new popup is created for each share; dismissing it restores full window brightness.
		mSharePopupWindiw = new SharePopupWindiw(mContext, title, content, targetUrl, localImage, this);
		mSharePopupWindiw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		mSharePopupWindiw.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dims the window to half opacity while the popup is shown.
		backgroundAlpha(0.5f);
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window alpha ranges from 0.0 (fully transparent) to 1.0 (opaque).
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
}
