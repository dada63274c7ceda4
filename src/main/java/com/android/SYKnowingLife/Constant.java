/*
 * Holds app-wide constants: names for stored settings and user data, plus base addresses for the
 * main service, its extension interface, a message channel and H5 pages, each in three
 * environments. One static netType picks the environment. It starts at 0 and changes only through
 * setNetType, and each getter reads it on every call. 0 gives the public address, 2 the
 * pre-announcement one, and any other value the private one. sharedUrl is the exception: it is
 * computed once at class initialization and keeps that value. Share links get the channel and
 * product codes from Constant_base appended, and the channel code is also matched against a
 * resource array.
 */
package com.android.SYKnowingLife;

import android.content.Context;

import com.android.EvlaTix.cnxw.R;

public class Constant extends Constant_base {

	/**
	 * Environment selector for every URL getter. It is declared before sharedUrl, so its 0 is
	 * already in place when sharedUrl is initialized, which fixes sharedUrl to the public root
	 * whatever setNetType later stores.
	 */
	private static int netType = 0;

	/**
	 * 保存缓存路径
	 */
	public static final String S_CACHE_FILE = "/sdcard/Android/data/com.android.EvlaTix/";
	// 数据共享的参数名，存储用的配置文件名
	public static final String TB_USER_TAG = "tbUserTag"; // 用户标签
	/**
	 * Names for stored organization structure, data dictionary and business data, alongside the
	 * user tag name above.
	 */
	public static final String TB_USER_ORGAN = "tbUserOrgan"; // 组织架构
	public static final String TB_DATADICT = "tbDataDict"; // 数据字典
	public static final String TB_BUSINESS = "tbBusiness"; // 业务

	public static final String TB_USER_VOIP = "Tbuser_VoIp";

	// 组织架构参数名
	public static final String SITE_MEMBER_COLLECT = "siteMemberCollect"; // 站点的成员收藏

	public static final boolean IS_HAVE_SPECIAL = true; // 是否有特色

	public static final int FRAGMENT_INDEX = 0; // 底部选项卡的选中项
	public static final boolean B_IS_HAVE_APP_NOTICE = false; // 默认信息是否是APP通知
	public static final String CHAT_IS_MY_SELF = "isSelf"; // 聊天是不是发送消息

	// 协助注册邀请分享
	public static final String sharedUrl_add = "account/registeruser?recStyle=2&recId=";

	/**
	 * Main service roots per environment. getServerRoot returns the public one for netType 0, the
	 * pre-announcement one for 2 and this private one otherwise.
	 */
	private static final String serverRootPrivate = "http://192.168.56.124:888";
	private static final String serverRootPublic = "http://www.alpha.example";
	private static final String serverRootPreannouncement = "http://pre.beta.example";
	
	//私有环境预告平台接口
	private static final String serverRootPrivate_XX = "http://192.168.56.124:4008";
	/**
	 * Share-page roots are plain public constants that callers read directly, so netType does not
	 * switch them.
	 */
	public static final String serverRootsharePrivte = "http://192.168.56.124:888";   //推荐分享界面隐私环境地址
	
	private static final String serverRootPreannouncement_Extend = "http://service-pre.beta.example";
	
	//一机多用
	private static final String serverRootPrivate_Extend = "http://192.168.56.124:4006";
	private static final String serverRootPublic_Extend = "http://service.gamma.example";
	
	public static final String serverRootsharePublic = "http://www.alpha.example";   //推荐分享界面公网环境地址
	public static final String serverRootsharePreannouncement = "http://pre.beta.example";   //推荐分享界面预公测环境地址
	/**
	 * The public and pre-announcement message roots hold the same address, so getServiceUrlXX
	 * gives one result for netType 0 and 2 and a different one only in the private case.
	 */
	private static final String serverRootPreannouncement_XX = "http://msg.beta.example";

	private static final String serverRootPublic_XX = "http://msg.beta.example";
	// H5
	public static final String html5UrlPrivate = "http://192.168.56.124:4005";
	public static final String html5UrlPublic = "http://h5.gamma.example";	
	
	public static final String html5UrlPreannouncement = "http://h5-pre.beta.example";
	public static final String html5Url = "http://192.168.56.30:27389";

	/**
	 * 默认保存图片文件夹路径
	 */
	public static final String DEFAULT_IMGSAVE_PATH = "/sdcard/Android/data/com.android.EvlaTix/smartIMG/";

	// 第一次进入APP
	public static final String IS_FRIST_EXIT_APP = "isFristExitApp";

	// 本地/服务区选择
	public static final String IS_LOCAL_MEDIA_PLATFORM = "localMediaPlatform";

