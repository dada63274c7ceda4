/*
 * Shows a tour-line detail screen. A bundled HTML page in a WebView is filled with detail fetched
 * from the server, and native bars let the user comment, collect, share, copy the link and apply.
 * onCreate reads the line id from the intent, hides the content behind a progress bar, loads the
 * asset page and requests the user's site by phone number; the detail request is sent only once
 * the page finishes loading. All three network calls answer through onSuccess or onFailed, which
 * tell them apart by action name. When the detail arrives it is stored, pushed into the page as
 * JSON, and the bottom bar is wired; site info, if present, adds a site id and name to shares and
 * applications.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.ui;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.FunctionManagerView;
import com.android.SYKnowingLife.Base.Views.ShareToolBar;
import com.android.SYKnowingLife.Base.WebView.iWebViewCallBack;
import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui.IndustryMainActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallRemarkListActivity;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.BuyCommodityActivity;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.view.AddAndSubView;
import com.android.SYKnowingLife.Extend.Country.scenery.view.SharePopupWindiw;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.WebEntity.RecommendWEbParam;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.bean.MciHvSiteByPhone;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.bean.MciHvTourismList;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：乡游详情
 */
public class CountryTravelDetailActivity extends BaseActivity implements ShareToolBar.onSharePanelCallBack,
        ShareManager.SharedCallBack {
    private WebView mWebView;

    private LinearLayout sharePanelLayout;// 分享工作面板容器
    private LinearLayout llCp;
    private FunctionManagerView llZc;
    private ShareToolBar sharePanel;// 分享工作面板
    private ImageView ivBack, iv1, iv2, iv3;
    private TextView iv4;
    /**
     * Mirrors whether the current user has collected this line. It is seeded from the detail
     * response and flipped on each successful collect request.
     */
    private boolean isCollect = false;

    /**
     * Null until the detail request succeeds with content. The bottom bar, the comment-list
     * bridge, font setting and share callbacks all read it.
     */
    private MciHvTourismList specialDetailInfo;
    /**
     * Stays null when the site lookup fails, returns message "2" or carries no content. Sharing
     * and applying then go on without a site.
     */
    private MciHvSiteByPhone mciHvSiteByPhone;
    private LayoutInflater inflater;
    private AddAndSubView num;
    private boolean isGet;
    private List<String> sendWays;
    private int count;
    private String villageId;
    private String brandName;
    /**
     * JSON form of specialDetailInfo, spliced as is into the InitPage script call.
     */
    private Object jsonInfo;
    private String way;
    private boolean isDetails;

    private View view;
    // open share windiw
    private SharePopupWindiw mSharePopupWindiw;
    /**
     * Line id from the launching intent. It is sent in the detail and collect requests and
     * appended to every shared or copied link.
     */
    private String id;
    /**
     * Set once a grid cell in the popup is tapped. After that, newly created cells no longer force
     * the first cell into the selected look.
     */
    private boolean isClick;

    /**
     * 使用友盟分享所需变量
     */
    private UMImage umImage = null;
    /**
     * Share link prefix. The line id, optionally followed by a site id, is passed alongside it to
     * Constant.getSharedUrl.
     */
    private String url = Constant.getH5Url() + "/Village/TourLine?id=";
    /**
     * Position of the highlighted grid cell in the popup. It is -1 until the first cell is
     * rendered.
     */
    private int index = -1;

    /**
     * 底部功能栏回调
     */
    private FunctionManagerView.FunctionManagerListener mToolBarListener = new FunctionManagerView.FunctionManagerListener() {
        @Override
        public void activityFinish() {
            finish();
        }

        @Override
        public void left1Click() {
        }

        // Requires a login; the industry screen is then opened with the extra from=1.
        @Override
        public void left2Click() {
            if (!UserUtil.getInstance().isLogin()) {
                KLApplication.getInstance_2().pleaseLogin(CountryTravelDetailActivity.this);
            } else {
                Intent intent = new Intent();
                intent.putExtra("from", 1);
                startKLActivity(IndustryMainActivity.class, intent);
            }
        }

        // Buying needs both a login and a loaded detail, since the commodity id handed on comes
        // from specialDetailInfo.
        @Override
        public void left3Click() {
            if (!UserUtil.getInstance().isLogin()) {
                KLApplication.getInstance_2().pleaseLogin(CountryTravelDetailActivity.this);
            } else if (specialDetailInfo == null) {
                showToast("未能获取商品信息");
            } else {
                Intent intent = new Intent();
                intent.putExtra("id", specialDetailInfo.getId());
                startKLActivity(BuyCommodityActivity.class, intent);
            }
        }

        // Sends 1 when the line is already collected and 0 otherwise. The icon and flag only
        // change once the server answers in onSuccess.
        @Override
        public void left4Click() {
            if (!UserUtil.getInstance().isLogin())
                KLApplication.getInstance_2().pleaseLogin(CountryTravelDetailActivity.this);
            else if (isCollect)
                PostCollect(1);
            else
                PostCollect(0);
        }

        // Toggles the share panel only when the WebView exists.
        @Override
        public void left5Click() {
            if (mWebView != null) {
                togglePanel();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned root view is used for every later findViewById and as the anchor for the
        // share popup.
        view = loadContentView(R.layout.travel_detail_layout);
        id = getIntent().getStringExtra("id");
        initTitleBar();
        // Sent right away, independent of the page load and the detail request that follows it.
        GetSiteInfoByPhone();
    }

    /**
     * 初始化顶部栏控件*
     */
    private void initTitleBar() {
        // Content stays hidden behind the progress bar until the detail request ends, whether it
        // succeeds or fails.
        setContentLayoutVisible(false);
        setProgressBarVisible(true);
        setTitleBarVisible(false);

        initView();
    }

    /**
     * 初始化控件*
     */
    private void initView() {
        mWebView = (WebView) view.findViewById(R.id.wb);
        sharePanelLayout = (LinearLayout) view.findViewById(R.id.industry_detail_share_panel);
        sharePanel = new ShareToolBar(mContext);
        sharePanel.setOnSharePanelCallBack(this, this, false, true);
        // The share toolbar is built in code and inserted into the panel container, which
        // togglePanel, openPanel and closePanel show or hide.
        sharePanelLayout.addView(sharePanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llCp = (LinearLayout) view.findViewById(R.id.cp);
        llZc = (FunctionManagerView) view.findViewById(R.id.app_base_bottom_layout);
        // The cp block is shown and the standard bottom bar hidden, so the controls in use are the
        // ones wired in initBottomBar.
        llCp.setVisibility(View.VISIBLE);
        llZc.setVisibility(View.GONE);
        setWebView();
    }

    // 设置屏幕背景透明效果
    public void backgroundAlpha(float bgAlpha) {
        // Dims or restores the whole activity window through its alpha. share passes 0.5 while the
        // popup is open, and the dismiss listener passes 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 获取乡游详情
     */
    private void getBrandDetail() {
        // Called from onPageFinished. The action name set below is the tag that onSuccess and
        // onFailed match on, so it must stay equal to the string checked there.
        String url = RequestHelper.appendNewApiUrl("Tourism/GetTourismInfo");
        String Token = SharedPreferencesUtil.getStringValueByKey("Token", "");
        String body = RequestHelper.getJsonParamByObject(RecommendWEbParam.paraGetTourismInfo, new Object[]{id});
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, body, Token, MciResult.class, mWebService, mWebService);
        mRequest.setActionName("Tourism/GetTourismInfo");
        mRequest.doRequest();
    }

    /**
     * 收藏
     */
    private void PostCollect(int fc) {
        String url = RequestHelper.appendNewApiUrl("Tourism/PostHvTourismAttention");
        String Token = SharedPreferencesUtil.getStringValueByKey("Token", "");
        // Values are matched by position to paraPostHvTourismAttention: user id, line id, and the
        // flag as a string, so fc 1 becomes "1".
        String body = RequestHelper.getJsonParamByObject(RecommendWEbParam.paraPostHvTourismAttention, new Object[]{UserUtil.getFUID(), id, fc + ""});
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, body, Token, MciResult.class, mWebService, mWebService);
        mRequest.setActionName("Tourism/PostHvTourismAttention");
        mRequest.doRequest();
    }

    /**
     * 根据电话号码获取站点信息
     */
    private void GetSiteInfoByPhone() {
        // Looks up the site by the logged-in user's mobile number.
        Object[] values = new Object[]{
                UserUtil.getInstance().getFMobiPhone()
        };
        String url = RequestHelper.appendNewApiUrl("Public/GetSiteInfoByPhone");
        String Token = SharedPreferencesUtil.getStringValueByKey("Token", "");
        String body = RequestHelper.getJsonParamByObject(RecommendWEbParam.paraGetSiteInfoByPhone, values);
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, body, Token, MciResult.class, mWebService, mWebService);
        mRequest.setActionName("Public/GetSiteInfoByPhone");
        mRequest.doRequest();
    }

    /**
     * 初始化WebView
     */
    @SuppressWarnings("deprecation")
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages without a declared charset are decoded as GB2312.
        webSettings.setDefaultTextEncodingName("gb2312");
        // 设置布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
    }

    /**
     * 设置WebView的相关控件*
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "ClickableViewAccessibility"})
    private void setWebView() {
        initWebView();
        // Under this name the page can call remark.openRemarkList(...) to open the comment list.
        mWebView.addJavascriptInterface(new runJavaScript(), "remark");// 支持JavaScript的脚本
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
                // The detail is requested only after the asset page has loaded, so the page's
                // InitPage script exists when initPage injects the data.
                getBrandDetail();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl("file:///android_asset/xfxc/TourLine.html");
        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Any touch on the page hides the share panel. Returning false lets the WebView
                // still handle the touch itself.
                closePanel();
                return false;
            }
        });
    }

    /**
     * 初始化bottombar控件*
     */
    private void initBottomBar() {
        // Runs only after the detail has arrived, so the handlers in onClick reached through these
        // views can use specialDetailInfo.
        ivBack = (ImageView) view.findViewById(R.id.back);
        iv1 = (ImageView) view.findViewById(R.id.bar_1);
        iv2 = (ImageView) view.findViewById(R.id.bar_2);
        iv3 = (ImageView) view.findViewById(R.id.bar_3);
        iv4 = (TextView) view.findViewById(R.id.bar_4);
        ivBack.setOnClickListener(this);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        iv1.setImageResource(R.drawable.btn_smartinfo_comment);
        // The icon reflects the collect state taken from the detail.
        if (isCollect) {
            iv2.setBackgroundResource(R.drawable.btn_smartinfo_attention_p);
        } else {
            iv2.setBackgroundResource(R.drawable.btn_smartinfo_attention);
        }
        iv3.setBackgroundResource(R.drawable.btn_smartinfo_share);
    }

    /**
     * 用于控件点击事件回调
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.bar_1:// 评论
                Intent intent1 = new Intent(this, CulturalHallRemarkListActivity.class);
                // specialDetailInfo is non-null here because these views only get listeners in
                // initBottomBar.
                intent1.putExtra("title", specialDetailInfo.getFTitle());
                intent1.putExtra("uname", specialDetailInfo.getFAddress());
                intent1.putExtra("isFromScenery", 2);
                intent1.putExtra("pubtime", "");
                intent1.putExtra("projectID", id);
                intent1.putExtra("FRemarkCount", specialDetailInfo.getFRemarkCount());
                startActivityForResult(intent1, 0);
                break;
            case R.id.bar_2:// 收藏
                // Same collect logic as the function bar: 1 when already collected, 0 otherwise,
                // behind a login check.
                if (!UserUtil.getInstance().isLogin())
                    KLApplication.getInstance_2().pleaseLogin(this);
                else if (isCollect)
                    PostCollect(1);
                else
                    PostCollect(0);
                break;
            case R.id.bar_3:// 分享
                if (!UserUtil.getInstance().isLogin())
                    KLApplication.getInstance_2().pleaseLogin(this);
                else {
                    isGet = true;
                    // With a known site id, the link id is extended. For id "42" and FSID "7",
                    // getSharedUrl receives "42&siteid=7"; otherwise it receives only "42".
                    if (mciHvSiteByPhone != null && !StringUtils.isEmpty(mciHvSiteByPhone.getFSID()))
                        share("爱旅游", "这处风景很不错，大家快来看看呀！" + specialDetailInfo.getFTitle(),
                                Constant.getSharedUrl(url, id + "&siteid=" + mciHvSiteByPhone.getFSID()),
                                umImage);
                    else
                        share("爱旅游", "这处风景很不错，大家快来看看呀！" + specialDetailInfo.getFTitle(),
                                Constant.getSharedUrl(url, id), umImage);
                }
                break;
            case R.id.bar_4:// 立即参与
                // Only state 1 allows applying; any other value shows the toast.
                if (specialDetailInfo.getFState() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    if (mciHvSiteByPhone != null) {
                        // Site extras are sent as empty strings when their values are null, and
                        // left out entirely when no site info arrived.
                        intent.putExtra("sid", mciHvSiteByPhone.getFSID() == null ? "" : mciHvSiteByPhone.getFSID());
                        intent.putExtra("siteName", mciHvSiteByPhone.getFSName() == null ? "" : mciHvSiteByPhone.getFSName());
                    }
                    startKLActivity(ApplyActivity.class, intent);
                } else
                    showToast("抱歉~此线路暂时不能报名！");
                break;
            default:
                break;
        }
    }

    /**
     * 显示弹出框
     */
    @SuppressLint("InflateParams")
    private void showWindow() {
        // Builds popup content with a quantity stepper and a grid of send ways. sendWays is reset
        // to an empty list here, and getCount reads its size, so the grid shows as many cells as
        // it holds.
        sendWays = new ArrayList<String>();
        inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.buy_details, null);

        TextView view = (TextView) contentView.findViewById(R.id.ways);

        num = (AddAndSubView) contentView.findViewById(R.id.commodity_buy_aasv);
        num.setButtonBgResource(R.drawable.btn_number_1, R.drawable.btn_number_1);
        num.setButtonTextSize(16, 16);
        num.setEditTextbg(R.drawable.btn_number_2);// 输入框背景
        ImageView cancle = (ImageView) contentView.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        Button confirm = (Button) contentView.findViewById(R.id.b);
        confirm.setOnClickListener(this);
        GridView gv = (GridView) contentView.findViewById(R.id.gv);
        gv.setAdapter(new BaseAdapter() {
            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                // Views are bound only when first created; a supplied convertView is returned
                // unchanged.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.app_textview, null);
                    TextView tv = (TextView) convertView.findViewById(R.id.tv);
                    tv.setText(sendWays.get(position));
                    // Before any tap, the first cell is drawn selected and becomes index.
                    if (!isClick && position == 0) {
                        tv.setTextColor(mContext.getResources().getColor(R.color.red));
                        tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_choice310a));
                        tv.setSelected(true);
                        index = 0;
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The previously highlighted cell is reset to the unselected colour
                            // and background. The tapped cell then takes the selected look, and
                            // its position becomes index.
                            isClick = true;
                            ((TextView) parent.getChildAt(index).findViewById(R.id.tv)).setTextColor(mContext.getResources()
                                    .getColor(R.color.line_color));
                            ((TextView) parent.getChildAt(index).findViewById(R.id.tv)).setBackgroundDrawable(mContext
                                    .getResources().getDrawable(R.drawable.btn_choice310b));
                            index = position;
                            parent.getChildAt(position).setSelected(true);
                            ((TextView) parent.getChildAt(index).findViewById(R.id.tv)).setTextColor(mContext.getResources()
                                    .getColor(R.color.red));
                            ((TextView) parent.getChildAt(index).findViewById(R.id.tv)).setBackgroundDrawable(mContext
                                    .getResources().getDrawable(R.drawable.btn_choice310a));
                        }
                    });
                }
                return convertView;
            }

            @Override
            public long getItemId(int arg0) {
                return 0;
            }

            @Override
            public Object getItem(int arg0) {
                return null;
            }

            @Override
            public int getCount() {
                return sendWays.size();
            }
        });

    }

    /**
     * 切换工具栏显隐
     */
    private void togglePanel() {
        // The panel is open exactly when its container is VISIBLE; closing sets it to GONE.
        if (sharePanelLayout.getVisibility() == View.VISIBLE) {
            closePanel();
        } else {
            openPanel();
        }
    }

    /**
     * 开启工具栏*
     */
    private void openPanel() {
        sharePanelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭工具栏*
     */
    private void closePanel() {
        sharePanelLayout.setVisibility(View.GONE);
    }

    /**
     * 联网请求成功后回调
     */
    public void onSuccess(String mTag, MciResult response) {
        // A successful collect request flips the local state whichever flag was sent, then updates
        // the icon and shows the matching toast.
        if (mTag.equals("Tourism/PostHvTourismAttention")) {
            if (!isCollect) {
                isCollect = true;
                iv2.setBackgroundResource(R.drawable.btn_smartinfo_attention_p);
                ToastUtils.showMessage(getResources().getString(R.string.aready_attention));
            } else {
                isCollect = false;
                iv2.setBackgroundResource(R.drawable.btn_smartinfo_attention);
                ToastUtils.showMessage(getResources().getString(R.string.cancel_attention));
            }
        } else if (mTag.equals("Tourism/GetTourismInfo")) {
            // With null content the content layout is revealed as on failure, without wiring the
            // bottom bar, since no detail was received.
            if (response.getContent() != null) {
                Type zipType = new TypeToken<MciHvTourismList>() {
                }.getType();
                // Unpacks the content into the given type, after which getContent is cast to that
                // type.
                RequestHelper.pharseZipResult(response, zipType);

                specialDetailInfo = (MciHvTourismList) response.getContent();
                // jsonInfo must be set before initPage runs, since that call injects it.
                jsonInfo = JsonUtil.toJson(specialDetailInfo);
                initPage();

                brandName = specialDetailInfo.getFTitle();
                // The collect state arrives with the detail, before initBottomBar picks the icon
                // from it.
                isCollect = specialDetailInfo.isCollect();
                initBottomBar();
                setContentLayoutVisible(true);
                setProgressBarVisible(false);
            } else {
                setContentLayoutVisible(true);
                setProgressBarVisible(false);
            }
        } else if (mTag.equals("Public/GetSiteInfoByPhone")) {
            isGet = true;
            // isGet is set whether or not site info is usable. Message "2" or empty content leaves
            // mciHvSiteByPhone as it was.
            if (!response.getMsg().equals("2") && response.getContent() != null) {
                Type zipType = new TypeToken<MciHvSiteByPhone>() {
                }.getType();
                RequestHelper.pharseZipResult(response, zipType);
                mciHvSiteByPhone = (MciHvSiteByPhone) response.getContent();
            }
        }
    }

    /**
     * 初始化页面
     */
    private void initPage() {
        // Builds a javascript: URL such as javascript:InitPage({...}), calling the page's InitPage
        // with the detail as an object literal.
        mWebView.loadUrl("javascript:InitPage(" + jsonInfo + ")");
    }

    /**
     * 联网请求失败后回调
     */
    public void onFailed(String mTag, String errorMsg) {
        // Only the collect and detail tags are handled. A failed site lookup leaves
        // mciHvSiteByPhone null, and a failed detail request still reveals the content and hides
        // the progress bar.
        if (mTag.equals("Tourism/PostHvTourismAttention"))
            showErrorMsg(errorMsg);
        else if (mTag.equals("Tourism/GetTourismInfo")) {
            showErrorMsg(errorMsg);
            setContentLayoutVisible(true);
            setProgressBarVisible(false);
        }
    }

    private void showErrorMsg(String errorMsg) {
        // Empty or null messages are not shown.
        if (!TextUtils.isEmpty(errorMsg))
            ToastUtils.showMessage(errorMsg);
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

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores full window opacity when the share popup closes.
            backgroundAlpha(1f);
        }
    }

    final class runJavaScript extends iWebViewCallBack {

        /**
         * 打开评论列表
         */
        @JavascriptInterface
        public void openRemarkList(String id) {
            Intent intent1 = new Intent(CountryTravelDetailActivity.this, CulturalHallRemarkListActivity.class);
            intent1.putExtra("title", specialDetailInfo.getFTitle());
            intent1.putExtra("uname", specialDetailInfo.getFAddress());
            intent1.putExtra("isFromScenery", 2);
            intent1.putExtra("pubtime", "");
            // The project id comes from the page's argument rather than the activity's id field.
            intent1.putExtra("projectID", id);
            intent1.putExtra("FRemarkCount", specialDetailInfo.getFRemarkCount());
            startActivityForResult(intent1, 0);
        }
    }

    /**
     * 处理UMSSO授权回调分享*
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so its authorisation and share flows can
        // complete.
        if (UMShareAPI.get(this) != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onShareCallBack(SHARE_MEDIA platform) {
        // The image is replaced only when the detail has an image URL; otherwise the earlier
        // umImage, null at first, is shared.
        closePanel();
        if (!TextUtils.isEmpty(specialDetailInfo.getFImgUrl())) {
            // 设置分享图片
            String imageUrl = specialDetailInfo.getFImgUrl();
            umImage = new UMImage(mContext, imageUrl);
        }

        // The share is posted only when the title is non-empty both after htmlFormatToString and
        // as raw text. The message itself uses brandName, which holds that same title.
        final String content = StringUtils.htmlFormatToString(specialDetailInfo.getFTitle());
        if (!TextUtils.isEmpty(content)) {
            // 分享到社交平台
            final String title = specialDetailInfo.getFTitle();
            if (!TextUtils.isEmpty(title)) {

                sharePanel.postShare(platform, "我在" + getString(com.EvlaTix.Core.R.string.app_name) + "上看到了" + brandName,
                        "感觉不错，很你也来看看吧", Constant.getSharedUrl(url, id), umImage, this);
            }
        }
    }

    @Override
    public void onSharedComplete() {

    }

    @Override
    public void onSettingFont(int size) {
        // The font size is pushed only once the detail has arrived, through the page's
        // SetFontSize; for example, size 18 gives javascript:SetFontSize(18).
        if (specialDetailInfo != null) {
            mWebView.loadUrl("javascript:SetFontSize(" + size + ")");
        }
    }

    @Override
    public void onCopyUrl() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries only the line id, never a site id.
        cmb.setText(Constant.getSharedUrl(url, id));
        // 复制文章链接
        Toast.makeText(this, "复制文章链接成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示分享框
     */
    private void share(String title, String content, String targetUrl,
                       UMImage localImage) {
        // Creates a fresh popup on each call, shows it at the bottom centre of the root view, and
        // dims the window until the dismiss listener restores it.
        mSharePopupWindiw = new SharePopupWindiw(mContext, title, content,
                targetUrl, localImage, this);

        mSharePopupWindiw
                .setOnDismissListener(new poponDismissListener());

        mSharePopupWindiw.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // 设置背景颜色变化
        backgroundAlpha(0.5f);
    }

}
