/*
 * Builds the grade page from its extras at creation, then makes two kinds of server call through
 * request. The coin log is loaded once in onCreate when the user is logged in, and the check-in is
 * sent from the sign button. onSuccess tells them apart by action tag: a log result is decoded and
 * appended to the list the adapter holds, and a check-in result disables the button. isSigning
 * keeps check-ins to one in flight and is cleared on either answer for that action.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciUserGrade;
import com.android.SYKnowingLife.Extend.User.LocalBean.MemberCheckInInfoView;
import com.android.SYKnowingLife.Extend.User.LocalBean.MemberPointLog;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;
import com.android.SYKnowingLife.Extend.User.adapter.GradeDetailListAdapter;
import com.android.SYKnowingLife.Extend.User.view.GradeView;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The grade page the "me" page opens from its coins and its check-in icon. It shows the grade,
 * coins and check-in state it is handed (extras "gradeInfo", "coin", "json", "UnTaskCount"), checks
 * the user in (then sends "changeSign" so the "me" page reloads its check-in state), leads to
 * today's tasks, and lists the user's coin log.
 */
public class UserGradeMainActivity extends BaseActivity {
	private static final String ACTION_LOG = "MemberIntegral/GetMemberPointLog";
	private static final String ACTION_CHECK_IN = "MemberIntegral/PostCheckIn";

	/**
	 * Kept as a field so setSigned can change its label and enabled state after a check-in.
	 */
	private Button btnSign;
	private List<MemberPointLog> logs = new ArrayList<MemberPointLog>();
	private GradeDetailListAdapter mAdapter;
	/**
	 * True from sending a check-in until its onSuccess or onFailed; a tap while it is true does
	 * nothing.
	 */
	private boolean isSigning = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.user_grade_main);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setTitleBarText("", "我的等级", "");

		Intent intent = getIntent();
		MciUserGrade grade = JsonUtil.json2Obj(intent.getStringExtra("gradeInfo"), MciUserGrade.class);
		// If json2Obj gives null, the grade view and level text are left as the layout sets them.
		// A grade with level 3 and a null name shows "Lv.3 ".
		if (grade != null) {
			((GradeView) view
					.findViewById(R.id.grade_main_grade)).setParam(grade.getFCrownCount(),
					grade.getFSunCount(), grade.getFMoonCount(), grade.getFStarCount());
			((TextView) view.findViewById(R.id.grade_main_level)).setText("Lv." + grade.getFLevel()
					+ " " + (grade.getFName() == null ? "" : grade.getFName()));
		}
		((TextView) view.findViewById(R.id.grade_main_coin)).setText("金币" + intent.getStringExtra("coin"));
		((TextView) view.findViewById(R.id.grade_main_task_count)).setText(
				intent.getIntExtra("UnTaskCount", 0) + "项未完成");
		// The check-in state arrives as MemberCheckInInfoView JSON in "json". A null result counts
		// as not signed, so the button stays enabled.
		MemberCheckInInfoView sign = JsonUtil.json2Obj(intent.getStringExtra("json"),
				MemberCheckInInfoView.class);
		btnSign = (Button) view.findViewById(R.id.grade_main_sign);
		setSigned(sign != null && sign.isFIsChecked());
		btnSign.setOnClickListener(this);
		view.findViewById(R.id.grade_main_task).setOnClickListener(this);

		mAdapter = new GradeDetailListAdapter(this, logs);
		((ListView) view.findViewById(R.id.grade_main_log)).setAdapter(mAdapter);
		// The log is requested only for a logged-in user; otherwise the list stays empty.
		if (UserUtil.getInstance().isLogin()) {
			// The values 1 and 20 fill paraGetMemberPointLog's names in order. This is the only
			// log request made, so later entries are never loaded.
			request(ACTION_LOG, UserWebParam.paraGetMemberPointLog, new Object[] { 1, 20 });
		}
	}

	/**
	 * The signed state shows 已签到 and disables the button so it cannot be tapped again; the
	 * unsigned state shows 签到 and enables it.
	 */
	private void setSigned(boolean signed) {
		btnSign.setText(signed ? "已签到" : "签到");
		btnSign.setEnabled(!signed);
	}

	/**
	 * Fills the given names with the values, in order, as a JSON body and adds the stored "Token"
	 * as the authorization. It tags the request with the action, so onSuccess and onFailed can
	 * tell which call answered.
	 */
	private void request(String action, String[] names, Object[] values) {
		String url = RequestHelper.appendNewApiUrl(action);
		String postBody = RequestHelper.getJsonParamByObject(names, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody,
				SharedPreferencesUtil.getStringValueByKey("Token", ""), MciResult.class, mWebService,
				mWebService);
		mRequest.setActionName(action);
		mRequest.doRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grade_main_sign:
			// A logged-out user gets the login prompt instead. No check-in is sent and isSigning
			// is left unchanged.
			if (!UserUtil.getInstance().isLogin()) {
				KLApplication.getInstance_2().pleaseLogin(this);
			} else if (!isSigning) {
				isSigning = true;
				// The check-in takes no values, so its body has paraPostCheckIn's names with an
				// empty values array.
				request(ACTION_CHECK_IN, UserWebParam.paraPostCheckIn, new Object[0]);
			}
			break;
		case R.id.grade_main_task:
			startKLActivity(UserTodayTaskActivity.class, new Intent());
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (ACTION_LOG.equals(mTag)) {
			// A null content leaves the current log unchanged.
			if (response.getContent() != null) {
				Type zipType = new TypeToken<List<MemberPointLog>>() {
				}.getType();
				RequestHelper.pharseZipResult(response, zipType);
				logs.addAll((List<MemberPointLog>) response.getContent());
				mAdapter.notifyDataSetChanged();
			}
		} else if (ACTION_CHECK_IN.equals(mTag)) {
			isSigning = false;
			// The server's message is shown when it has one; otherwise 签到成功 is shown.
			ToastUtils.showMessage(StringUtils.isEmpty(response.getMsg()) ? "签到成功" : response.getMsg());
			setSigned(true);
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("changeSign"));
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Only a failed check-in clears isSigning. A failed log load just shows its message.
		if (ACTION_CHECK_IN.equals(mTag)) {
			isSigning = false;
		}
		ToastUtils.showMessage(errorMsg);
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
