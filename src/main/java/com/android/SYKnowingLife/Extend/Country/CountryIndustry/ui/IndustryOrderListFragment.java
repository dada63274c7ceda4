/*
 * Paged order list for one payment state, read from the "fragmentTag" argument. Each row shows the
 * order number and amount. Unpaid rows also get a checkbox that feeds selectList and a pay button.
 * Payment is requested by local broadcast: "i.singlepay" for one order, or "paylist" for the
 * checked ones as JSON. A "Pay.Success" broadcast reloads from page 1.
 */
package com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.PagedListFragment;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.WebEntity.CountryIndustryWebParam;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvOrderItemModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表("fragmentTag" 0 所有、1 未支付、2 已支付)：未支付的订单可单独支付("i.singlepay")，
 * 也可勾选几个合并支付("paylist")，支付界面由 IndustryMainActivity 弹出；支付成功后("Pay.Success")刷新
 */
public class IndustryOrderListFragment extends PagedListFragment<MciHvOrderItemModel> {
	/**
	 * Orders checked for combined payment. The row checkbox listener adds and removes them, and
	 * the list is emptied together with the rows in clearList.
	 */
	private List<MciHvOrderItemModel> selectList = new ArrayList<MciHvOrderItemModel>();
	/**
	 * Sent as the first request value, with 0 meaning all, 1 unpaid and 2 paid. It stays 0 when
	 * the fragment has no arguments.
	 */
	private int state = 0;

	public IndustryOrderListFragment() {
		action = "Order/GetHvOrderList";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		if (getArguments() != null) {
			state = getArguments().getInt("fragmentTag", 0);
		}
		View view = loadList(R.layout.industry_order_list, orderAdapter);
		Button btnPayList = (Button) view.findViewById(R.id.industry_order_paylist);
		// The combined pay button is hidden on tab 2. Its clicks are handled by this fragment's
		// onClick.
		btnPayList.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
		btnPayList.setOnClickListener(this);
		// Subscribes to the one action that handleReceiver reacts to.
		registerReceiver(new String[] { "Pay.Success" });
	}

	@Override
	protected String getParams() {
		// Order follows paraGetHvOrderList: state, page, pageSize. For example, page 1 of the
		// unpaid tab sends 1, 1, pageSize.
		Object[] values = { state, page, pageSize };
		return RequestHelper.getJsonParamByObject(CountryIndustryWebParam.paraGetHvOrderList, values);
	}

	@Override
	protected Type getRowType() {
		return new TypeToken<List<MciHvOrderItemModel>>() {
		}.getType();
	}

	@Override
	protected void clearList() {
		// The selection is dropped along with the rows, so a refresh cannot leave checked orders
		// that are no longer listed.
		super.clearList();
		selectList.clear();
	}

	@Override
	protected void handleReceiver(android.content.Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if ("Pay.Success".equals(intent.getAction())) {
			// Reloads from the first page so orders just paid show their new state.
			loadPage(1);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.industry_order_paylist) {
			// With nothing checked, a toast is shown and no broadcast is sent.
			if (selectList.isEmpty()) {
				ToastUtils.showMessage("请选择要支付的订单");
				return;
			}
			Intent intent = new Intent("paylist");
			// The checked orders travel as one JSON string, serialized by JsonUtil, under
			// "orderlist".
			intent.putExtra("orderlist", JsonUtil.toJson(selectList));
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
	}

	/** 单个订单支付 */
	private void payOrder(MciHvOrderItemModel order) {
		// Sends the single order's id, number and amount, with type 0, to whatever listens for
		// "i.singlepay".
		Intent intent = new Intent("i.singlepay");
		intent.putExtra("orderId", order.getFOID());
		intent.putExtra("orderNo", order.getFOrderNO());
		intent.putExtra("price", order.getFAmount());
		intent.putExtra("type", 0);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	private BaseAdapter orderAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.industry_order_list_item, parent, false);
			}
			final MciHvOrderItemModel order = mList.get(position);
			// FState 0 is the only unpaid value. Any other value shows 已支付 and hides both the
			// checkbox and the pay button.
			boolean unpaid = order.getFState() == 0;
			((TextView) convertView.findViewById(R.id.industry_order_no)).setText(order.getFOrderNO());
			((TextView) convertView.findViewById(R.id.industry_order_amount)).setText("¥" + order.getFAmount()
					+ (unpaid ? " 未支付" : " 已支付"));
			CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.industry_order_select);
			// Recycled views keep their old listener, so it is detached before setChecked. Without
			// this, restoring the checked state would add or remove the previous row's order in
			// selectList.
			cbSelect.setOnCheckedChangeListener(null);
			// The checked state comes from selectList, not the view, so a recycled row does not
			// carry a check over to another order.
			cbSelect.setChecked(selectList.contains(order));
			cbSelect.setVisibility(unpaid ? View.VISIBLE : View.GONE);
			// A new listener is attached on each bind so it captures this row's order.
			cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						selectList.add(order);
					} else {
						selectList.remove(order);
					}
				}
			});
			Button btnPay = (Button) convertView.findViewById(R.id.industry_order_pay);
			btnPay.setVisibility(unpaid ? View.VISIBLE : View.GONE);
			btnPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					payOrder(order);
				}
			});
			return convertView;
		}
	};
}
