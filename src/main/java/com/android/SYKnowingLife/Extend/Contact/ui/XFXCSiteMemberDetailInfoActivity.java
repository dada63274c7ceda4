/*
 * Shows one site member's profile on a collapsing-header screen and lets the viewer dial, text,
 * invite, collect and tag that member. onCreate reads the SiteMemberDetail from the intent.
 * initData then merges local database rows (the site's field labels and codes, phone numbers and
 * site info) with the detail object into parallel lists, and showMemberInfo turns each index of
 * those lists into an inflated row in the content LinearLayout. Several requests then go out
 * through KLApplication with mWebService as listener, and onSuccess and onFailed route each reply
 * by its tag string to set admin and family permissions, collect state, tags and extra key/value
 * rows. The isLoading and isLoading1 flags allow one request of each group in flight, and
 * successful collect and tag replies broadcast MemberTagChange so the tags are fetched again.
 */
package com.android.SYKnowingLife.Extend.Contact.ui;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.android.SYKnowingLife.Base.Views.TitleBar;
import com.android.SYKnowingLife.Base.zoomScrollView.HeadZoomScrollView;
import com.android.SYKnowingLife.Core.Utils.CallUtil;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Contact.DataBase.ContactSQLManager;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.MciMailTags;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.SiteMemberDetail;
import com.android.SYKnowingLife.Extend.Contact.WebEntity.ContactWebParam;
import com.android.SYKnowingLife.Extend.Contact.WebEntity.MciCloVoipInfo;
import com.android.SYKnowingLife.Extend.Contact.WebEntity.MciHvMemberKeyValue;
import com.android.SYKnowingLife.Extend.Country.refuseSorting.ui.RefuseSortingPublicActivity;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;
import com.android.SYKnowingLife.Extend.User.view.AsyncImageLoader;
import com.android.SYKnowingLife.Extend.User.view.GetPhotoView;
import com.android.SYKnowingLife.Extend.User.view.ShowImageView;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the share callback so a finished share can be reported, and the scroll listener so
 * the title bar can fade in as the header image scrolls away.
 */
public class XFXCSiteMemberDetailInfoActivity extends BaseActivity implements ShareManager.SharedCallBack, HeadZoomScrollView.OnScrollListener{
	/**
	 * Intent extra key under which onCreate expects the Serializable SiteMemberDetail; without it
	 * the activity finishes at once.
	 */
	public static final String SHOW_MEMBER_DETAIL_INFORMATION = "site_member_detailinfo_activity_show";
	private GetPhotoView getPhotoView;
	/**
	 * Assigned in onCreate only when a detail item was supplied, so getInstance returns the latest
	 * screen that received one, or null before any did.
	 */
	private static XFXCSiteMemberDetailInfoActivity instance;
	public static XFXCSiteMemberDetailInfoActivity getInstance() {
		return instance;
	}
	public SiteMemberDetail getMbDetailItem() {
		return mbDetailItem;
	}

	public void setMbDetailItem(SiteMemberDetail mbDetailItem) {
		this.mbDetailItem = mbDetailItem;
	}

	private TitleBar mTitleBar;
	private HeadZoomScrollView myScrollView;
	private ImageView cbCollect;
	private ImageView mBackUrlLayout;//背影图片
	private CircleImageView mHeadIcon;//头像
	private TextView mMemberName;
	private ImageView ivisfa;
	private LinearLayout mItemLinearLayout;//容器栏
	/**
	 * Member on screen; rendering, dialing and every request in this class read its FSMID, FSCode
	 * and other fields.
	 */
	private SiteMemberDetail mbDetailItem;
	/**
	 * Tag picker rebuilt by each showSelecttagWindow call; the GetMemberTages and PostAddMailTags
	 * replies refresh it only while it is showing.
	 */
	private SelectTagPopupWindow mSelectTagPopupWindow;
	private IWXAPI wxApi;
	protected static final String stringUtils = null;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	protected static final int FAILED = 1;
	protected static final int SUCCESS = 0;
	private siteMenuOnItemClickListener mSiteMenuOnItemClickListener=new siteMenuOnItemClickListener();
	/**
	 * Menu item ids carried by ContentIcon and read back as MenuItems.mID in
	 * siteMenuOnItemClickListener; 2, 6 and 5 must stay distinct.
	 */
	private static final int siteCorrectID=2;
	private static final int GiveRubbishID=6;
	
	/**
	 * Static copy of the detail's FIsRemark flag written in initData, so it holds the value for
	 * the last member shown in any instance.
	 */
	public static boolean isFIsRemark=false;
	
	private static final int SearchFaminlyDetailsID=5;
	/**
	 * Site's FDataRightCode read from the local site table, with the last row winning; compared
	 * with the member's phone right code to decide isShowNumber.
	 */
	private int icodespecialno=0;
	/**
	 * Member's FPhoneRightCode, the right level needed to see the numbers.
	 */
	int dataAccess;
	private AppBaseDialog dialog;
	private AppBaseDialog sdialog;
	/**
	 * Whether the member is already collected; set by the IsMailMember reply and flipped by each
	 * PostAddMailMember reply, it chooses between changing tags and adding the member.
	 */
	private boolean isCollect;
	/**
	 * Name most recently sent by PostAddMailTags, pushed to the front of tagNames when its reply
	 * arrives.
	 */
	private String tagName;
	private List<MciMailTags> taglist;
	/**
	 * Names of tags created on this screen, newest first; the picker pre-selects matching tags
	 * from this list, up to about three.
	 */
	private List<String> tagNames = new ArrayList<String>();
	SiteCreateSiteCompletedDialog mDialog;
	/**
	 * Set from the IsGarbageAdmin reply; adds the GiveRubbishID item to the menu.
	 */
	private boolean isAdmin=false;
	private PopupWindow popupMenu;
	/**
	 * Set from the HasFamilyInfoPermission reply; adds the family-details item to the menu.
	 */
	private boolean hasFamilyPermission=false;
	List<String[]> arrlist=new ArrayList<String[]>();//取得群成员所有数据集
	List<String> arrVlist=new ArrayList<String>();//取得群成员属性值集合
	List<String> arrNlist=new ArrayList<String>();//取得群成员属性名集合
	List<String> arrRegionNamelist=new ArrayList<String>();
	List<String> arrNClist=new ArrayList<String>();//取得群成员属性编号集合
	/**
	 * Starts true and is cleared in initData when the site's right code is below the member's
	 * phone right code.
	 */
	boolean isShowNumber=true;
	/**
	 * True when any site row has both FIsGroupSite and FIsGroupUser equal to 1; such viewers never
	 * get the extra permission-notice row for masked numbers.
	 */
	boolean isGruop=false;
	/**
	 * Each shown phone number followed by the marker {*}, in display order; two numbers a and b
	 * give a{*}b{*}.
	 */
	StringBuffer sbNums;
	List <String> numNames = new ArrayList<String>();
	/**
	 *更正功能取得值集合
	 */
	List<String> arrCorrectValue=new ArrayList<String>();
	List<String> arrCorrectCode=new ArrayList<String>();
	List<String> arrCorrectCName=new ArrayList<String>();
	/**
	 * Map coordinates parsed from FPosXY in x,y form and handed to MapViewActivity together with
	 * the address text.
	 */
	private double posX = 0.0;
	private double posY = 0.0;
	/**
	 * Halved for the rating bar, so a score of 8 shows 4 stars.
	 */
	private float FScore = 0.0f;//总体评分
	/**
	 * Set when the local site table returns at least one row for the site code; several fields are
	 * offered for correction only when it is true.
	 */
	boolean isCanCorrectCName=false;
	/**
	 * Indexes into each arrlist row: 1 is the label and 2 the field code, while 0 holds FByIndex.
	 */
	private static int MY_VALUE_ONE =1;
	private static int MY_VALUE_TWO =2;
	/**
	 * Caller details stored under the out_* preference keys right before each dial, taken from the
	 * member's name, job and company.
	 */
	String dialName="";
	String dialJob="";
	String dialCompany="";
	@Override
	protected void handleReceiver(Context context, Intent intent) {
		if ("MemberTagChange".equals(intent.getAction())) {
			GetMemberTages();
		}
	}

