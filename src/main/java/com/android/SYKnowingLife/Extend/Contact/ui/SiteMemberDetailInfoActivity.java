/*
 * Shows one site member's detail page: a zooming header with avatar and background, rows built
 * from the member's fields, and actions for favourites, tags, invites and a "more" menu. onCreate
 * reads the SiteMemberDetail from the intent. initView binds the views, then initData walks the
 * site's field list and fills parallel value, code, name and region lists, which showMemberInfo
 * turns into rows in mItemLinearLayout. Network calls go through KLApplication with mWebService,
 * and each reply returns to onSuccess or onFailed, keyed by the request tag string. Favourite and
 * tag state (isCollect, taglist, tagNames) is shared by the click handlers, the tag popup and
 * those replies, and two busy flags drop new requests while one is pending.
 */
package com.android.SYKnowingLife.Extend.Contact.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.EvlaTix.Core.Widget.PopupWindow.ContentIcon;
import com.EvlaTix.Core.Widget.PopupWindow.PopupMenu;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Net.WebService.WebService;
import com.android.SYKnowingLife.Base.Views.AppBaseDialog;
import com.android.SYKnowingLife.Base.Views.CircleImageView;
import com.android.SYKnowingLife.Base.Views.PhotoChooseWindow;
import com.android.SYKnowingLife.Base.Views.TitleBar;
import com.android.SYKnowingLife.Base.Views.WebViewActivity;
import com.android.SYKnowingLife.Base.zoomScrollView.HeadZoomScrollView;
import com.android.SYKnowingLife.Core.Utils.CallUtil;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Contact.DataBase.ContactSQLManager;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.MciMailTags;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.SiteMemberDetail;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.SiteMemberRelItem;
import com.android.SYKnowingLife.Extend.Contact.WebEntity.ContactWebParam;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;
import com.android.SYKnowingLife.Extend.User.view.ShowImageView;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 成员详情页面
 */
public class SiteMemberDetailInfoActivity extends BaseActivity implements ShareManager.SharedCallBack,HeadZoomScrollView.OnScrollListener{

	/**
	 * Intent extra key under which onCreate reads the serialized SiteMemberDetail. Callers must
	 * put the member under exactly this key, because initData and the first two requests all read
	 * it.
	 */
	public static final String SHOW_MEMBER_DETAIL_INFORMATION = "site_member_detailinfo_activity_show";
	public static final String  APP_ID = "YOUR_WECHAT_APP_ID";
	
	/**
	 * The member shown on this page. It is read once in onCreate and passed to the relation,
	 * correction and comment screens.
	 */
	private SiteMemberDetail mbDetailItem;
	private TitleBar mTitleBar;
	private TextView mMemberName;
	private CircleImageView mHeadIcon;
	private RelativeLayout mBackUrlLayout;
	private LinearLayout mItemLinearLayout;
	private HeadZoomScrollView mScrollView;
	private TextView tvHeadName;
	private ImageView cbCollect;
	/**
	 * Last created page, assigned in onCreate and returned by getInstance so other classes can
	 * reach it.
	 */
	private static SiteMemberDetailInfoActivity instance;//单例
	private AppBaseDialog dialog;
	private AppBaseDialog sdialog;
	private boolean isCanRemark=false;//是否可点评
	private PopupWindow popupMenu;
	private siteMenuOnItemClickListener mSiteMenuOnItemClickListener=new siteMenuOnItemClickListener();//菜单监听类
	/**
	 * Whether the user has already commented on this member. initData copies it from the member,
	 * and because it is public and static it is shared by all instances and can be set from
	 * outside.
	 */
	public static boolean isFIsRemark=false;//是否点评
	/**
	 * Message codes for mHandler. Only FAILED changes any rows; SUCCESS is accepted and ignored.
	 */
	protected static final int SUCCESS = 0;
	protected static final int FAILED = 1;
	/**
	 * Menu item ids matched in siteMenuOnItemClickListener. siteCorrectID and siteCommentID are
	 * also used as the score type that initTask sends.
	 */
	private static final int siteAddRelationID=1;//添加关系
	private static final int siteCorrectID=2;//纠错
	private static final int siteCommentID=3;//发表点评
	private static final int siteCommentListID=4;//点评列表
	SiteCreateSiteCompletedDialog mDialog;
	private PhotoChooseWindow getPhotoView;
	/**
	 * The viewer's data right code on this site, taken from the last local site row. It is
	 * compared with dataAccess to decide whether numbers are shown.
	 */
	private int icodespecialno=0;//自己的权限
	int dataAccess;
	/**
	 * Holds one {FByIndex, FByName, FFieldCode} array per configured field; MY_VALUE_ONE and
	 * MY_VALUE_TWO index the name and the code.
	 */
	List<String[]> arrlist=new ArrayList<String[]>();
	/**
	 * arrVlist, arrNlist, arrRegionNamelist and arrNClist are parallel. initData always adds to
	 * all four together, appended or all at index 0, and showMemberInfo reads them by that shared
	 * index, so adding to only one would misalign every later row.
	 */
	List<String> arrVlist=new ArrayList<String>();//会员所对应显示字段的值集合
	List<String> arrNlist=new ArrayList<String>();//会员所对应显示字段名称集合
	List<String> arrRegionNamelist=new ArrayList<String>();//电话字段的地区名集合
	List<String> arrNClist=new ArrayList<String>();//会员所对应显示字段名称code值集合
	/**
	 * isShowNumber is cleared in initData when icodespecialno is below dataAccess. isGruop is set
	 * when the viewer is a group user on a group site. insertView uses both to decide whether a
	 * masked mobile number gets an extra insufficient-permission row.
	 */
	boolean isShowNumber=true;
	boolean isGruop=false;
	List<String> numNames=new ArrayList<String>();
	/**
	 * The three correction lists are also kept index-aligned. The menu hands them to
	 * SiteMemberCorrectActivity.
	 */
	List<String> arrCorrectValue=new ArrayList<String>();//可纠错的字段的值集合
	List<String> arrCorrectCode=new ArrayList<String>();//可纠错的字段的code集合
	List<String> arrCorrectCName=new ArrayList<String>();//可纠错的字段的名称集合
	private static int MY_VALUE_ONE=1;
	private static int MY_VALUE_TWO=2;
	/**
	 * Coordinates parsed from FPosXY. They stay at 0 when the member has none and are sent to
	 * MapViewActivity.
	 */
	private double posX=0;
	private double posY=0;
	/**
	 * Average score. setPerConsumption draws the consumption row when it is above 0, and the
	 * rating bar shows half of it.
	 */
	private float FScore=0l;
	/**
	 * True when the last local site row has FSiteType 1. It allows correction of the company,
	 * email, QQ, plate, memo, MSN and hobby fields.
	 */
	boolean isCanCorrectCName=false;
	private ImageView ivisfa;//是否认证
	private SelectTagPopupWindow mSelectTagPopupWindow;
	PopupWindow largepop;
	//拨号
	String dialName="";
	String dialJob="";
	String dialCompany="";
	private ImageView ivTips;
	private TextView tvTag,mCheck;
	/**
	 * Collects every number put into a number panel, each followed by {*}. A fresh buffer is
	 * created in initData.
	 */
	private StringBuffer sbNums;
	private ImageView ivRelAdd;
	
	/**
	 * Runs on the main thread. For FAILED, msg.obj is a phone number: each row whose number text
	 * equals it gets its loading area hidden, its chat button hidden, and its invite button shown
	 * and tagged with the number so a tap opens showInviate. getVoipUserInfoFromNet posts FAILED
	 * for each mobile number right after drawing it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int childcount = mItemLinearLayout.getChildCount();
			switch(msg.what){
			case SUCCESS:
				break;
			case FAILED:
				for(int i = 0; i < childcount; i++){
					View view = mItemLinearLayout.getChildAt(i);
					TextView numView = (TextView) view.findViewById(R.id.site_member_detail_item_mobile_tel_num);
					TextView tvChat = (TextView) view.findViewById(R.id.site_member_detail_info_chat);
					TextView tvInvite = (TextView) view.findViewById(R.id.site_member_detail_info_invite);
					RelativeLayout progressBarLayout = (RelativeLayout) view.findViewById(R.id.site_member_detail_item_pb_loading);
					if(progressBarLayout != null)
						progressBarLayout.setVisibility(View.GONE);
					// Rows are matched by trimmed text, so a number shown in several rows gets an
					// invite button on each of them.
					if(numView != null && numView.getText().toString().trim().equals((String)msg.obj)){
						tvInvite.setVisibility(View.VISIBLE);
						tvInvite.setTag((String)msg.obj);
						tvInvite.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String phoneNum = v.getTag().toString();
								showInviate(phoneNum);
							}
						});
						tvChat.setVisibility(View.GONE);
					}
				}
				break;
			}
		}
	};
	
	public SiteMemberDetail getMbDetailItem() {
		return mbDetailItem;
	}
	
	public void setMbDetailItem(SiteMemberDetail mbDetailItem) {
		this.mbDetailItem = mbDetailItem;
	}

	/**
	 * The receiver of the last invite's send result. A new invite replaces it, and it is released
	 * at destroy.
	 */
	private BroadcastReceiver smsSentReceiver;

	@Override
	protected void onDestroy() {
		// Unregisters the receiver left by the last sendMsg so it does not outlive the activity.
		if (smsSentReceiver != null) {
			unregisterReceiver(smsSentReceiver);
		}
		super.onDestroy();
	}

