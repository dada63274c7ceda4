/*
 * Plain holder with public fields for one grid cell's icon, name and operate button; it has no
 * logic.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * "更多"页宫格一项的控件（MenuListAdapter 设为该项的 tag）
 */
public class ViewHolder {
	public ImageView icon;
	public TextView name;
	public ImageButton operateBtn;
}
