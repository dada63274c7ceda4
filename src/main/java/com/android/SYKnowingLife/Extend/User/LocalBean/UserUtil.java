/*
 * Keeps the login state only in shared preferences: the user is stored as JSON under one key and
 * the token under another. Each read parses the stored JSON again, so no user object is cached in
 * memory. Logout writes empty strings, which getUserInfo treats as logged out.
 */
package com.android.SYKnowingLife.Extend.User.LocalBean;

import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;

/**
 * 登录状态：登录的用户保存在配置 "UserInfo"（json），令牌在 "Token"。
 */
public class UserUtil {

	private static final String KEY_USER = "UserInfo";
	private static UserUtil instance;

	public static UserUtil getInstance() {
		if (instance == null) {
			instance = new UserUtil();
		}
		return instance;
	}

	/** 当前用户的 id，未登录时为空串 */
	public static String getFUID() {
		MciUser user = getInstance().getUserInfo();
		// Returns "" both when nobody is logged in and when the stored user has a null id.
		return user == null || user.getFUID() == null ? "" : user.getFUID();
	}

	public boolean isLogin() {
		return getUserInfo() != null;
	}

	public MciUser getUserInfo() {
		String json = SharedPreferencesUtil.getStringValueByKey(KEY_USER, "");
		return StringUtils.isEmpty(json) ? null : JsonUtil.json2Obj(json, MciUser.class);
	}

	/** 登录成功后保存用户和令牌 */
	public void saveUser(MciUser user, String token) {
		SharedPreferencesUtil.setStringValueByKey(KEY_USER, JsonUtil.toJson(user));
		SharedPreferencesUtil.setStringValueByKey("Token", token);
	}

	public String getFName() {
		MciUser user = getUserInfo();
		return user == null ? "" : user.getFName();
	}

	public String getFMobiPhone() {
		MciUser user = getUserInfo();
		return user == null ? "" : user.getFMobiPhone();
	}

	/** 退出登录 */
	public void exit() {
		SharedPreferencesUtil.setStringValueByKey(KEY_USER, "");
		SharedPreferencesUtil.setStringValueByKey("Token", "");
	}
}
