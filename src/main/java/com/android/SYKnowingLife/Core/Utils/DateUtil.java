/*
 * Formats call durations and timestamps, and compares or converts "yyyy-MM-dd HH:mm:ss" strings;
 * every string-parsing method goes through stringToDate, which reports null or bad input as
 * ParseException.
 */
package com.android.SYKnowingLife.Core.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

	/** 通话时长（秒）的文字，时长为 0 时返回 defaultText */
	public static String getLastTime(String defaultText, long duration) {
		if (duration <= 0) {
			return defaultText;
		}
		// Example: 125 s gives 2 and 5, so "通话2分5秒"; 45 s gives "通话45秒".
		long minutes = duration / 60;
		long seconds = duration % 60;
		return "通话" + (minutes > 0 ? minutes + "分" : "") + seconds + "秒";
	}

	public static String getTimeForDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** first - second，单位毫秒 */
	public static long compareDate(long first, long second) {
		return first - second;
	}

	/** 时间（yyyy-MM-dd HH:mm:ss）减去当前时间，单位毫秒；无法解析时为 0 */
	public static long compareDate(String time) {
		try {
			// Positive means the time is still in the future.
			return stringToDate(time).getTime() - System.currentTimeMillis();
		} catch (ParseException e) {
			// A parse failure returns 0, the same as a time exactly now.
			return 0;
		}
	}

	public static boolean isToday(String time) {
		try {
			Calendar date = Calendar.getInstance();
			date.setTime(stringToDate(time));
			Calendar now = Calendar.getInstance();
			// Compares year and day-of-year in the device's default time zone.
			return date.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& date.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
		} catch (ParseException e) {
			return false;
		}
	}

	public static String formatDate(String src, String inFormat, String outFormat) {
		try {
			Date date = new SimpleDateFormat(inFormat, Locale.CHINA).parse(src);
			return new SimpleDateFormat(outFormat, Locale.CHINA).format(date);
		} catch (Exception e) {
			// Any failure, including null input or a bad pattern, returns src unchanged.
			return src;
		}
	}

	public static Date stringToDate(String time) throws ParseException {
		// Turns null into ParseException so callers' catch blocks handle it.
		if (time == null) {
			throw new ParseException("null", 0);
		}
		return new SimpleDateFormat(FORMAT_FULL, Locale.CHINA).parse(time);
	}

	public static long dateToLong(Date date) {
		return date.getTime();
	}
}
