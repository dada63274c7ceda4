/*
 * Shows one applicant's details and lets the reviewer pass or refuse the request. onCreate reads
 * the site and the two indexes from the extras and picks the applicant. onClick routes to audit,
 * which sends one request at a time under the isLoading guard. onSuccess broadcasts and closes the
 * screen, while onFailed clears the guard so the reviewer can tap again.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.User.WebEntity.MciSiteJoinApply;
import com.android.SYKnowingLife.Extend.User.WebEntity.MciSiteJoinAudit;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;
import com.android.SYKnowingLife.Extend.User.view.ShowImageView;
import com.android.SYKnowingLife.KLApplication;

/**
 * One join-site request, handed over by JoinSiteVerifyAdapter as the site ("item") and the indexes
 * of the applicant ("position") and the site ("upposition"). Passing or refusing it posts
 * PostHvSiteJoinAudit; once the server accepts, "joinsite.refresh" with the same indexes tells
 * JoinSiteVerifyActivity to drop the applicant, and the screen closes.
 */
public class JoinSiteVerifyUserInfoActivity extends BaseActivity {
	private static final String ACTION = "PostHvSiteJoinAudit";

	/**
	 * Indexes the applicant within the site's LJoinUsers, while upposition indexes the site.
	 * Neither is used here beyond picking the applicant; both go back unchanged in the broadcast
	 * so the receiver can locate the row.
	 */
	private int position;
	private int upposition;
	private MciSiteJoinApply apply;
	private boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.join_site_verify_user_info);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setTitleBarText("", "入站申请", "");

		// The extras must hold "item", "position" and "upposition". Opening this screen without
		// them fails here, and a position outside LJoinUsers throws on the get below.
		Bundle b = getIntent().getExtras();
		MciSiteJoinAudit item = (MciSiteJoinAudit) b.getSerializable("item");
		position = b.getInt("position");
		upposition = b.getInt("upposition");
		apply = item.getLJoinUsers().get(position);

		((TextView) view.findViewById(R.id.join_info_name)).setText(apply.getFName());
		((TextView) view.findViewById(R.id.join_info_phone)).setText(apply.getFMobiCode());
		((TextView) view.findViewById(R.id.join_info_company)).setText(apply.getFCompany());
		((TextView) view.findViewById(R.id.join_info_site)).setText("申请加入：" + item.getFSiteName()
				+ "(" + item.getFSCode() + ")");
		((TextView) view.findViewById(R.id.join_info_time)).setText("申请时间：" + apply.getFJoinTime());
		new ShowImageView(this).setPicture((ImageView) view.findViewById(R.id.join_info_photo),
				apply.getFHeadURL(), R.drawable.icon_user_x2);
		view.findViewById(R.id.join_info_pass).setOnClickListener(this);
		view.findViewById(R.id.join_info_refuse).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.join_info_pass:
			audit(1);
			break;
		case R.id.join_info_refuse:
			audit(2);
			break;
		default:
			break;
		}
	}

	/** @param status 1 pass, 2 refuse */
	private void audit(int status) {
		// Blocks a second tap from sending a second audit while one is pending. The flag is
		// cleared in onSuccess for this action and in onFailed for any tag.
		if (isLoading) {
			return;
		}
		isLoading = true;
		// Sends the applicant's FID and the status as the values for paraPostSiteJoinAudit's
		// names, in that order. This screen's web service is both listener arguments, so the
		// answer arrives in onSuccess or onFailed.
		KLApplication.getInstance_2().doRequest(mContext, ACTION, UserWebParam.paraPostSiteJoinAudit,
				new Object[] { apply.getFID(), status }, mWebService, mWebService);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Only the audit tag is handled. The indexes sent are the ones read in onCreate, and the
		// broadcast goes out before finish so the list screen is updated by the time it is visible
		// again.
		if (ACTION.equals(mTag)) {
			isLoading = false;
			ToastUtils.showMessage("审核成功");
			Intent intent = new Intent("joinsite.refresh");
			intent.putExtra("position", position);
			intent.putExtra("upposition", upposition);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			finish();
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		isLoading = false;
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