	/**发短信方法
	 * @param phoneNumber*/
	private void sendMsg(final String phoneNumber){
		// The message body is built from four string resources: share start, app name, share end
		// and download page.
		String smsBody = getResources().getString(R.string.socialize_share_content_start) + getResources().getString(com.EvlaTix.Core.R.string.app_name) + getResources().getString(R.string.socialize_share_content_end) + getResources().getString(R.string.app_download_page);
		
		// Each call replaces the receiver for this action. On RESULT_OK it reports a score
		// update with type siteCommentID and shows a toast; other result codes are ignored.
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";  
	    Intent sentIntent = new Intent(SENT_SMS_ACTION);  
	    // Uses request code 0 and no flags, so every call refers to the same SENT_SMS_ACTION
	    // broadcast.
	    PendingIntent sentPI = PendingIntent.getBroadcast(SiteMemberDetailInfoActivity.this, 0, sentIntent, 0);  
	  
	    // register the Broadcast Receivers  
	    if (smsSentReceiver != null) {
	    	unregisterReceiver(smsSentReceiver);
	    }
	    smsSentReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context _context, Intent _intent) {
				switch (getResultCode()) {  
		        case Activity.RESULT_OK:  
		        	// A successfully sent SMS is reported to the score service as type
		        	// siteCommentID. Any other result code is ignored.
		        	initTask(siteCommentID, SiteMemberDetailInfoActivity.this);
		        	Toast.makeText(SiteMemberDetailInfoActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
		            break;  
		        }  
			}  
	    };
	    registerReceiver(smsSentReceiver, new IntentFilter(SENT_SMS_ACTION));
		