	// 全局的通用的参数名
	public static final String USER_ID = "userId";
	/**
	 * Credential names end in V2, so they name different entries from any keys without that
	 * suffix.
	 */
	public static final String USER_NAME = "UserNameV2";
	public static final String USER_PASSWORD = "UserPasswordV2";
	public static final String USER_TRUE_NAME = "userTrueName"; // 用户的真实姓名
	public static final String USER_MOBILE_NUM = "userMobileNum"; // 用户的手机号码
	public static final String USER_QQ = "userQQ"; // 用户的QQ号码
	public static final String USER_NICKNAME = "uesrNickName"; // 用户的昵称
	public static final String USER_ICON = "userIcon"; // 用户的头像
	public static final String USER_TRUE_COMPANY = "userTrueCompany"; // 用户的真实公司名称
	public static final String OLD_USER_ID = "oldUserID"; // 前一次的用户ID
	/**
	 * 检测APP更新
	 */
	public static final String IS_CHECK_UPDATE = "checkUpdate";
	public static final String GET_SITEDIRDATE_FORMAT = "SiteDirDateFormat";

	/**
	 * 是否显示本地通讯录
	 */
	public static final String IS_SHOW_LOCALCONTACT = "isShowLocalContact";
	/**
	 * 消息到来是否通知
	 */
	public static final String IS_COME_NOTICE = "isComeNotice";
	/**
	 * 不再提示语
	 */
	public static final String DO_NOT_SHOW = "doNotShow";
	/**
	 * 呼出界面数据字典参数
	 */
	public static final String SELECT_SEX_INDEX = "SelectSexIndex";
	public static final String USER_HEAD_URL_SHOW = "UserHeadUrlShow";
	public static final String USER_HEAD_URL_TIME = "UserHeadUrlTime";
	public static final String USER_HEAD_URL_NOT_TIPS = "UserHeadNotTips";
	// 头像上传用户信息账号
	public static final String USER_HEAD_URL_YHZS_TIPS = "UserHeadYHZSTips";
	/**
	 * 图片是否只有在WIFI的情况下才进行下载
	 */
	public static final String IS_DOWNLOAD_PITURE_ONLY_IN_WIFI = "downloadPitureOnlyInWifi";
	/**
	 * 通信录是否只有在连接wifi的情况下才更新
	 */
	public static final String IS_UPDATE_CONTACT_IN_WIFI = "updateContactInWifi";
	/**
	 * 收起界面点击快捷键拨打号码是否优先选用默认软键盘
	 */
	public static final String IS_CALL_KEYBROAD_OPEN_UP_DEFAULT = "callKeybroadOpenUpDefault";
	// 是否进行本地呼叫优先
	public static final String IS_OPEN_LOCAL_PRIORITY = "IsLocalPriorityV2";
	/**
	 * Names for the text and the day count of the SMS call-back setting.
	 */
	public static final String SMS_CALL_BACK_CONTENT = "SmsCallBackContent";
	public static final String SMS_CALL_BACK_DAYS = "SmsCallBackDays";
	// 是否拨号屏幕中开启拨号音
	public static final String IS_OPEN_DIAL_TONE = "DialToneV2";
	// 是否拨号屏幕中开启拨号震动
	public static final String IS_OPEN_DIAL_VIBRATE = "DialVibrateV2";
	// 是否开启来电显示
	public static final String IS_OPEN_INCOMING_SHOW = "IsOpenIncomingShowV2";
	// 是否开启去电显示
	public static final String IS_OPEN_OUTGOINF_SHOW = "IsOpenOutgoingShowV2";
	// 是否开启短信回拨提示
	public static final String IS_OPEN_SMS_SHOW = "IsOpenSmsShowV3";
	// 是否默认开启短信回拨功能
	public static final String IS_OPEN_SMS_BACK = "IsOpenSmsBack";
	/**
	 * 是否进行的是版本刷新
	 */
	public static final String IS_SHOW_VERSION_UPDATE = "IsShowVersionUpdate105";
	
	public static final String IS_OPEN_NOTICE_BAR_ICON = "openNoticeBarIcon";
	public static final String IS_MESSAGE_ALERT_SHAKE = "messageAlertShake";
	public static final String IS_MESSAGE_ALERT_SOUND_SWITCH = "messageAlertSoundSwitch";
	public static final String IS_NEW_MESSAGE_ALERT = "newMessageAlret";
	public static final String IS_AUTO_LOAD_IMAGE = "autoLoadImg";
	// 广播是否以听筒播放的方式执行
	public static final String IS_BROADCAST_VOICE_BY_HEADSET = "broadcastVoiceByHeadset";
	// 是否使用系统软键盘
	public static final String IS_USE_SYSTEM_CALL_KEYBROAD = "userSystemCallKeybroad";

	public static final String CREATE_SHORTCUT = "createShortcut";
	public static final String FIRST_PAGE = "first_page";
	public static final String NOTICE_SITE = "noticeSite";
	public static final String NOTICE_TYPE = "noticeType";

	// 广告图片
	public static final String SP_AD_IMAGE_COUNT = "spAdImageCount";
	public static final String SP_AD_IMAGE_DATA = "spAdImageData";
	public static final String SP_AD_IMAGE_ID = "spAdImageID";

	// 当前所在地区
	public static final String S_CURRENT_CITY = "current_city";
	/**
	 * Together with the city name above, these name the stored province, city and district of the
	 * current location.
	 */
	public static final String S_CURRENT_DISTRICT = "current_district";
	public static final String S_CURRENT_PROVINCE = "current_province";

