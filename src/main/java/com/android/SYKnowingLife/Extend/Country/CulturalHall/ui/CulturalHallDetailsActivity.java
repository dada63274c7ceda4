/*
 * Shows one cultural hall activity in a WebView that loads a bundled HTML page, then fills the
 * page with server data once it has loaded. Each time the page finishes loading, getData asks the
 * server for the record. onSuccess turns the reply into JSON, hands it to the page through
 * InitPage, and sets up the bottom toolbar. All requests share mWebService as listener, and
 * onSuccess and onFailed tell them apart by action name. The isManagerType extra picks viewer or
 * manager actions, and the fields type, FState, isCollect and rimg carry state from a click to its
 * server reply.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.LocalBean.NoticeImage;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.AlbumMultiSelectActivity;
import com.android.SYKnowingLife.Base.Views.AppBaseDialog;
import com.android.SYKnowingLife.Base.Views.BaseWebView;
import com.android.SYKnowingLife.Base.Views.FunctionManagerView;
import com.android.SYKnowingLife.Base.Views.ImageViewsActivity;
import com.android.SYKnowingLife.Base.Views.ShareToolBar;
import com.android.SYKnowingLife.Base.WebView.iWebViewCallBack;
import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Core.Utils.BitmapUtils;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHalWebParam;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallInfo;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallIntentFilter;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.HvImage;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciCcImage;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.RecommendMapActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.view.SharePopupWindiw;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.view.GetPhotoView;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own share panel listener and share result listener, which is why openPanel and share
 * pass this for those arguments.
 */
public class CulturalHallDetailsActivity extends BaseActivity implements ShareToolBar.onSharePanelCallBack, ShareManager.SharedCallBack {

