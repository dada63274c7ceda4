/*
 * Builds the H5 page addresses the app opens, each starting from Constant.getH5Url(). The plain
 * form appends a page path and the fixed channel query. The token forms go through the login or
 * apply endpoint and add a millisecond timestamp and the token saved under "Token" in shared
 * preferences, which is an empty string when absent. They also URL-encode the target path or extra
 * parameters as one query value. The shorter overloads delegate with an empty params suffix.
 */
package com.android.SYKnowingLife.Extend.Country.H5;

import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;

import java.net.URLEncoder;

/**
 * H5Url路径处理
 *
 */
public class H5UrlManager {

	/**
	 * 获取普通h5路径，不带token
	 * @param url
	 * @return
	 */
	public static String getH5UrlNormal(String url){
		return getH5UrlNormal(url,"");
	}

	/**
	 * 获取普通h5路径，不带token
	 * @param url
	 * @param params 拼接参数
	 * @return
	 */
	@Deprecated
	public static String getH5UrlNormal(String url,String params){
		StringBuilder builder=new StringBuilder();
		// params is appended straight after "FAppProCode=1", so it must begin with "&". For
		// example, "&id=5" gives "...?FChanCode=CNXW&FAppProCode=1&id=5".
		return builder.append(Constant.getH5Url())
				.append(url)
				.append("?FChanCode=CNXW&FAppProCode=1"+params).
						toString();
	}

	/**
	 * 获取扩展h5路径，带token
	 * @param returnUrl
	 * @return
	 */
	public static String getH5UrlExtends(String returnUrl){
		return getH5UrlExtends(returnUrl,"");
	}

	/**获取扩展h5路径，带token
	 * @param returnUrl 登录后跳转的路径
	 * @param params 拼接参数
	 * @return
	 */
	@Deprecated
	public static String getH5UrlExtends(String returnUrl,String params){
		String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		StringBuilder builder=new StringBuilder();

		// returnUrl and its channel query are encoded into a single returnUrl value, so their own
		// "?" and "&" do not split the outer login query.
		return builder.append(Constant.getH5Url())
				.append("/Html5Login/Login?")
				.append("timestamp=")
				.append(System.currentTimeMillis())
				.append("&token=").append(authorization)
				.append("&returnUrl=")
				.append(URLEncoder.encode(returnUrl+"?FChanCode=CNXW&FAppProCode=1"+params)).
						toString();
	}

	/**
	 * 系统调用h5模块
	 * @param mCode 必传
	 * @param isInject 是否注入系统头
	 * @param params 拼接参数，
	 * @param url 如果传则url已经携带了参数，不用让params拼接参数
	 * @return
	 */
	public static String getCommonH5Url(String mCode,boolean isInject,String params,String url){
		final String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		// The inject flag is added to params before the url check, so it only reaches the built
		// Apply address. A caller-supplied url ignores it.
		if(isInject) params+="&injuet=1";
		if (!StringUtils.isEmpty(url)) {
			// When a ready url is given, mCode, params and isInject are ignored and only the token
			// is added. "a/b" becomes "a/b?token=T", while "a/b?x=1" becomes "a/b?x=1&token=T".
			return url + (url.contains("?") ? "&" : "?") + "token=" + authorization;
		}
		StringBuilder builder = new StringBuilder();
		// para carries the channel query plus params, URL-encoded as one value.
		return builder
				.append(Constant.getH5Url())
				.append("/Html5Login/Apply?")
				.append("timestamp=")
				.append(System.currentTimeMillis())
				.append("&moduleCode=").append(mCode)
				.append("&token=").append(authorization)
				.append("&para=")
				.append(URLEncoder.encode(
						"?FChanCode=CNXW&FAppProCode=1" + params))
				.toString();
	}

}
