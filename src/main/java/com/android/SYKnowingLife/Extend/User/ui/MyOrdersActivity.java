/*
 * Loads the merchant's orders once in onCreate and shows them in a list. The progress bar covers
 * the content until either callback answers. onSuccess decodes the zipped content into
 * MciHvOrderItem items and appends them to the list the adapter already holds, so
 * notifyDataSetChanged is enough to show them. The request carries the stored "Token" as its
 * authorization.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.WebEntity.MciHvOrderItem;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;
import com.android.SYKnowingLife.Extend.User.adapter.MyOrdersListViewAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The merchant's product orders (商家村品订单): the first page of orders from the server, shown
 * through MyOrdersListViewAdapter. Order handling belongs to the larger program and is not here.
 */
public class MyOrdersActivity extends BaseActivity {
	private static final String ACTION = "Order/GetMerchantOrders";

	/**
	 * Shared with the adapter by reference. It is only appended to and never replaced, so the
	 * adapter always sees the same list object.
	 */
	private List<MciHvOrderItem> list = new ArrayList<MciHvOrderItem>();
	private MyOrdersListViewAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.my_orders_activity);
		setContentLayoutVisible(false);
		setProgressBarVisible(true);
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setTitleBarText("", "商家村品订单", "");
		mAdapter = new MyOrdersListViewAdapter(this, list, "orders");
		((ListView) findViewById(R.id.my_orders_list)).setAdapter(mAdapter);

		String url = RequestHelper.appendNewApiUrl(ACTION);
		// The values 1 and 20 fill paraGetMerchantOrders' names in order. No other request is
		// made, so later pages are never asked for.
		String postBody = RequestHelper.getJsonParamByObject(UserWebParam.paraGetMerchantOrders,
				new Object[] { 1, 20 });
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody,
				SharedPreferencesUtil.getStringValueByKey("Token", ""), MciResult.class, mWebService,
				mWebService);
		mRequest.setActionName(ACTION);
		mRequest.doRequest();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// A null content skips decoding and leaves the list empty, but the progress bar is still
		// swapped for the content below.
		if (ACTION.equals(mTag) && response.getContent() != null) {
			// The anonymous TypeToken subclass keeps the generic List<MciHvOrderItem> type, which
			// a plain class literal would lose.
			Type zipType = new TypeToken<List<MciHvOrderItem>>() {
			}.getType();
			RequestHelper.pharseZipResult(response, zipType);
			list.addAll((List<MciHvOrderItem>) response.getContent());
			mAdapter.notifyDataSetChanged();
		}
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// On failure the message is shown and the empty list is revealed, so the screen never
		// stays stuck on the progress bar.
		ToastUtils.showMessage(errorMsg);
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onMiddleClick() {
	}

	@Override
	public void onRightClick() {
	}
}
