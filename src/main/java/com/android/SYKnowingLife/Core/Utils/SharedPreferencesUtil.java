/*
 * Keeps settings in one private SharedPreferences file, looked up from the application instance on
 * every call. Typed getters return the caller's default when a key is absent. Setters write with
 * apply, which updates the in-memory values at once and writes to disk in the background. The Fuid
 * pair appends the current user's FUID to the key, so each user keeps a separate string value
 * under the same logical key.
 */
package com.android.SYKnowingLife.Core.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.KLApplication;

/**
 * 本地配置存取。普通的 key 全局保存；getFuidValueByKey/setFuidValueByKey 按当前用户保存（key+FUID）。
 */
public class SharedPreferencesUtil {

	private static final String PREFS_NAME = "KLSharedPreferences";

	/**
	 * The application instance must already exist, because the file is looked up on each call and
	 * not cached.
	 */
	private static SharedPreferences getPrefs() {
		return KLApplication.getInstance_2().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getStringValueByKey(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	public static void setStringValueByKey(String key, String value) {
		// apply returns immediately, and a read right after it already sees the new value.
		getPrefs().edit().putString(key, value).apply();
	}

	public static boolean getBooleanValueByKey(String key, boolean defValue) {
		return getPrefs().getBoolean(key, defValue);
	}

	public static void setBooleanValueByKey(String key, boolean value) {
		getPrefs().edit().putBoolean(key, value).apply();
	}

	/**
	 * Reads the same stored value as getBooleanValueByKey, so the two names share keys.
	 */
	public static boolean getBLValueByKey(String key, boolean defValue) {
		return getBooleanValueByKey(key, defValue);
	}

	public static void setBLValueByKey(String key, boolean value) {
		setBooleanValueByKey(key, value);
	}

	/**
	 * SharedPreferences throws ClassCastException when a key was stored with a different type, for
	 * example reading as int a key saved as a string.
	 */
	public static int getIntValueByKey(String key, int defValue) {
		return getPrefs().getInt(key, defValue);
	}

	public static void setIntValueByKey(String key, int value) {
		getPrefs().edit().putInt(key, value).apply();
	}

	/**
	 * Despite the NoUid suffix, this uses the same plain key as getIntValueByKey, so both names
	 * read and write one value.
	 */
	public static int getIntValueByKeyNoUid(String key, int defValue) {
		return getPrefs().getInt(key, defValue);
	}

	public static void setIntValueByKeyNoUid(String key, int value) {
		getPrefs().edit().putInt(key, value).apply();
	}

	public static long getLongValueByKey(String key, long defValue) {
		return getPrefs().getLong(key, defValue);
	}

	public static void setLongValueByKey(String key, long value) {
		getPrefs().edit().putLong(key, value).apply();
	}

	public static float getfloatValueByKey(String key, float defValue) {
		return getPrefs().getFloat(key, defValue);
	}

	public static void setfloatValueByKey(String key, float value) {
		getPrefs().edit().putFloat(key, value).apply();
	}

	/**
	 * The FUID is concatenated as text. For example, key "draft" with FUID "u1" reads "draftu1",
	 * so another logged-in user sees a different value.
	 */
	public static String getFuidValueByKey(String key, String defValue) {
		return getPrefs().getString(key + UserUtil.getFUID(), defValue);
	}

	public static void setFuidValueByKey(String key, String value) {
		getPrefs().edit().putString(key + UserUtil.getFUID(), value).apply();
	}
}
