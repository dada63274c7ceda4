/*
 * Runs a three-tab screen whose tab bar swaps fragments in one container, and takes payment for
 * orders raised by other screens. Each tab click hides every fragment already created, then adds
 * the chosen one on first use or shows it again. Broadcasts registered in onCreate carry either a
 * single order or a JSON list of order items, and each opens a bottom pay popup showing a rounded
 * total. Confirming builds payment records for PayUtils, whose completion callback closes the
 * popup and broadcasts "Pay.Success". Popups dim the window through backgroundAlpha, and closing
 * the pay popup restores full opacity.
 */
package com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.MobileUtils;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.adapter.PayListPopAdapter;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvOrderItemModel;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvPaymentRecord;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.OrderInfoActivity;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.PayListPopupWindow;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.PayPopupWindow;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.PayUtils;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class IndustryMainActivity extends BaseActivity {

	private LinearLayout mllSpecial;
	private LinearLayout mllCollect;
	private LinearLayout mllOrder;
	private ImageView mivSpecial;
	private ImageView mivCollect;
	private ImageView mivOrder;
	private TextView mtvSpecial;
	private TextView mtvCollect;
	private TextView mtvOrder;

	private FragmentManager fragmentManager;
	/**
	 * One field reused by every setChoiceItem call; it holds a fresh transaction each time and is
	 * committed at the end of that call.
	 */
	private FragmentTransaction transaction;

	private IndustrySpecialFragment mIndustrySpecialFragment;
	private IndustryCollectFragment mIndustryCollectFragment;
	private IndustryOrderFragment mIndustryOrderFragment;
	private PayPopupWindow mPayPopupWindow;// 支付界面
	private PayListPopupWindow popupWindow;// 套餐包含的子订单列表

	public static boolean isToPay = false;
	/**
	 * Set to true after every confirm in the pay popup; being static it outlives this activity
	 * instance and this class never sets it back to false.
	 */
	public static boolean istag = false;

	/**
	 * onActivityResult forwards a result to PayUtils only when it carries this request code.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private PayUtils mPayUtils;
	/**
	 * Filled by the "paylist" broadcast and read later by the batch confirm and the order list
	 * popup, so it always reflects the most recent list received.
	 */
	private List<MciHvOrderItemModel> selectlist;

	/**
	 * Registered in onCreate; "toOrder" is received, but its branch in handleReceiver does
	 * nothing.
	 */
	private String[] actions = { "i.singlepay", "paylist", "toOrder" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.cindustry_layout);
		initView();

		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		showTitleBar(true, true, false);
		setTitleBarText("", "淘乡味", "");
		setLeftBackgroundResource(R.drawable.btn_bar_back);

		// The extra from=1 opens the collect tab directly when a user is logged in. Otherwise tab 0
		// opens.
		if (getIntent() != null && getIntent().getIntExtra("from", 0) == 1 && UserUtil.getInstance().isLogin()) {
			setChoiceItem(1);
			setTitleBarText("", "收藏", "");
		} else {
			setChoiceItem(0);
		}

		// Registered after initView, so mPayUtils exists before any pay broadcast can arrive.
		registerReceiver(actions);
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);

		if ("i.singlepay".equals(intent.getAction())) {
			String orderId = intent.getStringExtra("orderId");
			String orderNo = intent.getStringExtra("orderNo");
			float price = intent.getFloatExtra("price", 0.00f);
			// A missing "type" extra defaults to 0, the single-order path in showPayPopupWindow.
			int type = intent.getIntExtra("type", 0);
			showPayPopupWindow(orderNo, orderId, price, type);
		} else if ("paylist".equals(intent.getAction())) {
			String json = intent.getStringExtra("orderlist");
			Type zipType = new TypeToken<List<MciHvOrderItemModel>>() {
			}.getType();
			// The parsed list is kept in selectlist because the confirm and order-info callbacks
			// read it after this method returns.
			selectlist = (List<MciHvOrderItemModel>) JsonUtil.json2Any(json, zipType);

			// Sums the amounts as a float; for example, items of 1.5 and 2.25 give 3.75, which the
			// popup shows as "3.75".
			float price = 0.00f;
			for (MciHvOrderItemModel m : selectlist) {
				price += m.getFAmount();
			}
			// For a batch the order-number slot shows the item count, e.g. "(2)" for two items,
			// and no order id is passed because each item carries its own.
			showPayPopupWindow("(" + selectlist.size() + ")", null, price, 1);
		} else if ("toOrder".equals(intent.getAction())) {
			// 无需处理
		}

	}

	private void initView() {
		mllSpecial = (LinearLayout) findViewById(R.id.ci_zc);
		mllSpecial.setOnClickListener(this);
		mllCollect = (LinearLayout) findViewById(R.id.ci_sc);
		mllCollect.setOnClickListener(this);
		mllOrder = (LinearLayout) findViewById(R.id.ci_dd);
		mllOrder.setOnClickListener(this);

		mivSpecial = (ImageView) findViewById(R.id.ci_zc_icon);
		mivCollect = (ImageView) findViewById(R.id.ci_sc_icon);
		mivOrder = (ImageView) findViewById(R.id.ci_dd_icon);

		mtvSpecial = (TextView) findViewById(R.id.ci_zc_tv);
		mtvCollect = (TextView) findViewById(R.id.ci_sc_tv);
		mtvOrder = (TextView) findViewById(R.id.ci_dd_tv);

		fragmentManager = getSupportFragmentManager();
		// Looks up fragments already attached under these tags when the activity is recreated, so
		// setChoiceItem shows them instead of adding duplicates; the tags must match those used in
		// setChoiceItem.
		mIndustrySpecialFragment = (IndustrySpecialFragment) fragmentManager.findFragmentByTag("mIndustrySpecialFragment");
		mIndustryCollectFragment = (IndustryCollectFragment) fragmentManager.findFragmentByTag("mIndustryCollectFragment");
		mIndustryOrderFragment = (IndustryOrderFragment) fragmentManager.findFragmentByTag("mIndustryOrderFragment");

		// 初始化支付相关
		mPayUtils = new PayUtils(this, new PayUtils.PayCompleteListener() {

			@Override
			public void onPayComplete() {
				// 支付完成
				mPayPopupWindow.dismiss();
				// Sent through LocalBroadcastManager, so only receivers inside this app hear that
				// payment finished.
				LocalBroadcastManager.getInstance(IndustryMainActivity.this).sendBroadcast(new Intent("Pay.Success"));
				showToast("支付完成");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {

	}

	@Override
	public void onFailed(String mTag, String errorMsg) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ci_zc:
			setChoiceItem(0);
			setTitleBarText("", "淘乡味", "");
			break;
		case R.id.ci_sc:
			// The collect and order tabs need a logged-in user; otherwise pleaseLogin is called
			// and the current tab stays selected.
			if (UserUtil.getInstance().isLogin()) {
				setChoiceItem(1);
				setTitleBarText("", "收藏", "");
			} else {
				KLApplication.getInstance_2().pleaseLogin(this);
			}
			break;
		case R.id.ci_dd:
			if (UserUtil.getInstance().isLogin()) {
				setChoiceItem(2);
				setTitleBarText("", "订单", "");
			} else {
				KLApplication.getInstance_2().pleaseLogin(this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * An index outside 0–2 still commits a transaction that hides every fragment and leaves the
	 * tab highlights as they were.
	 */
	public void setChoiceItem(int index) {
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);// 先隐藏所有fragment，剩下的交给单独的case来实现
		switch (index) {
		case 0:
			if (mIndustrySpecialFragment == null) {
				mIndustrySpecialFragment = new IndustrySpecialFragment();
				transaction.add(R.id.ci_fl, mIndustrySpecialFragment, "mIndustrySpecialFragment");
			} else {
				transaction.show(mIndustrySpecialFragment);
			}
			// clearSelect runs after the fragment switch so that only the chosen tab ends up
			// highlighted in green.
			clearSelect();
			mivSpecial.setBackgroundResource(R.drawable.icon_tabbar_zc_g32);
			mtvSpecial.setTextColor(getResources().getColor(R.color.green));
			break;
		case 1:
			if (mIndustryCollectFragment == null) {
				mIndustryCollectFragment = new IndustryCollectFragment();
				transaction.add(R.id.ci_fl, mIndustryCollectFragment, "mIndustryCollectFragment");
			} else {
				transaction.show(mIndustryCollectFragment);
			}
			clearSelect();
			mivCollect.setBackgroundResource(R.drawable.icon_tabbar_sc_g32);
			mtvCollect.setTextColor(getResources().getColor(R.color.green));
			break;
		case 2:
			if (mIndustryOrderFragment == null) {
				mIndustryOrderFragment = new IndustryOrderFragment();
				transaction.add(R.id.ci_fl, mIndustryOrderFragment, "mIndustryOrderFragment");
			} else {
				transaction.show(mIndustryOrderFragment);
			}
			clearSelect();
			mivOrder.setBackgroundResource(R.drawable.icon_tabbar_dd_g32);
			mtvOrder.setTextColor(getResources().getColor(R.color.green));
			break;

		default:
			break;
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (mIndustrySpecialFragment != null)
			transaction.hide(mIndustrySpecialFragment);
		if (mIndustryCollectFragment != null)
			transaction.hide(mIndustryCollectFragment);
		if (mIndustryOrderFragment != null)
			transaction.hide(mIndustryOrderFragment);
	}

	private void clearSelect() { // 还原图标与文字颜色
		mivSpecial.setBackgroundResource(R.drawable.icon_tabbar_zc_32);
		mivCollect.setBackgroundResource(R.drawable.icon_tabbar_sc_32);
		mivOrder.setBackgroundResource(R.drawable.icon_tabbar_dd_32);

		mtvSpecial.setTextColor(getResources().getColor(R.color.media_special_title_color_pressed));
		mtvCollect.setTextColor(getResources().getColor(R.color.media_special_title_color_pressed));
		mtvOrder.setTextColor(getResources().getColor(R.color.media_special_title_color_pressed));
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

	@SuppressWarnings("deprecation")
	private void showPayPopupWindow(final String orderNo, final String fOID, float totalPrice, final int type /* 0、单一订单，1、套餐或批量 */) {
		// Goes through the float's string form before rounding half-up to two places; for example,
		// 2.125f becomes "2.125" and then "2.13", and 3.5f becomes "3.50".
		String s = String.valueOf(totalPrice);
		String s1 = new StringBuilder(s).toString();

		BigDecimal bd = new BigDecimal(s1);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		String s2 = bd.toString();

		// The last argument tells the popup whether it is in batch mode (type 1).
		mPayPopupWindow = new PayPopupWindow(this, orderNo, s2, type == 1);
		mPayPopupWindow.setonPayListener(new PayPopupWindow.PayListener() {

			@Override
			public void onOrderInfoClick() {
				// A single order opens its detail page by order id. A batch closes the pay popup
				// and lists the items instead, and closing that list reopens the pay popup.
				if (type == 0) {
					Intent intent = new Intent();
					intent.putExtra("orderId", fOID);
					startKLActivity(OrderInfoActivity.class, intent);
				} else {
					IndustryMainActivity.this.mPayPopupWindow.dismiss();
					showlistPop();
				}
			}

			@Override
			public void onConfirmClick(PayPopupWindow.PayWay payway) {
				if (type == 0) {
					MciHvPaymentRecord model = new MciHvPaymentRecord();
					// For a single order the record's FOID is the order number passed in, not the
					// order id.
					model.setFOID(orderNo);
					model.setFPayType(payway.getValue());
					model.setFIpAddress(MobileUtils.GetHostIp());
					model.setPCode("1");

					model.setCCode("CNXW");
					mPayUtils.getHvBrandsOrderList(model);
				} else if (type == 1) {
					// A batch builds one record per item in selectlist, keyed by that item's order
					// number, and posts them all in one call.
					List<MciHvPaymentRecord> modelList = new ArrayList<>();
					for (MciHvOrderItemModel m : selectlist) {
						MciHvPaymentRecord model = new MciHvPaymentRecord();
						model.setFOID(m.getFOrderNO());
						model.setFPayType(payway.getValue());
						model.setFIpAddress(MobileUtils.GetHostIp());
						model.setPCode("1");
						model.setCCode("CNXW");
						modelList.add(model);
					}
					mPayUtils.PostHvMergePayment(modelList);
				}
				istag = true;
			}

			@Override
			public void onCombineCilck() {

			}

		});
		mPayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复透明度
			public void onDismiss() {
				// Only this popup restores full opacity; the order list popup has no such
				// listener.
				backgroundAlpha(1f);
			}
		});
		mPayPopupWindow.setCombinePayVisiable(false);
		mPayPopupWindow.showAtLocation((View) findViewById(R.id.mp_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dims the rest of the window to half opacity while the popup is open.
		backgroundAlpha(0.5f);
	}

	/**
	 * 订单列表
	 */
	private void showlistPop() {
		popupWindow = new PayListPopupWindow(this);
		popupWindow.setAdapter(new PayListPopAdapter(this, selectlist));
		popupWindow.setItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The clicked position indexes selectlist, the same list the adapter was built
				// from.
				intent.putExtra("orderId", selectlist.get(position).getFOID());
				startKLActivity(OrderInfoActivity.class, intent);
			}

		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// The window was dimmed again in showlistPop, so the pay popup returns over a
				// dimmed background.
				IndustryMainActivity.this.mPayPopupWindow.showAtLocation((View) IndustryMainActivity.this.findViewById(R.id.mp_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		popupWindow.showAtLocation((View) findViewById(R.id.mp_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.5f);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored, and the superclass is not called here.
		if (mPayUtils != null && requestCode == REQUEST_CODE_PAYMENT) {
			mPayUtils.onResult(requestCode, resultCode, data);
		}
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window alpha runs from 0.0, fully transparent, to 1.0, opaque.
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

}
