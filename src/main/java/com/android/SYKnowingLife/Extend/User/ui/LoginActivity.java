/*
 * Collects an account and password, checks that neither is empty, and posts them as a JSON body to
 * the new API. A progress dialog opened in onClick is closed in both callbacks. On success the
 * zipped result is decoded into MciLoginInfo and the user and token are stored through UserUtil;
 * on failure the server's message is shown and the screen stays open for another try.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciUser;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;

/**
 * 登录：账号和密码提交到 User/Login，成功后保存用户和令牌，发出 "userLogin" 广播并关闭页面。
 */
public class LoginActivity extends BaseActivity {

	private static final String ACTION_LOGIN = "User/Login";
	/**
	 * Parameter names, in the same order as the values array built in onClick: account, then
	 * password.
	 */
	private static final String[] paraLogin = { "account", "password" };

	private EditText etAccount, etPassword;

	/** 登录结果：令牌和用户 */
	public static class MciLoginInfo {
		public String Token;
		public MciUser User;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerViewVisible(true, false, true);
		setTitleBarText("", "登录", "");
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		View view = loadContentView(R.layout.user_login_activity);
		etAccount = (EditText) view.findViewById(R.id.login_account);
		etPassword = (EditText) view.findViewById(R.id.login_password);
		view.findViewById(R.id.login_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.login_btn) {
			return;
		}
		// The account is trimmed, so input made only of spaces fails the empty check. The password
		// is not trimmed, so leading or trailing spaces are sent as part of it.
		String account = etAccount.getText().toString().trim();
		String password = etPassword.getText().toString();
		if (StringUtils.isEmpty(account)) {
			showToast("请输入账号");
			return;
		}
		if (StringUtils.isEmpty(password)) {
			showToast("请输入密码");
			return;
		}
		showDialogByStr("正在登录...");
		// The empty third argument is the authorization, since no token is stored before login;
		// the other screens pass the stored "Token" here.
		NewApiRequestHelper<MciResult> request = new NewApiRequestHelper<MciResult>(
				RequestHelper.appendNewApiUrl(ACTION_LOGIN),
				RequestHelper.getJsonParamByObject(paraLogin, new Object[] { account, password }), "",
				MciResult.class, mWebService, mWebService);
		request.setActionName(ACTION_LOGIN);
		request.doRequest();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		dimissDialog();
		// Decodes the zipped content into an MciLoginInfo and leaves it as the response content,
		// which the cast on the next line relies on.
		RequestHelper.pharseZipResult(response, MciLoginInfo.class);
		MciLoginInfo info = (MciLoginInfo) response.getContent();
		UserUtil.getInstance().saveUser(info.User, info.Token);
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("userLogin"));
		finish();
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		dimissDialog();
		showToast(errorMsg);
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
