/*
 * Shows an about screen. On creation it reads the partner text and the two contact strings from
 * resources, then sets up the title bar. It fills the text views with the indented app name and
 * about text, the current version and the partner text, and shows each contact row only when its
 * string is not empty. Tapping a visible contact row dials that number through CallUtil, tapping
 * the privacy row opens ServerTipsActivity, and the left title button closes the screen.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Receiver.CallUtil;
import com.android.SYKnowingLife.KLApplication;

/**
 * @title 关于我们
 * @describe 关于我们
 */
public class AboutActivity extends BaseActivity {
	long exit = 0 ;
	long nextExit = 0;
	int count = 0;
	private TextView txtAbout;
	private TextView txtVersion;
	private TextView txtVersionCode;
	private TextView txtPartner;
	private TextView txtConnect1;
	private TextView txtConnect2;
	private RelativeLayout rlConnect1;
	private RelativeLayout rlConnect2;
	
	private String app_teamwork, app_business_contact, app_technology_contact, app_download_page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.about_layout);
		// initData must run before initView, which reads the contact strings; if they were still
		// null, the equals checks below would throw.
		initData();
		initView();
	}

	private void initData() {
		app_teamwork =  getString(R.string.app_teamwork);
		app_business_contact = getString(R.string.app_business_contact);
		app_technology_contact = getString(R.string.app_technology_contact);
		app_download_page = getString(R.string.app_download_page);
	}
	
	private void initTitle() {
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setTitleBarText("", "关于我们", "");
	}

	private void initView() {
		initTitle();
		
		rlConnect1 = (RelativeLayout) findViewById(R.id.rl1);
		rlConnect2 = (RelativeLayout) findViewById(R.id.rl2);
		
		// These two clicks go to the activity's own onClick, which tells them apart by view id.
		rlConnect1.setOnClickListener(this);
		rlConnect2.setOnClickListener(this);
		
		txtAbout = (TextView) findViewById(R.id.txtAbout);
		txtVersion = (TextView) findViewById(R.id.txtVersion);
		txtConnect1 = (TextView) findViewById(R.id.txtConnect1);
		txtConnect2 = (TextView) findViewById(R.id.txtConnect2);
		
		txtVersionCode = (TextView) findViewById(R.id.txtVersionCode);
		txtPartner = (TextView) findViewById(R.id.txtPartner);
		
		LinearLayout ln_partner = (LinearLayout) findViewById(R.id.ln_partner);
		String appname = getString(com.EvlaTix.Core.R.string.app_name);
		if (appname.equals(getString(com.EvlaTix.Core.R.string.app_name))) {
			ln_partner.setVisibility(View.GONE);
		}
		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rl_private_list);
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐私协议
				Intent it = new Intent(AboutActivity.this,ServerTipsActivity.class);
				startActivity(it);
			}
		});
		// The about text is the app name, indented by the run of leading spaces, followed by the
		// shared about string.
		String aboutText = "        "
				+ getString(com.EvlaTix.Core.R.string.app_name)
				+ getString(R.string.normal_about);
		txtAbout.setText("" + aboutText);
		String curVersionCode = KLApplication.getCurrentAppVersion(this);
		txtVersionCode.setText("苍南新闻" + "  " + curVersionCode);
		String teamwork = getString(R.string.app_teamwork);
		txtVersion.setText("" + teamwork);
		txtPartner.setText(app_teamwork);
		
		// An empty contact resource hides its row, so onClick can only dial a number that has
		// text; a non-empty one is written into the row, which is then made visible.
		if (!app_business_contact.equals("")) {
			txtConnect1.setText(app_business_contact);
			rlConnect1.setVisibility(View.VISIBLE);
		} else {
			rlConnect1.setVisibility(View.GONE);
		}
		
		if (!app_technology_contact.equals("")) {
			txtConnect2.setText(app_technology_contact);
			rlConnect2.setVisibility(View.VISIBLE);
		} else {
			rlConnect2.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first; then the view id picks which contact string to
		// dial, and any other id does nothing here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl1:
			CallUtil.DialPhone(mContext, app_business_contact);
			break;
		case R.id.rl2:
			CallUtil.DialPhone(mContext, app_technology_contact);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
		// The left title-bar button closes the screen; the middle and right buttons and the
		// network callbacks have no work on this page.
		this.finish();
	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {

	}

}
