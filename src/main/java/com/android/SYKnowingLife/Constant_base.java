/*
 * Channel and product identifiers that Constant reads: F_CHAN_CODE is both appended to share links
 * and matched by isCustomization, and SIGNATURE_APP_PROD_CODE becomes the appProdCode query value.
 */
package com.android.SYKnowingLife;

/**
 * 需要替换的参数在此维护
 */
public class Constant_base {


	/**
	 * 渠道编号
	 */
	public static final String F_CHAN_CODE = "CNXW";

	public static final String F_CHAN__NAME = "CNXW";

	/**
	 * 项目是否是简化项目
	 */
	public static final boolean IS_SIMPLE = true;

	/**
	 * 根据签名获取的GeiTuiId
	 */
	public static final String GEI_TUI_CODE = "CNXW";

	/**
	 * 根据签名获取AppProdCode
	 */
	public static final int SIGNATURE_APP_PROD_CODE = 1;

	/**
	 * 验证码短信应用编号
	 */
	public static final String S_CONTACT_APP_CODE = "7777";
	/**
	 * 消息通知的应用APPCODE
	 */
	public static final String S_NOTICE_APP_CODE = "3365";
}
