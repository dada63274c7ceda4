/*
 * Shows the member-level page. onCreate loads the layout and initView binds the widgets, shows the
 * spinner and calls getData. getData posts "MemberIntegral/GetMemberLevel" with the stored token,
 * using isLoading so that only one request runs at a time. onSuccess parses the reply into info,
 * and setData fills the current and next level, the experience bar, the avatar and the level list.
 * Tapping the phb row opens AppUserRankActivity.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.MyListView;
import com.android.SYKnowingLife.Base.Views.RoundImageView;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciLvList;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciMemberLvInfo;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;
import com.android.SYKnowingLife.Extend.User.adapter.LevelListItemAdapter;
import com.android.SYKnowingLife.Extend.User.view.ShowImageView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 会员等级
 * 
 */
public class LevelDetailsActivity extends BaseActivity {

	private View view;

	private TextView tvLevel;
	private TextView tvExperience;

	private TextView level_start;
	private TextView level_start_name;
	private TextView level_end;
	private TextView level_end_name;
	private TextView grow;

	private ProgressBar bar;

	private MciMemberLvInfo info;

	private RoundImageView icon;

	private MyListView mListView;

	private RelativeLayout phb;

	/**
	 * Set when getData sends a request and cleared at the end of onSuccess, whatever the tag or
	 * content.
	 */
	private boolean isLoading;

	private List<MciLvList> mList;

	private LevelListItemAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks up every widget through view, so this field must be assigned before
		// initView runs.
		view = loadContentView(R.layout.level_details);
		initView();
	}

	/**
	 * 初始化头
	 */
	private void initTitle() {
		// The content stays hidden behind the spinner until onSuccess or onFailed reveals it.
		setContentLayoutVisible(false);
		setProgressBarVisible(true);
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setTitleBarText("", "会员等级", "");
	}

	private void initView() {

		initTitle();

		grow = (TextView) view.findViewById(R.id.grow);

		icon = (RoundImageView) view.findViewById(R.id.icon);

		tvLevel = (TextView) view.findViewById(R.id.level_tv);// 等级
		tvExperience = (TextView) view.findViewById(R.id.experience);

		level_start = (TextView) view.findViewById(R.id.level_start);
		level_start_name = (TextView) view.findViewById(R.id.level_start_name);

		level_end = (TextView) view.findViewById(R.id.level_end);
		level_end_name = (TextView) view.findViewById(R.id.level_end_name);

		bar = (ProgressBar) view.findViewById(R.id.progressBar1);

		phb = (RelativeLayout) view.findViewById(R.id.phb);
		// Clicks on this row reach the onClick override below.
		phb.setOnClickListener(this);
		mListView = (MyListView) view.findViewById(R.id.list_business);
		// The request is sent only after all the widgets are bound, so setData can fill them when
		// the reply arrives.
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		if (!isLoading) {
			isLoading = true;
			// An empty values array means the body carries only what paraGetMemberLevel builds,
			// with no argument values.
			Object[] values = new Object[0];
			String url = RequestHelper.appendNewApiUrl("MemberIntegral/GetMemberLevel");// 网络请求地址
			// An empty string is used when no "Token" is stored.
			String authorization = SharedPreferencesUtil.getStringValueByKey("Token", ""); // 用户的authorization
			String postBody = RequestHelper.getJsonParamByObject(UserWebParam.paraGetMemberLevel, values); // 请求参数
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization,
					MciResult.class, mWebService, mWebService);
			// This is the same string that onSuccess compares with mTag.
			mRequest.setActionName("MemberIntegral/GetMemberLevel");
			mRequest.doRequest();
		}

	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Replies with any other tag skip parsing but still clear isLoading and the spinner below.
		if (mTag.equals("MemberIntegral/GetMemberLevel")) {
			Type zipType = new TypeToken<MciMemberLvInfo>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				info = (MciMemberLvInfo) response.getContent();
				if (info != null) {
					setData();
				}
			}
		}
		isLoading = false;
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
	}

	/**
	 * 绑定数据
	 */
	private void setData() {
		tvLevel.setText(info.getFLevel() + "");
		// This reads as current/needed experience; for example FExp 40 and FNExp 100 give "经验
		// 40/100".
		tvExperience.setText("经验 " + info.getFExp() + "/" + info.getFNExp());

		level_start.setText(info.getFLevel() + "");
		level_start_name.setText(info.getFLName() + "");

		// The next level is worked out as current plus one, so level 3 shows 4 here; its name
		// comes from FNLName.
		level_end.setText((info.getFLevel() + 1) + "");
		level_end_name.setText(info.getFNLName() + "");

		// An empty FRaiders leaves whatever text the layout gives grow.
		if (!StringUtils.isEmpty(info.getFRaiders())) {
			grow.setText(info.getFRaiders() + "");
		}

		// The maximum is set before the progress because ProgressBar clamps progress to its
		// current max. With 150 of 200, setting the progress first against the default max of 100
		// would clip it to 100.
		bar.setMax(info.getFNExp());
		bar.setProgress(info.getFExp());

		ShowImageView show = new ShowImageView(mContext);
		// The avatar comes from the logged-in user's info, with the drawable used as the fallback.
		show.setPicture(icon, UserUtil.getInstance().getUserInfo().getFHeadURL(), R.drawable.icon_user_xfxc2);

		// A null level list leaves the list view without an adapter.
		if (info.getFLvList() != null) {
			mList = info.getFLvList();
			mAdapter = new LevelListItemAdapter(mContext, mList);
			mListView.setAdapter(mAdapter);
		}

	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// A failure shows the error message and reveals the content.
		ToastUtils.showMessage(errorMsg);
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, then a tap on phb opens the rank screen with an empty
		// intent.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.phb:
			Intent intent = new Intent();
			startKLActivity(AppUserRankActivity.class, intent);
			break;

		default:
			break;
		}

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
