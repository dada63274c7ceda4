/*
 * Keeps the user's recently used tags as one JSON list in shared preferences under "userTag".
 * getTags reads the list and saveTags writes it. addTag and delTag edit a list in memory, matching
 * tags by FTID, so a caller must pass the edited list to saveTags to keep the change.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvTag;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储用户最近使用的标签
 */
public class SceneryTagUtils {

	/**
	 * 保存标签
	 */
	public static void saveTags(List<MciHvTag> MciHVTag) {
		SharedPreferencesUtil.setStringValueByKey("userTag",
				JsonUtil.toJson(MciHVTag));
	}

	/**
	 * 获取标签
	 */
	public static List<MciHvTag> getTags() {
		List<MciHvTag> userTag = null;
		String json = SharedPreferencesUtil.getStringValueByKey("userTag", "");
		// When nothing is stored, the method returns a new empty list rather than null.
		if (!StringUtils.isEmpty(json)) {
			Type type = new TypeToken<List<MciHvTag>>() {
			}.getType();
			userTag = (List<MciHvTag>) JsonUtil.json2Any(json, type);

			return userTag;
		} else {
			userTag = new ArrayList<MciHvTag>();
		}
		return userTag;
	}

	/**
	 * 删除列表中相应标签
	 */
	public static List<MciHvTag> delTag(List<MciHvTag> userTag, MciHvTag t) {
		// Returns null if either argument is null; otherwise removes matching entries from the
		// given list in place and returns that same list.
		if (userTag == null || t == null) {
			return null;
		} else {
			for (int i = 0; i < userTag.size(); i++) {
				if (userTag.get(i).getFTID().equals(t.getFTID())) {
					userTag.remove(i);
				}
			}
		}
		return userTag;
	}

	/**
	 * 增加相应标签
	 */
	public static List<MciHvTag> addTag(List<MciHvTag> userTag, MciHvTag t) {
		if (userTag == null || t == null) {
			return null;
		} else {
			for (int i = 0; i < userTag.size(); i++) {
				if (userTag.get(i).getFTID().equals(t.getFTID())) {
					userTag.remove(i);
				}
			}
			// Entries with the same FTID are removed first, then the tag goes to the front, so the
			// most recently added tag comes first.
			userTag.add(0, t);
		}
		return userTag;
	}

}
