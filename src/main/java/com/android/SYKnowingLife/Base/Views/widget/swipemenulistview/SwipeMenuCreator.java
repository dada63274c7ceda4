package com.android.SYKnowingLife.Base.Views.widget.swipemenulistview;

/** 为每种行类型创建侧滑菜单 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
