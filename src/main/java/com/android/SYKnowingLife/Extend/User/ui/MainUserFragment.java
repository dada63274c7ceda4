/*
 * Shows the user's "me" page: a profile header with avatar, name, signature, grade and coins, a
 * sign-in icon, and three tappable menu lists that open other activities or ask the user to log
 * in. A presenter created in onCreateView does the data loading and calls back into
 * setUserInfoDisplay, refreshSign and refreshBussiness. Broadcasts for the actions in userCenter
 * re-trigger those presenter loads. The site-member check is sent directly from here, and
 * onSuccess and onFailed clear its isLoading guard. The presenter must exist before initView and
 * lazyLoad run, because both of them, and the click handlers, call into it.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.MyListView;
import com.android.SYKnowingLife.Base.Views.RoundImageView;
import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui.IndustryMainActivity;
import com.android.SYKnowingLife.Extend.Country.Village.ui.VillageMainActivity;
import com.android.SYKnowingLife.Extend.Country.diary.ui.DiaryActivity;
import com.android.SYKnowingLife.Extend.Country.ui.CommonWebViewActivity;
import com.android.SYKnowingLife.Extend.Hotel.ui.HotelMainActivity;
import com.android.SYKnowingLife.Extend.Hotel.ui.MyHotelsActivity;
import com.android.SYKnowingLife.Extend.Media.Bean.MediaConstant;
import com.android.SYKnowingLife.Extend.Media.ui.MediaMyNoticeActivity;
import com.android.SYKnowingLife.Extend.User.LocalBean.ButtomInfo;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciUser;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciUserGrade;
import com.android.SYKnowingLife.Extend.User.LocalBean.MemberCheckInInfoView;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;
import com.android.SYKnowingLife.Extend.User.adapter.UserListAdapter;
import com.android.SYKnowingLife.Extend.User.ui.mvp.IMainUserPresenter;
import com.android.SYKnowingLife.Extend.User.ui.mvp.IMainUserView;
import com.android.SYKnowingLife.Extend.User.ui.mvp.MainUserPresenter;
import com.android.SYKnowingLife.Extend.User.view.GradeView;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainUserFragment extends BaseFragment implements View.OnClickListener,IMainUserView {
	public static boolean isShowProgressBar = false;
		
	private RoundImageView userImage;
	private TextView tvUserName;

	private RelativeLayout rlMedia;

	private TextView tvQM;

	private LinearLayout ll;

	private TextView userGradeName;

	// 金币数量
	private TextView tvGoldCount;
	//晋升组件
	private GradeView mGradeView;
	
	/**
	 * Three lists, matched to layout ids list_one, list and list_business; onItemClick tells them
	 * apart by the parent's id.
	 */
	private MyListView mListView_one;
	private MyListView mListView;
	private MyListView mBListView;
	
	/**
	 * Backing data for the three lists. They are cleared and refilled in place instead of being
	 * replaced, and refreshBussiness then notifies mBAdapter.
	 */
	private ArrayList<ButtomInfo> mList_one = new ArrayList<ButtomInfo>();
	private ArrayList<ButtomInfo> mList = new ArrayList<ButtomInfo>();
	private ArrayList<ButtomInfo> mBList = new ArrayList<ButtomInfo>();
	
	private UserListAdapter mAdapter_one;
	private UserListAdapter mAdapter;
	private UserListAdapter mBAdapter;
	/**
	 * Names and icons are paired by index in initListData. Each icon array has three entries, so a
	 * string array with more than three names would throw ArrayIndexOutOfBoundsException there.
	 */
	private String[] names;
	private String[] names_one;
	private int[] imgs;
	private int[] imgs_one;
	
	/**
	 * Read from shared preferences in initBListData. It decides both which rows the business list
	 * holds and what each position means in onItemClick.
	 */
	private boolean isBussiness=false;
	/**
	 * 登陆按钮
	 **/
	private TextView tvLoginAlert;

	/**
	 * Set only when the cached user has a grade object, so it can still be null when the grade
	 * page is opened.
	 */
	private MciUserGrade gradeInfo;  //等级信息
	
	private IMainUserPresenter iMainUserPresenter;
	/**
	 * Broadcast actions registered at the end of initView and dispatched in handleReceiver.
	 */
	private final String[] userCenter = { "changInfoCenter", "userLogin",
			"changeSign" };
	/**签到信息**/
	private ImageView ivSign;
	/**
	 * Raw sign-in JSON from the last refreshSign, forwarded unchanged as the "json" extra to the
	 * grade page.
	 */
	private String signInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		// The progress bar shows while the page is built; initView swaps it for the content.
		setProgressBarVisible(true);
		setContentLayoutVisible(false);
		iMainUserPresenter=new MainUserPresenter(mContext,this);
		
		// Uses the presenter's immediate answer. If it is false and the user is logged in,
		// initView asks the presenter again.
		hasCharge=iMainUserPresenter.GetIsMerchant();
		iMainUserPresenter.getSignInfo();
		
		// Any stored value other than the -1 default counts as an officer, so a stored 0 also sets
		// isVillageOfficer to true.
		if(SharedPreferencesUtil.getIntValueByKey("IsVillageOfficer", -1)!=-1){
			isVillageOfficer=true;
		}
		this.initView();
		this.lazyLoad();
		// The officer check is only requested for customized builds with a logged-in user; the
		// flag gates the diary entry in onClick.
		if(Constant.isCustomization(getActivity())&&UserUtil.getInstance().isLogin()){
			iMainUserPresenter.GetIsVillageOfficer();
		}
	}

	/**
	 * Cached from UserUtil in setUserInfoDisplay and read in onClick for the unfinished-task
	 * count.
	 */
	private MciUser userInfo;

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// Every action sets isPrepared. A profile change reloads only user info, a login reloads
		// user info and sign state, and a sign change reloads only sign state.
		if ("changInfoCenter".equals(intent.getAction())) {
			isPrepared = true;
			iMainUserPresenter.refreshUserInfo();
		}else if("userLogin".equals(intent.getAction())){
			isPrepared=true;
			iMainUserPresenter.refreshUserInfo();
			iMainUserPresenter.getSignInfo();
		}else if("changeSign".equals(intent.getAction())){
			isPrepared=true;
			iMainUserPresenter.getSignInfo();
		}
	}

	private void initView() {
		setContainerViewVisible(false, true, true);
		isPrepared=true;

		 // Root of the inflated layout; every view lookup below is made on it.
		 View view = loadContentView(R.layout.user_fragment_main);

		setTitleBarVisible(false);
		
		tvQM = (TextView) view.findViewById(R.id.qm);
	
		ll=(LinearLayout) view.findViewById(R.id.level_grade_rl);
		mListView_one=(MyListView)view.findViewById(R.id.list_one);
		mListView=(MyListView)view.findViewById(R.id.list);
		mBListView=(MyListView)view.findViewById(R.id.list_business);
		
		// 用户头像
		userImage = (RoundImageView) view
				.findViewById(R.id.fragment_user_image);
		userImage.setOnClickListener(this);
		// 用户手机号码
		tvUserName = (TextView) view
				.findViewById(R.id.fragment_user_phoneNumber);

		userGradeName = (TextView) view
				.findViewById(R.id.main_fragment_app_center_grades_name);

		// 登录提示
		tvLoginAlert = (TextView) view
				.findViewById(R.id.main_fragement_app_center_login_alert);

		// 我的产品信息
		RelativeLayout rlProduct = (RelativeLayout) view
				.findViewById(R.id.myProduct_rl);
		ImageView ivProduct=(ImageView) view
				.findViewById(R.id.myProduct_img);
		TextView tvProduct=(TextView) view.findViewById(R.id.myProduct_tv);
		
		// Customized builds relabel the product entry as a diary, and onClick sends the same entry
		// to DiaryActivity.
		if(Constant.isCustomization(getActivity())){
			ivProduct.setImageResource(R.drawable.my_wdrz);
			tvProduct.setText("我的日志");
		}
		// 我的村庄信息
		RelativeLayout rlVillage = (RelativeLayout) view
				.findViewById(R.id.myVillage_rl);

		RelativeLayout rlHotel = (RelativeLayout) view
				.findViewById(R.id.myHotel_rl);

		//整个等级部分
		llGrade = (LinearLayout) view.findViewById(R.id.grade_ll);
		// 等升级ui界面
		mGradeView = (GradeView) view.findViewById(R.id.main_fragement_app_center_user_score_and_task);

		// 显示金币数量
		tvGoldCount = (TextView) view
				.findViewById(R.id.main_fragment_app_center_grades_count);

		// 金币部分，点击进入升级页面
		RelativeLayout llCold = (RelativeLayout) view
				.findViewById(R.id.main_fragment_app_center_grades);

		// 等级具体内容
		RelativeLayout llLevel = (RelativeLayout) view
				.findViewById(R.id.level_rl);
		
		//签到
		ivSign=(ImageView) view.findViewById(R.id.sign);
		
		// 添加监听事件
		ivSign.setOnClickListener(this);
		llGrade.setOnClickListener(this);
		rlProduct.setOnClickListener(this);
		rlVillage.setOnClickListener(this);
		rlHotel.setOnClickListener(this);
		llCold.setOnClickListener(this);
		llLevel.setOnClickListener(this);
		tvUserName.setOnClickListener(this);
		tvLoginAlert.setOnClickListener(this);

		// 检查登录信息
		if (UserUtil.getInstance().isLogin()) {
			tvLoginAlert.setVisibility(View.GONE);
		} else {
			llGrade.setVisibility(View.GONE);
			tvUserName.setVisibility(View.GONE);
			tvLoginAlert.setVisibility(View.VISIBLE);
		}

		// 显示用户信息
		this.setUserInfoDisplay();

		setProgressBarVisible(false);
		setContentLayoutVisible(true);
		/*用户个人中心列表*/
		initData();
		
		// Adapters are built only after initData has filled the three lists.
		mAdapter_one=new UserListAdapter(mContext, mList_one);
		mAdapter=new UserListAdapter(mContext,mList);
		mBAdapter=new UserListAdapter(mContext, mBList);
		mListView_one.setAdapter(mAdapter_one);
		mListView.setAdapter(mAdapter);
		mBListView.setAdapter(mBAdapter);
		// The fragment itself handles item clicks for all three lists.
		mListView_one.setOnItemClickListener(this);
		mListView.setOnItemClickListener(this);
		mBListView.setOnItemClickListener(this);
		if(!hasCharge && UserUtil.getInstance().isLogin()){
			iMainUserPresenter.GetIsMerchant();
		}
		// Receivers are registered only after every view exists, because handleReceiver leads to
		// presenter calls that update them.
		registerReceiver(userCenter);
		/*--------------------隐藏定制菜单-------------------------*/
		LinearLayout my_menu=(LinearLayout)view.findViewById(R.id.my_memu);
		RelativeLayout my_menusht_simple=(RelativeLayout)view.findViewById(R.id.my_memu_sht_simple);
		// Both custom menu blocks are always hidden, so their views receive no taps.
		my_menu.setVisibility(View.GONE);
		my_menusht_simple.setVisibility(View.GONE);
	}

	private LinearLayout llGrade;
	
	private void initData() {
		names=getResources().getStringArray(R.array.userFragment_item_name);
		imgs=new int[]{R.drawable.my_yj,R.drawable.my_tmyzy,R.drawable.my_sz};
		names_one=getResources().getStringArray(R.array.userFragment_item_name_one);
		imgs_one=new int[]{R.drawable.my_wdzmt,R.drawable.my_fx,R.drawable.my_xxxz};
		initListData();
		initBListData();
	}
	/**
	 * For a business user the rows are: 0 village-product orders, 1 homestay orders, 2 site
	 * review. Otherwise the only row is site review at position 0, which is why onItemClick checks
	 * isBussiness for positions 0 and 1.
	 */
	private void initBListData(){
		mBList.clear();
		isBussiness=SharedPreferencesUtil.getBooleanValueByKey("isBussiness", false);
		if(isBussiness){
			ButtomInfo info=new ButtomInfo();
			info.setName("商家村品订单");
			info.setUrl(R.drawable.my_dd);
			mBList.add(info);
			ButtomInfo info2=new ButtomInfo();
			info2.setName("商家民宿订单");
			info2.setUrl(R.drawable.my_dd);
			mBList.add(info2);
		}
		
		ButtomInfo info=new ButtomInfo();
		info.setName("入站审核");
		info.setUrl(R.drawable.my_rzsh);
		mBList.add(info);
	}
	/**
	 * Rebuilds both general lists from the name and icon arrays that initData loaded; it must run
	 * after initData sets them.
	 */
	private void initListData(){
		ButtomInfo info;
		mList.clear();
		for(int i=0;i<names.length;i++){
			 info=new ButtomInfo();
			info.setName(names[i]);
			info.setUrl(imgs[i]);
			mList.add(info);
		}
		mList_one.clear();
		for(int i=0;i<names_one.length;i++){
			info=new ButtomInfo();
			info.setName(names_one[i]);
			info.setUrl(imgs_one[i]);
			mList_one.add(info);
		}
	}
	/**
	 * @Description:设置用户信息
	 */
	@Override
	public void setUserInfoDisplay() {
		
		// Grade area and signature show only when logged in; in the logged-out case llGrade keeps
		// whatever visibility initView gave it.
		if(UserUtil.getInstance().isLogin()){
			llGrade.setVisibility(View.VISIBLE);
			ll.setVisibility(View.VISIBLE);
			tvQM.setVisibility(View.VISIBLE);
		}else{
			ll.setVisibility(View.GONE);
			tvQM.setVisibility(View.GONE);
		}
		userImage.setVisibility(View.VISIBLE);
		userInfo = UserUtil.getInstance().getUserInfo();
		if (userInfo != null) {
			tvLoginAlert.setVisibility(View.GONE);
			tvUserName.setVisibility(View.VISIBLE);
			String himg = userInfo.getFHeadURL();
			// The avatar is loaded only for a non-empty URL. A failed load shows icon_user_green,
			// and an empty URL leaves the current image.
			if (himg != null && !himg.equals("")) {
				DisplayImageOptions op = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.icon_user_green).build();
				ImageLoader.getInstance().displayImage(himg, userImage,op);
			}
			// Falls back to the account user name when the display name is empty.
			if(StringUtils.isEmpty(userInfo.getFName())){
				tvUserName.setText(userInfo.getFUserName());
			}else{
				tvUserName.setText(userInfo.getFName());
			}
			
			// The grade widget takes crown, sun, moon and star counts from the same grade object
			// that is cached in gradeInfo.
			if (userInfo.getOUserGrade() != null) {
				gradeInfo=userInfo.getOUserGrade();
				mGradeView.setParam(userInfo.getOUserGrade().getFCrownCount(), 
						userInfo.getOUserGrade().getFSunCount(), 
						userInfo.getOUserGrade().getFMoonCount(), 
						userInfo.getOUserGrade().getFStarCount());
			}

			if (userInfo.getOUserGrade() != null) {
				userGradeName.setText(userInfo.getOUserGrade().getFLevel()+"");
			}
			// A leading space is added before the score. That same text, space included, is later
			// sent as the "coin" extra.
			tvGoldCount.setText(" " + userInfo.getFScore());
			// An empty signature shows a fixed placeholder text.
			if(StringUtils.isEmpty(userInfo.getFSign())){
				tvQM.setText("正在构思伟大的签名");
			}else{
				tvQM.setText(userInfo.getFSign());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Cases without a break fall through: grade block, avatar and name share one handler, and
		// the sign icon shares the grade-page handler.
		switch (v.getId()) {
		case R.id.grade_ll:
		case R.id.fragment_user_image:
			// 进入个人信息设置页面
		case R.id.fragment_user_phoneNumber:
			if (UserUtil.getInstance().isLogin()) {
				startKLActivity(UserCenterActivity.class, new Intent());
			} else {
				KLApplication.getInstance_2().pleaseLogin(this.getActivity());
			}
			break;
			
		case R.id.sign:
			/**签到**/
		case R.id.main_fragment_app_center_grades:
			/**升级**/
			Intent intent2=new Intent();
			// The grade page gets the grade as JSON, the unfinished-task count only when a user is
			// cached, the coin label text and the raw sign-in JSON.
			String json=JsonUtil.toJson(gradeInfo);
			intent2.putExtra("gradeInfo", json);
			if(userInfo!=null){
				intent2.putExtra("UnTaskCount", userInfo.getFUnTaskCount());
			}
			intent2.putExtra("coin", tvGoldCount.getText().toString());
			intent2.putExtra("json", signInfo);
			startKLActivity(UserGradeMainActivity.class, intent2);
			break;
		case R.id.main_fragement_app_center_login_alert:
			// 登录提示跳转
			SharedPreferencesUtil.setStringValueByKey(MediaConstant.selectedMediaSite, "");
			SharedPreferencesUtil.setStringValueByKey("mediaInfoLastGetTime", "");// 本地存储
			// 跳转到登录界面
			UserUtil.getInstance().exit();
			
			Intent mIntent=new Intent();
			mIntent.putExtra("fromUser", true);
			mIntent.setClass(getActivity(), LoginActivity.class);
			getActivity().startActivity(mIntent);
			break;
		case R.id.level_rl:
			startKLActivity(LevelDetailsActivity.class, new Intent());
			break;
		case R.id.my_memu_sht_simple:
		case R.id.myMedia_rl:
		// 我的媒体栏目
			if (UserUtil.getInstance().isLogin()) {
				startKLActivity(MediaMyNoticeActivity.class, new Intent());
			} else {
				KLApplication.getInstance_2().pleaseLogin(this.getActivity());
			}
			break;

		case R.id.myVillage_rl:
			// 我的村庄栏目
			if (UserUtil.getInstance().isLogin()) {
					Intent comeIntent=new Intent();
					comeIntent.putExtra("from", 1);
					startKLActivity(VillageMainActivity.class, comeIntent);
			} else {
				KLApplication.getInstance_2().pleaseLogin(this.getActivity());
			}
			break;

		// Three outcomes: customized officers open the diary with type 2, other customized users
		// get a no-access toast, and non-customized builds open the industry page.
		case R.id.myProduct_rl:
			if (UserUtil.getInstance().isLogin()) {
				if(Constant.isCustomization(getActivity())){
					if(isVillageOfficer){
						Intent intentBag=new Intent();
						intentBag.putExtra("type", 2);
						startKLActivity(DiaryActivity.class, intentBag);
					}else{
						ToastUtils.showMessage("您无权访问此页面");
					}
				}else{
					Intent comeIntent=new Intent();
					comeIntent.putExtra("from", 1);
					startKLActivity(IndustryMainActivity.class, comeIntent);
				}
			} else {
				KLApplication.getInstance_2().pleaseLogin(this.getActivity());
			}
			break;

		case R.id.myHotel_rl:
			if (UserUtil.getInstance().isLogin()) {
				Intent comeIntent=new Intent();
				comeIntent.putExtra("from", 1);
				startKLActivity(HotelMainActivity.class, comeIntent);
			} else {
				KLApplication.getInstance_2().pleaseLogin(this.getActivity());
			}	
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatches on the parent's id; the position is the index into the matching data list.
		if(parent.getId()==R.id.list_one){
		switch (position) {
		case 0:
			if (UserUtil.getInstance().isLogin()) {
				startKLActivity(MediaMyNoticeActivity.class, new Intent());
			} else {
				KLApplication.getInstance_2().pleaseLogin(this.getActivity());
			}
			break;
		// The site-member check runs over the network; the page only opens later in onSuccess.
		case 1:
			//服务商入口
			if(UserUtil.getInstance().isLogin()){
				IsSiteMember();
			}else{
				KLApplication.getInstance_2().pleaseLogin(this.getActivity());
			}
			break;
		case 2:

			//信信检测是否安装应用，如果没有安装应用，则跳转到信信网页。如果已经安装，则启动应用
			if(isAvilible(mContext,"com.android.EvlaTix.syxx")){
				/*内部启动信信*/
				Intent intent_zz = new Intent("android.intent.action.MAIN");
				intent_zz.addCategory(Intent.CATEGORY_LAUNCHER);
				intent_zz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ComponentName cn=new ComponentName("com.android.EvlaTix.syxx","com.android.SYKnowingLife.Extend.Main.ui.SplashActivity");
				intent_zz.setComponent(cn);
				startActivity(intent_zz);
			}else{
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setData(Uri.parse(mContext.getResources().getString(R.string.xinxin_download_page)));
				it = Intent.createChooser(it, null);
				mContext.startActivity(it);
			}
		
				break;
		default:
			break;
		}
		}
		else if(parent.getId()==R.id.list){
			switch (position) {
			case 0:
				if(UserUtil.getInstance().isLogin()){
					startKLActivity(FeedbackActivity.class, new Intent());
				}else{
					KLApplication.getInstance_2().pleaseLogin(this.getActivity());
				}
				break;
			case 1:
				startKLActivity(RecomendVillageAndSocial.class, new Intent());
				break;
			case 2:
				startKLActivity(SettingAtivity.class, new Intent());
				break;
			case 3:
				startKLActivity(SettingAtivity.class, new Intent());
			default:
				break;
			}
		}else if(parent.getId()==R.id.list_business){
			// Meaning of each position depends on isBussiness, matching the row order built in
			// initBListData.
			switch (position) {
			case 0:
				//如果是商家则为订单页面，不是商家则为入站申请
				if(isBussiness){
					startKLActivity(MyOrdersActivity.class, new Intent());
				}else{
					startKLActivity(JoinSiteVerifyActivity.class, new Intent());
				}
				break;
			case 1:
				// For a non-business user there is no row at position 1, so nothing opens.
				if(isBussiness){
					startKLActivity(MyHotelsActivity.class, new Intent());
				}
				break;
			case 2:
				//入站审核界面
				startKLActivity(JoinSiteVerifyActivity.class, new Intent());
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Only this tag is handled, and it must equal the action name set in IsSiteMember.
		if(mTag.equals("public/IsSiteMember")){
			Type zipType = new TypeToken<String>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				// The member type comes from the response message, with 2 as the fallback. For
				// example "1" gives FIType=1, while "abc" or null makes parseInt throw and leaves
				// 2.
				int type=2; //默认为游客类型，如果获取不到则传游客类型
				try {
					type=Integer.parseInt(response.getMsg());
				} catch (Exception e) {
					type=2;
				}
				
				String id=UserUtil.getFUID();
				Intent it0=new Intent();
				// The invitation page URL carries the member type and the user's id as query
				// parameters.
				it0.putExtra("PageUrl",Constant.getH5Url()+"/Platform/Invitation/InvitationShare?FIType="+type+"&FIERID="+id);
				it0.putExtra("from", 2);
				it0.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startKLActivity(CommonWebViewActivity.class, it0);
			}
			// The guard is cleared even when the content is null, so the user can tap again.
			isLoading=false;
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// A null message shows no toast, but the guard is still reset for any failed tag.
		if (errorMsg != null) {
			ToastUtils.showMessage(errorMsg);
		}
		isLoading = false;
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
	private boolean isPrepared;
	/**
	 * Reloads user info through the presenter; onCreateView also calls it right after initView.
	 */
	@Override
	protected void lazyLoad() {
		iMainUserPresenter.refreshUserInfo();
	}
	
	
	private boolean hasCharge=false;
	
	private boolean isVillageOfficer=false;
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page timing; onPageStart here is paired with onPageEnd in onPause under the same
		// page name.
		MobclickAgent.onPageStart("我的");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的");
	}

	// 判断是否安装了指定包名的应用
	private boolean isAvilible(Context context, String packageName) {
		 // 获取所有已安装程序的包信息
		 List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
		 // 用于存储所有已安装程序的包名
		 List<String> pName = new ArrayList<String>();
		 // 从pinfo中将包名字逐一取出，压入pName list中
		 if(pinfo != null){
		 // Collects the names of all packages the package manager returns and checks the given
		 // name against them. A null list gives false.
		 for(int i = 0; i < pinfo.size(); i++){
			 String pn = ((PackageInfo) pinfo.get(i)).packageName;
			 pName.add(pn);
		 }
		}
		return pName.contains(packageName);
	}

	@Override
	public void refreshBussiness() {
		// 刷新列表
		initBListData();
		mBAdapter.notifyDataSetChanged();
	}
	
	//刷新签到信息
	@Override
	public void refreshSign(String str){
		// Keeps the raw JSON so the grade page receives the latest sign-in data.
		signInfo=str;
		MemberCheckInInfoView data=JsonUtil.json2Obj(str, MemberCheckInInfoView.class);
		if(UserUtil.getInstance().isLogin()){
			// While logged in, the sign icon shows when the JSON does not parse or the user has
			// not checked in; logged out, it is always hidden.
			if(data==null||!data.isFIsChecked()){
				ivSign.setVisibility(View.VISIBLE);
			}else{
				ivSign.setVisibility(View.INVISIBLE);
			}
		}else{
			ivSign.setVisibility(View.INVISIBLE);
		}
	}
	private boolean isLoading=false;
	/**
	 * Guards against repeat taps. isLoading stays true until onSuccess for this tag or onFailed
	 * resets it.
	 */
	private void IsSiteMember(){
		if(isLoading){
			return;
		}
		isLoading=true;
		// The request body maps the user's mobile number onto the paraIsSiteMember parameter
		// names. The stored Token, or an empty string, is sent as authorization.
		Object[] values={UserUtil.getInstance().getFMobiPhone()};
		String _url="public/IsSiteMember";
		String url=RequestHelper.appendNewApiUrl(_url);
		String authorization = SharedPreferencesUtil.getStringValueByKey(
				"Token", "");

		String postBody = RequestHelper.getJsonParamByObject(
				UserWebParam.paraIsSiteMember, values);

		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				url, postBody, authorization, MciResult.class, mWebService, mWebService);
		mRequest.setActionName(_url);
		mRequest.doRequest();
	}
}
