/*
 * Keeps the chosen address in four fields (FAID, FRID, ReRName, FAddress). They are filled either
 * from the ch* preferences or from the loaded activity, shown by showAddress, and sent on by next
 * together with the other inputs. onCreate clears isShouldFinish before onResume first checks it,
 * so a true value left from an earlier publish cannot close a fresh screen. next checks the title,
 * the address and the time order before it builds the Intent. Edit mode differs only in filling
 * the form from the server first and adding the id extra.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHalWebParam;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallInfo;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 发布活动第一步：标题、地址、起止时间、类型、范围，下一步交给 CulturalHallPublishNextActivity。
 * 地址在 CulturalHallAddressActivity 里设为默认后从 ch* 设置读取。pref isFromActivityManager 为 true 时
 * 编辑 "id" 指定的活动。第二步保存成功(pref isShouldFinish)后本页一并关闭。
 */
public class CulturalHallPublishActivity extends BaseActivity {
	/**
	 * Request code for the address screen, matched in onActivityResult.
	 */
	private static final int SELECT_ADDRESS = 1;
	private EditText etTitle, etStartTime, etEndTime;
	private TextView tvAddress;
	private RadioGroup rgType, rgShowType;
	private Button btnNext;
	/**
	 * FAID empty means no address is chosen; showAddress and next both test it.
	 */
	private String FAID, FRID, ReRName, FAddress;
	/**
	 * Set only in edit mode, from the Intent.
	 */
	private String id;
	private boolean isFromActivityManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.culturalhall_publish);
		setContentLayoutVisible(true);
		showTitleBar(true, true, false);
		setTitleBarText("", "发布活动", "");
		setTitleBarVisible(true);
		setProgressBarVisible(false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		etTitle = (EditText) findViewById(R.id.culturalhall_publish_title);
		tvAddress = (TextView) findViewById(R.id.culturalhall_publish_address);
		tvAddress.setOnClickListener(this);
		etStartTime = (EditText) findViewById(R.id.culturalhall_publish_start_time);
		etEndTime = (EditText) findViewById(R.id.culturalhall_publish_end_time);
		rgType = (RadioGroup) findViewById(R.id.culturalhall_publish_type);
		rgShowType = (RadioGroup) findViewById(R.id.culturalhall_publish_show_type);
		btnNext = (Button) findViewById(R.id.culturalhall_publish_next_btn);
		btnNext.setOnClickListener(this);
		SharedPreferencesUtil.setBooleanValueByKey("isShouldFinish", false);
		// The mode comes from preferences while the id comes from the Intent, so a caller opening
		// edit mode must set both.
		isFromActivityManager = SharedPreferencesUtil.getBooleanValueByKey("isFromActivityManager", false);
		if (isFromActivityManager) {
			id = getIntent().getStringExtra("id");
			getActiveInfo();
		} else {
			readDefaultAddress();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SharedPreferencesUtil.getBooleanValueByKey("isShouldFinish", false)) {
			finish();
		}
	}

	private void readDefaultAddress() {
		FAID = SharedPreferencesUtil.getStringValueByKey("chFAID", "");
		FRID = SharedPreferencesUtil.getStringValueByKey("chFRID", "");
		ReRName = SharedPreferencesUtil.getStringValueByKey("chReRName", "");
		FAddress = SharedPreferencesUtil.getStringValueByKey("chFAddress", "");
		showAddress();
	}

	private void showAddress() {
		if (TextUtils.isEmpty(FAID)) {
			tvAddress.setText("");
		} else {
			tvAddress.setText(ReRName + "\n" + FAddress);
		}
	}

	private void getActiveInfo() {
		String url = RequestHelper.appendNewApiUrl("CulturalHall/GetHvActiveInfo");
		String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(CulturalHalWebParam.paraGetActiveDetails,
				new Object[] { id, SharedPreferencesUtil.getStringValueByKey("hvCulturalHallLastTime" + id, "") });
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization,
				MciResult.class, mWebService, mWebService);
		mRequest.setActionName("CulturalHall/GetHvActiveInfo");
		mRequest.doRequest();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Responses with other tags, or with no content, leave the form unchanged.
		if (mTag.equals("CulturalHall/GetHvActiveInfo") && response.getContent() != null) {
			RequestHelper.pharseZipResult(response, new TypeToken<CulturalHallInfo>() {
			}.getType());
			CulturalHallInfo info = (CulturalHallInfo) response.getContent();
			etTitle.setText(info.getFTitle());
			FAID = info.getFAID();
			FRID = info.getFRID();
			ReRName = info.getReRName();
			FAddress = info.getFAddress();
			showAddress();
			// Times are shown without seconds; next appends ":00" again.
			etStartTime.setText(cutSeconds(info.getFStartTime()));
			etEndTime.setText(cutSeconds(info.getFEndTime()));
			// Inverse of the mapping in next: 1 meeting, 2 culture, anything else other.
			if (info.getFActiveType() == 1) {
				rgType.check(R.id.culturalhall_publish_type_meeting);
			} else if (info.getFActiveType() == 2) {
				rgType.check(R.id.culturalhall_publish_type_culture);
			} else {
				rgType.check(R.id.culturalhall_publish_type_other);
			}
			rgShowType.check(info.getFShowType() == 1 ? R.id.culturalhall_publish_show_village
					: R.id.culturalhall_publish_show_public);
		}
	}

	private String cutSeconds(String time) {
		// Keeps the first 16 characters, the length of "yyyy-MM-dd HH:mm": "2016-01-01 08:00:00"
		// becomes "2016-01-01 08:00". Null and shorter strings come back unchanged.
		return time != null && time.length() > 16 ? time.substring(0, 16) : time;
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// A failed load only shows the message; the form stays as it is.
		if (!TextUtils.isEmpty(errorMsg)) {
			ToastUtils.showMessage(errorMsg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.culturalhall_publish_address:
			startActivityForResult(new Intent(this, CulturalHallAddressActivity.class), SELECT_ADDRESS);
			break;
		case R.id.culturalhall_publish_next_btn:
			next();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// In new mode the ch* preferences are read again on any result code. In edit mode only
		// RESULT_OK replaces the address loaded from the server, so cancelling keeps that address.
		if (requestCode == SELECT_ADDRESS && (resultCode == RESULT_OK || !isFromActivityManager)) {
			readDefaultAddress();
		}
	}

	/**
	 * 时间按 "yyyy-MM-dd HH:mm" 输入，交给下一步时补上秒
	 */
	private void next() {
		String title = etTitle.getText().toString().trim();
		String start = etStartTime.getText().toString().trim();
		String end = etEndTime.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			ToastUtils.showMessage("请输入活动标题");
			return;
		}
		if (TextUtils.isEmpty(FAID)) {
			ToastUtils.showMessage("请选择活动地址");
			return;
		}
		// setLenient(false) rejects out-of-range values such as month 13 or minute 61 instead of
		// rolling them over.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setLenient(false);
		try {
			// Equal start and end times pass, since only a strictly earlier end is rejected. An
			// empty time field throws ParseException and shows the format hint.
			if (format.parse(end).before(format.parse(start))) {
				ToastUtils.showMessage("结束时间不能早于开始时间");
				return;
			}
		} catch (ParseException e) {
			ToastUtils.showMessage("请按 2016-01-01 08:00 的格式输入时间");
			return;
		}
		// 3 is the fallback for other or for no selection, matching how onSuccess reads type
		// codes.
		int activeType = 3;
		if (rgType.getCheckedRadioButtonId() == R.id.culturalhall_publish_type_meeting) {
			activeType = 1;
		} else if (rgType.getCheckedRadioButtonId() == R.id.culturalhall_publish_type_culture) {
			activeType = 2;
		}
		Intent intent = new Intent(this, CulturalHallPublishNextActivity.class);
		intent.putExtra("FTitle", title);
		intent.putExtra("ReRName", ReRName);
		intent.putExtra("addr", FAddress);
		intent.putExtra("FAID", FAID);
		intent.putExtra("FRID", FRID);
		// Appending ":00" turns "2016-01-01 08:00" into "2016-01-01 08:00:00".
		intent.putExtra("FStartTime", start + ":00");
		intent.putExtra("FEndTime", end + ":00");
		intent.putExtra("FActiveType", activeType);
		intent.putExtra("FShowType",
				rgShowType.getCheckedRadioButtonId() == R.id.culturalhall_publish_show_village ? 1 : 0);
		// Only edit mode carries the id extra.
		if (isFromActivityManager) {
			intent.putExtra("id", id);
		}
		// This screen stays open under the next step and closes itself in onResume once
		// isShouldFinish is true.
		startActivity(intent);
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
