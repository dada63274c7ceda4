package com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.WebEntity.CountryIndustryWebParam;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvOrderItemModel;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表("fragmentTag" 0 所有、1 未支付、2 已支付)：未支付的订单可单独支付("i.singlepay")，
 * 也可勾选几个合并支付("paylist")，支付界面由 IndustryMainActivity 弹出；支付成功后("Pay.Success")刷新
 */
public class IndustryOrderListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String ACTION = "Order/GetHvOrderList";
	private PullToRefreshListView refreshListView;
	private List<MciHvOrderItemModel> mList = new ArrayList<MciHvOrderItemModel>();
	private List<MciHvOrderItemModel> selectList = new ArrayList<MciHvOrderItemModel>();
	private int state = 0;
	private int page = 1;
	private int pageSize = 20;
	private int pageCount = 0;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		View view = loadContentView(R.layout.industry_order_list);
		if (getArguments() != null) {
			state = getArguments().getInt("fragmentTag", 0);
		}
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.app_base_layout_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setAdapter(mAdapter);
		Button btnPayList = (Button) view.findViewById(R.id.industry_order_paylist);
		btnPayList.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
		btnPayList.setOnClickListener(this);
		registerReceiver(new String[] { "Pay.Success" });
		setContainerViewVisible(false, true, false);
		getOrderList();
	}

	private void getOrderList() {
		Object[] values = { state, page, pageSize };
		String url = RequestHelper.appendNewApiUrl(ACTION);
		String token = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String params = RequestHelper.getJsonParamByObject(CountryIndustryWebParam.paraGetHvOrderList, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, params, token, MciResult.class,
				mWebService, mWebService);
		mRequest.setActionName(ACTION);
		mRequest.doRequest();
	}

	@Override
	protected void handleReceiver(android.content.Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if ("Pay.Success".equals(intent.getAction())) {
			page = 1;
			getOrderList();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.industry_order_paylist) {
			if (selectList.isEmpty()) {
				ToastUtils.showMessage("请选择要支付的订单");
				return;
			}
			Intent intent = new Intent("paylist");
			intent.putExtra("orderlist", JsonUtil.toJson(selectList));
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
	}

	/** 单个订单支付 */
	private void payOrder(MciHvOrderItemModel order) {
		Intent intent = new Intent("i.singlepay");
		intent.putExtra("orderId", order.getFOID());
		intent.putExtra("orderNo", order.getFOrderNO());
		intent.putExtra("price", order.getFAmount());
		intent.putExtra("type", 0);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getOrderList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mList.size() >= pageCount) {
			ToastUtils.showMessage("没有更多数据了");
			refreshListView.onRefreshComplete();
		} else {
			page++;
			getOrderList();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (ACTION.equals(mTag)) {
			RequestHelper.pharseZipResult(response, new TypeToken<List<MciHvOrderItemModel>>() {
			}.getType());
			List<MciHvOrderItemModel> list = (List<MciHvOrderItemModel>) response.getContent();
			if (page == 1) {
				mList.clear();
				selectList.clear();
			}
			if (list != null) {
				mList.addAll(list);
			}
			if (!TextUtils.isEmpty(response.getMsg())) {
				pageCount = Integer.parseInt(response.getMsg());
			}
			mAdapter.notifyDataSetChanged();
		}
		refreshListView.onRefreshComplete();
		setContainerViewVisible(false, false, true);
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		refreshListView.onRefreshComplete();
		setContainerViewVisible(false, false, true);
		if (!TextUtils.isEmpty(errorMsg)) {
			ToastUtils.showMessage(errorMsg);
		}
	}

	private BaseAdapter mAdapter = new BaseAdapter() {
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
			boolean unpaid = order.getFState() == 0;
			((TextView) convertView.findViewById(R.id.industry_order_no)).setText(order.getFOrderNO());
			((TextView) convertView.findViewById(R.id.industry_order_amount)).setText("¥" + order.getFAmount()
					+ (unpaid ? " 未支付" : " 已支付"));
			CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.industry_order_select);
			cbSelect.setOnCheckedChangeListener(null);
			cbSelect.setChecked(selectList.contains(order));
			cbSelect.setVisibility(unpaid ? View.VISIBLE : View.GONE);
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

	@Override
	protected void lazyLoad() {
	}
}
