/*
 * Lets the user pick a region from a list dialog and type a detailed address, then posts both as a
 * new default cultural-hall address. On success it fetches the address list and copies the entry
 * flagged default into shared preferences, then sends a broadcast and closes. Tapping the region
 * field opens the dialog, which stores the region id in rID and shows the region name. The save
 * button validates both fields into the MciHvAddress object built at start-up. Both requests
 * report through the mWebService callbacks, and onSuccess and onFailed tell them apart by action
 * name, so each name set on a helper must match the tag checked there.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.ListViewDialog;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHalWebParam;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallIntentFilter;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvAddress;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CulturaHallAddAddressActivity extends BaseActivity implements
		View.OnClickListener {
	private Button add_address_saveBtn;
	private EditText add_address_FRID;
	private EditText add_address_detailinfo;

	/**
	 * User code read from preferences in initView and sent with both requests.
	 */
	private String scode = null;
	private ListViewDialog mDialog = null;
	private String ReRNameStr = null;
	private String addressDetailInfoStr = null;
	private MciHvAddress address;
	/**
	 * Region id from the dialog's latest pick; it stays null until a pick is made.
	 */
	private String rID = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.address_add_layout);
		initTitleBar();
		initView();
		initData();
	}

	// 初始化头部-
	private void initTitleBar() {
		setContentLayoutVisible(true);
		showTitleBar(true, true, false);
		setTitleBarText("", "新增文化礼堂地址", "");
		setTitleBarVisible(true);
		setProgressBarVisible(false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
	}

	private void initView() {
		// 获取用户固定码
		scode = SharedPreferencesUtil.getStringValueByKey("getCheckUserBind",
				"");

		add_address_saveBtn = (Button) findViewById(R.id.add_address_saveBtn);
		add_address_saveBtn.setOnClickListener(this);

		add_address_FRID = (EditText) findViewById(R.id.add_address_FRID);
		add_address_FRID.setOnClickListener(this);
		add_address_detailinfo = (EditText) findViewById(R.id.add_address_detailinfo);
	}

	/**
	 * The address object is created once and reused. It is always flagged default, which is why
	 * the success toast calls it the default address.
	 */
	private void initData() {
		address = new MciHvAddress();
		address.setFIsDefault(true);
	}
	/**
	 * Returns true only when both fields hold text, and then copies them and rID into address.
	 * Otherwise it shows a toast for the first empty field, checking the region first, and leaves
	 * address unchanged.
	 */
	private boolean validateInfo(){
	    boolean isSucess=false;
	    ReRNameStr=add_address_FRID.getText().toString();
	    addressDetailInfoStr=add_address_detailinfo.getText().toString();
	    if(TextUtils.isEmpty(ReRNameStr)){
		ToastUtils.showMessage("请选择地区");
	    }else if(TextUtils.isEmpty(addressDetailInfoStr)){
		ToastUtils.showMessage("请输入详细地址");
	    }else {
		address.setReRName(ReRNameStr);
		address.setFRID(rID);
		address.setFAddress(addressDetailInfoStr);
		isSucess=true;
	    }
	    return isSucess;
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_address_saveBtn:
			if(validateInfo()){
			    postAddAddress(address);
			}
			break;
		// Clicks on the region field open the picker.
		case R.id.add_address_FRID:
			showFilterDialog();
			break;
		}
	}

	private void showFilterDialog() {
		// Each pick overwrites rID and the displayed name, so the last pick wins.
		mDialog = new ListViewDialog(mContext, 1,
				new ListViewDialog.DialogCallBack() {
					@Override
					public void getName(String RID, String REName,
							String RRName) {
						rID = RID;
						add_address_FRID.setText(REName);
					}
				});
		mDialog.show();
	}

	/**
	 * Sends the address together with scode; the reply comes back to onSuccess or onFailed under
	 * the action name set below.
	 */
	private void postAddAddress(MciHvAddress address) {
		String reqURL = RequestHelper
				.appendNewApiUrl("CulturalHall/PostHvAddActiveAddress");
		String json_auth = SharedPreferencesUtil.getStringValueByKey(
				"Token", "");
		String json_param = RequestHelper.getJsonParamByObject(
				CulturalHalWebParam.paraPostHvAddAddress, new Object[]{address, scode});
		NewApiRequestHelper<MciResult> mHelper = new NewApiRequestHelper<MciResult>(
				reqURL, json_param, json_auth, MciResult.class, mWebService,
				mWebService);
		mHelper.setActionName("CulturalHall/PostHvAddActiveAddress");
		mHelper.doRequest();
	}

	/**
	 * Shows a wait dialog, which onSuccess or onFailed dismisses, then requests the address list
	 * for the given type and scode.
	 */
	private void getActiveAddressList(int type) {
		showDialogByStr("请稍后...");
		String reqURL = RequestHelper
				.appendNewApiUrl("CulturalHall/GetHvActiveAddressList");
		String json_auth = SharedPreferencesUtil.getStringValueByKey(
				"Token", "");
		String json_param = RequestHelper.getJsonParamByObject(
				CulturalHalWebParam.paraGetHvActiveAddressList, new Object[]{type, scode});
		NewApiRequestHelper<MciResult> mHelper = new NewApiRequestHelper<MciResult>(
				reqURL, json_param, json_auth, MciResult.class, mWebService,
				mWebService);
		mHelper.setActionName("CulturalHall/GetHvActiveAddressList");
		mHelper.doRequest();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("CulturalHall/PostHvAddActiveAddress")) {
		    ToastUtils.showMessage("添加成功，已设为默认地址");
		    // After a successful add, the list is fetched so the stored default comes from the
		    // server's answer rather than from the local fields.
		    getActiveAddressList(1);
		}else	if (mTag.equals("CulturalHall/GetHvActiveAddressList")) {
			if (response.getContent() != null) {
				List<MciHvAddress> mMciHvAddressList = null;
				Type zipType = new TypeToken<List<MciHvAddress>>() {
				}.getType();
				RequestHelper.pharseZipResult(response, zipType);
				mMciHvAddressList = (List<MciHvAddress>) response.getContent();
				MciHvAddress messageItem = null;
				// The loop has no break, so if several items are flagged default, the last one is
				// stored.
				for (MciHvAddress item : mMciHvAddressList) {
					if (item.isFIsDefault()) {
						messageItem = item;
					}
				}
				if (messageItem != null) {
					Log.i("messageItem", "---back---" + messageItem.getFAID());
					SharedPreferencesUtil
							.setStringValueByKey("chFAID", messageItem.getFAID());
					SharedPreferencesUtil
							.setStringValueByKey("chFRID", messageItem.getFRID());
					SharedPreferencesUtil.setStringValueByKey("chFAddress",
							messageItem.getFAddress());
					SharedPreferencesUtil.setStringValueByKey("chReRName",
							messageItem.getReRName());
				} else {
					Log.i("messageItem", "---back---" + "null");
					SharedPreferencesUtil.setStringValueByKey("chFAID", "");
					SharedPreferencesUtil.setStringValueByKey("chFRID", "");
					SharedPreferencesUtil.setStringValueByKey("chFAddress",
							"请设置默认地址");
					SharedPreferencesUtil.setStringValueByKey("chReRName",
							"默认地址为空");
				}
			}
			// This runs even when the content is null, so the screen closes after any successful
			// list reply. CulturalHallAddressActivity listens for this action and finishes as
			// well.
			Intent intent = new Intent(
			    CulturalHallIntentFilter.culturalHall_search[3]);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			finish();
			
		}
		dimissDialog();
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// If either request fails, the screen stays open and shows the server's message only when
		// one is given.
		if (mTag.equals("CulturalHall/PostHvAddActiveAddress")) {
			if (!TextUtils.isEmpty(errorMsg))
				ToastUtils.showMessage(errorMsg);
		}else if (mTag.equals("CulturalHall/GetHvActiveAddressList")) {
			if (!TextUtils.isEmpty(errorMsg))
				ToastUtils.showMessage(errorMsg);
		}
		dimissDialog();
	}
}
