/*
 * Shows a sign-up form for an outing and sends it to the server. The name and mobile fields start
 * with the logged-in user's details, and the site field holds the name passed in the intent.
 * Pressing the button runs ValidateData, then postHvOrder posts the entries to Tourism/PostSign
 * through NewApiRequestHelper. The callbacks act only on that tag. isLoading blocks a second
 * submit until a reply arrives, and a success opens a modal dialog whose close image ends the
 * activity.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciFreightGroup;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvAddressItem;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.WebEntity.RecommendWEbParam;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ApplyActivity extends BaseActivity {
	/**
	 * Set to true just before the request starts and cleared only in the PostSign success or
	 * failure callbacks; while it is true, postHvOrder does nothing, so repeated taps send a
	 * single request.
	 */
	private boolean isLoading = false;
	private MciHvAddressItem pAddress;
	private String FBID = "";
	private EditText etSite, etNum, etUName, etUPhone, etNote;
	private Button btn;
	/**
	 * uName and uPhone are filled by ValidateData with trimmed text, and postHvOrder reads them
	 * instead of the fields, so it relies on ValidateData having run first.
	 */
	private String siteName, uName, uPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.apply_activit);
		initView(view);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		setTitleBarText("", "报名", "");
		setLeftBackgroundResource(R.drawable.btn_bar_back);
	}

	private void initView(View view) {
		// 报名人名字
		etUName = (EditText) view.findViewById(R.id.name_tv);
		etUName.setText(UserUtil.getInstance().getUserInfo().getFName());
		etUPhone = (EditText) view.findViewById(R.id.phone_tv);
		// 手机号
		etUPhone.setText(UserUtil.getInstance().getUserInfo().getFMobiPhone());
		// 留言
		etNote = (EditText) view.findViewById(R.id.remark_tv);
		// 人数
		etNum = (EditText) view.findViewById(R.id.man_tv);
		// 出游地点
		etSite = (EditText) view.findViewById(R.id.site_tv);
		// 报名
		btn = (Button) view.findViewById(R.id.btn);
		// The activity is the listener, and onClick dispatches on the view id.
		btn.setOnClickListener(this);
		// sign id
		FBID = getIntent().getStringExtra("id");
		// 出游地点
		siteName = getIntent().getStringExtra("siteName");
		etSite.setText(siteName);
		// 物资
		String sendJson = getIntent().getStringExtra("sendList");
		if (!StringUtils.isEmpty(sendJson)) {
			new TypeToken<List<MciFreightGroup>>() {
			}.getType();
		}
		// 人数
		getIntent().getIntExtra("count", 1);
	}

	// 提交报名
	private void postHvOrder() {
		if (!isLoading) {
			// id
			String id = getIntent().getStringExtra("id");
			// the trimmed values that ValidateData checked
			String name = uName;
			String phone = uPhone;
			String signs = etNum.getText().toString();
			String FSID = getIntent().getStringExtra("sid");
			if (StringUtils.isEmpty(FSID)) {
				FSID = "00000000-0000-0000-0000-000000000000";
			}
			String remark = etNote.getText().toString();
			// The arguments are positional and are passed together with
			// RecommendWEbParam.paraPostSign to build the JSON body, so any change to their order
			// or count must match that parameter list.
			Object[] param = { id, name, phone, signs, FSID, remark, };

			String url = RequestHelper.appendNewApiUrl("Tourism/PostSign");
			String jsonParam = RequestHelper.getJsonParamByObject(
					RecommendWEbParam.paraPostSign, param);
			// The request key comes from shared preferences under "Token", or is empty if it was
			// never stored.
			String softAndDeviceKey = SharedPreferencesUtil
					.getStringValueByKey("Token", "");
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, jsonParam, softAndDeviceKey, MciResult.class,
					mWebService, mWebService);
			// This action name is the tag that onSuccess and onFailed compare against, so the two
			// strings must stay identical.
			mRequest.setActionName("Tourism/PostSign");
			// The flag is raised before doRequest, so clicks during the call are ignored.
			isLoading = true;
			mRequest.doRequest();
		}
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// The response body is not inspected: any success callback with this tag clears the flag
		// and shows the dialog.
		if (mTag.equals("Tourism/PostSign")) {
			isLoading = false;
			showPicDialog();
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		if (mTag.equals("Tourism/PostSign")) {
			isLoading = false;
		}
		// A failure with a null message still clears the flag but shows no toast.
		if (mTag.equals("Tourism/PostSign") && errorMsg != null) {
			showToast(errorMsg);
		}
	}

	@Override
	public void onLeftClick() {
		// The button's window token is used to hide the soft keyboard before closing.
		HideInputToken(btn);
		finish();
	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}

	/**
	 * Checks run in order, and only the first failure is reported. For example, a name of "  "
	 * trims to empty and shows the name toast even if the phone is also wrong. The count is only
	 * checked for being non-empty and is not trimmed.
	 */
	private boolean ValidateData() {
		boolean isRight = false;
		uName = etUName.getText().toString().trim();
		uPhone = etUPhone.getText().toString().trim();
		if (StringUtils.isEmpty(uName)) {
			showToast("请输入正确的报名人姓名");
		} else if (StringUtils.isEmpty(uPhone) || !StringUtils.isMobileNO(uPhone)) {
			showToast("请输入正确的报名人手机号码");
		} else if (StringUtils.isEmpty(etNum.getText().toString())) {
			showToast("请输入正确的出游人数");
		} else {
			isRight = true;
		}
		return isRight;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 报名
		case R.id.btn:
			if (ValidateData()) {
				postHvOrder();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sets the opacity of the whole activity window, from 0 (transparent) to 1 (opaque).
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/********************** 报名成功dialog *************************/
	// 初始化
	private void showPicDialog() {
		// With no context, no dialog is shown.
		if (mContext != null) {
			final Dialog picDialog = new Dialog(mContext, com.EvlaTix.Core.R.style.Theme_UMDialog);
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.apply_dialog, null);
			ImageView back, iv;
			back = (ImageView) layout.findViewById(R.id.pdl_back);
			iv = (ImageView) layout.findViewById(R.id.pdl_iv);
			iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_sure500300));
			iv.setBackgroundResource(R.drawable.white);
			// Closing the dialog also finishes the activity, which returns the user to the
			// previous screen.
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					picDialog.dismiss();
					ApplyActivity.this.finish();
				}

			});
			picDialog.setCanceledOnTouchOutside(false);
			// The first back-key event is consumed, so together with
			// setCanceledOnTouchOutside(false), pressing back or touching outside does not close
			// the dialog.
			picDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						return true;
					} else {
						return false; // 默认返回 false
					}
				}

			});
			picDialog.setContentView(layout);
			picDialog.show();

			// The layout parameters are changed after show() so that the window exists and is
			// centred both ways.
			Window dialogWindow = picDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			picDialog.getWindow().setAttributes(lp);
		}
	}

}
