/*
 * Keeps one lazily created fragment in a static field and hands out its relation list by
 * reference. Anything a caller adds to the returned list is seen by every later getInstance
 * caller.
 */
package com.android.SYKnowingLife.Extend.Contact.ui;

import android.support.v4.app.Fragment;

import com.android.SYKnowingLife.Extend.Contact.LocalBean.SiteMemberRelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员关系管理。关系页面属于本工程之外的部分，这里只保存成员关系列表（本工程中没有地方添加关系，列表为空）
 */
public class RelationHeadManagerFragment extends Fragment {

	private static RelationHeadManagerFragment instance;
	private List<SiteMemberRelItem> siteMemberRelList = new ArrayList<SiteMemberRelItem>();

	/**
	 * The first call creates the instance; every later call returns that same object, along with
	 * its list.
	 */
	public static RelationHeadManagerFragment getInstance() {
		if (instance == null) {
			instance = new RelationHeadManagerFragment();
		}
		return instance;
	}

	public List<SiteMemberRelItem> getSiteMemberRelList() {
		return siteMemberRelList;
	}
}