	private TextView tvTag;
	private ImageView ivTips;
	/**
	 * Inflates the layout and wires the views; it must run before initData, which writes into
	 * them.
	 */
	private void initView() {
		taglist=new ArrayList<MciMailTags>();
		setContentView(R.layout.site_member_detail_info_layout_xfxc);
		tvTag=(TextView) findViewById(R.id.smd_tag);
		ivTips=(ImageView) findViewById(R.id.smd_tips);
		tvTag.setOnClickListener(this);
		// The tip and its hint text show only on the first visit, because the flag is stored as
		// true as soon as it is shown.
		boolean flag=SharedPreferencesUtil.getBooleanValueByKey("isInfoShowTips", false);
		if(!flag){
			ivTips.setVisibility(View.VISIBLE);
			tvTag.setText("收藏好友查找更方便 ＞");
			SharedPreferencesUtil.setBooleanValueByKey("isInfoShowTips", true);
		}
		mMemberName = (TextView) findViewById(R.id.site_member_detail_info_member_name);
		mMemberName.setOnClickListener(this);
		ivisfa=(ImageView) findViewById(R.id.site_member_detail_info_member_isfa);
		mItemLinearLayout = (LinearLayout) findViewById(R.id.site_member_detail_info_content_ll);
		mBackUrlLayout = (ImageView) findViewById(R.id.site_member_detail_info_ll_bg);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams layoutparams = 
				(RelativeLayout.LayoutParams)mBackUrlLayout.getLayoutParams();
		// The header image spans the screen width and is half as tall, so a 1080 px wide screen
		// gives 540 px.
		layoutparams.width = width;
		layoutparams.height=width*1/2;
		mBackUrlLayout.setLayoutParams(layoutparams);
		mHeadIcon = (CircleImageView)findViewById(R.id.site_member_detail_info_member_icon);
		cbCollect=(ImageView) findViewById(R.id.site_member_detail_info_collect_cb);
		myScrollView=(HeadZoomScrollView) findViewById(R.id.site_member_detail_info_myscrollview);
		// The scroll view zooms this image on over-scroll and reports scrolling back through
		// onScroll.
		myScrollView.setZoomView(mBackUrlLayout);//背景图片
		myScrollView.setOnScrollListener(this);
		mTitleBar = (TitleBar)findViewById(R.id.app_base_layout_titleBar);
		// Fully transparent at first; onScroll tints it as the header scrolls away.
		mTitleBar.setBackgroundColor(Color.parseColor("#00000000"));
		mTitleBar.showBar(true, true, true);
		mTitleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		mTitleBar.setRightBackgroundResource(R.drawable.btn_bar_more);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleBar.getRightBtn().getLayoutParams();
		lp.setMargins(0, 0, DensityUtil.dip2px(12), 0);
		mTitleBar.getRightBtn().setLayoutParams(lp);
		// On API 14 and later the title bar is pushed down by the status bar height and fixed at
		// 48 dp, so it sits below the transparent status bar.
		if (Build.VERSION.SDK_INT >= 14) {
			int statusBarHeight1= -1;
			//获取status_bar_height资源的ID
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				//根据资源ID获取响应的尺寸值
				statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
			}
			RelativeLayout.LayoutParams layoutparams1 = (RelativeLayout.LayoutParams)mTitleBar.getLayoutParams();
			layoutparams1.setMargins(0, statusBarHeight1, 0, 0);
			layoutparams1.width=RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutparams1.height=DensityUtil.dip2px(48);
			mTitleBar.setLayoutParams(layoutparams1);
		}

