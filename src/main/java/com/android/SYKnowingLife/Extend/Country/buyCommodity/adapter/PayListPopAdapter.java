/*
 * Binds order items to rows of order number and amount for PayListPopupWindow's list. It holds the
 * caller's list, so the list must not be null and edits to it show after a data-set notification.
 */
package com.android.SYKnowingLife.Extend.Country.buyCommodity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvOrderItemModel;

import java.util.List;

/**
 * 合并支付包含的子订单：订单号、金额
 */
public class PayListPopAdapter extends BaseAdapter {
	private Context context;
	private List<MciHvOrderItemModel> list;

	public PayListPopAdapter(Context context, List<MciHvOrderItemModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reuses a recycled row when given one and inflates only when none is offered.
			convertView = LayoutInflater.from(context).inflate(R.layout.pay_list_pop_item, null);
		}
		MciHvOrderItemModel item = list.get(position);
		((TextView) convertView.findViewById(R.id.pay_list_item_no)).setText(item.getFOrderNO());
		((TextView) convertView.findViewById(R.id.pay_list_item_amount)).setText("¥" + item.getFAmount());
		return convertView;
	}
}
