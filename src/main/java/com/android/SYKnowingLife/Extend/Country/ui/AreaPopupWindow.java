/*
 * A PopupWindow whose width is the screen width less 40dp and whose height is given by the caller.
 * It is set up to close on a touch outside it.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.MobileUtils;

/**
 * 选择地区的弹出窗口：左右各留20dp，点窗口外关闭
 */
public class AreaPopupWindow extends PopupWindow {

	public AreaPopupWindow(Context context, View contentView, int height) {
		// The screen width comes from MobileUtils, and 40dp is converted to pixels before it is
		// subtracted.
		super(contentView, MobileUtils.getWidth(context) - DensityUtil.dip2px(40), height);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is what lets PopupWindow act on outside touches. Without one,
		// setOutsideTouchable has no visible effect on older platform versions.
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}
}
