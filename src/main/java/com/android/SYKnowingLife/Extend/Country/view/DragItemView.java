/*
 * Inflates country_drag_item into itself and keeps the four child views found by id, so
 * DragAdapter can rebind a recycled cell without searching again; the getters return those same
 * views.
 */
package com.android.SYKnowingLife.Extend.Country.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;

/**
 * 首页宫格的一项：图标、名称、"新"标记和长按后出现的操作图标
 */
public class DragItemView extends FrameLayout {

	private ImageView iconView;
	private TextView nameView;
	private ImageView newView;
	private ImageView opView;

	public DragItemView(Context context) {
		super(context);
		inflate(context, R.layout.country_drag_item, this);
		iconView = (ImageView) findViewById(R.id.dragIcon);
		nameView = (TextView) findViewById(R.id.dragName);
		newView = (ImageView) findViewById(R.id.dragNew);
		opView = (ImageView) findViewById(R.id.dragOp);
	}

	public ImageView getIconView() {
		return iconView;
	}

	public TextView getNameView() {
		return nameView;
	}

	public ImageView getNewView() {
		return newView;
	}

	/**
	 * Returned as View although the field is an ImageView; callers here only change its visibility
	 * and click handling.
	 */
	public View getOpImageView() {
		return opView;
	}
}
