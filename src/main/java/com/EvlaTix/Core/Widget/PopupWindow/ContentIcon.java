/*
 * One popup menu row: a string resource, a drawable resource, and the id that MenuAdapter copies
 * into the row's tag.
 */
package com.EvlaTix.Core.Widget.PopupWindow;

/**
 * 弹出菜单的一项：文字、图标和菜单 id
 */
public class ContentIcon {
	public int mStringRes;
	public int mDrawableRes;
	public int mID;

	public ContentIcon(int stringRes, int drawableRes, int id) {
		mStringRes = stringRes;
		mDrawableRes = drawableRes;
		mID = id;
	}
}
