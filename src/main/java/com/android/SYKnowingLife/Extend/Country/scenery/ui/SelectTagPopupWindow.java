/*
 * Wraps a GridView from selecttagpopup_layout in a focusable popup with a white background. The
 * size given to the constructor is used only when it is above 0; otherwise each dimension matches
 * the parent. Callers then attach the grid's adapter and item-click listener through the two
 * forwarding methods.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.android.EvlaTix.cnxw.R;

/**
 * 选择标签的弹出框
 * 
 */
public class SelectTagPopupWindow extends PopupWindow {

	private GridView mGridView;
	private Context mContext;
	/**
	 * Requested popup height and width; 0 or less falls back to match parent in initView.
	 */
	private int Heghit = 0;
	private int Width = 0;

	public SelectTagPopupWindow(Context context) {
		mContext = context;
		initView();
	}

	public SelectTagPopupWindow(Context context, int Width, int Heghit) {
		mContext = context;
		this.Width = Width;
		this.Heghit = Heghit;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.selecttagpopup_layout, null);
		mGridView = (GridView) view.findViewById(R.id.ss_gv);
		setContentView(view);
		if (Width > 0) {
			setWidth(Width);
		} else {
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		if (Heghit > 0) {
			setHeight(Heghit);
		} else {
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Both setters forward to the grid, which every constructor creates through initView.
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (mGridView != null) {
			mGridView.setAdapter(adapter);
		}
	}

	public void setOnItemClikListener(AdapterView.OnItemClickListener listener) {
		if (mGridView != null) {
			mGridView.setOnItemClickListener(listener);
		}
	}

}