		mTitleBar.setLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleBar.setRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onRightClick();
			}
		});

	}
	/**
	 * Reports a score update to PostSysUpdateUserScore with params {type, 1}; type 2 follows a
	 * completed share and 3 a sent SMS invite. Non-null reply content is unzipped as a String and
	 * toasted, null content toasts the invite message only for type 2, an unsuccessful reply
	 * toasts its message, and network failures are ignored.
	 */
	private void initTask(final int type, Context mContext) {
		WebService webService = new WebService(mContext, new WebService.NetListener() {

			@Override
			public void onSuccess(String mTag, MciResult response) {
				if (response.getSuccess()) {
					if (response.getContent() != null) {
						Type zipType = new TypeToken<String>() {
						}.getType();
						RequestHelper.pharseZipResult(response, zipType);
						String successMsg = (String) response.getContent();

						if (type == 2) {
							ToastUtils.showMessage(successMsg);
						} else {
							ToastUtils.showMessage(successMsg);
						}

					} else {
						if (type == 2) {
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
		Object[] params = new Object[] { type, 1 };
		KLApplication.getInstance_2().doRequest(mContext,
				"PostSysUpdateUserScore",
				UserWebParam.paraPosetUpdateUserScor, params, webService,
				webService);
	}
	/**
	 * Order matters: initView creates the views initData fills, and the requests that follow read
	 * mbDetailItem. A missing extra finishes the activity and skips all of this.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mbDetailItem = (SiteMemberDetail) getIntent().getSerializableExtra(SHOW_MEMBER_DETAIL_INFORMATION);
		if(null == mbDetailItem){
			finish();
		}else{
			instance = this;
			ShareManager.getInstance().configPlatforms(this);
			initView();//绑定控件
			initData();//绑定数据
			initWindow(true,Color.parseColor("#00000000"));
			// The replies to these four requests arrive later in onSuccess, so the menu, collect
			// icon and tag text update asynchronously.
			getMemberExtend();
			checkHasFamilyPermission(mbDetailItem.getFSCode());
			IsMailMember();
			GetMemberTages();
			// Listens for MemberTagChange, which handleReceiver turns into a tag refetch.
			registerReceiver(new String[]{"MemberTagChange"});
		}
	}
	/**
	 * 显示titlebar
	 * 		及热度值处理
	 * 		及为空值判断
	 */
	private void initData(){		
		ShareManager.getInstance().configPlatforms(this);//分享
		cbCollect.setOnClickListener(this);//收藏栏
		mHeadIcon.setOnClickListener(this);
		// Starts empty on each run; insertNumPanel appends to it while showMemberInfo renders.
		sbNums = new StringBuffer();
		if(mbDetailItem != null){
			mMemberName.setText(mbDetailItem.getFName());
			if(mbDetailItem.getFActivited()==1)
				ivisfa.setVisibility(View.VISIBLE);
			isFIsRemark=mbDetailItem.isFIsRemark();
			new ShowImageView(mContext).setPicture(mHeadIcon, mbDetailItem.getFHeadURL(), R.drawable.icon_user_xfxc2);
			//图片地址取得
			if(!StringUtils.isEmpty(mbDetailItem.getFHeadBackURL())){
				new ShowImageView(mContext).setPicture(mBackUrlLayout, mbDetailItem.getFHeadBackURL(), R.drawable.bg_face_background);
			}else{
				// Without a background URL the image comes from the FSMID hash: remainder 0 or 1
				// gives p0, 2 gives p1 and 3 gives p2. A negative hash gives a negative remainder,
				// for example -7 % 4 is -3, which falls to the default p0.
				int hashCode = mbDetailItem.getFSMID().hashCode();// fmid_hash
				switch (hashCode % 4) {
				case 0:
					mBackUrlLayout.setImageResource(R.drawable.p0);
					break;
				case 1:
					mBackUrlLayout.setImageResource(R.drawable.p0);
					break;
				case 2:
					mBackUrlLayout.setImageResource(R.drawable.p1);
					break;
				case 3:
					mBackUrlLayout.setImageResource(R.drawable.p2);
					break;
				case 4:
					mBackUrlLayout.setImageResource(R.drawable.p3);
					break;
				default:
					mBackUrlLayout.setImageResource(R.drawable.p0);
					break;
				}
			}
			Cursor siteCursor = ContactSQLManager.getInstance().getSiteInfoListByScode(mbDetailItem.getFSCode());
			if( null != siteCursor ){
				while(siteCursor.moveToNext()){
					int isgroup = siteCursor.getInt(siteCursor.getColumnIndex("FIsGroupSite"));
					int isgroupuser = siteCursor.getInt(siteCursor.getColumnIndex("FIsGroupUser"));
					if(isgroup==1&&isgroupuser==1){
						isGruop=true;
					}
					// Each row overwrites the value, so the last row's right code wins; it is also
					// stored under iCodeSpecialNo in preferences.
					icodespecialno = siteCursor.getInt(siteCursor.getColumnIndex("FDataRightCode"));
					SharedPreferencesUtil.setIntValueByKey("iCodeSpecialNo", icodespecialno);
					siteCursor.getInt(siteCursor.getColumnIndex("FSiteType"));
					isCanCorrectCName=true;
				}
				siteCursor.close();
			}
			// Builds arrlist from the site's field definitions in query order. Before the rows
			// with code 2, 17 and 5 it inserts label-only rows with an empty code (所属 and 与户主关系,
			// 身份证号码, 工作技能 and 居住情况), and the loop below matches those by label.
			Cursor c = ContactSQLManager.getInstance().getSiteMembNameOrderBySiteCode(mbDetailItem.getFSCode());
			if( null != c ){
				while(c.moveToNext()){
					String FByIndex = c.getString(c.getColumnIndex("FByIndex"));
					String FByName = c.getString(c.getColumnIndex("FByName"));
					String FFieldCode = c.getString(c.getColumnIndex("FFieldCode"));
					if(FFieldCode.equals("2")){
						String[] arr={"","所属",""};
						arrlist.add(arr);
						String[] arr1={"","与户主关系",""};
						arrlist.add(arr1);
					}
					if(FFieldCode.equals("17")){
						String[] arr={"","身份证号码",""};
						arrlist.add(arr);
					}
					if(FFieldCode.equals("5")){
						String[] arr={"","工作技能",""};
						arrlist.add(arr);
						String[] arr1={"","居住情况",""};
						arrlist.add(arr1);
					}
					String[] arr={FByIndex,FByName,FFieldCode};
					arrlist.add(arr);
				}
				c.close();
			}
			// For each field that has a value, adds to the four display lists together, so index i
			// in arrVlist, arrNClist, arrNlist and arrRegionNamelist describes the same row.
			// Correctable fields also go to the three arrCorrect lists in step. Branch order
			// matters: label checks such as 所属 must precede code checks because the inserted rows
			// carry an empty code.
			for(int n=0;n<arrlist.size();n++){
				String[] myarr=arrlist.get(n);
				String cName=myarr[MY_VALUE_ONE];
				String fieldCode=myarr[MY_VALUE_TWO];
				// Code 1, the name, only joins the correction lists and gets no row here; the name
				// is shown in the header instead.
				if(fieldCode.equals("1")){
					arrCorrectCode.add(fieldCode);
					arrCorrectValue.add(mbDetailItem.getFName());
					arrCorrectCName.add(cName);//取得群成员属性名集合
				}else if(cName.equals("所属")){
					String Name ="";
					String regionName = "";
					// Keeps FName and FRegionName of the last matching site row; with no rows both
					// stay empty strings.
					Cursor siteinfoCursor = ContactSQLManager.getInstance().getSiteInfoBySCode(mbDetailItem.getFSCode());
					while(siteinfoCursor.moveToNext()){
						Name = siteinfoCursor.getString(siteinfoCursor.getColumnIndex("FName"));
						regionName = siteinfoCursor.getString(siteinfoCursor.getColumnIndex("FRegionName"));
					}
					siteinfoCursor.close();
					arrVlist.add(Name);
					arrNClist.add(fieldCode);
					arrNlist.add(cName);
					arrRegionNamelist.add(regionName);
				}
				else if(mbDetailItem.isFIsOpenRemark()&&fieldCode.equals("2")){
					if(mbDetailItem.getFAverCons()==0||new StringBuilder().append(mbDetailItem.getFAverCons()).toString().equals("")){
					}else{
						arrVlist.add(new StringBuilder().append(mbDetailItem.getFAverCons()).toString());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
					}
				}else if(fieldCode.equals("3")){
					if(mbDetailItem.getFCName()!=null&&!mbDetailItem.getFCName().equals("")){
						arrVlist.add(mbDetailItem.getFCName());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							arrCorrectCode.add(fieldCode);
							arrCorrectValue.add(mbDetailItem.getFCName());
							arrCorrectCName.add(cName);//取得群成员属性名集合
						}
					}
				}else if(fieldCode.equals("4")){
					if(mbDetailItem.getFJob()!=null&&!mbDetailItem.getFJob().equals("")){
						arrVlist.add(mbDetailItem.getFJob());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						arrCorrectCode.add(fieldCode);
						arrCorrectValue.add(mbDetailItem.getFJob());
						arrCorrectCName.add(cName);
					}
						
				}else if(cName.equals("工作技能")){
					if(mbDetailItem.getFSKill()!=null&&!mbDetailItem.getFSKill().equals("")){
						arrVlist.add(mbDetailItem.getFSKill());
						arrNClist.add("33");
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							arrCorrectCode.add("33");
							arrCorrectValue.add(mbDetailItem.getFSKill());
							arrCorrectCName.add(cName);
						}
					}
				}
				else if(cName.equals("居住情况")){
					// FLiveType 0 adds 驻村 and 1 adds 在外, each offered for correction under code
					// 31; other values add no row.
					switch (mbDetailItem.getFLiveType()) {
					case 0:
						arrVlist.add("驻村");
						arrNClist.add("31");
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							arrCorrectCode.add("31");
							arrCorrectValue.add("驻村");
							arrCorrectCName.add(cName);//取得群成员属性名集合
						}
						break;
					case 1:
						
						arrVlist.add("在外");
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							arrCorrectCode.add("31");
							arrCorrectValue.add("在外");
							arrCorrectCName.add(cName);
						}
						break;
					default:
						break;
					}
				}else if(fieldCode.equals("5")){
					if(mbDetailItem.getFSex()!=null&&!mbDetailItem.getFSex().equals("")){
						arrVlist.add(mbDetailItem.getFSex());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						arrCorrectCode.add(fieldCode);
						arrCorrectValue.add(mbDetailItem.getFSex());
						arrCorrectCName.add(cName);//取得群成员属性名集合
					}
						
				}else if(fieldCode.equals("6")){
					if(mbDetailItem.getFBlookType()!=null&&!mbDetailItem.getFBlookType().equals("")){
						arrVlist.add(mbDetailItem.getFBlookType());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						arrCorrectCode.add(fieldCode);
						arrCorrectValue.add(mbDetailItem.getFBlookType());
						arrCorrectCName.add(cName);//取得群成员属性名集合
					}
						
				}else if(fieldCode.equals("7")){
					if(mbDetailItem.getFAddress()!=null&&!mbDetailItem.getFAddress().equals("")){
						arrVlist.add(mbDetailItem.getFAddress());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						arrCorrectCode.add(fieldCode);
						arrCorrectValue.add(mbDetailItem.getFAddress());
						arrCorrectCName.add(cName);//取得群成员属性名集合
					}
						
				}else if(cName.equals("与户主关系")){
					arrVlist.add(mbDetailItem.getFRelationStr());
					arrNClist.add("32");
					arrNlist.add(cName);
					arrRegionNamelist.add("");
				}
				else if(fieldCode.equals("8")||fieldCode.equals("9")||fieldCode.equals("10")||
						fieldCode.equals("11")||fieldCode.equals("12")||fieldCode.equals("13")||
						fieldCode.equals("14")||fieldCode.equals("15")||fieldCode.equals("16")){
					Cursor cursorPhone = ContactSQLManager.getInstance().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
					if(null != cursorPhone){
						while(cursorPhone.moveToNext()){
							String phoneCode = cursorPhone.getString(cursorPhone.getColumnIndex("FPhoneCode"));
							String regionName = cursorPhone.getString(cursorPhone.getColumnIndex("FRegionName"));
							arrVlist.add(phoneCode);
							arrNClist.add(fieldCode);
							arrNlist.add(cName);
							arrRegionNamelist.add(regionName);
							if((!phoneCode.contains("***"))&&(!phoneCode.contains("＊＊＊"))){
								arrCorrectCode.add(fieldCode);
								arrCorrectValue.add(phoneCode);
								arrCorrectCName.add(cName);//取得群成员属性名集合
							}
						}
						cursorPhone.close();
					}
				}else if(cName.equals("身份证号码")){
					//身份证号码不显示
				}
				else if(fieldCode.equals("17")){
					if(mbDetailItem.getFEmail()!=null&&!mbDetailItem.getFEmail().equals("")){
						arrVlist.add(mbDetailItem.getFEmail());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							arrCorrectCode.add(fieldCode);
							arrCorrectValue.add(mbDetailItem.getFEmail());
							arrCorrectCName.add(cName);//取得群成员属性名集合
						}
					}
				}else if(fieldCode.equals("18")){
					if(mbDetailItem.getFQQ()!=null&&!mbDetailItem.getFQQ().equals("")){
						arrVlist.add(mbDetailItem.getFQQ());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							arrCorrectCode.add(fieldCode);
							arrCorrectValue.add(mbDetailItem.getFQQ());
							arrCorrectCName.add(cName);//取得群成员属性名集合
						}
					}
				}else if(fieldCode.equals("19")){
					if(mbDetailItem.getFCarNumber()!=null&&!mbDetailItem.getFCarNumber().equals("")){
						arrVlist.add(mbDetailItem.getFCarNumber());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							arrCorrectCode.add(fieldCode);
							arrCorrectValue.add(mbDetailItem.getFCarNumber());
							arrCorrectCName.add(cName);//取得群成员属性名集合
						}
					}
				}else if(fieldCode.equals("20")){
					if(mbDetailItem.getFMemo()!=null&&!mbDetailItem.getFMemo().equals("")){
						arrVlist.add(mbDetailItem.getFMemo());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
					}
				}else if(fieldCode.equals("21")){
					// Code 21 stores the text true when FNID is set; showMemberInfo renders it as
					// a jump row instead of showing the value.
					if(mbDetailItem.isFNID()){
						arrVlist.add(new StringBuilder().append(mbDetailItem.isFNID()).toString());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
					}
				}else if(fieldCode.equals("22")){
					if(mbDetailItem.getFMicroUrl()!=null&&!mbDetailItem.getFMicroUrl().equals("")){
						arrVlist.add(mbDetailItem.getFMicroUrl());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
					}
				}else if(fieldCode.equals("23")){
					if(mbDetailItem.getFMSN()!=null&&!mbDetailItem.getFMSN().equals("")){
						arrVlist.add(mbDetailItem.getFMSN());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
					}
				}else if(fieldCode.equals("24")){
					if(mbDetailItem.getFFavorite()!=null&&!mbDetailItem.getFFavorite().equals("")){
						arrVlist.add(mbDetailItem.getFFavorite());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							arrCorrectCode.add(fieldCode);
							arrCorrectValue.add(mbDetailItem.getFFavorite());
							arrCorrectCName.add(cName);//取得群成员属性名集合
						}
					}
				}
			}

			// With the site right code below the member's, for example 2 against 3, isShowNumber
			// becomes false.
			dataAccess=mbDetailItem.getFPhoneRightCode();
			FScore=mbDetailItem.getFAverScore();
			if( null!=mbDetailItem.getFPosXY() && !mbDetailItem.getFPosXY().equals("")){
				// FPosXY must be in x,y form; both parts are parsed as doubles.
				String arrayXY[] = mbDetailItem.getFPosXY().split(",");
				posX = Double.parseDouble(arrayXY[0]);
				posY = Double.parseDouble(arrayXY[1]);
			}
			dialName=mbDetailItem.getFName();
			dialJob=mbDetailItem.getFJob();
			dialCompany=mbDetailItem.getFCName();
			if(icodespecialno<dataAccess){
				isShowNumber=false;
			}
			// Rows are rendered only after all lists are filled; IsGarbageAdmin then asks for the
			// admin flag behind the extra menu item.
			showMemberInfo();
			IsGarbageAdmin();
		}
	}
	PopupWindow largepop;
	/**
	 * Shows the big head image in a focusable popup centred on the screen, inside a gray square
	 * 4/5 of the screen width (1080 px gives 864 px). Tapping the image dismisses it, and so does
	 * a touch outside.
	 */
	private void showLargeIMG(){

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		LinearLayout layout   = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int)(screenWidth*4/5),(int)(screenWidth*4/5));
		layoutParams.setMargins(10, 10, 10, 10);
		layout.setBackgroundResource(R.color.transparent_gray);
		CircleImageView iv = new CircleImageView(this);
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(screenWidth-50,LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(iv_params);
		AsyncImageLoader converImgLoader = new AsyncImageLoader(getApplicationContext());
		converImgLoader.LoadImage(iv, mbDetailItem.getFHeadBigURL(),R.drawable.icon_user_xfxc2,180,180,6);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				largepop.dismiss();
			}
		});
		layout.addView(iv, layoutParams);
		largepop = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that outside touches can dismiss the popup.
		largepop.setBackgroundDrawable(new BitmapDrawable());
		largepop.setOutsideTouchable(true);
		largepop.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Rebuilds the right-button menu on each open: correction is always present, refuse handling
	 * only when isAdmin, and family details only when hasFamilyPermission. Both flags come from
	 * asynchronous replies, so those items appear only after the replies have arrived.
	 */
	private synchronized void  showPopupMenu(){
		List<ContentIcon> popWindowItems=new ArrayList<ContentIcon>();
		popWindowItems.add(new ContentIcon(R.string.site_member_detail_info_Correct, R.drawable.icon_moremenu_error, siteCorrectID));
		if(isAdmin){
			popWindowItems.add(new ContentIcon(R.string.site_member_detail_give_rubbish, R.drawable.icon_moremenu_issue, GiveRubbishID));
		}
		if(hasFamilyPermission){
			popWindowItems.add(new ContentIcon(R.string.site_member_detail_info_search_family_details, R.drawable.icon_moremenu_hq, SearchFaminlyDetailsID));
		}
		popupMenu=new PopupMenu(this, R.layout.menu_select, R.id.lv_menu, popWindowItems, mSiteMenuOnItemClickListener);
		popupMenu.showAsDropDown(mTitleBar.getRightBtn(), 0, 10);
	}

	/**
	 * Shares isLoading with PostAddMailTags, so no tag can be created until this reply arrives or
	 * some request fails.
	 */
	private void IsGarbageAdmin(){
		if(!isLoading){
			isLoading = true;
			KLApplication.getInstance_2().doRequest(mContext,"IsGarbageAdmin",ContactWebParam.paraIsGarbageAdmin,new Object[]{},mWebService,mWebService);
		}
	}

	private void showMemberInfo(){
		// Codes 7, 21 and 22 become address-style rows, the 所属 label becomes the site row, codes 8
		// to 16 become phone rows, and everything else becomes a normal row.
		for(int i=0;i<arrVlist.size();i++){
			if(arrNClist.get(i).equals("7")||arrNClist.get(i).equals("21")||arrNClist.get(i).equals("22")){
				//地址
				insertAddress(i);
			}else{
				if(arrNlist.get(i).equals("所属")){
					insertcpView(i);
				}else if(isPhoneType(arrNClist.get(i))){
					insertNumPanel(i);
				}else{
					insertPanel(i);
				}
			}
		}
	}

	/**所属面板
	 * @param i
	 */
	private void insertcpView(int i) {
		// The site name goes in as czValue and its region as the region name.
		View vItem = getCZLayout(arrNlist.get(i), arrVlist.get(i),arrRegionNamelist.get(i),true);
		mItemLinearLayout.addView(vItem);
	}

	/**地址信息面板
	 * @param i
	 */
	private void insertAddress(int i) {
		// Empty values and the literal text null add no row. Code 22 opens the value as a URL in
		// MicroUrlWebViewActivity, code 21 opens SiteMemoDetailActivity with the member id, and
		// anything else, such as code 7, is an address.
		if(arrVlist.get(i).equals("")||arrVlist.get(i).equals("null")){
		}else{
			getAddressLayout("", "", 1);
			View vItem = null;
			if(arrNClist.get(i).equals("22")){
				vItem = getAddressLayout(arrNlist.get(i), arrVlist.get(i), 1);
				vItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(XFXCSiteMemberDetailInfoActivity.this, MicroUrlWebViewActivity.class);
						// The click reads arrVlist at click time; the lists are only appended to,
						// so index i still holds this row's value.
						intent.putExtra("url", arrVlist.get(i));
						startActivity(intent);
					}
				});
			}
			else if(arrNClist.get(i).equals("21")){
				vItem = getAddressLayout(arrNlist.get(i), getString(R.string.member_string_press_jump), 2);
				vItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent toMediaNoticeDetail = new Intent(XFXCSiteMemberDetailInfoActivity.this, SiteMemoDetailActivity.class);
						toMediaNoticeDetail.putExtra("noticeID", mbDetailItem.getFSMID());
						startActivity(toMediaNoticeDetail);
					}
				});

			}
			else {
				vItem = getAddressLayout(arrNlist.get(i), arrVlist.get(i), 3);
				// An address showing the permission text or *** gets no map link, because it is
				// not a real address.
				if(!arrVlist.get(i).contains(getString(R.string.member_string_permission))&&!arrVlist.get(i).contains("***")){
					//地图
					vItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(XFXCSiteMemberDetailInfoActivity.this, MapViewActivity.class);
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
	}

	private void insertNumPanel(int i) {

		// A comma-separated value gives one row per part, so a,b gives two rows, each also
		// appended to sbNums.
		if(arrVlist.get(i).equals("")||arrVlist.get(i).equals("null")){
		}else{
		String sNum = arrVlist.get(i);
		if( sNum.contains(",")){
			String arr[] = sNum.split(",");
			for(int n = 0;n < arr.length; n++ ){
				sbNums.append(arr[n]+"{*}");
				insertView(arr[n],i);
			}
		}else{
			sbNums.append(sNum+"{*}");
			insertView(sNum, i);//电话

		}
		}
	}

	/**
	 * Picks the row type by the number's form: a leading 0 gives a landline row, a number
	 * StringUtils accepts as a mobile gives a mobile row with SMS and invite controls, and
	 * anything else gives a generic row that still dials.
	 */
	private void insertView(String sNum,int i) {
		if(sNum.startsWith("0")){
			View vItem = getTelPhoneLayout(arrNlist.get(i), sNum,arrRegionNamelist.get(i),true);
			mItemLinearLayout.addView(vItem);
		}else if( StringUtils.isCellPhoneNumber(sNum)){
			mItemLinearLayout.addView(getMobileLayout(sNum,arrNlist.get(i),arrRegionNamelist.get(i),true,View.GONE,View.GONE,View.VISIBLE));
			getVoipUserInfoFromNet(sNum);
			// When a masked mobile number is shown to a viewer outside a group site who lacks the
			// right to see it, a second row with the red permission notice is added below the
			// mobile row.
			if(isGruop||isShowNumber||!sNum.contains("***")){

			}else{
				int length=sNum.length();
				StringBuffer sb=new StringBuffer();
				if(length<=3){
					for(int n=0;n<length;n++){
						sb.append("*");
					}
				}else{
					sb.append(sNum.substring(0,sNum.length()-4));
					sb.append("***");
					sb.append(sNum.substring(sNum.length()-1,sNum.length()));
				}
				mItemLinearLayout.addView(getXPhoneLayout(arrNlist.get(i),sNum,false));
			}
		}else{
			View vItem = getXPhoneLayout(arrNlist.get(i), sNum, true);//特服
			mItemLinearLayout.addView(vItem);
		}
	}
	/**
	 * Shows the spinner on the row whose number matches and hides its invite and chat controls,
	 * then posts FAILED carrying the number to mHandler, which hides the spinner and shows the
	 * invite control; no request is sent here.
	 */
	private void getVoipUserInfoFromNet(String phoneNum) {

		int childcount = mItemLinearLayout.getChildCount();
		for (int i = 0; i < childcount; i++) {
			View curView = mItemLinearLayout.getChildAt(i);
			TextView numView = (TextView) curView
					.findViewById(R.id.site_member_detail_item_mobile_tel_num);
			RelativeLayout progressBarRelativeLayout=(RelativeLayout) curView
					.findViewById(R.id.site_member_detail_item_pb_loading);
			TextView inviateTextView=(TextView) curView.findViewById(R.id.site_member_detail_info_invite);
			TextView chatTextView=(TextView) curView.findViewById(R.id.site_member_detail_info_chat);
			if (numView != null) {
				if (numView.getText().toString().trim().equals(phoneNum)) {
					progressBarRelativeLayout.setVisibility(View.VISIBLE);
					inviateTextView.setVisibility(View.GONE);
					chatTextView.setVisibility(View.GONE);
				} 
			}
		}

		Message message = new Message();
		message.what = FAILED;
		message.obj = phoneNum;
		mHandler.sendMessage(message);
	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs there. Only FAILED is
	 * acted on: it hides every row's spinner and, on rows whose number equals msg.obj, shows the
	 * invite control tagged with that number. Other codes, SUCCESS included, change nothing.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			int childcount = mItemLinearLayout.getChildCount();
			RelativeLayout progressBarRelativeLayout;
			TextView chatTextView;
			TextView inviteTextView;
			switch (msg.what) {
			case FAILED:
				for (int i = 0; i < childcount; i++) {
					View curView = mItemLinearLayout
							.getChildAt(i);
					TextView numView = (TextView) curView
							.findViewById(R.id.site_member_detail_item_mobile_tel_num);
					chatTextView=(TextView) curView.findViewById(R.id.site_member_detail_info_chat);
					inviteTextView=(TextView) curView.findViewById(R.id.site_member_detail_info_invite);
					progressBarRelativeLayout=(RelativeLayout) curView
							.findViewById(R.id.site_member_detail_item_pb_loading);
					if (progressBarRelativeLayout != null) {
						progressBarRelativeLayout.setVisibility(View.GONE);
					}
					if (numView != null) {
						if (numView.getText().toString().trim().equals((String)msg.obj)) {
							inviteTextView.setVisibility(View.VISIBLE);
							inviteTextView.setTag((String)msg.obj);
							inviteTextView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									String phoneNum = v.getTag().toString();
									showInviate(phoneNum);
								}
							});
							chatTextView.setVisibility(View.GONE);
						}
					}
				}

				break;
			default:
				break;
			}

		}

	};
	/**
	 * Guards IsGarbageAdmin and PostAddMailTags together; cleared by their replies and by any
	 * failure.
	 */
	private boolean isLoading = false;
	/**
	 * Guards PostAddMailMember and PostChangeMemberTags; cleared by their replies or their
	 * failures.
	 */
	private boolean isLoading1 = false;

	/**

	 * 普通信息面板

	 */

	private void insertPanel(int i) {

		// Blank values add no row. Code 2 goes to the consumption row, and code 17 gets a mailto
		// link.
		if(StringUtils.isEmpty(arrVlist.get(i))){
		}else{
			if(!arrNClist.get(i).equals("2")){
				getNormalLayout("", "", false);
				View vItem = null;
				if(arrNClist.get(i).equals("17"))
					vItem = getNormalLayout(arrNlist.get(i), arrVlist.get(i), true);
				else
					vItem = getNormalLayout(arrNlist.get(i), arrVlist.get(i), false);
				mItemLinearLayout.addView(vItem);
			}else{
				setPerConsumption(i);
			}
		}
	}
	//判断是否人均消费
	private void setPerConsumption(int i){
		// Shown when there is a score or a nonzero price; a score of 0 with value 50 still shows.
		if(FScore>0||!arrVlist.get(i).equals("0")){
			View vItem = getPerConsumptionLayout(arrNlist.get(i), arrVlist.get(i));
			mItemLinearLayout.addView(vItem);
		}
	}

	//判断是否属于电话类型的
	private boolean isPhoneType(String str){
		// True only for the phone field codes 8 through 16, compared as strings.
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

	/**

	 * 电话界面

	 */

	private View getMobileLayout(String telNum, String telName,String regionName, boolean isRightVisible,int progressBarDisplay,int chatDisplay,int inviteDisplay) {


		// Inflates a mobile row tagged with the number. Tapping the row stores the caller details
		// and dials, and the message control sends an SMS to the same number. The visibility
		// arguments set the initial state of the chat, invite and spinner controls.
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_mobile_layout, null);

		TextView numView = (TextView) curView
				.findViewById(R.id.site_member_detail_item_mobile_tel_num);
		numView.setText(telNum);
		curView.setTag(telNum);
		curView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String phoneNum = v.getTag().toString();
				// Failures while storing the caller details are printed, and the call still goes
				// ahead.
				try {
					SharedPreferencesUtil.setStringValueByKey("out_job",dialJob);
					SharedPreferencesUtil.setStringValueByKey("out_number",phoneNum);
					SharedPreferencesUtil.setStringValueByKey("out_name",dialName);
					SharedPreferencesUtil.setStringValueByKey("out_company",dialCompany);
					SharedPreferencesUtil.setStringValueByKey("out_photo",mbDetailItem.getFHeadURL());
				}catch (Exception e){
					e.printStackTrace();
				}
				CallUtil.DialPhone(XFXCSiteMemberDetailInfoActivity.this, phoneNum);

			}

		});
		TextView nameView = (TextView) curView
				.findViewById(R.id.site_member_detail_item_mobile_tel_name);
		nameView.setText(telName);

		TextView areaCodeView = (TextView) curView
				.findViewById(R.id.site_member_detail_item_mobile_tel_guishu);
		areaCodeView.setText(regionName);
		if (isRightVisible) {
			((LinearLayout) curView
					.findViewById(R.id.site_member_detail_item_right))
					.setVisibility(View.VISIBLE);
			TextView tvChat = (TextView) curView
					.findViewById(R.id.site_member_detail_info_chat);
			tvChat.setVisibility(chatDisplay);
			TextView tvInvite = (TextView) curView
					.findViewById(R.id.site_member_detail_info_invite);
			tvInvite.setVisibility(inviteDisplay);
			RelativeLayout progressBarLayout = (RelativeLayout) curView
					.findViewById(R.id.site_member_detail_item_pb_loading);
			progressBarLayout.setVisibility(progressBarDisplay);

			TextView tvMsg = (TextView) curView.findViewById(R.id.site_member_detail_info_msg);
			tvMsg.setTag(telNum);
			tvMsg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String phoneNum = ((TextView)v).getTag().toString();
					CallUtil.SendMsg(phoneNum, XFXCSiteMemberDetailInfoActivity.this);
				}
			});
		}
		return curView;
	}

	/**

	 * 归属界面

	 */

	private View getCZLayout(String czLable, String czValue,String regionName, boolean isLink){

		// The gray value view receives the region name and the region view receives czValue; the
		// tag also holds czValue.
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_layout_xfxc, null);
		TextView vLabel = (TextView) curView.findViewById(R.id.site_member_detail_info_item_cz_label);
		vLabel.setText(czLable);
		TextView vValue = (TextView) curView.findViewById(R.id.site_member_detail_info_item_cz_gray_value);
		vValue.setText(regionName);
		curView.setTag(czValue);
		TextView regionValue = (TextView) curView.findViewById(R.id.site_member_detail_info_item_cz_region_value);
		regionValue.setText(czValue);
		return curView;
	}


	private View getTelPhoneLayout(String telName, String telNum,String regionName, boolean isLink){

		// Landline row: tapping stores the caller details and dials the number kept in the tag.
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_telphone_layout, null);
		TextView vLabel = (TextView) curView.findViewById(R.id.site_member_detail_info_item_telphone_label);
		vLabel.setText(telName);
		TextView vValue = (TextView) curView.findViewById(R.id.site_member_detail_info_item_telphone_gray_value);
		vValue.setText(telNum);
		curView.setTag(telNum);
		TextView regionValue = (TextView) curView.findViewById(R.id.site_member_detail_info_item_telphone_region_value);
		regionValue.setText(regionName);
		curView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String phoneNum = v.getTag().toString();
				try {
					SharedPreferencesUtil.setStringValueByKey("out_job",dialJob);
					SharedPreferencesUtil.setStringValueByKey("out_number",phoneNum);
					SharedPreferencesUtil.setStringValueByKey("out_name",dialName);
					SharedPreferencesUtil.setStringValueByKey("out_company",dialCompany);
					SharedPreferencesUtil.setStringValueByKey("out_photo",mbDetailItem.getFHeadURL());
				}catch (Exception e){
					e.printStackTrace();
				}
				CallUtil.DialPhone(XFXCSiteMemberDetailInfoActivity.this, phoneNum);

			}

		});
		return curView;
	}


	/**

	 * 特服界面

	 */

	private View getXPhoneLayout(String telName,String telNum, boolean isShowNum){

		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_xphone_layout, null);
		TextView vLabel = (TextView) curView.findViewById(R.id.site_member_detail_info_item_xphone_label);
		vLabel.setText(telName);
		TextView vValue = (TextView) curView.findViewById(R.id.site_member_detail_info_item_xphone_gray_value);
		// With isShowNum false the row shows the red permission text and has no click handler, so
		// nothing can be dialed.
		if(isShowNum){
			vValue.setText(telNum);
			curView.setTag(telNum);
			curView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String phoneNum = v.getTag().toString();
					try {
						SharedPreferencesUtil.setStringValueByKey("out_job",dialJob);
						SharedPreferencesUtil.setStringValueByKey("out_number",phoneNum);
						SharedPreferencesUtil.setStringValueByKey("out_name",dialName);
						SharedPreferencesUtil.setStringValueByKey("out_company",dialCompany);
						SharedPreferencesUtil.setStringValueByKey("out_photo",mbDetailItem.getFHeadURL());
					}catch (Exception e){
						e.printStackTrace();
					}
					CallUtil.DialPhone(XFXCSiteMemberDetailInfoActivity.this, phoneNum);

				}

			});
		}else{
			vValue.setText(Html.fromHtml("<font color='#FF0000'>"+getString(R.string.member_view_insufficient_permissions)+"</font>"));
		}
		return curView;
	}

	/**

	 * 通用界面

	 */

	private View getNormalLayout(String telName, String telNum, boolean isLink){

		// The value is also kept as the tag so the click handler can read it back; with isLink
		// set, a tap opens a mailto intent, and a dialog appears when no app can handle it.
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_normal_layout, null);
		TextView vLabel = (TextView) curView.findViewById(R.id.site_member_detail_info_item_normal_label);
		vLabel.setText(telName);
		TextView vValue = (TextView) curView.findViewById(R.id.site_member_detail_info_item_normal_gray_value);
		vValue.setText(telNum);
		vValue.setTag(telNum);
		if(isLink){
			vValue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try{
						Uri uri = Uri.parse("mailto:"+v.getTag().toString());
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);
						XFXCSiteMemberDetailInfoActivity.this.startActivity(it);
					}catch(ActivityNotFoundException anf){
						dialog = new AppBaseDialog(XFXCSiteMemberDetailInfoActivity.this, "提示", R.style.MyDialog,
								"系统邮件不可执行!", "确定", new AppBaseDialog.DialogListener() {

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

	/**

	 * 人均消费界面

	 */

	private View getPerConsumptionLayout(String strLabel, String strValue){

		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_per_consumption, null);
		TextView vLabel = (TextView) curView.findViewById(R.id.site_member_detail_item_per_consumption_label);
		vLabel.setText(strLabel);
		RatingBar rb_rating = (RatingBar)curView.findViewById(R.id.site_member_detail_item_per_consumption_rb_rating);
		TextView vValue = (TextView) curView.findViewById(R.id.site_member_detail_info_item_per_consumption_value);
		// The rating bar gets half the score, and a value of 0 hides the price text; 50 shows as
		// ￥50/人.
		rb_rating.setRating(FScore/2);
		if(strValue.equals("0")){
			vValue.setVisibility(View.GONE);
		}else{
			vValue.setText("￥"+strValue+"/人");
		}
		return curView;
	}



	/**

	 * 地址信息界面

	 */

	private View getAddressLayout(String strLabel, String strValue,int type){

		// Type 1 shows only the ivWeiDian icon, type 2 shows the check text and enter arrow, and
		// any other type shows the value text and the location icon.
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_address_layout, null);
		TextView vLabel = (TextView) curView.findViewById(R.id.site_member_detail_info_item_address_label);
		vLabel.setText(strLabel);
		TextView vValue = (TextView) curView.findViewById(R.id.site_member_detail_info_item_address_value);
		vValue.setText(strValue);
		TextView tvCheck=(TextView) curView.findViewById(R.id.site_member_detail_info_item_check_value);
		ImageView  ivEnter=(ImageView) curView.findViewById(R.id.site_member_detail_info_item_address_group_enter_n);
		ImageView ivLocation=(ImageView) curView.findViewById(R.id.site_member_detail_info_item_address_group_member_location);

		ImageView ivWeiDian=(ImageView) curView.findViewById(R.id.site_member_detail_info_item_address_group_member_weidian);
		if(type==1){
			vValue.setVisibility(View.GONE);
			tvCheck.setVisibility(View.GONE);
			ivWeiDian.setVisibility(View.VISIBLE);
			ivEnter.setVisibility(View.GONE);
			ivLocation.setVisibility(View.GONE);
		}else{
			if(type==2){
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

		}
		return curView;
	}

	/**
	 * The reply sets hasFamilyPermission, which adds the family-details item to the menu.
	 */
	private void checkHasFamilyPermission(String scode){
		String[] params = new String[]{"scode"};
		KLApplication.getInstance_2().doRequest(mContext, "HasFamilyInfoPermission", params, new Object[]{scode, Integer.valueOf(1)}, mWebService, mWebService);
	}

	/**
	 * Sends the tag ids, the member id and Type; it does nothing while another collect or tag
	 * change is in flight. The picker sends type 0 with the chosen ids, and the collect button
	 * sends type 1 with an empty list when already collected.
	 */
	private void PostAddMailMember(List<String> FMID, int Type){
		if(!isLoading1){
			isLoading1 = true;
			Object[] values = new Object[]{FMID, mbDetailItem.getFSMID(), Type};
			KLApplication.getInstance_2().doRequest(mContext, "PostAddMailMember", ContactWebParam.paraPostAddMailMember, values, mWebService, mWebService);
		}
	}

	/**
	 * Replaces the tags of a collected member; shares isLoading1 with PostAddMailMember.
	 */
	private void PostChangeMemberTags(List<String> FMID){
		if(!isLoading1){
			isLoading1 = true;
			Object[] values = new Object[]{FMID, mbDetailItem.getFSMID()};
			KLApplication.getInstance_2().doRequest(mContext, "PostChangeMemberTags", ContactWebParam.paraPostChangeMemberTags, values, mWebService, mWebService);
		}
	}

	/**
	 * The reply sets isCollect and the collect icon.
	 */
	private void IsMailMember(){
		Object[] values = new Object[]{mbDetailItem.getFSMID()};
		KLApplication.getInstance_2().doRequest(mContext, "IsMailMember", ContactWebParam.paraIsMailMember, values, mWebService, mWebService);
	}

	/**
	 * Uses the same parameter names as IsMailMember, since both send only the member id.
	 */
	private void GetMemberTages(){
		Object[] values = new Object[]{mbDetailItem.getFSMID()};
		KLApplication.getInstance_2().doRequest(mContext, "GetMemberTages", ContactWebParam.paraIsMailMember, values, mWebService, mWebService);
	}

	/**
	 * Keeps the name so the reply can put it at the front of tagNames.
	 */
	private void PostAddMailTags(String tagName){
		if(!isLoading){
			isLoading = true;
			Object[] values = new Object[]{tagName};
			this.tagName = tagName;
			KLApplication.getInstance_2().doRequest(mContext, "PostAddMailTags", ContactWebParam.paraPostAddMailTags, values, mWebService, mWebService);
		}
	}

	@Override
	public void onClick(View v) {

		// The name click falls through to the tag case, so both open the tag picker. The collect
		// button sends type 1 when already collected; otherwise it opens the picker so tags are
		// chosen before collecting.
		switch (v.getId()) {
			case R.id.site_member_detail_info_member_name:
				// 添加
			case R.id.smd_tag:
				showSelecttagWindow(taglist);
				break;
			case R.id.site_member_detail_info_member_icon:
				if (!StringUtils.isEmpty(mbDetailItem.getFHeadBigURL())) {
					showLargeIMG();
				}
				break;
			case R.id.site_member_detail_info_collect_cb:
				if (isCollect) {
					PostAddMailMember(new ArrayList<>(), 1);
				} else {
					showSelecttagWindow(taglist);
				}
				break;
		}
	}
	/**
	 * While the header image is on screen, the title bar alpha grows with scrolling: alpha = 255 -
	 * (h - scrollY) / h * 255. With h 400 and scrollY 100 that gives 63, hex 3f and color
	 * #3f09b992; a single hex digit is padded, so scrollY 4 gives 02. At scrollY 0 or at the image
	 * height or beyond the bar is transparent and untitled, and once the image leaves the screen
	 * the bar is solid with the member's name.
	 */
	@Override
	public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		Point p = new Point();

		getWindowManager().getDefaultDisplay().getSize(p);

		int screenWidth = p.x;
		int screenHeight = p.y;
		Rect rect = new Rect(0, 0, screenWidth, screenHeight);
		final int[] location = new int[2];  
		mBackUrlLayout.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标
		// getLocalVisibleRect overwrites rect with the image's visible part and returns false when
		// none of it is on screen.
		if (mBackUrlLayout.getLocalVisibleRect(rect)) {
			//背景图片在屏幕可见范围内时
			int h = mBackUrlLayout.getMeasuredHeight();
			if (scrollY>0 && scrollY<h) {
				float gg = h - scrollY;
				float progress = gg / h;
				int hex = (int) (255 - progress * 255);
				String strHex = Integer.toHexString(hex);
				if (strHex.length() == 1)
					strHex = "0" + strHex;
				String color = "#" + strHex + "09b992";
				mTitleBar.setBackgroundColor(Color.parseColor(color));
				mTitleBar.setMiddleText(mbDetailItem.getFName());
				initWindow(true,Color.parseColor(color));
			} else {
				mTitleBar.setBackgroundColor(Color.parseColor("#0009b992"));
				mTitleBar.setMiddleText("");
				initWindow(true,Color.parseColor("#0009b992"));
			}
		}else{
			mTitleBar.setBackgroundColor(Color.parseColor("#09b992"));
			mTitleBar.setMiddleText(mbDetailItem.getFName());
			initWindow(true);
		}
	}
	/*************************************分享*****************************************/
	@Override
	public void onSharedComplete() {
		initTask(2, XFXCSiteMemberDetailInfoActivity.this);
	}
	@Override
	public void onLeftClick() {
		finish();
	}
	@Override
	public void onMiddleClick() {

	}
	@Override
	public void onRightClick() {
		// The right button opens the menu, whose items depend on the flags present at that moment.
		showPopupMenu();
	}
	
	/*
	 * 右上角显示框监听
	 */
	private class siteMenuOnItemClickListener implements AdapterView.OnItemClickListener{

	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				PopupMenu.MenuAdapter.MenuItems item = (PopupMenu.MenuAdapter.MenuItems)view.getTag();
				switch(item.mID){
				case siteCorrectID:
					Intent intentCorrect=new Intent();
					intentCorrect.setClass(XFXCSiteMemberDetailInfoActivity.this, SiteMemberCorrectActivity.class);
					Bundle bundleCorrect=new Bundle();
					bundleCorrect.putString("from", "1");
					// The correction screen receives the three parallel correction lists, which
					// stay index-aligned, plus the site code and member id.
					bundleCorrect.putSerializable("arrCorrectValue",(Serializable) arrCorrectValue);
					bundleCorrect.putSerializable("arrCorrectCode",(Serializable) arrCorrectCode);
					bundleCorrect.putSerializable("arrCorrectCName",(Serializable)arrCorrectCName);
					bundleCorrect.putString("siteCode", getMbDetailItem().getFSCode());
					bundleCorrect.putString("mid", getMbDetailItem().getFSMID());
					intentCorrect.putExtras(bundleCorrect);
					
					startActivity(intentCorrect);
					popupMenu.dismiss();
					break;
				case GiveRubbishID:
					Intent intent=new Intent();
             		// The family id is taken from FSDID.
             		intent.putExtra("familyId", mbDetailItem.getFSDID());//家庭id
             		startKLActivity(RefuseSortingPublicActivity.class,intent);
					popupMenu.dismiss();
					break;
				case SearchFaminlyDetailsID:
					Intent familyIntent=new Intent();
					familyIntent.putExtra("fscode", getMbDetailItem().getFSCode());
					familyIntent.putExtra("fid", getMbDetailItem().getFSDID());
					startKLActivity(FamilyDetailsActivity.class, familyIntent);
					popupMenu.dismiss();
					break;
				default:
					break;
				}
		}
		
	}

	/**
	 * Single reply handler for every request sent with mWebService, dispatched on the tag string
	 * passed to doRequest.
	 */
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.toString().equals("IsGarbageAdmin")) {
			// The reply is unzipped into a Boolean before it is read, and isLoading is released so
			// tags can be created.
			Type zipType = new TypeToken<Boolean>() {
			}.getType();
			RequestHelper.pharseZipResult(response, zipType);
			isAdmin=(Boolean) response.getContent();
			isLoading=false;
		}else if(mTag.toString().equals("GetSysCloVoipInfo")){

			// Turns the voip info reply into a handler message: SUCCESS with the info when
			// present, FAILED otherwise.
			if (response.getSuccess()) {
				Type zipType = new TypeToken<MciCloVoipInfo>() {
				}.getType();
				RequestHelper.pharseZipResult(response, zipType);
				MciCloVoipInfo voipInfo = (MciCloVoipInfo) response.getContent();
				//处理有服务的状况
				if(voipInfo!=null){
					Message message = new Message();
					message.what = SUCCESS;
					message.obj = voipInfo;
					mHandler.sendMessage(message);
				}else{
					Message message = new Message();
					message.what = FAILED;
					mHandler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				message.what = FAILED;
				if(response!=null){
					message.obj =(MciCloVoipInfo) response.getContent();
				}
				mHandler.sendMessage(message);
			}
		}else if(mTag.equals("GetHvMemberExtend")){
			// Only the first extend reply is used; isExtendLoaded then stays true, so later
			// replies are skipped.
			if(!isExtendLoaded){
				isExtendLoaded=true;
				Type zipType = new TypeToken<List<MciHvMemberKeyValue>>(){}.getType();
				RequestHelper.pharseZipResult(response, zipType);
				ArrayList<MciHvMemberKeyValue> mList = (ArrayList<MciHvMemberKeyValue>) response.getContent();
				if(mList != null){
					appendMemberExtend(mList);
				}
			}
		}else if(mTag.equals("HasFamilyInfoPermission")){
			try{
				// The content arrives as a double, so 1.0 grants the permission; any other number,
				// or a failed cast, leaves it false.
				double d = (double)response.getContent();
				if((int)d == 1){
					hasFamilyPermission =  true;
				}else{
					hasFamilyPermission = false;
				}
			}catch(Exception e){
				hasFamilyPermission = false;
				e.printStackTrace();
			}
		}
		else if(mTag.equals("PostAddMailMember")){
			//收藏
			if(isCollect){
				isCollect = false;
				tvTag.setText("收藏好友查找更方便 ");
			}else {
				isCollect = true;
			}
			setCollect();
			if(mSelectTagPopupWindow!=null) {
				mSelectTagPopupWindow.dismiss();
			}
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MemberTagChange"));
			isLoading1 = false;
		}else if(mTag.equals("PostChangeMemberTags")){
			isCollect = true;
			setCollect();
			if(mSelectTagPopupWindow!=null) {
				mSelectTagPopupWindow.dismiss();
			}
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MemberTagChange"));
			isLoading1 = false;
		}else if(mTag.equals("IsMailMember")){
			try{
				// A reply that is not a Boolean leaves the previous value in place.
				isCollect = (Boolean) response.getContent();
			}catch(Exception e){

			}
			setCollect();
		}else if(mTag.equals("GetMemberTages")){
			// Replaces taglist with the reply, updates the tag summary, and refreshes an open
			// picker, pre-selecting tags marked selected followed by tags whose names were created
			// here.
			dimissDialog();
			List<MciMailTags> tags;
			Type zipType = new TypeToken<List<MciMailTags>>(){}.getType();
			if(response.getContent()!=null) {
				RequestHelper.pharseZipResult(response, zipType);
				tags = (List<MciMailTags>) response.getContent();
				setTag(tags);
				taglist.clear();
				taglist.addAll(tags);
				if (mSelectTagPopupWindow != null && mSelectTagPopupWindow.isShowing()) {
					mSelectTagPopupWindow.setData(taglist);
					List<MciMailTags> list1 = new ArrayList<MciMailTags>();
					for (MciMailTags tag : taglist) {
						if (tag.isFIsSelect()) {
							list1.add(tag);
						}
					}
					// The size check runs once per name, so one name that matches several tags can
					// push the list past three; names are tried newest first.
					if(tagNames.size()>0f) {
						for (String str : tagNames) {
							if(list1.size()<3) {
								for (MciMailTags tag : taglist) {
									if (tag.getFTName().equals(str)) {
										list1.add(tag);
									}
								}
							}else {
								break;
							}
						}
					}
					mSelectTagPopupWindow.setSelsctList(list1);
				}
			}
		}else if(mTag.equals("PostAddMailTags")){
			//添加tag
			tagNames.add(0,tagName);
			HideInputToken(cbCollect);
			isLoading = false;
			Type zipType = new TypeToken<MciMailTags>(){}.getType();
			if(response.getContent()!=null) {
				RequestHelper.pharseZipResult(response, zipType);
				MciMailTags t = (MciMailTags)response.getContent();
				// A null tag after unzipping triggers a full tag refetch.
				if(t==null){
					//重新拉取tag
					GetMemberTages();
				}else{
					taglist.add(t);
					showToast("添加成功");
					if (mSelectTagPopupWindow != null && mSelectTagPopupWindow.isShowing()) {
						mSelectTagPopupWindow.setText("");
						mSelectTagPopupWindow.setData(taglist);
						// Here the created names come first, then tags marked selected fill the
						// list, checked against three before each add.
						List<MciMailTags> list1 = new ArrayList<MciMailTags>();
						if(tagNames.size()>0f) {
							for (String str : tagNames) {
								if(list1.size()<3) {
									for (MciMailTags tag : taglist) {
										if (tag.getFTName().equals(str)) {
											list1.add(tag);
										}
									}
								}else {
									break;
								}
							}
						}
						for (MciMailTags tag : taglist) {
							if(list1.size()>=3) break;
							if (tag.isFIsSelect()) {
								list1.add(tag);
							}
						}

						mSelectTagPopupWindow.setSelsctList(list1);
					}
				}
			}
		}
	}

	/**
	 * Joins the names of selected tags with commas, so A and C selected gives A,C; with none
	 * selected, or an empty list, it shows the add prompt.
	 */
	private void setTag(List<MciMailTags> list){
		String str = "";
		if(list!=null&&list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isFIsSelect()) {
					if (StringUtils.isEmpty(str))
						str = list.get(i).getFTName();
					else
						str += ("," + list.get(i).getFTName());
				}
			}
			if (StringUtils.isEmpty(str)) {
				tvTag.setText("添加标签查找更方便");
			} else {
				tvTag.setText(str);
			}
		}else{
			tvTag.setText("添加标签查找更方便");
		}
	}

	/**
	 * Clears the collect guard for the collect calls and, for any tag, toasts the error when
	 * present. isLoading is cleared on every failure, which also frees IsGarbageAdmin and tag
	 * creation.
	 */
	@Override
	public void onFailed(String mTag, String errorMsg) {
		if (mTag.toString().equals("PostSiteMemberCollect")) {
			isCollect = false;
			mbDetailItem.setFIsCollect(isCollect);
		}else if(mTag.equals("PostAddMailMember")){
			isLoading1 = false;
		}else if(mTag.equals("PostChangeMemberTags")){
			isLoading1 = false;
		}
		if (null != errorMsg) {
			ToastUtils.showMessage(errorMsg);
		}
		isLoading = false;
	}
	private boolean isExtendLoaded=false;
	/**
	 * Requests the member's extra key/value fields; the reply appends them through
	 * appendMemberExtend.
	 */
	private void getMemberExtend(){
		if(!isExtendLoaded){
			KLApplication.getInstance_2().doRequest(
					mContext, 
					"GetHvMemberExtend", 
					ContactWebParam.paraXFXCGetHvMemberExtend, 
					new String[]{mbDetailItem.getFSMID()},mWebService, mWebService);
		}
	}
	
	/**
	 * Adds one normal row per pair on the UI thread, after the rows from showMemberInfo; null
	 * names or values become empty strings.
	 */
	private synchronized void appendMemberExtend(final ArrayList<MciHvMemberKeyValue> list) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				for(MciHvMemberKeyValue memberItem : list){
					View itemView = getNormalLayout(memberItem.getFName() == null ? "":memberItem.getFName(), memberItem.getFValue() == null ? "" : memberItem.getFValue(), false);
					mItemLinearLayout.addView(itemView);
				}
			}
		});
	}

	/**
	 * The receiver of the last invite's send result. A new invite replaces it, and it is released
	 * at destroy.
	 */
	private BroadcastReceiver smsSentReceiver;

	@Override
	protected void onDestroy() {
		// Unregisters the SMS result receiver, if one was registered, before the base teardown.
		if (smsSentReceiver != null) {
			unregisterReceiver(smsSentReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Sends the invite text (share start, app name, share end and download page) by SMS. The
	 * PendingIntent broadcasts SENT_SMS_ACTION with the result code; on RESULT_OK the receiver
	 * reports score type 3 and shows a toast.
	 */
	private void sendMsg(String phoneNumber) {
		String smsBody = getResources().getString(R.string.socialize_share_content_start)
				+ getResources().getString(com.EvlaTix.Core.R.string.app_name)
				+ getResources().getString(R.string.socialize_share_content_end)
				+ getResources().getString(R.string.app_download_page);
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		/*
		 * 创建一个封装有Intent的PendingIntent对象,广播未来发送短信是否成功的广播
		 */
		PendingIntent sentPI = PendingIntent.getBroadcast(XFXCSiteMemberDetailInfoActivity.this, 0,
				sentIntent, 0);
		/** 注册一个广播监听是否发送成功 */
		if (smsSentReceiver != null) {
			// The previous receiver is removed first so only one listens for the result.
			unregisterReceiver(smsSentReceiver);
		}
		smsSentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context _context, Intent _intent) {
				switch (getResultCode()) {
					case RESULT_OK:
						initTask(3, XFXCSiteMemberDetailInfoActivity.this);
						Toast.makeText(XFXCSiteMemberDetailInfoActivity.this, "短信发送成功",
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		};
		registerReceiver(smsSentReceiver, new IntentFilter(SENT_SMS_ACTION));
		/*
		 * 调用sendTextMessage方法完成发送
		 */
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(phoneNumber, null, smsBody, sentPI, null);
	}

	/**
	 * Confirmation dialog showing the SMS text; only the positive button sends it, and both
	 * buttons close the dialog.
	 */
	private void showDialogByStrPoinitMsg(String str, final String phoneNumber) {
		sdialog = new AppBaseDialog(XFXCSiteMemberDetailInfoActivity.this,
				getResources().getString(R.string.string_prompt_sms), R.style.MyDialog, str,
				getResources().getString(R.string.dialog_btn),
				getResources().getString(R.string.cell_btn), new AppBaseDialog.DialogListener() {
			@Override
			public void onPositive() {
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

	/**
	 * Uses GetPhotoView's two buttons as invite choices: the camera button opens the SMS
	 * confirmation, and the storage button shares the same text to WeChat, whose completion
	 * reaches onSharedComplete.
	 */
	private void showInviate(final String phoneNumber) {
		getPhotoView = new GetPhotoView(XFXCSiteMemberDetailInfoActivity.this, getResources().getString(R.string.send_by_msg),
				getResources().getString(R.string.send_by_wx));
		getPhotoView.show();
		getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String smsBody = getResources().getString(R.string.socialize_share_content_start)
						+ getResources().getString(com.EvlaTix.Core.R.string.app_name)
						+ getResources().getString(R.string.socialize_share_content_end)
						+ getResources().getString(R.string.app_download_page);
				showDialogByStrPoinitMsg(smsBody, phoneNumber);
				getPhotoView.dismiss();
			}
		});
		getPhotoView.getPhotoByStorage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String shareContent = getResources().getString(R.string.socialize_share_content_start)
						+ getResources().getString(com.EvlaTix.Core.R.string.app_name)
						+ getResources().getString(R.string.socialize_share_content_end)
						+ getResources().getString(R.string.app_download_page);
				ShareManager.getInstance().postShared(XFXCSiteMemberDetailInfoActivity.this, SHARE_MEDIA.WEIXIN, null,shareContent,
						getResources().getString(R.string.app_download_page),null,XFXCSiteMemberDetailInfoActivity.this);
				getPhotoView.dismiss();
			}
		});
	}

	/**
	 * Opens a new picker from the bottom with the given tags, pre-selecting those marked selected,
	 * and dims the window to half alpha until it closes. A typed name that passes verify creates a
	 * tag, and confirming a selection sends the chosen ids as a tag change when collected, or as
	 * an add with type 0 otherwise.
	 */
	private void showSelecttagWindow(List<MciMailTags> list){
		List<MciMailTags> list1=new ArrayList<MciMailTags>();
		for(MciMailTags tag:list){
			if(tag.isFIsSelect()){
				list1.add(tag);
			}
		}
		mSelectTagPopupWindow = new SelectTagPopupWindow(XFXCSiteMemberDetailInfoActivity.this);
		mSelectTagPopupWindow.setData(list);
		mSelectTagPopupWindow.setSelsctList(list1);
		mSelectTagPopupWindow.setOnClickListener2(new SelectTagPopupWindow.OnClickListener2() {

			@Override
			public void onClick(String str) {
				if(verify(str)) {
					PostAddMailTags(str);
				}
			}
		});
		mSelectTagPopupWindow.setOnclickl(new SelectTagView.OnClick() {
			@Override
			public void onclick(List<MciMailTags> list) {
				List<String> ids = new ArrayList<String>();
				for (MciMailTags tag : list) {
					ids.add(tag.getId());
				}
				if (isCollect) {
					//更改标签
					PostChangeMemberTags(ids);
				} else {
					//增加收藏
					PostAddMailMember(ids, 0);
				}
			}
		});
		mSelectTagPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		//显示窗口
		//设置Popupwindow显示位置（从底部弹出）
		mSelectTagPopupWindow.showAtLocation((View) findViewById(R.id.mp_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.5f);
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		// Changing the window alpha fades the whole activity behind the popup; a value of 1
		// restores it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Filled icon when collected, outline icon otherwise; called after each collect-related reply.
	 */
	private void setCollect(){
		if(isCollect){
			cbCollect.setBackgroundResource(R.drawable.icon_favorite_add);
		}else{
			cbCollect.setBackgroundResource(R.drawable.icon_favorite);
		}
	}

	/**
	 * Empty input fails. Input that StringUtils treats as Chinese must be 2 to 4 characters long,
	 * so one or five characters fail; any other non-empty input passes with no length check.
	 */
	private boolean verify(String content){
		boolean flag=false;
		if(StringUtils.isEmpty(content)){
			flag=false;
			ToastUtils.showMessage("最少输入2个字符");
		}else{
			flag=true;
			if(StringUtils.isChineseByStr(content.toString())) {
				if (content.length() < 2) {
					ToastUtils.showMessage("最少输入2个字符");
					return  false;
				}
				if(content.length() > 4){
					ToastUtils.showMessage("最多输入4个字符");
					return  false;
				}
			}
		}
		return  flag;
	}
}
