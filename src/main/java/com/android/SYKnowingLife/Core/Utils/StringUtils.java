/*
 * Text helpers: blank checks that treat whitespace-only text as empty, regex tests for Chinese
 * characters and 11-digit mobile numbers, phone-number masking, HTML stripping, and filtering down
 * to letters, digits and Chinese characters.
 */
package com.android.SYKnowingLife.Core.Utils;

import android.text.Html;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** 是否含有中文字符 */
	public static boolean isChineseByStr(String str) {
		// The range covers the basic CJK ideographs, and find succeeds on a single one anywhere,
		// so "abc中" returns true.
		return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}

	/** 11 位手机号（1 开头），无权查看时中间几位为 *，例如 139****5678 */
	public static boolean isCellPhoneNumber(String str) {
		// Each of the ten characters after the leading 1 may be a digit or an asterisk, so masked
		// numbers pass.
		return str != null && str.matches("^1[\\d*]{10}$");
	}

	public static boolean isMobileNO(String str) {
		// Stricter than isCellPhoneNumber: the second digit must be 3-9 and no asterisks are
		// allowed. So 139****5678 fails here.
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	/** 用户名是手机号时隐藏中间四位，例如 13812345678 显示为 138****5678 */
	public static String userNamehidePhone(String name) {
		if (isCellPhoneNumber(name)) {
			// Keeps the first three and last four characters. The check above guarantees exactly
			// 11 characters.
			return name.substring(0, 3) + "****" + name.substring(7);
		}
		return name == null ? "" : name;
	}

	/** 去掉 html 标签，得到纯文本 */
	public static String htmlFormatToString(String html) {
		if (TextUtils.isEmpty(html)) {
			return "";
		}
		return Html.fromHtml(html).toString().trim();
	}

	/** 只保留字母、数字和汉字 */
	public static String StringFilterAll(String str) {
		if (str == null) {
			return "";
		}
		// Also removes spaces and punctuation, so "Hi, 你好!" becomes "Hi你好".
		return str.replaceAll("[^a-zA-Z0-9\u4e00-\u9fa5]", "");
	}
}