        SmsManager smsManager = SmsManager.getDefault();
        // Sends a single-part message with no delivery intent, so only the sent result reaches the
        // receiver.
        smsManager.sendTextMessage(phoneNumber, null, smsBody, sentPI, null);
	}
	
	/**弹出短信字数提示框方法
	 * @param strPointMsg*/
	private void showDialogByStrPoinitMsg(String strPointMsg,final String phoneNumber){
		// Confirmation dialog showing the text to be sent. Positive sends through sendMsg and then
		// dismisses; negative only dismisses. sdialog is a field so that the listener can dismiss
		// the dialog it belongs to.
		sdialog = new AppBaseDialog(SiteMemberDetailInfoActivity.this,
				getResources().getString(R.string.string_prompt_sms), R.style.MyDialog, strPointMsg, getResources().getString(
						R.string.dialog_btn), getResources()
						.getString(R.string.cell_btn),
						new AppBaseDialog.DialogListener() {
					@Override
					public void onPositive() {
						/**发送短信*/
						sendMsg(phoneNumber);
						sdialog.dismiss();
					}

					@Override
					public void onNegative() {
						sdialog.dismiss();
					}
				});
		sdialog.show();
	}
	
	/**邀请处理方法
	 * @param phoneNumber*/
	private void showInviate(final String phoneNumber) {
		/**选择分享形式*/
		getPhotoView = new PhotoChooseWindow(this, getResources().getString(R.string.send_by_msg), getResources().getString(R.string.send_by_wx));
		// PhotoChooseWindow is used here as a two-choice picker: its camera button sends by SMS
		// and its storage button shares through the WEIXIN platform.
		getPhotoView.show();
		//发短信
		getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The same four-resource text as in sendMsg, shown for confirmation before
				// anything is sent.
				String strShareContent = getResources().getString(R.string.socialize_share_content_start) + getResources().getString(com.EvlaTix.Core.R.string.app_name) + getResources().getString(R.string.socialize_share_content_end) + getResources().getString(R.string.app_download_page);
				/**弹出是否确定发消息*/
				showDialogByStrPoinitMsg(strShareContent, phoneNumber);
				getPhotoView.dismiss();
			}
		});
		//微信
		getPhotoView.getPhotoByStorage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String strShareContent = getResources().getString(R.string.socialize_share_content_start) + getResources().getString(com.EvlaTix.Core.R.string.app_name) + getResources().getString(R.string.socialize_share_content_end) + getResources().getString(R.string.app_download_page);
				// Shares through ShareManager with this activity as the callback. A completed
				// share calls onSharedComplete, which reports score type siteCorrectID.
				ShareManager.getInstance().postShared(SiteMemberDetailInfoActivity.this, SHARE_MEDIA.WEIXIN, null, strShareContent,
						SiteMemberDetailInfoActivity.this.getResources()
								.getString(R.string.app_download_page), null, SiteMemberDetailInfoActivity.this);
				getPhotoView.dismiss();
			}
		});
	}
	
	/**更新用户积分*/
	private void initTask(final int type, final Context mContext) {
		// On a successful reply with content, the zipped result is unpacked as a String and shown
		// as a toast whatever the type. With no content, only siteCorrectID shows the fixed
		// invite-success toast. A reply marked unsuccessful shows its message, and network
		// failures show nothing.
		WebService mWebService = new WebService(mContext, new WebService.NetListener() {
			@Override
			public void onSuccess(String mTag, MciResult response) {
				if (response.getSuccess()) {
					if (response.getContent() != null) {
						final Type zipType = new TypeToken<String>() {}.getType();
						RequestHelper.pharseZipResult(response, zipType);
						String successMsg =  ((String) response.getContent());
						if (type == siteCorrectID) {
							ToastUtils.showMessage(successMsg);
						} else {
							ToastUtils.showMessage(successMsg);
						}
					} else {
						if (type == siteCorrectID) {
							ToastUtils.showMessage("邀请成功");
						}
					}
				} else {
					ToastUtils.showMessage(response.getMsg());
				}
			}
			
			@Override
			public void onFailed(String mTag, String errorMsg) {
			}
		});
		// Sent with every score update as the second parameter, after the type.
		int isignore=1;
		Object[] params = {type, isignore};
		KLApplication.getInstance_2().doRequest(mContext, "PostSysUpdateUserScore",
				UserWebParam.paraPosetUpdateUserScor, params, mWebService, mWebService);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read first: initData and the IsMailMember and GetMemberTages requests all use
		// mbDetailItem.
		mbDetailItem = (SiteMemberDetail) getIntent().getSerializableExtra(SHOW_MEMBER_DETAIL_INFORMATION);
		instance=this;
		ShareManager.getInstance().configPlatforms(this);
		// Order matters here. initView binds the views that initData fills, and the two requests
		// that follow send the member's FSMID; their replies arrive in onSuccess.
		initView();
		initWindow(true, Color.parseColor("#00000000"));
		initData();
		IsMailMember();
		GetMemberTages();
		// Listens for MemberTagChange, the action that onSuccess broadcasts after tag changes, so
		// handleReceiver reloads the tags.
		registerReceiver(new String[]{"MemberTagChange"});
	}
	
	
	@Override
	protected void handleReceiver(Context context, Intent intent) {
	    // Any MemberTagChange broadcast reloads this member's tags from the server.
	    if ("MemberTagChange".equals(intent.getAction())){
	    	 GetMemberTages();
	    }
	}

	public static SiteMemberDetailInfoActivity getInstance() {
		return instance;
	}
	/**
	 * Tags from the last GetMemberTages reply, plus any created since. The tag popup shows this
	 * list and pre-marks the tags with FIsSelect.
	 */
	private List<MciMailTags> taglist;
	@SuppressLint("WrongViewCast") 
	private void initView() {
		taglist = new ArrayList<MciMailTags>();
		setContentView(R.layout.site_member_detail_info_layout);
		tvTag = (TextView) findViewById(R.id.smd_tag);
		ivTips = (ImageView) findViewById(R.id.smd_tips);
		tvTag.setOnClickListener(this);
		
		// The favourite hint image and text appear only on the first visit, because the preference
		// flag is set right after they are shown.
		boolean flag = SharedPreferencesUtil.getBooleanValueByKey("isInfoShowTips", false);
		if(!flag) {
			ivTips.setVisibility(View.VISIBLE);
			tvTag.setText("收藏好友查找更方便");
			SharedPreferencesUtil.setBooleanValueByKey("isInfoShowTips", true);
		}
		
		mMemberName = (TextView)findViewById(R.id.site_member_detail_info_member_name);
		mMemberName.setOnClickListener(this);
		ivisfa=(ImageView)findViewById(R.id.site_member_detail_info_member_isfa);
		mItemLinearLayout = (LinearLayout)findViewById(R.id.site_member_detail_info_content_ll);
		mBackUrlLayout = (RelativeLayout)findViewById(R.id.site_member_detail_info_member_backurl);
		/**获取屏幕宽度高度*/
		WindowManager wm = (WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE);
		/**获得屏幕宽度*/
		int width = wm.getDefaultDisplay().getWidth();
		// The header background is as wide as the screen and half as tall, e.g. 1080 px wide gives
		// 540 px. The same view is the scroll view's zoom target and the reference for onScroll's
		// fade.
		LayoutParams layoutparams = (LayoutParams) mBackUrlLayout.getLayoutParams();
		layoutparams.width = width;
		layoutparams.height = width * 1 / 2;
		mBackUrlLayout.setLayoutParams(layoutparams);
		/**设置放大缩小视图*/
		mScrollView = (HeadZoomScrollView)findViewById(R.id.smd_hsz);
		mScrollView.setZoomView(mBackUrlLayout);
		mScrollView.setOnScrollListener(this);
		
		mHeadIcon = (CircleImageView)findViewById(R.id.site_member_detail_info_member_icon);
		cbCollect = (ImageView) findViewById(R.id.site_member_detail_info_collect_cb);
		tvHeadName = (TextView)findViewById(R.id.site_member_detail_info_head_name_tv);
		
		mTitleBar = (TitleBar)findViewById(R.id.app_base_layout_titleBar);
		mTitleBar.setBackgroundColor(Color.parseColor("#00000000"));
		mTitleBar.showBar(true, true, true);
		mTitleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		mTitleBar.setRightBackgroundResource(R.drawable.btn_bar_more);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleBar.getRightBtn().getLayoutParams();
		lp.setMargins(0, 0, DensityUtil.dip2px(12), 0);
		mTitleBar.getRightBtn().setLayoutParams(lp);
		
		// On API 14 and up, the title bar is pushed down by the status bar height, looked up
		// through the system dimen status_bar_height. If that resource is missing, the top margin
		// becomes -1. The bar height is fixed at 48 dp.
		if(Build.VERSION.SDK_INT>=14){
			int result = -1;
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = getResources().getDimensionPixelSize(resourceId);
			}
			LayoutParams layoutparams1 = (LayoutParams) mTitleBar.getLayoutParams();
			layoutparams1.setMargins(0, result, 0, 0);
	 		layoutparams1.width = LayoutParams.FILL_PARENT;
	 		layoutparams1.height = DensityUtil.dip2px(48);
	 		mTitleBar.setLayoutParams(layoutparams1);
		}
		
		mTitleBar.setLeftOnclickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleBar.setRightOnclickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightClick();
			}
		});
	}
	
	/**
	 * Builds everything below the header from mbDetailItem and local site data. Nothing is drawn
	 * when no member came with the intent.
	 */
	private void initData() {
		ShareManager.getInstance().configPlatforms(this);
		cbCollect.setOnClickListener(this);
		mHeadIcon.setOnClickListener(this);
		sbNums=new StringBuffer();
		if (mbDetailItem != null) {
			mMemberName.setText(mbDetailItem.getFName());
			// FActivited equal to 1 shows the verified badge.
			if(mbDetailItem.getFActivited()==1){
				ivisfa.setVisibility(View.VISIBLE);
			}
			isFIsRemark = mbDetailItem.isFIsRemark();//是否已经点评
			// With a name but no head URL, the default icon is used. The last character of the
			// name is put in tvHeadName ("ABC" gives "C"), but that view stays hidden in both
			// branches.
			if (!mbDetailItem.getFName().equals("")
					&& mbDetailItem.getFHeadURL().equals("")) {
				tvHeadName.setText(mbDetailItem.getFName().substring(mbDetailItem.getFName().length()-1, mbDetailItem.getFName().length()));
				tvHeadName.setVisibility(View.GONE);
				mHeadIcon.setImageResource(R.drawable.icon_user_x);
			} else {
				tvHeadName.setVisibility(View.GONE);
				ShowImageView showImageView = new ShowImageView(this);
				showImageView.setPicture(mHeadIcon,
						mbDetailItem.getFHeadURL(),
						R.drawable.icon_user_x);
			}
			
			/** 是否有背景图片*/
			if (!TextUtils.isEmpty(mbDetailItem.getFHeadBackURL())) {
				// Loaded asynchronously; on failure the header falls back to bg_face_background.
				ImageLoader.getInstance().loadImage(mbDetailItem.getFHeadBackURL(), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {}
					@Override
					public void onLoadingFailed(String arg0,
							View arg1, FailReason arg2) {
						mBackUrlLayout
								.setBackgroundResource(R.drawable.bg_face_background);
					}
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						mBackUrlLayout.setBackgroundDrawable(new BitmapDrawable(arg2));
					}
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {}
				});
			} else {
				// Without a background URL, a preset image is picked from the FSMID hash. Java's
				// remainder keeps the sign, so the result lies between -3 and 3: 0 gives p0, 2
				// gives p1, 3 gives p2, and 1 or any negative remainder takes the default p0. For
				// example, a hash of 10 gives 2 and p1, and a hash of -7 gives -3 and p0.
				switch (mbDetailItem.getFSMID().hashCode() % 4) {
				case 0:
					mBackUrlLayout.setBackgroundResource(R.drawable.p0);
					break;
				case 2:
					mBackUrlLayout.setBackgroundResource(R.drawable.p1);
					break;
				case 3: 
					mBackUrlLayout.setBackgroundResource(R.drawable.p2);
					break;
				case 4:
					mBackUrlLayout.setBackgroundResource(R.drawable.p3);
					break;
				default:
					mBackUrlLayout.setBackgroundResource(R.drawable.p0);
					break;
				}
			}
			//获取自己的接口等权限
			Cursor siteCursor=ContactSQLManager.getInstance().getSiteInfoListByScode(mbDetailItem.getFSCode());
			if(siteCursor!=null){
				// Every row is visited, but only the last row's data right code and site type are
				// kept. isGruop becomes true if any row is a group site with a group user. The
				// right code is also saved under iCodeSpecialNo.
				while (siteCursor.moveToNext()) {
					int isgroup=siteCursor.getInt(siteCursor
							.getColumnIndex("FIsGroupSite"));//是否集团站点
					int isgroupuser=siteCursor.getInt(siteCursor.getColumnIndex("FIsGroupUser"));
					if(isgroup==1 && isgroupuser==1){//集团站点下的用户
						isGruop=true;
					}
					icodespecialno=siteCursor
							.getInt(siteCursor
									.getColumnIndex("FDataRightCode"));
					SharedPreferencesUtil.setIntValueByKey("iCodeSpecialNo", icodespecialno);
					//站点类型为1时，公司名等字段可纠错
					int sitetype=siteCursor
							.getInt(siteCursor
									.getColumnIndex("FSiteType"));
					isCanCorrectCName=sitetype==1?true:false;
				}
				siteCursor.close();
			}
			
			//获取FByName和对应的值
			Cursor c=ContactSQLManager.getInstance().getSiteMembNameOrderBySiteCode(mbDetailItem.getFSCode());
			if(c!=null){
				while (c.moveToNext()) {
					String FByIndex=c.getString(c.getColumnIndex("FByIndex"));
					String FByName=c.getString(c.getColumnIndex("FByName"));
					String FFieldCode=c.getString(c.getColumnIndex("FFieldCode"));
					String[] arr={FByIndex,FByName,FFieldCode};
					arrlist.add(arr);
				}
				c.close();
			}
			
			// Each configured field code selects one member property. Non-empty values are added
			// to the four display lists; most also go to the correction lists, some only when
			// isCanCorrectCName is set. Code 1, the name, goes only to the correction lists and is
			// never drawn as a row.
			for(int n=0;n<arrlist.size();n++){
				String[] myarr=arrlist.get(n);
				String cName=myarr[MY_VALUE_ONE];
				String fieldCode=myarr[MY_VALUE_TWO];
				if(fieldCode.equals("1")){
					/**纠错内容*/
					arrCorrectCode.add(fieldCode);
					arrCorrectValue.add(mbDetailItem.getFName());
					arrCorrectCName.add(cName);
				}else if(mbDetailItem.isFIsOpenRemark() && fieldCode.equals("2")){//是否开启点评-人均消费
					// A number joined with "" is never an empty string, so the consumption value
					// is added whenever remarks are open. setPerConsumption decides later whether
					// it is drawn.
					if(mbDetailItem.getFAverCons()!=0 || !(mbDetailItem.getFAverCons()+"").equals("")){
						arrVlist.add(mbDetailItem.getFAverCons()+"");
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
					}
				}else if(fieldCode.equals("3")){//公司
					if(mbDetailItem.getFCName()!=null && !mbDetailItem.getFCName().equals("")){
						// Company is inserted at index 0 in all four display lists, so it is drawn
						// first, while the correction lists still append in order.
						arrVlist.add(0,mbDetailItem.getFCName());
						arrNClist.add(0,fieldCode);
						arrNlist.add(0,cName);
						arrRegionNamelist.add(0,"");
						if(isCanCorrectCName){
							/**纠错内容*/
							arrCorrectCode.add(fieldCode);
							arrCorrectValue.add(mbDetailItem.getFCName());
							arrCorrectCName.add(cName);
						}
					}
				}else if(fieldCode.equals("4")){//职务
					if(mbDetailItem.getFJob()!=null && !mbDetailItem.getFJob().equals("")){
						arrVlist.add(mbDetailItem.getFJob());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						/**纠错内容*/
						arrCorrectCode.add(fieldCode);
						arrCorrectValue.add(mbDetailItem.getFJob());
						arrCorrectCName.add(cName);
					}
				}else if(fieldCode.equals("5")){//性别
					if(mbDetailItem.getFSex()!=null && !mbDetailItem.getFSex().equals("")){
						arrVlist.add(mbDetailItem.getFSex());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						/**纠错内容*/
						arrCorrectCode.add(fieldCode);
						arrCorrectValue.add(mbDetailItem.getFSex());
						arrCorrectCName.add(cName);
					}
				}else if(fieldCode.equals("6")){//人脉分类
					if(mbDetailItem.getFBlookType()!=null && !mbDetailItem.getFBlookType().equals("")){
						arrVlist.add(mbDetailItem.getFBlookType());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						/**纠错内容*/
						arrCorrectCode.add(fieldCode);
						arrCorrectValue.add(mbDetailItem.getFBlookType());
						arrCorrectCName.add(cName);
					}
				}else if(fieldCode.equals("7")){//地址
					if(mbDetailItem.getFAddress()!=null && !mbDetailItem.getFAddress().equals("")){
						arrVlist.add(mbDetailItem.getFAddress());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						/**纠错内容*/
						arrCorrectCode.add(fieldCode);
						arrCorrectValue.add(mbDetailItem.getFAddress());
						arrCorrectCName.add(cName);
					}
				}else if(fieldCode.equals("8") || fieldCode.equals("9") || fieldCode.equals("10") || fieldCode.equals("11")
						|| fieldCode.equals("12") || fieldCode.equals("13") || fieldCode.equals("14") || fieldCode.equals("15") || fieldCode.equals("16")){
					//电话
					Cursor cursorXPhone=ContactSQLManager.getInstance().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(),fieldCode);
					if(cursorXPhone!=null){
						while (cursorXPhone.moveToNext()) {
							String phoneCode=cursorXPhone.getString(cursorXPhone.getColumnIndex("FPhoneCode"));//电话
							String regionName=cursorXPhone.getString(cursorXPhone.getColumnIndex("FRegionName"));//电话座机地区名
							arrVlist.add(phoneCode);
							arrNClist.add(fieldCode);
							arrNlist.add(cName);
							arrRegionNamelist.add(regionName);
							// Numbers containing ASCII or full-width *** are displayed but left
							// out of the correction lists.
							if(phoneCode.contains("***") || phoneCode.contains("＊＊＊")){
							}else{//其他只显示
								/**纠错内容*/
								arrCorrectCode.add(fieldCode);
								arrCorrectValue.add(phoneCode);
								arrCorrectCName.add(cName);
							}
						}
						cursorXPhone.close();
					}
				}else if(fieldCode.equals("17")){//邮箱
					if(mbDetailItem.getFEmail()!=null && !mbDetailItem.getFEmail().equals("")){
						arrVlist.add(mbDetailItem.getFEmail());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							/**纠错内容*/
							arrCorrectCode.add(fieldCode);
							arrCorrectValue.add(mbDetailItem.getFEmail());
							arrCorrectCName.add(cName);
						}
					}
				}else if(fieldCode.equals("18")){//QQ
					if(mbDetailItem.getFQQ()!=null && !mbDetailItem.getFQQ().equals("")){
						arrVlist.add(mbDetailItem.getFQQ());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							/**纠错内容*/
							arrCorrectCode.add(fieldCode);
							arrCorrectValue.add(mbDetailItem.getFQQ());
							arrCorrectCName.add(cName);
						}
					}
				}else if(fieldCode.equals("19")){//车牌号
					if(mbDetailItem.getFCarNumber()!=null && !mbDetailItem.getFCarNumber().equals("")){
						arrVlist.add(mbDetailItem.getFCarNumber());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							/**纠错内容*/
							arrCorrectCode.add(fieldCode);
							arrCorrectValue.add(mbDetailItem.getFCarNumber());
							arrCorrectCName.add(cName);
						}
					}
				}else if(fieldCode.equals("20")){//备注
					if(mbDetailItem.getFMemo()!=null && !mbDetailItem.getFMemo().equals("")){
						arrVlist.add(mbDetailItem.getFMemo());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							/**纠错内容*/
							arrCorrectCode.add(fieldCode);
							arrCorrectValue.add(mbDetailItem.getFMemo());
							arrCorrectCName.add(cName);
						}
					}
				}else if(fieldCode.equals("21")){//是否有备忘录
					if(mbDetailItem.isFNID()){
						// The stored value is the string "true"; insertAddress shows a fixed jump
						// label instead of it.
						arrVlist.add(mbDetailItem.isFNID()+"");
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
					}
				}else if(fieldCode.equals("22")){//微店地址
					if(mbDetailItem.getFMicroUrl()!=null && !mbDetailItem.getFMicroUrl().equals("")){
						arrVlist.add(mbDetailItem.getFMicroUrl());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
					}
				}else if(fieldCode.equals("23")){//MSN
					if(mbDetailItem.getFMSN()!=null && !mbDetailItem.getFMSN().equals("")){
						arrVlist.add(mbDetailItem.getFMSN());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							/**纠错内容*/
							arrCorrectCode.add(fieldCode);
							arrCorrectValue.add(mbDetailItem.getFMSN());
							arrCorrectCName.add(cName);
						}
					}
				}else if(fieldCode.equals("24")){//爱好
					if(mbDetailItem.getFFavorite()!=null && !mbDetailItem.getFFavorite().equals("")){
						arrVlist.add(mbDetailItem.getFFavorite());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							/**纠错内容*/
							arrCorrectCode.add(fieldCode);
							arrCorrectValue.add(mbDetailItem.getFFavorite());
							arrCorrectCName.add(cName);
						}
					}
				}
			}
			// The phone right code required to see this member's numbers.
			dataAccess=mbDetailItem.getFPhoneRightCode();

			/**平均评分*/
			FScore=mbDetailItem.getFAverScore();
			/**地址坐标*/
			if(mbDetailItem.getFPosXY()!=null && !mbDetailItem.getFPosXY().equals("")){
				// FPosXY is read as "x,y": "1.5,2.5" gives posX 1.5 and posY 2.5.
				String[] arrayXY=mbDetailItem.getFPosXY().split(",");
				posX=Double.parseDouble(arrayXY[0]);
				posY=Double.parseDouble(arrayXY[1]);
			}
			LogUtil.d("SiteMemberDetailInfoActivity", "经度："+posX+", 纬度："+posY);

			/**拨号*/
			dialName=mbDetailItem.getFName();
			dialJob=mbDetailItem.getFJob();
			dialCompany=mbDetailItem.getFCName();
			
			// Example: an own right code of 2 against a member phone right of 3 hides numbers; an
			// equal or higher own code keeps isShowNumber true.
			if(icodespecialno<dataAccess){
				isShowNumber=false;
			}
			// Rows are drawn only after every list has been filled.
			showMemberInfo();
		}
		
	}
	
	/**显示头像*/
	private void showLargeIMG(){
		/**获取屏幕宽度*/
		final DisplayMetrics dm = new DisplayMetrics();
		/**取得窗口属性*/
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		/**窗口的宽度*/
		int screenWidth = dm.widthPixels;		
		
		// Popup showing an enlarged avatar. The image is added with a square layout four fifths of
		// the screen width plus 10 px margins, e.g. 1080 px gives 864 x 864, and these params
		// replace the ones set on the image just before. FHeadBigURL is used unless it is null, in
		// which case FHeadURL is used. Tapping the image or outside the popup closes it.
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth*4/5, screenWidth*4/5);
		layoutParams.setMargins(10, 10, 10, 10);
		layout.setBackgroundResource(R.color.transparent_gray);
		
		CircleImageView iv = new CircleImageView(this);
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(screenWidth - 50, LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(iv_params);
		ShowImageView showImageView = new ShowImageView(this);
		showImageView.setPicture(iv,
				mbDetailItem.getFHeadBigURL() == null ? mbDetailItem.getFHeadURL() : mbDetailItem.getFHeadBigURL(),
				R.drawable.icon_user_h2);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				largepop.dismiss();
			}
		});
		layout.addView(iv, layoutParams);
		
		largepop = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,true);
		largepop.setOutsideTouchable(true);
		largepop.showAtLocation(layout, Gravity.CENTER,0,0);
	}
	
	private void showPopupMenu(){
		// With remarks open, the menu has four entries (add relation, correct, comment, comment
		// list) and drops with a -10 px y offset. Otherwise it has only the first two.
		isCanRemark=mbDetailItem.isFIsOpenRemark();
		//是否开启自动点评
		if(isCanRemark){
			List<ContentIcon> popWindowItems = new ArrayList<ContentIcon>();
			popWindowItems.add(new ContentIcon(R.string.site_member_detail_info_add_relation,R.drawable.icon_moremenu_addcontacts, siteAddRelationID));
			popWindowItems.add(new ContentIcon(R.string.site_member_detail_info_Correct,R.drawable.icon_moremenu_error, siteCorrectID));
			popWindowItems.add(new ContentIcon(R.string.site_member_detail_info_Comment,R.drawable.icon_moremenu_saysomething, siteCommentID));
			popWindowItems.add(new ContentIcon(R.string.site_member_detail_info_CommentList,R.drawable.icon_moremenu_dianpinlist, siteCommentListID));
			popupMenu = new PopupMenu(SiteMemberDetailInfoActivity.this, R.layout.menu_select, R.id.lv_menu,popWindowItems, mSiteMenuOnItemClickListener);
			popupMenu.showAsDropDown(mTitleBar.getRightBtn(), 0, -10);
		}else{
			List<ContentIcon> popWindowItems = new ArrayList<ContentIcon>();
			popWindowItems.add(new ContentIcon(R.string.site_member_detail_info_add_relation,R.drawable.icon_moremenu_addcontacts, siteAddRelationID));
			popWindowItems.add(new ContentIcon(R.string.site_member_detail_info_Correct,R.drawable.icon_moremenu_error, siteCorrectID));
			popupMenu = new PopupMenu(SiteMemberDetailInfoActivity.this, R.layout.menu_select, R.id.lv_menu,popWindowItems, mSiteMenuOnItemClickListener);
			popupMenu.showAsDropDown(mTitleBar.getRightBtn(), 0, 0);
		}
	}
	
	private void updateCollectView() {
		// isCollect is flipped before the request is sent: mode 2 is posted when the member was
		// collected, mode 1 when it was not.
		if (isCollect) {
			isCollect = false;
			PostSiteMemberCollect(2);
		} else {
			isCollect = true;
			PostSiteMemberCollect(1);
		}
	}

	/**
	 * isLoading guards PostSiteMemberCollect and PostAddMailTags; isLoading1 guards
	 * PostAddMailMember and PostChangeMemberTags. Each flag is set when its request goes out, and
	 * while it is set further calls are dropped. onFailed clears isLoading for every tag.
	 */
	private boolean isLoading = false;
	private boolean isCollect;
	private boolean isLoading1 = false;
	/**
	 * Name of the tag being created, kept until the PostAddMailTags reply puts it at the front of
	 * tagNames.
	 */
	private String tagName;
	/**
	 * Tag names created on this page, newest first, used to preselect those tags in the popup.
	 */
	private List<String> tagNames = new ArrayList<String>();

	private void PostSiteMemberCollect(int mode) {
		if (!isLoading) {
			isLoading = true;
			Object[] arrParam = { mbDetailItem.getFSMID(), mode };
			KLApplication
					.getInstance_2()
					.doRequest(
							mContext,
							"PostSiteMemberCollect",
							ContactWebParam.paraPostSiteMemberCollect,
							arrParam, mWebService, mWebService);
		}
	}

	private void showMemberInfo() {
		// Walks the parallel lists by index. Code 3 becomes a company row unless it is empty or
		// "null"; codes 7, 21 and 22 go to insertAddress; phone codes go to insertNumPanel;
		// everything else goes to insertPanel. The relation row is always added last.
		for(int i=0;i<arrVlist.size();i++){
			if(arrNClist.get(i).equals("3")){//单位
				if(!arrVlist.get(i).equals("") && !arrVlist.get(i).equals("null")){
					View vItem=getCompanyLayout(arrVlist.get(i),arrVlist.get(i));
					mItemLinearLayout.addView(vItem);
				}
			}else if(arrNClist.get(i).equals("7") || arrNClist.get(i).equals("21") || arrNClist.get(i).equals("22")){//地址
				insertAddress(i);
			}else{
				if(isPhoneType(arrNClist.get(i))){//手机号统一判断是否返回已加密号码，列出可拨打的号码
					insertNumPanel(i);
				}else{
					insertPanel(i);
				}
			}
		}
		insertRelation();
	}
	
	private void insertRelation() {
		View vItem=getRelationLayout();
		mItemLinearLayout.addView(vItem);
		
	}

	private void insertAddress(final int i) {
		// Empty or literal "null" values add no row.
		if(arrVlist.get(i).equals("") || arrVlist.get(i).equals("null")){
			return;
		}
		getAddressLayout("","",1);//备用
		View vItem = null;
		// Each branch picks an address layout type: 1 for the shop link, 2 for the memo jump, 3
		// for a real address.
		if (arrNClist.get(i).equals("22")) {// 微店地址
			vItem = getAddressLayout(arrNlist.get(i), arrVlist.get(i), 1);
			vItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							SiteMemberDetailInfoActivity.this,
							WebViewActivity.class);
					// The index is captured, so the URL is read from arrVlist at the time of the
					// tap.
					intent.putExtra("url", arrVlist.get(i));
					startActivity(intent);
				}
			});
		} else if (arrNClist.get(i).equals("21")) {// 是否有备忘录
			vItem = getAddressLayout(arrNlist.get(i),
					getString(R.string.member_string_press_jump), 2);
			vItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent toMediaNoticeDetail = new Intent(
							SiteMemberDetailInfoActivity.this,
							SiteMemoDetailActivity.class);
					toMediaNoticeDetail.putExtra("noticeID",
							mbDetailItem.getFSMID());
					startActivity(toMediaNoticeDetail);
				}
			});
		} else {// 地址
			vItem = getAddressLayout(arrNlist.get(i), arrVlist.get(i), 3);
			// Addresses containing the permission text or *** get no map click.
			if (!arrVlist.get(i).contains(getString(R.string.member_string_permission))
					&& !arrVlist.get(i).contains("***")) {
				vItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								SiteMemberDetailInfoActivity.this,
								MapViewActivity.class);
						intent.putExtra("posX", posX);
						intent.putExtra("posY", posY);
						intent.putExtra("address", arrVlist.get(i));
						startActivity(intent);
					}
				});
			}
		}
		mItemLinearLayout.addView(vItem);
	}

	/**号码面板展示*/
	private void insertNumPanel(final int i) {
		// A value may hold several numbers separated by commas: "111,222" adds two rows and
		// appends "111{*}222{*}" to sbNums.
		if(arrVlist.get(i).equals("") || arrVlist.get(i).equals("null")){
			return;
		}
		String sNum=arrVlist.get(i);
		if(sNum.contains(",")){
			String[] arr=sNum.split(",");
			for(int n=0;n<arr.length;n++){
				sbNums.append(arr[n]+"{*}");
				insertView(arr[n],i);
			}
		}else{
			sbNums.append(sNum+"{*}");
			insertView(sNum,i);
		}
	}
	
	private void insertView(final String sNum,int i){
		// The kind of number chooses the layout: a leading 0 is shown as a landline with its
		// region, a cell phone number per StringUtils gets the mobile layout, and anything else
		// gets a plain number row.
		if(sNum.startsWith("0")){
			View vItem = getTelPhoneLayout(arrNlist.get(i), sNum,arrRegionNamelist.get(i), true);
			mItemLinearLayout.addView(vItem);
		}else if(StringUtils.isCellPhoneNumber(sNum)){
			// The visibility arguments are View constants: 8 is GONE for the loading area and
			// chat, and 0 is VISIBLE for invite. getVoipUserInfoFromNet then shows loading and
			// immediately posts FAILED, so the row ends with only the invite button visible.
			mItemLinearLayout.addView(getMobileLayout(sNum,arrNlist.get(i),arrRegionNamelist.get(i),true,8,8,0));	
			/**查询是否voip用户*/
			getVoipUserInfoFromNet(sNum);
			// Only when the viewer is neither a group user nor allowed to see numbers, and the
			// number is masked with ***, is an extra row reading insufficient permissions added
			// below it.
			if(!isGruop && !isShowNumber){// 根据权限要求不能查看这些电话号码
				if(sNum.contains("***")){
					int length=sNum.length();
					StringBuffer sb=new StringBuffer();
					if(length<=3){
						for(int n=0;n<length;n++){
							sb.append("*");
						}
					}else{
						sb.append(sNum.substring(0, sNum.length() - 4));
						sb.append("***");
						sb.append(sNum.substring(sNum.length() - 1, sNum.length()));
					}
					mItemLinearLayout.addView(getXPhoneLayout(arrNlist.get(i),sNum, false));//不被允许查看的手机和座机号码
				}
			}
		}else{
			/**号码*/
			View vItem=getXPhoneLayout(arrNlist.get(i),sNum,true);
			mItemLinearLayout.addView(vItem);
		}
	}
	
	private void getVoipUserInfoFromNet(final String phoneNum) {
		// Searches every row added so far for one whose number text equals phoneNum, shows its
		// loading area and hides invite and chat. It then posts FAILED with the number, so
		// mHandler swaps the loading area for the invite button. No request is sent from here.
		int childcount = mItemLinearLayout.getChildCount();
		for(int i = 0; i < childcount; i++){
			View curView = mItemLinearLayout.getChildAt(i);
			TextView numView = (TextView) curView.findViewById(R.id.site_member_detail_item_mobile_tel_num);
			RelativeLayout progressBarRelativeLayout = (RelativeLayout) curView.findViewById(R.id.site_member_detail_item_pb_loading);
			TextView inviteTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_invite);
			TextView chatTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_chat);
			if(numView != null && numView.getText().toString().trim().equals(phoneNum)){
				progressBarRelativeLayout.setVisibility(View.VISIBLE);
				inviteTextView.setVisibility(View.GONE);
				chatTextView.setVisibility(View.GONE);
			}
		}
		Message message = new Message();
    	message.what = FAILED;
    	message.obj = phoneNum;
    	mHandler.sendMessage(message);
	}
	
	private void insertPanel(int i){
		// Empty values are skipped. Code 2 goes to setPerConsumption; email (17) gets a tappable
		// mailto value; other codes get a plain label/value row.
		if(StringUtils.isEmpty(arrVlist.get(i))){
			return;
		}
		if(!arrNClist.get(i).equals("2")){
			getNormalLayout("","",false);//备用
			View vItem = null;
			if(arrNClist.get(i).equals("17")){//邮箱可链接
				vItem = getNormalLayout(arrNlist.get(i),arrVlist.get(i),true);
			}else{
				 vItem = getNormalLayout(arrNlist.get(i),arrVlist.get(i),false);
			}
			mItemLinearLayout.addView(vItem);
		}else{//人均消费
			setPerConsumption(i);
		}
	}
	
	private void setPerConsumption(int i) {
		// Drawn when the average score is positive or the price is not "0"; a score of 0 with a
		// price of "0" gives no row.
		if(FScore>0 || !arrVlist.get(i).equals("0")){
			View vItem=getPerConsumptionLayout(arrNlist.get(i),arrVlist.get(i));
			mItemLinearLayout.addView(vItem);
		}
	}
	
	/**电话类型*/
	private boolean isPhoneType(String str){
		// Phone fields are the codes "8" through "16", compared as exact strings, so "08" or " 8"
		// do not match.
		List<String> arrdeal=new ArrayList<String>();
		arrdeal.add("8");
		arrdeal.add("9");
		arrdeal.add("10");
		arrdeal.add("11");
		arrdeal.add("12");
		arrdeal.add("13");
		arrdeal.add("14");
		arrdeal.add("15");
		arrdeal.add("16");
		
		return arrdeal.contains(str);
	}
	
	//把电话添加到面板
		@SuppressLint("InflateParams") 
		private View getMobileLayout(final String telNum, final String telName, final String regionName, final boolean isRightVisible,
				final int progressBarDisplay, final int chatDisplay, final int inviteDisplay) {
			// The row's tag holds the number. Tapping stores the dial name, job, company, number
			// and avatar URL in preferences under the out_* keys, then dials. The right-hand
			// actions appear only when isRightVisible is set, using the passed visibility values,
			// and the message button sends an SMS through CallUtil.
			View curView = (View) getLayoutInflater().inflate(R.layout.site_member_detail_item_mobile_layout, null);
			TextView numView = (TextView) curView.findViewById(R.id.site_member_detail_item_mobile_tel_num);
			numView.setText(telNum);
			curView.setTag(telNum);
			curView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String phoneNum = v.getTag().toString();
					// The preference writes are wrapped so that a failure is only printed and the
					// call still goes out.
					try {
						SharedPreferencesUtil.setStringValueByKey("out_job", dialJob);
						SharedPreferencesUtil.setStringValueByKey("out_number", phoneNum);
						SharedPreferencesUtil.setStringValueByKey("out_name", dialName);
						SharedPreferencesUtil.setStringValueByKey("out_company", dialCompany);
						SharedPreferencesUtil.setStringValueByKey("out_photo", mbDetailItem.getFHeadURL());
					} catch (Exception e) {
						e.printStackTrace();
					}
					CallUtil.DialPhone(SiteMemberDetailInfoActivity.this, phoneNum);
				}
			});
			TextView nameView = (TextView) curView.findViewById(R.id.site_member_detail_item_mobile_tel_name);
			nameView.setText(telName);
			TextView areaCodeView =(TextView)curView.findViewById(R.id.site_member_detail_item_mobile_tel_guishu);
			areaCodeView.setText(regionName);
			
			if(isRightVisible){
				((LinearLayout)curView.findViewById(R.id.site_member_detail_item_right)).setVisibility(View.VISIBLE);
				TextView tvChat = (TextView)curView.findViewById(R.id.site_member_detail_info_chat);
				tvChat.setVisibility(chatDisplay);
				TextView tvInvite = (TextView)curView.findViewById(R.id.site_member_detail_info_invite);
				tvInvite.setVisibility(inviteDisplay);
				RelativeLayout progressBarLayout = (RelativeLayout) curView.findViewById(R.id.site_member_detail_item_pb_loading);
				progressBarLayout.setVisibility(progressBarDisplay);
				TextView tvMsg = (TextView)curView.findViewById(R.id.site_member_detail_info_msg);
				tvMsg.setTag(telNum);
				tvMsg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String phoneNum = ((TextView)v).getTag().toString();
						CallUtil.SendMsg(phoneNum,SiteMemberDetailInfoActivity.this); 
					}
				});
			}
			return curView;
		}
		
		@SuppressLint("InflateParams") 
		private View getTelPhoneLayout(String telName, final String telNum, String regionName,
				boolean isLink) {
			// Landline row with label, number and region. Tapping stores the same out_* values and
			// dials.
			View curView = (View) getLayoutInflater().inflate(R.layout.site_member_detail_item_telphone_layout, null);
			TextView vLabel = (TextView) curView
					.findViewById(R.id.site_member_detail_info_item_telphone_label);
			vLabel.setText(telName);
			TextView vValue = (TextView) curView
					.findViewById(R.id.site_member_detail_info_item_telphone_gray_value);
			vValue.setText(telNum);
			curView.setTag(telNum);
			TextView regionValue = (TextView) curView
					.findViewById(R.id.site_member_detail_info_item_telphone_region_value);
			regionValue.setText(regionName);
			curView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String phoneNum =v.getTag().toString();
					try {
						SharedPreferencesUtil.setStringValueByKey("out_job", dialJob);
						SharedPreferencesUtil.setStringValueByKey("out_number", phoneNum);
						SharedPreferencesUtil.setStringValueByKey("out_name", dialName);
						SharedPreferencesUtil.setStringValueByKey("out_company", dialCompany);
						SharedPreferencesUtil.setStringValueByKey("out_photo", mbDetailItem.getFHeadURL());
					} catch (Exception e) {
						e.printStackTrace();
					}
					CallUtil.DialPhone(SiteMemberDetailInfoActivity.this, phoneNum);
				}
			});
			return curView;
		}
		
		@SuppressLint("InflateParams") 
		private View getXPhoneLayout(String telName, final String telNum,
				boolean isShowNum) {
			View curView = (View) getLayoutInflater().inflate(R.layout.site_member_detail_item_xphone_layout, null);
			TextView vLabel = (TextView) curView.findViewById(R.id.site_member_detail_info_item_xphone_label);
			vLabel.setText(telName);
			TextView vValue = (TextView) curView.findViewById(R.id.site_member_detail_info_item_xphone_gray_value);
			// With isShowNum set, the number is shown and dials on tap like the other rows.
			// Otherwise the value shows the insufficient-permission text in red and the row has no
			// click.
			if (isShowNum) {
				vValue.setText(telNum);
				curView.setTag(telNum);
				curView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String phoneNum =v.getTag().toString();
						try {
							SharedPreferencesUtil.setStringValueByKey("out_job", dialJob);
							SharedPreferencesUtil.setStringValueByKey("out_number", phoneNum);
							SharedPreferencesUtil.setStringValueByKey("out_name", dialName);
							SharedPreferencesUtil.setStringValueByKey("out_company", dialCompany);
							SharedPreferencesUtil.setStringValueByKey("out_photo", mbDetailItem.getFHeadURL());
						} catch (Exception e) {
							e.printStackTrace();
						}
						CallUtil.DialPhone(SiteMemberDetailInfoActivity.this, phoneNum);
					}
				});
			} else {
				vValue.setText(Html.fromHtml("<font color='#FF0000'>"+getString(R.string.member_view_insufficient_permissions)+"</font>"));
			}
			return curView;
		}
		
		@SuppressLint("InflateParams") 
		private View getNormalLayout(String telName, String telNum,
				boolean isLink) {
			// Label/value row. With isLink set, the value opens a mailto: intent for its text, and
			// if no app handles it a one-button dialog appears.
			View curView = (View) getLayoutInflater().inflate(
					R.layout.site_member_detail_item_normal_layout, null);
			TextView vLabel = (TextView) curView.findViewById(R.id.site_member_detail_info_item_normal_label);
			vLabel.setText(telName);
			TextView vValue = (TextView) curView.findViewById(R.id.site_member_detail_info_item_normal_gray_value);
			vValue.setText(telNum);
			vValue.setTag(telNum);
			if (isLink) {
				vValue.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Uri uri = Uri.parse("mailto:" + v.getTag().toString());
							Intent it = new Intent(Intent.ACTION_SENDTO, uri);
							startActivity(it);
						} catch (ActivityNotFoundException e) {
							dialog = new AppBaseDialog(SiteMemberDetailInfoActivity.this,
									"提示", R.style.MyDialog, "系统邮件不可执行!", "确定",
									new AppBaseDialog.DialogListener() {
										@Override
										public void onPositive() {
											dialog.dismiss();
										}
										@Override
										public void onNegative() {
											dialog.dismiss();
										}
									});
							dialog.show();
					}
				}
			});
		}
		return curView;
	}

	@SuppressLint("InflateParams") 
	private View getPerConsumptionLayout(String strLabel,String strValue){
		View curView = (View) getLayoutInflater().inflate(R.layout.site_member_detail_item_per_consumption, null);
		TextView vLabel=(TextView)curView.findViewById(R.id.site_member_detail_item_per_consumption_label);
		vLabel.setText(strLabel);
		RatingBar rb_rating=(RatingBar)curView.findViewById(R.id.site_member_detail_item_per_consumption_rb_rating);
		TextView vValue=(TextView)curView.findViewById(R.id.site_member_detail_info_item_per_consumption_value);
		// The rating bar shows half the score, e.g. 8 gives 4 stars. A price of "0" hides the
		// value; otherwise "50" shows as ￥50/人.
		rb_rating.setRating(FScore/2);
		if(strValue.equals("0")){
			vValue.setVisibility(View.GONE);
		}else{
			vValue.setText("￥"+strValue+"/人");
		}
		return curView;
	}
	
	/**公司名称*/
	@SuppressLint("InflateParams") 
	private View getCompanyLayout(String strLabel,String strValue){
		View curView = (View) getLayoutInflater().inflate(R.layout.sitecompany_layout, null);
		TextView vLabel=(TextView)curView.findViewById(R.id.scl_tv);
		// The label text is set twice, and the second call with strValue is the one that stays.
		vLabel.setText(strLabel);
		vLabel.setText("" + strValue);
		return curView;
	}
	
	@SuppressLint("InflateParams") 
	private View getAddressLayout(String strLabel, String strValue,int type) {
		View curView = getLayoutInflater().inflate(
				R.layout.site_member_detail_item_address_layout, null);
		TextView vLabel = (TextView) curView
				.findViewById(R.id.site_member_detail_info_item_address_label);
		vLabel.setText(strLabel);
		TextView vValue = (TextView) curView
				.findViewById(R.id.site_member_detail_info_item_address_value);
		vValue.setText(strValue);
		TextView tvCheck = (TextView)curView.findViewById(R.id.site_member_detail_info_item_check_value);
		ImageView ivEnter = (ImageView) curView.findViewById(R.id.site_member_detail_info_item_address_group_enter_n);
		ImageView ivLocation = (ImageView) curView.findViewById(R.id.site_member_detail_info_item_address_group_member_location);
		ImageView ivWeiDian = (ImageView) curView.findViewById(R.id.site_member_detail_info_item_address_group_member_weidian);
		// Type 1 shows only the shop icon. Type 2 hides the value and shows the check text with an
		// enter arrow. Any other type shows the value with a location icon.
		if(type == 1){
			vValue.setVisibility(View.GONE);
			tvCheck.setVisibility(View.GONE);
			ivWeiDian.setVisibility(View.VISIBLE);
			ivEnter.setVisibility(View.GONE);
			ivLocation.setVisibility(View.GONE);
		}else if(type == 2){
			vValue.setVisibility(View.GONE);
			tvCheck.setVisibility(View.VISIBLE);
			ivEnter.setVisibility(View.VISIBLE);
			ivLocation.setVisibility(View.GONE);
			ivWeiDian.setVisibility(View.GONE);
		}else{
			vValue.setVisibility(View.VISIBLE);
			tvCheck.setVisibility(View.GONE);
			ivWeiDian.setVisibility(View.GONE);
			ivEnter.setVisibility(View.GONE);
			ivLocation.setVisibility(View.VISIBLE);
		}
		return curView;
	}
	
	@SuppressLint("InflateParams") 
	private View getRelationLayout(){
		// Also stores mCheck and ivRelAdd in fields. The plus icon opens the add-relation screen
		// with the member. The check text asks RelationHeadManagerFragment's instance for its
		// relation list and opens the manager with it, or shows a toast when the list is empty.
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_relation_layout, null);
		mCheck = (TextView) curView.findViewById(R.id.site_member_detail_info_item_relation_check);
		ivRelAdd = (ImageView) curView.findViewById(R.id.add_rel_item_image);
		ivRelAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//添加关系
				Intent intent = new Intent();
				intent.setClass(SiteMemberDetailInfoActivity.this, SiteMemberAddRelationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(
						"site_member_addrelation_activity_show",
						mbDetailItem);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击查看所有关系
				List<SiteMemberRelItem> siteMemberRelList = RelationHeadManagerFragment.getInstance().getSiteMemberRelList();
				if(siteMemberRelList.size() > 0){
					Intent toRelationMamnge = new Intent(SiteMemberDetailInfoActivity.this,SiteMemberRelManagerActivity.class);
					toRelationMamnge.putExtra("site_member_relmanager_activity_show", (Serializable)siteMemberRelList);
					toRelationMamnge.putExtra("DetailItem", getMbDetailItem());
					startActivity(toRelationMamnge);
				}else{
					Toast.makeText(SiteMemberDetailInfoActivity.this, "您未添加关系，请点击下方'+'进行添加！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return curView;
	}

	
	@Override
	public void onSharedComplete() {
		// Called by ShareManager after a share. It is reported as score type siteCorrectID, which
		// shows the invite-success toast when the reply has no content.
		initTask(siteCorrectID, this);
	}
	/**收藏标签**/
	private void PostAddMailMember(List<String> FMID,int Type){
		// Sends the tag ids, this member's FSMID and Type. The popup uses type 0 with the chosen
		// tags to collect, and the favourite icon uses type 1 with an empty list when the member
		// is already collected. The reply toggles isCollect.
		if(!isLoading1){
			isLoading1 = true;
			Object[] values = {FMID,mbDetailItem.getFSMID(),Type};
			KLApplication.getInstance_2().doRequest(mContext,
					"PostAddMailMember", ContactWebParam.paraPostAddMailMember, values, mWebService, mWebService);
		}
	}
	/**修改标签**/
	private void PostChangeMemberTags(List<String> FMID){
		// Used when the member is already collected: it replaces the tags with the given ids.
		if(!isLoading1){
			isLoading1 = true;
			Object[] values = {FMID,mbDetailItem.getFSMID()};
			KLApplication.getInstance_2().doRequest(mContext,
					"PostChangeMemberTags", ContactWebParam.paraPostChangeMemberTags, values, mWebService, mWebService);
		}
	}
	/**是否收藏**/
	private void IsMailMember(){
		// Asks whether this member is collected. The reply sets isCollect and, if it is true,
		// loads the tags.
		Object[] values = {mbDetailItem.getFSMID()};
		KLApplication.getInstance_2().doRequest(mContext,
				"IsMailMember", ContactWebParam.paraIsMailMember, values, mWebService, mWebService);
	}
	/**获取标签**/
	private void GetMemberTages(){
		Object[] values = {mbDetailItem.getFSMID()};
		// Sends the FSMID using the same parameter definition as IsMailMember. The reply fills
		// taglist and the tag text.
		KLApplication.getInstance_2().doRequest(mContext,
				"GetMemberTages", ContactWebParam.paraIsMailMember, values, mWebService, mWebService);
	}
	/**添加标签**/
	private void PostAddMailTags(String sTagName){
		// Creates a tag with the given name and remembers the name in tagName for the reply.
		if(!isLoading){
			isLoading = true;
			Object[] values = {sTagName};
			tagName = sTagName;
			KLApplication.getInstance_2().doRequest(mContext,
					"PostAddMailTags", ContactWebParam.paraPostAddMailTags, values, mWebService, mWebService);
		}
	}
	@SuppressWarnings({ "unchecked" })
	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Dispatches on the request tag. PostAddMailMember flips isCollect, resetting the tag text
		// when uncollecting; PostChangeMemberTags marks the member collected. Both refresh the
		// icon, close the tag popup, broadcast MemberTagChange and clear isLoading1.
		if(mTag.equals("PostAddMailMember")){//收藏标签
			if(isCollect){
				isCollect = false;
				tvTag.setText("收藏好友查找更方便");
			}else{
				isCollect = true;
			}
			setCollect();
			if(mSelectTagPopupWindow!=null){
				mSelectTagPopupWindow.dismiss();
			}
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MemberTagChange"));
			isLoading1 = false;
		}else if(mTag.equals("PostChangeMemberTags")){//修改标签
			isCollect = true;
			setCollect();
			if(mSelectTagPopupWindow!=null){
				mSelectTagPopupWindow.dismiss();
			}
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MemberTagChange"));
			isLoading1 = false;
		}else if(mTag.equals("IsMailMember")){//是否收藏
			try {
				// Content that cannot be cast to Boolean leaves isCollect unchanged.
				isCollect = (Boolean) response.getContent();
			} catch (Exception e) {}
			setCollect();
			if(isCollect){
				GetMemberTages();
			}
		}else if(mTag.equals("GetMemberTages")){//获取标签
			dimissDialog();
			final Type zipType = new TypeToken<List<MciMailTags>>() {}.getType();
			// Replies without content leave the tags and the tag text as they were.
			if(response.getContent() != null){
				RequestHelper.pharseZipResult(response, zipType);
				List<MciMailTags> tags = (List<MciMailTags>) response.getContent();
				setTag(tags);
				taglist.clear();
				taglist.addAll(tags);
				// While the popup is open it is refreshed: the selected tags come first, then tags
				// named in tagNames are added while fewer than three are chosen. The size check
				// runs before each name, so all tags sharing one name are added once the check
				// passes.
				if(mSelectTagPopupWindow!=null && mSelectTagPopupWindow.isShowing()){
					mSelectTagPopupWindow.setData(taglist);
					List<MciMailTags> list1 = new ArrayList<MciMailTags>();
					for(MciMailTags tag : taglist){
						if(tag.isFIsSelect()){
							list1.add(tag);
						}
					}
					if(tagNames.size()>0){
						for(String str : tagNames){
							if(list1.size()<3){
								for(MciMailTags tag : taglist){
									if(tag.getFTName().equals(str)){
										list1.add(tag);
									}
								}
							}else{
								break;
							}
						}
					}
					mSelectTagPopupWindow.setSelsctList(list1);
				}
			}
		}else if(mTag.equals("PostAddMailTags")){//新建标签
			// The new name goes to the front of tagNames even when the reply has no content.
			tagNames.add(0, tagName);
			HideInputToken(cbCollect);
			isLoading = false;
			Type zipType = new TypeToken<MciMailTags>() {}.getType();
			if(response.getContent() != null){
				RequestHelper.pharseZipResult(response, zipType);
				MciMailTags t = (MciMailTags) response.getContent();
				// A null tag after unpacking triggers a full reload instead of a local add.
				if(t==null){
					GetMemberTages();
				}else{
					taglist.add(t);
					showToast("添加成功");
					if(mSelectTagPopupWindow!=null && mSelectTagPopupWindow.isShowing()){
						mSelectTagPopupWindow.setText("");
						mSelectTagPopupWindow.setData(taglist);
						List<MciMailTags> list1 = new ArrayList<MciMailTags>();
						// Here the newly created names are placed before the server-selected tags,
						// and selected tags are added only while fewer than three are chosen.
						if(tagNames.size()>0){
							for(String str : tagNames){
								if(list1.size()<3){
									for(MciMailTags tag : taglist){
										if(tag.getFTName().equals(str)){
											list1.add(tag);
										}
									}
								}else{
									break;
								}
							}
						}
						for(MciMailTags tag : taglist){
							if(list1.size()<3){
								if(tag.isFIsSelect()){
									list1.add(tag);
								}
							}else{
								break;
							}
						}
						mSelectTagPopupWindow.setSelsctList(list1);
					}
				}
			}
		}
	}
	
	@Override
	public void onFailed(String mTag, String errorMsg) {
		// A failed collect sets isCollect to false and copies that into the member; failed tag
		// requests clear isLoading1. isLoading is cleared for every failure, and any error text is
		// shown.
		if (mTag.toString().equals("PostSiteMemberCollect")) {
			isCollect = false;
			mbDetailItem.setFIsCollect(isCollect);
			isLoading = false;
		}else if(mTag.equals("PostAddMailMember")){
			isLoading1 = false;
		}else if(mTag.equals("PostChangeMemberTags")){
			isLoading1 = false;
		}
		if (errorMsg != null) {
			ToastUtils.showMessage(errorMsg);
		}
		isLoading = false;
	}
	/**设置标签*/
	private void setTag(List<MciMailTags> list) {
		// Joins the names of the selected tags with commas: A selected, B not, C selected gives
		// "A,C". A null or empty list, or no selected tag, shows the add-tag hint.
		String str = "";
		if(list!=null && list.size()>0){
			for(int i=0;i<list.size();i++){
				if(list.get(i).isFIsSelect()){
					if(StringUtils.isEmpty(str)){
						str = list.get(i).getFTName();
					}else{
						str = str + "," +list.get(i).getFTName();
					}
				}
			}
			if(StringUtils.isEmpty(str)){
				tvTag.setText("添加标签查找更方便");
			}else{
				tvTag.setText(str);
			}
		}else{
			tvTag.setText("添加标签查找更方便");
		}
	}

	@Override
	public void onClick(View v) {
		// The avatar opens the large image; the name and the tag text open the tag popup. The
		// favourite icon uncollects at once when the member is collected; otherwise it opens the
		// popup so tags are chosen before collecting.
		switch (v.getId()) {
		case R.id.site_member_detail_info_member_icon:
			showLargeIMG();
			break;
		case R.id.site_member_detail_info_member_name:
		case R.id.smd_tag:
			showSelecttagWindow(taglist);
			break;
		case R.id.site_member_detail_info_collect_cb:
			if(isCollect){
				PostAddMailMember(new ArrayList<String>(),1);
			}else{
				showSelecttagWindow(taglist);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(int l, int t, int oldl, int oldt) {
		// Fades the title bar in as the header scrolls away. While part of the header is visible
		// and 0 < t < h, alpha is 255 - (h - t)/h * 255, cut to int and written as two hex digits
		// before 09b992: h 400 and t 100 give 63, "3f", #3f09b992; t 1 gives 0, padded to "00".
		// Outside that range the bar is transparent with no title; once the header is off screen
		// the bar is opaque and shows the name.
		Point p = new Point();
		getWindowManager().getDefaultDisplay().getSize(p);
		int screenWidth = p.x;
		int screenHeight = p.y;

		Rect rect = new Rect(0, 0, screenWidth, screenHeight);
		int[] location = new int[2];
		mBackUrlLayout.getLocationInWindow(location);
		// 得到这个view 当前显示在window中的矩形
		if (mBackUrlLayout.getLocalVisibleRect(rect)) {
			int h = mBackUrlLayout.getMeasuredHeight();
			if (t > 0 && t < h) {
				String str = Integer.toHexString((int) (255 -(((float)(h-t)/h) * 255)));  
				// Pads a single hex digit so the color string always has eight digits.
				if(str.length()==1) str = "0" + str;
				String color = "#" + str + "09b992";
				mTitleBar.setBackgroundColor(Color.parseColor(color));
				mTitleBar.setMiddleText(mbDetailItem.getFName());
				initWindow(true, Color.parseColor(color));
			}else{
				mTitleBar.setBackgroundColor(Color.parseColor("#0009b992"));
				mTitleBar.setMiddleText("");
				initWindow(true, Color.parseColor("#0009b992"));
			}
		}else{
			mTitleBar.setBackgroundColor(Color.parseColor("#09b992"));
			mTitleBar.setMiddleText(mbDetailItem.getFName());
			initWindow(true);
		}
	}

	@Override
	public void onLeftClick() {finish();}

	@Override
	public void onMiddleClick() {
		
	}

	@Override
	public void onRightClick() {
		showPopupMenu();
	}
	//更多--siteMenuOnItemClickListener
	private class siteMenuOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			// The tapped row's tag carries its menu item, whose mID is one of the ids given in
			// showPopupMenu.
			PopupMenu.MenuAdapter.MenuItems item = (PopupMenu.MenuAdapter.MenuItems)view.getTag();
			switch(item.mID){
			/**添加关系*/
			case siteAddRelationID:
					Intent intentRelation = new Intent();
					intentRelation
							.setClass(
									SiteMemberDetailInfoActivity.this,SiteMemberAddRelationActivity.class);
					Bundle bundleRelation = new Bundle();
					bundleRelation.putSerializable(
							"site_member_addrelation_activity_show",
							mbDetailItem);
					intentRelation.putExtras(bundleRelation);
					startActivity(intentRelation);
					popupMenu.dismiss();
				break;
			/**纠错*/
			case siteCorrectID:
					Intent intentCorrect = new Intent();
					intentCorrect
							.setClass(
									SiteMemberDetailInfoActivity.this,SiteMemberCorrectActivity.class);
					Bundle bundleCorrect = new Bundle();
					// Passes the three correction lists, the site code and the member id, with
					// "from" set to "0".
					bundleCorrect.putString("from", "0");
					//当引用的对象为实体类时，必须要对该对象进行序列化，采用实现Serializable接口。
					bundleCorrect.putSerializable("arrCorrectValue", (Serializable) arrCorrectValue);
					bundleCorrect.putSerializable("arrCorrectCode", (Serializable) arrCorrectCode);
					bundleCorrect.putSerializable("arrCorrectCName", (Serializable) arrCorrectCName);
					bundleCorrect.putString("siteCode", getMbDetailItem().getFSCode());
					bundleCorrect.putString("mid", getMbDetailItem().getFSMID());
					intentCorrect.putExtras(bundleCorrect);
					startActivity(intentCorrect);
					popupMenu.dismiss();
				break;
			/**发表点评*/
			case siteCommentID:
				// A member who has already been commented on only gets a toast; the menu closes in
				// both cases.
				if (isFIsRemark) {
					Toast.makeText(SiteMemberDetailInfoActivity.this, getString(R.string.site_member_detail_info_commented), Toast.LENGTH_LONG).show();
				} else {
					Intent intentPostComment= new Intent();
					intentPostComment
							.setClass(
									SiteMemberDetailInfoActivity.this,SiteMemberPostCommentActivity.class);
					Bundle bundlePostComment = new Bundle();
					bundlePostComment.putSerializable(
							"site_member_post_comment_activity_show",
							mbDetailItem);
					intentPostComment.putExtras(bundlePostComment);
					startActivity(intentPostComment);
				}
				popupMenu.dismiss();
				break;
			/**点评列表*/
			case siteCommentListID:
					// Copies a true flag from this class into the member before it is sent, so the
					// list screen receives it.
					if (isFIsRemark) {
						mbDetailItem.setFIsRemark(isFIsRemark);
					}
					Intent intentComment = new Intent();
					intentComment
							.setClass(
									SiteMemberDetailInfoActivity.this,SiteMemberCommentActivity.class);
					Bundle bundleComment= new Bundle();
					bundleComment.putSerializable(
							"site_member_comment_activity_show",
							mbDetailItem);
					intentComment.putExtras(bundleComment);
					startActivity(intentComment);
					popupMenu.dismiss();
				break;
			}
		}
	}

	private void showSelecttagWindow(List<MciMailTags> list) {
		// Builds a new popup each time, with all tags and the ones already selected. A typed name
		// that passes verify creates a tag. Confirming a selection sends the ids: it changes the
		// tags when the member is collected and collects with type 0 otherwise. The window is
		// dimmed to half alpha while the popup is open and restored on dismiss.
		List<MciMailTags> list1 = new ArrayList<MciMailTags>();
		for(MciMailTags tag : list){
			if(tag.isFIsSelect()){
				list1.add(tag);
			}
		}
		mSelectTagPopupWindow = new SelectTagPopupWindow(this);
		mSelectTagPopupWindow.setData(list);
		mSelectTagPopupWindow.setSelsctList(list1);
		mSelectTagPopupWindow.setOnClickListener2(new SelectTagPopupWindow.OnClickListener2() {
			
			@Override
			public void onClick(String str) {
				if(verify(str)){
					PostAddMailTags(str);
				}
			}
		});
		mSelectTagPopupWindow.setOnclickl(new SelectTagView.OnClick() {
			
			@Override
			public void onclick(List<MciMailTags> list) {
				List<String> ids = new ArrayList<String>();
				for(MciMailTags tag : list){
					ids.add(tag.getId());
				}
				if(isCollect){
					PostChangeMemberTags(ids);
				}else{
					PostAddMailMember(ids,0);
				}
			}
		});
		mSelectTagPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		// Anchored at the bottom centre of the mp_bg view.
		mSelectTagPopupWindow.showAtLocation((View) findViewById(R.id.mp_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.5f);
	}
	
	private void setCollect() {
		// The icon reflects isCollect and is refreshed after every reply that changes it.
		if(isCollect){
			cbCollect.setBackgroundResource(R.drawable.icon_favorite_add);
		}else{
			cbCollect.setBackgroundResource(R.drawable.icon_favorite);
		}
	}
	
	public void backgroundAlpha(float bgAlpha)
	{
	    // Sets the alpha of the whole window, from 0.0 to 1.0.
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = bgAlpha; //0.0-1.0
	    getWindow().setAttributes(lp);
	}
	
	private boolean verify(String content){
		// Empty input is rejected. When StringUtils.isChineseByStr accepts the text, its length
		// must be 2 to 4, so one or five characters are rejected; other text passes at any length.
		if(StringUtils.isEmpty(content)){
			ToastUtils.showMessage("最少输入2个字符");
			return false;
		}
		if(StringUtils.isChineseByStr(content.toString())){
			if(content.length()<2){
				ToastUtils.showMessage("最少输入2个字符");
				return false;
			}else if(content.length()>4){
				ToastUtils.showMessage("最多输入4个字符");
				return false;
			}
		}
		return true;
	}
	
}