	// 去电显示信息
	public static final String S_OUT_COMPANY = "out_company";
	/**
	 * Names for the fields of the outgoing-call display: company, job, name, number and photo.
	 */
	public static final String S_OUT_JOB = "out_job";
	public static final String S_OUT_NAME = "out_name";
	public static final String S_OUT_NUMBER = "out_number";
	public static final String S_OUT_PHOTO = "out_photo";

	public static final String S_WEBSERVICE_ADDRESS = "WEBSERVICE_ADDRESS";
	public static final String S_WELCOME_IMAGE = "";
	public static final String S_WELCOME_NID = "nid";

	public static String getServerRoot() {
		if(netType == 0){
			return serverRootPublic;
		}else{
			if(netType == 2){
				return serverRootPreannouncement;
			}else{
				return serverRootPrivate;
			}
		}
	}
	
	/**
	 * 一机多用的扩展接口地址
	 * @return
	 */
	public static String getServiceUrlExtend(){
		if(netType == 0){
			return serverRootPublic_Extend;
		}else{
			if(netType == 2){
				return serverRootPreannouncement_Extend;
			}else{
				return serverRootPrivate_Extend;
			}
		}
	}

	// 新信通道一机多用获取地址
	public static String getServiceUrlXX(){
		if(netType == 0){
			return serverRootPublic_XX;
		}else{
			if(netType == 2){
				return serverRootPreannouncement_XX;
			}else{
				return serverRootPrivate_XX;
			}
		}
	}
	
	/**
	 * Same selection over the H5 roots. Its result is also the base that getLocalInfoShareURL1
	 * extends.
	 */
	public static String getH5Url(){
		if(netType == 0){
			return html5UrlPublic;
		}else{
			if(netType == 2){
				return html5UrlPreannouncement;
			}else{
				return html5UrlPrivate;
			}
		}
	}
	
	/**
	 * Any int is stored without a range check. After this call every getter follows the new value,
	 * but sharedUrl keeps the public root it received at class initialization.
	 */
	public static void setNetType(int index){
		netType = index;
	}
	
	/**
	 * Delegates to getServerRoot, so the result follows netType in exactly the same way.
	 */
	public static String getServiceURL() {
		return getServerRoot();
	}
	
	/**
	 * 获取分享H5 URL
	 * @return
	 */
	public static String getLocalInfoShareURL(){
		// This method has only two branches, so netType 2 gets the private share page here, unlike
		// the other getters, which have a pre-announcement case.
		if(netType == 0){
			return "http://www.alpha.example/SharePage/";
		}else{
			return "http://192.168.56.124:888/SharePage/";
		}
	}
	
	/**
	 * 获取分享H5 URL(营销)
	 * @return
	 */
	public static String getLocalInfoShareURL1() {
		return getH5Url() + "/Operate/Shared/";
	}

	// ---------相关的数据存储-------------------------------------------
	public static String S_APP_UID = "appUid";
	/**
	 * Unlike the names above, these stored-data names are not final, so any code can reassign them
	 * at runtime.
	 */
	public static String S_Main_Account = "mainAccount";
	public static String S_SUB_AccountSid = "subAccountSid";
	public static String S_SUB_Token = "subToken";
	
	public static String S_voip_Account = "voipAccount";
	public static String S_voip_Pwd = "voipPwd";
	public static String S_voip_Domain = "voipDomain";
	public static String S_voip_Port = "voipPort";
	
	//来电显示的关闭与滑动
	public static String S_FV_X = "float_view_x";
	/**
	 * Stored screen coordinates of the floating caller-display view, kept so it can reappear where
	 * it was last moved.
	 */
	public static String S_FV_Y = "float_view_y";

	public static String S_SYN_CALL_LOG_DATE = "sys_call_log_date";

	public static String S_TRAFFIC_TOTAL = "traffic_total";
	
	/**
	 * 默认分享的URL
	 */
	final public static String sharedUrl = Constant.getServerRoot();
	
	/**
	 * Reads the string array through the given Context and returns true on the first entry that
	 * F_CHAN_CODE ends with. This is a suffix match, so an entry "XW" matches "CNXW" as well as an
	 * exact "CNXW" does. An empty array returns false.
	 */
	public static boolean isCustomization(Context context){
		String[] arr = context.getResources().getStringArray(R.array.chan_code_arr);
		for (int i = 0; i < arr.length; i++) {
			if(Constant_base.F_CHAN_CODE.endsWith(arr[i])){
				return true;
			}
		}
		return false;
	}
	
	public static String getQrCodeLog(){
		return  Constant.getServiceURL() + "/Images/dinzhi_logo/white_qrcode.png";
	}
	
	/**
	 * url must end where id belongs, as sharedUrl_add does after recId=. For example,
	 * sharedUrl_add with id "42" gives
	 * account/registeruser?recStyle=2&recId=42&appProdCode=1&chanCode=CNXW. Nothing is encoded,
	 * and a null id is appended as the text null.
	 */
	public static String getSharedUrl(String url,String id){
		return url + id + "&appProdCode=" + Constant_base.SIGNATURE_APP_PROD_CODE + "&chanCode=" + Constant_base.F_CHAN_CODE;
	}
}