    public static List<Integer> delList = new ArrayList<>();
    private BaseWebView mWebView;
    private LinearLayout sharePanelLayout;
    private ShareToolBar sharePanel;//底部滑动栏
    private FunctionManagerView mManager;
    /**
     * Read from the isManagerType extra, default 0. initBottomBar shows the manager toolbar only
     * for 1, while the click handlers compare with 0, so any nonzero value gets manager actions
     * there.
     */
    private int isManagerType = 0; //是否是管理页面
    /**
     * Starts from IsAttented on each fetch and is flipped locally on every successful attention
     * request, without reading the reply.
     */
    private boolean isCollect = false;   //是否已经收藏
    /**
     * JSON of the current record that initPage hands to the page; it stays null until the first
     * successful fetch, and onSettingFont uses that as its ready check.
     */
    private String hallInfoJson;
    private UMImage umImage = null;
    private AppBaseDialog dialog;
    private boolean isFirstGet = true;
    private CulturalHallInfo hallInfo= null;
    /**
     * Overwritten from preferences in getData before each request, so this initial value is never
     * what gets sent.
     */
    private String GetlastGetTime = "2015-01-01 00:00:00";
    private String nid="";
    private String sName;
    /**
     * Base share link; Constant.getSharedUrl combines it with nid for sharing and for the copied
     * link.
     */
    private String url = Constant.getLocalInfoShareURL() + "CulturalHallScan?id=";
    /**
     * Activity state from the server. The toolbar treats 2 as published and 3 as paused, and
     * left3Click also maps 1 to a publish request. It is updated locally after a successful state
     * change.
     */
    private int FState;
    private int IsAttented;
    private View view;
    /**********
     * 照片相关
     *****************/
    private static final int CAMERA_CAPTURE = 1;
    private static final int CAMERA_SELECT = 2;
    private File photoFile;
    /**
     * Index in hallInfo's image list of the image being deleted, found by clickAndroid by matching
     * id. It is -1 until the first match, and onSuccess skips the local removal while it is
     * negative.
     */
    private int rimg = -1;
   private ArrayList<String> bmpZipList;
    private String imgPath = null;
    /**
     * Requested state shared between the click that calls changeState and onSuccess: 2 publish, 3
     * pause, 4 delete. onSuccess reads this field rather than the reply, so the field must hold
     * the sent value until the reply arrives.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout is kept, and all later view lookups and the share popup anchor go
        // through it.
        view = loadContentView(R.layout.details_layout);
        isManagerType = getIntent().getIntExtra("isManagerType", 0);
        // The id extra becomes nid, the record key in every request, in the share link and in the
        // stored sync time key.
        nid=getIntent().getStringExtra("id");
        sName=getIntent().getStringExtra("sname");
        setContentLayoutVisible(true);
        initTitleBar();
    }

    private void initTitleBar() {
        setTitleBarVisible(false);
        setProgressBarVisible(false);
        initView();
    }

    private void initView() {
        bmpZipList=new ArrayList<String>();
        umImage = new UMImage(this, R.drawable.logo_xfxc);
        mWebView = (BaseWebView) view.findViewById(R.id.app_detail_webview);
        sharePanelLayout = (LinearLayout) view.findViewById(R.id.industry_detail_share_panel);
        sharePanel = new ShareToolBar(mContext);
        sharePanelLayout.addView(sharePanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mManager = (FunctionManagerView) view.findViewById(R.id.app_base_bottom_layout);
        mManager.setFunctionManagerListener(mToolBarListener);
        // Only the first flag is on until initBottomBar runs after the first successful fetch and
        // turns the others on.
        mManager.showBar(true, false, false, false, false, false);
        mManager.setBackgroundResource(R.drawable.btn_smartinfo_back_selector);
        setWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "ClickableViewAccessibility"})
    private void setWebView() {
        // Exposes the runJavaScript methods to the page under the name seleimg, for viewing,
        // deleting and adding images.
        mWebView.addJavascriptInterface(new runJavaScript(), "seleimg");
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            @SuppressLint("JavascriptInterface")
            public void ClickToMap(String FAddress, String add) {
                Intent intent = new Intent(CulturalHallDetailsActivity.this, RecommendMapActivity.class);
                intent.putExtra("isFromAddr", true);
                // The two address parts are joined with no separator before being passed as the
                // map address.
                intent.putExtra("addr", FAddress+add);
                startActivity(intent);
            }
        }, "showmap");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every load, including the reload after an image upload, so each load
                // fetches the record again and InitPage refills the page.
                getData();
                dimissDialog();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl("file:///android_asset/xfxc/CulturalHallScan.html");
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the page hides the share/font panel. Returning false lets the
                // WebView still handle the touch.
                closePanel();
                return false;
            }
        });
    }
    private void initPage(){
        // Inserts the raw JSON as an object literal and the mode as a number, e.g.
        // InitPage({...},1) in manager mode.
        mWebView.loadUrl("javascript:InitPage(" + hallInfoJson + ","+isManagerType+")");
    }
    private void getData() {
        if (isFirstGet)
            showDialogByStr("正在获取数据...");
        // The last sync time is stored per activity under a key ending in nid, e.g. nid 42 reads
        // hvCulturalHallLastTime42. When nothing is stored, an empty string is sent.
        GetlastGetTime = SharedPreferencesUtil.getStringValueByKey("hvCulturalHallLastTime"+nid, "");
        String url = RequestHelper.appendNewApiUrl("CulturalHall/GetHvActiveInfo");
        String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
        // Values follow the order of paraGetActiveDetails: the id first, then the last sync time.
        String postBody = RequestHelper.getJsonParamByObject(CulturalHalWebParam.paraGetActiveDetails, new Object[]{nid, GetlastGetTime});
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization,
                MciResult.class, mWebService, mWebService);
        // The action name is the tag that onSuccess and onFailed compare against, so it must match
        // those strings exactly.
        mRequest.setActionName("CulturalHall/GetHvActiveInfo");
        mRequest.doRequest();
    }

    /**
     * left3Click sends 1 when the activity is already followed and 0 otherwise. onSuccess toggles
     * isCollect whatever the reply holds.
     */
    private void changeAttention(int type) {
        String url = RequestHelper.appendNewApiUrl("tour/PostHvAttention");
        String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
        String postBody = RequestHelper.getJsonParamByObject(CulturalHalWebParam.paraPostHvAttention, new Object[]{nid, type});
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization,
                MciResult.class, mWebService, mWebService);
        mRequest.setActionName("tour/PostHvAttention");
        mRequest.doRequest();
    }
    /**
     * type 2 publishes, 3 pauses and 4 deletes. Callers store the same value in the type field
     * first, because onSuccess reads the field to interpret the reply.
     */
    private void changeState(int type){
        ToastUtils.showMessage("请稍后...");
        String url = RequestHelper.appendNewApiUrl("CulturalHall/PostHvChangeState");
        String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
        String postBody = RequestHelper.getJsonParamByObject(CulturalHalWebParam.paraparaPostHvChangeState, new Object[]{nid, type});
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization,
                MciResult.class, mWebService, mWebService);
        mRequest.setActionName("CulturalHall/PostHvChangeState");
        mRequest.doRequest();
    }
    /**
     * Deletes the image with server id imgId. onSuccess removes the local list entry at index
     * rimg.
     */
    private void delImg(int imgId){
        ToastUtils.showMessage("请稍后...");
        String url = RequestHelper.appendNewApiUrl("CulturalHall/PostHvDeleteActiveImg");
        String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
        String postBody = RequestHelper.getJsonParamByObject(CulturalHalWebParam.paraPostHvDeleteActiveImg, new Object[]{nid, imgId});
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization,
                MciResult.class, mWebService, mWebService);
        mRequest.setActionName("CulturalHall/PostHvDeleteActiveImg");
        mRequest.doRequest();
    }
    /**
     * imgData is the string form of the bitmap built in previewArticle. The reply carries the new
     * image's id and url.
     */
    private void addImg(String imgData){
        ToastUtils.showMessage("请稍后...");
        String url = RequestHelper.appendNewApiUrl("CulturalHall/PostHvAddActiveImg");
        String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
        String postBody = RequestHelper.getJsonParamByObject(CulturalHalWebParam.paraparaPostHvAddActiveImg, new Object[]{nid, imgData});
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization,
                MciResult.class, mWebService, mWebService);
        mRequest.setActionName("CulturalHall/PostHvAddActiveImg");
        mRequest.doRequest();
    }
    /**
     * Chooses icons by mode and state; isnew 1 picks the comments icon over the plain comment
     * icon. Manager slots: 2 delete, 3 suspend when FState is 2 or write when 3 (unchanged
     * otherwise), 4 comments, 5 share. Viewer slots: 2 comments, 3 attention from IsAttented, 4
     * share, 5 font.
     */
    private void initBottomBar(int isnew) {
        mManager.showBar(true, isManagerType == 1, true, true, true, true);
        mManager.setLeft1BackGroundResource(isManagerType == 1 ? R.drawable.btn_smartinfo_management : R.drawable.btn_smartinfo_my);
        if (isManagerType == 1) {
            if(FState==2){
                mManager.setLeft3BackGroundResource(R.drawable.btn_smartinfo_suspend);
            }else if(FState==3){
                mManager.setLeft3BackGroundResource(R.drawable.btn_smartinfo_write);
            }
            if(isnew==1){
                mManager.setLeft4BackGroundResource(R.drawable.btn_smartinfo_comments);
            }else{
                mManager.setLeft4BackGroundResource(R.drawable.btn_smartinfo_comment);
            }
            mManager.setLeft2BackGroundResource(R.drawable.btn_smartinfo_delete);
        } else {
            if(isnew==1){
                mManager.setLeft2BackGroundResource(R.drawable.btn_smartinfo_comments);
            }else{
                mManager.setLeft2BackGroundResource(R.drawable.btn_smartinfo_comment);
            }
            if(IsAttented==0){
                mManager.setLeft3BackGroundResource(R.drawable.btn_smartinfo_attention);
            }else{
                mManager.setLeft3BackGroundResource(R.drawable.btn_smartinfo_attention_p);
            }
            mManager.setLeft4BackGroundResource(R.drawable.btn_smartinfo_share);
        }
        mManager.setLeft5BackGroundResource(isManagerType == 1 ? R.drawable.btn_smartinfo_share : R.drawable.btn_smartinfo_font);
    }

    private FunctionManagerView.FunctionManagerListener mToolBarListener = new FunctionManagerView.FunctionManagerListener() {
        @Override
        public void activityFinish() {
            finish();
        }

        @Override
        public void left1Click() {
            if (!UserUtil.getInstance().isLogin()) {
                KLApplication.getInstance_2().pleaseLogin(CulturalHallDetailsActivity.this);
            } else {
                // Only the manager mode opens the management list; for a logged-in viewer this
                // click does nothing.
                if (isManagerType != 0) {
                    startActivity(CulturalHallMnagerActivity.class);
                }
            }
        }

        @Override
        public void left2Click() {
            if (isManagerType == 0) {
                // Opens the comment list, then resets the icon to the plain comment icon so the
                // new-comment mark clears.
                intentActivity(2);
                mManager.setLeft2BackGroundResource(R.drawable.btn_smartinfo_comment);
            }else{
                // In manager mode this slot is delete, which goes through the confirmation dialog.
                showDialog();
            }
        }

        @Override
        public void left3Click() {
            if (!UserUtil.getInstance().isLogin()) {
                KLApplication.getInstance_2().pleaseLogin(CulturalHallDetailsActivity.this);
            } else {
                if (isManagerType == 0) {
                    if (isCollect) {
                        changeAttention(1);
                    } else {
                        changeAttention(0);
                    }
                }else{
                    // Maps the current state to the opposite request: published (2) asks to pause
                    // (3), while paused (3) or state 1 asks to publish (2). Any other FState sends
                    // whatever type already holds.
                    if(FState==2){
                        type=3;
                    }else if(FState==3){
                        type=2;
                    }else if(FState==1){
                        type=2;
                    }
                    changeState(type);
                }
            }
        }

        @Override
        public void left4Click() {
            if (mWebView != null) {
                if (isManagerType == 0) {
                    // Sharing needs the published state. The first image is used when it has a
                    // url; otherwise umImage stays the logo or the last image set.
                    if (FState == 2) {
                        List<MciCcImage> fImages = hallInfo.getFImages();
                        if (fImages != null && fImages.size() > 0 && !TextUtils.isEmpty(fImages.get(0).getUrl())) {
                            umImage = new UMImage(mContext, fImages.get(0).getUrl());
                        }
                        share("我觉得这个活动很不错，大家快来看看呀" + hallInfo.getFTitle(),
                                hallInfo.getFContent(), Constant.getSharedUrl(url, nid), umImage);
                    } else {
                        ToastUtils.showMessage("只有发布状态的活动才能分享哦");
                    }
                } else {
                    if (FState == 2) {
                        // Manager slot 4 opens comments, and only for a published activity.
                        intentActivity(4);
                        mManager.setLeft4BackGroundResource(R.drawable.btn_smartinfo_comment);
                    } else {
                        ToastUtils.showMessage("只有发布状态的活动才能评论哦");
                    }
                }
            }
        }

        @Override
        public void left5Click() {
            if (mWebView != null) {
                if (isManagerType == 0) {
                    // Viewer slot 5 toggles the panel in font mode (type 5).
                    togglePanel(5);
                } else {
                    if (FState == 2) {
                        List<MciCcImage> fImages = hallInfo.getFImages();
                        if (fImages != null && fImages.size() > 0 && !TextUtils.isEmpty(fImages.get(0).getUrl())) {
                            umImage = new UMImage(mContext, fImages.get(0).getUrl());
                        }
                        share("我觉得这个活动很不错，大家快来看看呀" + hallInfo.getFTitle(),
                                hallInfo.getFContent(), Constant.getSharedUrl(url, nid), umImage);
                    } else {
                        ToastUtils.showMessage("只有发布状态的活动才能分享哦");
                    }
                }
            }
        }
    };
    private void togglePanel(int type) {
        if (sharePanelLayout.getVisibility() == View.VISIBLE)
            closePanel();
        else
            openPanel(type);
    }

    private void openPanel(int type) {
        if (type == 5) {
            // Types 5 and 4 pass opposite flag pairs to the panel. Any other type keeps the
            // previous panel setup and only shows the layout.
            sharePanel.setOnSharePanelCallBack(this, this, true, false);
        } else if (type == 4) {
            sharePanel.setOnSharePanelCallBack(this, this, false, true);
        }
        sharePanelLayout.setVisibility(View.VISIBLE);
    }

    private void closePanel() {
        sharePanelLayout.setVisibility(View.GONE);
    }
    @Override
    public void onSuccess(String mTag, MciResult response) {
        if (mTag.equals("CulturalHall/GetHvActiveInfo")) {
            if (response.getContent() != null) {
                Type zipType = new TypeToken<CulturalHallInfo>(){}.getType();
                // The JSON is taken from the content before pharseZipResult is called, and the
                // cast after that call reads the content as a CulturalHallInfo. So the page is
                // initialised first and the typed fields are filled afterwards.
                hallInfoJson = JsonUtil.toJson(response.getContent());
                if(!TextUtils.isEmpty(hallInfoJson)){
                    initPage();
                }
                RequestHelper.pharseZipResult(response,zipType);
                hallInfo = (CulturalHallInfo) response.getContent();
                if(hallInfo!=null){
                    FState=hallInfo.getFState();
                    IsAttented=hallInfo.getIsAttented();
                    if (hallInfo.getIsAttented() == 0){
                        isCollect=false;
                    }else{
                        isCollect=true;
                    }
                }
                // The message field carries the new-comment flag: "1" gives 1, and a non-numeric
                // or null message throws inside the try and leaves 0.
                int isnew=0;
                try{
                    isnew=Integer.parseInt(response.getMsg());
                }catch (Exception e){}
                initBottomBar(isnew);
            }
            // The sync time is saved even when the content was null, so the next fetch sends this
            // moment in the yyyy-MM-dd HH:mm:ss pattern.
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SharedPreferencesUtil.setStringValueByKey("hvCulturalHallLastTime" + nid, f.format(date));
        }  else if (mTag.equals("tour/PostHvAttention")) {
            // Toggles the follow state and its icon on success, then broadcasts the
            // culturalHall_search[1] action locally to receivers registered for it.
            if (!isCollect) {
                isCollect = true;
                mManager.setLeft3BackGroundResource(R.drawable.btn_smartinfo_attention_p);
                ToastUtils.showMessage(getResources().getString(R.string.aready_attention));
            } else {
                isCollect = false;
                mManager.setLeft3BackGroundResource(R.drawable.btn_smartinfo_attention);
                ToastUtils.showMessage(getResources().getString(R.string.cancel_attention));
            }
            Intent intent = new Intent(CulturalHallIntentFilter.culturalHall_search[1]);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }else if(mTag.equals("CulturalHall/PostHvChangeState")){
            // The outcome comes from the type field set before the request. Type 4 closes the
            // screen after the deletion.
            if (type==2){
                ToastUtils.showMessage("发布成功");
                mManager.setLeft3BackGroundResource(R.drawable.btn_smartinfo_suspend);
                FState=2;
            }else if(type==3){
                ToastUtils.showMessage("暂停成功");
                mManager.setLeft3BackGroundResource(R.drawable.btn_smartinfo_write);
                FState=3;
            }else if(type==4){
                ToastUtils.showMessage("删除成功");
                finish();
            }
            Intent intent = new Intent(CulturalHallIntentFilter.culturalHall_search[1]);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }else if(mTag.equals("CulturalHall/PostHvDeleteActiveImg")){
            ToastUtils.showMessage("图片删除成功");
            // Removes the entry at the index clickAndroid found; while rimg is negative, nothing
            // is removed locally.
            if(rimg>=0)
                hallInfo.getFImages().remove(rimg);
        }else if(mTag.equals("CulturalHall/PostHvAddActiveImg")){
            if (response.getContent() != null) {
                Type zipType = new TypeToken<HvImage>(){}.getType();
                RequestHelper.pharseZipResult(response,zipType);
                HvImage img= (HvImage) response.getContent();
                dimissDialog();
                if(img!=null){
                    int id=img.getId();
                    String url=img.getUrl();
                    // Clearing imgPath stops a later picker result with no data from uploading the
                    // same file again.
                    imgPath = null;
                    showToast("图片上传成功");
                    MciCcImage cimg=new MciCcImage();
                    cimg.setId(id);cimg.setUrl(url);
                    hallInfo.getFImages().add(cimg);
                    // The updated record is serialised and the page reloaded; onPageFinished then
                    // fetches again and replaces hallInfoJson with the server copy.
                    hallInfoJson = JsonUtil.toJson(hallInfo);
                    mWebView.reload();
                }
            }
        }
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
        // Each failure shows the server message only when it is non-empty. The image requests
        // match none of these tags, so their failures show no message.
        if(mTag.equals("CulturalHall/GetHvActiveInfo")){
            isEmpty(errorMsg);
        }else if(mTag.equals("tour/PostHvAttention")){
            isEmpty(errorMsg);
        }else if(mTag.equals("CulturalHall/PostHvChangeState")){
            isEmpty(errorMsg);
        }else if(mTag.equals("CulturalHall/PostHvChangeState")){
            isEmpty(errorMsg);
        }
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onMiddleClick() {

    }
    @Override
    public void onSharedComplete() {
    }
    @Override
    public void onShareCallBack(SHARE_MEDIA platform) {
        // Uses the same publish check and image choice as the toolbar share, but posts straight to
        // the chosen platform through the panel.
        if (FState == 2) {
            List<MciCcImage> fImages = hallInfo.getFImages();
            if (fImages != null && fImages.size() > 0 && !TextUtils.isEmpty(fImages.get(0).getUrl())) {
                umImage = new UMImage(mContext, fImages.get(0).getUrl());
            }
            sharePanel.postShare(platform, "我觉得这个活动很不错，大家快来看看呀" + hallInfo.getFTitle(),
                    hallInfo.getFContent(), Constant.getSharedUrl(url, nid), umImage, this);
        } else {
            ToastUtils.showMessage("只有发布状态的活动才能分享哦");
        }
    }
    @Override
    public void onSettingFont(int size) {
        // Before the first fetch the page has no data, so font changes are ignored.
        if (hallInfoJson!=null)
            mWebView.loadUrl("javascript:SetFontSize(" + size + ")");
    }

    @Override
    public void onCopyUrl() {
        ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(Constant.getSharedUrl(url,nid));
        Toast.makeText(this,"复制文章链接成功",Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转
     **/
    private void startActivity(Class<? extends Activity> cls) {
        // Class-based overload used by left1Click to open the management list.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Opens the remark list with the record's fields. Type 2 (viewer) starts it for a result with
     * request code 0, which neither case in onActivityResult matches; other types start it
     * plainly.
     */
    private void intentActivity(int type) {
        Intent intent = new Intent(this, CulturalHallRemarkListActivity.class);
        intent.putExtra("title", hallInfo.getFTitle());
        intent.putExtra("pubtime", hallInfo.getFPubTime());
        intent.putExtra("uname",sName);
        intent.putExtra("uid",hallInfo.getFUID());
        intent.putExtra("projectID", hallInfo.getId());
        intent.putExtra("FRemarkCount",hallInfo.getFRemarkCount());
        if (type == 2) {
            startActivityForResult(intent, 0);
        } else
            startActivity(intent);
    }
    private void showDialog() {
        dialog = new AppBaseDialog(this, "提示", R.style.MyDialog, "确定删除？",
                "确定", "取消", new AppBaseDialog.DialogListener() {
            @Override
            public void onPositive() {
                // type 4 is stored before changeState so that onSuccess recognises the deletion
                // and finishes the screen.
                type=4;
                changeState(type);
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows errorMsg as a toast unless it is null or empty.
     */
    private void isEmpty(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg))
            ToastUtils.showMessage(errorMsg);
    }
    /**
     * Offers camera or gallery; each button starts its flow and closes the chooser.
     */
    private void showChoiceWin() {
        GetPhotoView getPhotoView = new GetPhotoView(this, getResources().getString(R.string.select_from_camera),
                getResources().getString(R.string.select_from_storage));
        getPhotoView.show();
        getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoFromCamera();
                getPhotoView.dismiss();
            }
        });
        getPhotoView.getPhotoByStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoFromGallery();
                getPhotoView.dismiss();
            }
        });
    }
    private void takePhotoFromCamera() {
        // The photo is written under DCIM/Camera on external storage, so that storage must be
        // mounted.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            photoFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + getPhotoFileName());
            // When the camera returns no data intent, onActivityResult uses this file's path
            // instead.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, CAMERA_CAPTURE);
        } else {
            Toast.makeText(this, "No SDCard", Toast.LENGTH_SHORT).show();
        }
    }
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so a name is IMG_ followed by date digits, an
        // underscore, time digits and .jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void takePhotoFromGallery() {
        Intent intent = new Intent(this, AlbumMultiSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", getIntentArrayList(bmpZipList));
        // Limits the pick to one photo; onActivityResult reads only the first entry anyway.
        bundle.putInt("PhotoCount", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, CAMERA_SELECT);
    }
    /**
     * Copies the list, dropping every entry that contains default, the marker of placeholders such
     * as camera_default.
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        ArrayList<String> tDataList=new ArrayList<String>();
        for(String s : dataList) {
            if(!s.contains("default")){
                tDataList.add(s);
            }
        }
        return tDataList;
    }
    /**
     * Reads the file path column for a content Uri, and returns null when the cursor has no rows.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        // A file Uri has no provider, so the query gives no cursor and the Uri holds the path.
        if (cursor == null) return contentUri.getPath();
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        try {
            // The cursor is closed only below SDK level 14, and a failure to parse the level is
            // ignored.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) < 14) {
                cursor.close();
            }
        } catch (Exception e) {
        }
        return res;
    }
    /**
     * Used below SDK 17 in place of getRealPathFromURI. The path comes from the first row of a
     * managed query.
     */
    public String getRealPathFromURIByManagedQuery(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String res = cursor.getString(actual_image_column_index);
        try {
            if (Integer.parseInt(android.os.Build.VERSION.SDK) < 14) {
                cursor.close();
            }
        } catch (Exception e) {
        }
        return res;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, so shares started here get their callbacks;
        // then this screen's own request codes are handled.
        if(UMShareAPI.get(this)!=null)
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_CAPTURE:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        uri = Uri.fromFile(photoFile);
                    }
                    Log.v("CAMERA_CAPTURE", uri.toString());
                    // Below SDK 17 the path comes from managedQuery, otherwise from a resolver
                    // query; a null path keeps the earlier imgPath.
                    if (Integer.parseInt(Build.VERSION.SDK) < 17) {
                        String img_path = getRealPathFromURIByManagedQuery(uri);
                        if (img_path != null) {
                            imgPath = img_path;
                        }
                    } else {
                        String img_path = getRealPathFromURI(uri);
                        if (img_path != null) {
                            imgPath = img_path;
                        }
                    }
                } else {
                    String img_path = photoFile.getPath();
                    if (img_path != null) {
                        imgPath = img_path;
                    }
                }
                if (imgPath != null) {
                    previewArticle();
                }
                break;
            case CAMERA_SELECT:
                if (data != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                    if (tDataList != null) {
                        // An empty selection becomes the camera_default placeholder, which
                        // previewArticle skips because it contains default.
                        if (tDataList.size() < 1) {
                            tDataList.add("camera_default");
                        }
                        imgPath = tDataList.get(0);
                    }
                }
                if (imgPath != null) {
                    previewArticle();
                }
                break;
        }
    }
    private void previewArticle() {
        // Placeholder paths are skipped; real paths are decoded, turned into a string and uploaded
        // through addImg.
        if (!imgPath.contains("default")) {
            try {
                Bitmap bmp = BitmapUtils.decodeUri(imgPath);
                String picture = BitmapUtils.bitmapToString(bmp);
                // A null string from bitmapToString stops the upload.
                if (picture == null) {
                    return;
                }
                addImg(picture);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }
    private SharePopupWindiw mSharePopupWindiw;
    //分享弹窗
    private void share(String title, String content, String targetUrl, UMImage localImage) {
        // Builds a new popup on each share, with this screen as its share listener.
        mSharePopupWindiw = new SharePopupWindiw(mContext, title, content, targetUrl, localImage, this);
        mSharePopupWindiw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // 显示窗口
        mSharePopupWindiw.showAtLocation(view,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        // Dims the window to half opacity while the popup is open; the dismiss listener restores
        // full opacity.
        backgroundAlpha(0.5f);
    }
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Methods the page calls through the seleimg bridge. WebView calls them off the UI thread, so
     * the ones that show dialogs or send requests post to runOnUiThread.
     */
    final class runJavaScript extends iWebViewCallBack {
        @JavascriptInterface
        public void clickAndroid2(String img) {
            // Builds the viewer list from every image, using the URL as the name too. It opens at
            // the last index whose URL equals img, or 0 if none matches; e.g. images a, b, c with
            // img b opens at 1.
            ArrayList<NoticeImage> noticeImages = new ArrayList<NoticeImage>();
            int position = 0;
            List<MciCcImage> fImages = hallInfo.getFImages();
            if (fImages != null) {
                for (int i = 0; i < fImages.size(); i++) {
                    NoticeImage noticeImage = new NoticeImage();
                    noticeImage.setUrl(fImages.get(i).getUrl());
                    noticeImage.setName(fImages.get(i).getUrl());
                    noticeImages.add(noticeImage);
                    if (img.equals(fImages.get(i).getUrl())) {
                        position = i;
                    }
                }
            }
            Intent intent = new Intent(CulturalHallDetailsActivity.this, ImageViewsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putParcelableArrayList("images", noticeImages);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        @JavascriptInterface
        public void clickAndroid(String imgid) {
            // imgid arrives as text, and a non-numeric value throws before any request is made.
            final int mid=Integer.parseInt(imgid);
            // The delete request is posted to the UI thread. The loop below records the matching
            // index in rimg, which onSuccess uses to remove the entry.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    delImg(mid);
                }
            });
            // If several images share the id, the last match wins; with no match, rimg keeps its
            // previous value.
            for(int i=0;i<hallInfo.getFImages().size();i++){
                if (mid == hallInfo.getFImages().get(i).getId()){
                    rimg=i;
                }
            }
        }
        @JavascriptInterface
        public void clickAndroidaddimg() {
            // The photo chooser is a dialog, so it is shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showChoiceWin();
                }
            });
        }
    }
}
