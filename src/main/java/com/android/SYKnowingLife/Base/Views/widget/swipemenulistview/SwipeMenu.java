package com.android.SYKnowingLife.Base.Views.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** 一种行类型的侧滑菜单 */
public class SwipeMenu {

	private final int viewType;
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(int viewType) {
		this.viewType = viewType;
	}

	public int getViewType() {
		return viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
