package com.android.SYKnowingLife.Extend.User.WebEntity;

/**
 * Parameter names of the user actions, in the order the callers pass their values.
 */
public class UserWebParam {
	/** public/IsSiteMember: the user's mobile number. */
	public static String[] paraIsSiteMember = { "FMobiPhone" };
	/** Feedback/PostFeedback: user id and the feedback body. */
	public static String[] paraPostHvFeedback = { "FUID", "body" };
	/** Feedback/GetFeedbackList: 0 all or 1 mine, page, page size. */
	public static String[] paraGetFeedback = { "type", "page", "pageSize" };
	/** public/GetContact: the search keyword. */
	public static String[] paraGetFeedbackList = { "keyWord" };
	/** MemberIntegral/GetMemberLevel */
	public static String[] paraGetMemberLevel = {};
	/** GetSysUserRankList */
	public static String[] paraGetSysUserRankList = {};
	/** GetHvSiteJoinAudit */
	public static String[] paraGetSiteJoinAudit = {};
	/** PostHvSiteJoinAudit: the request id and the decision (1 pass, 2 refuse). */
	public static String[] paraPostSiteJoinAudit = { "FID", "FStatus" };
	/** GetSysTodayTask */
	public static String[] paraGetSysTodayTask = {};
	/** PostSysUpdateUserScore: the task type and the ignore flag. */
	public static String[] paraPosetUpdateUserScor = { "type", "isignore" };
	/** public/GetUserInfo */
	public static String[] paraGetUserInfo = {};
	/** Customer/GetIsVillageOfficer (the home page asks the same) */
	public static String[] paraIsVillageOfficer = {};
	/** public/IsMerchant */
	public static String[] paraIsMerchant = {};
	/** MemberIntegral/GetCheckInInfo */
	public static String[] paraGetCheckInInfo = {};
	/** MemberIntegral/PostCheckIn */
	public static String[] paraPostCheckIn = {};
	/** MemberIntegral/GetMemberPointLog: page, page size. */
	public static String[] paraGetMemberPointLog = { "page", "pageSize" };
	/** Order/GetMerchantOrders: page, page size. */
	public static String[] paraGetMerchantOrders = { "page", "pageSize" };
}
