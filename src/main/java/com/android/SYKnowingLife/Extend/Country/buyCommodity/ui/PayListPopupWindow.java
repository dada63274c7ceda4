/*
 * Pops up a full-width list of orders. Callers supply the adapter and the item-click handler after
 * construction.
 */
package com.android.SYKnowingLife.Extend.Country.buyCommodity.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.adapter.PayListPopAdapter;

/**
 * 合并支付的子订单列表弹出框
 */
public class PayListPopupWindow extends PopupWindow {
	private ListView mListView;

	public PayListPopupWindow(Context context) {
		// The inflated layout's root must be a ListView, or this cast throws.
		mListView = (ListView) LayoutInflater.from(context).inflate(R.layout.pay_list_popupwindow, null);
		setContentView(mListView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable, so the list takes touches and the back key goes to the popup.
		setFocusable(true);
		setAnimationStyle(R.style.mypopwindow_anim_style);
		// Gives the popup a non-null, opaque white background.
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	public void setAdapter(PayListPopAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}
}
