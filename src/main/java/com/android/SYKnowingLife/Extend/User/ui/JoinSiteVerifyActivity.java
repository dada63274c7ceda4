/*
 * Loads and shows a list of site-join audit entries for the logged-in user, and keeps that list
 * current as entries are handled. onCreate binds the views and, only when a user is logged in,
 * sends the "GetHvSiteJoinAudit" request. onSuccess parses the response into the list field, and
 * setAdapter either binds that list to the BillListView or shows the no-data panel. A
 * "joinsite.refresh" broadcast removes one join user from one entry, drops entries left with no
 * users and refreshes the adapter. The right title-bar button sends the request again.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.WebEntity.GetHvSiteJoinAuditTask;
import com.android.SYKnowingLife.Extend.User.WebEntity.MciSiteJoinAudit;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;
import com.android.SYKnowingLife.Extend.User.adapter.JoinSiteVerifyAdapter;
import com.android.SYKnowingLife.Extend.User.view.BillListView;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 入站审核
 * 
 */
public class JoinSiteVerifyActivity extends BaseActivity implements View.OnClickListener {

	private BillListView mBillListView;// 列表
	private ImageView ivRefresh;
	private FrameLayout mFragmentList;
	private JoinSiteVerifyAdapter mAdapter;
	private LinearLayout llNoDate;

	private List<MciSiteJoinAudit> list;

	private GetHvSiteJoinAuditTask mGetHvSiteJoinAuditTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载内容布局文件
		View view = loadContentView(R.layout.main_fragment_app_center_join_site_verify);
		initView(view);

		// The spinner shows and the content stays hidden until a callback arrives; with no
		// logged-in user no request is sent, so the content is revealed at once.
		setProgressBarVisible(true);
		setContentLayoutVisible(false);

		if (UserUtil.getInstance().isLogin()) {
			getData();
		} else {
			setProgressBarVisible(false);
			setContentLayoutVisible(true);
		}

		// The action registered here is the one handleReceiver compares against.
		registerReceiver(new String[] { "joinsite.refresh" });
	}

	/**
	 * 接收广播
	 */
	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if ("joinsite.refresh".equals(intent.getAction())) {
			Bundle b = intent.getExtras();
			// "upposition" indexes an entry in list and "position" indexes a join user inside that
			// entry; list must already be loaded and both indexes valid, or get/remove throws.
			int position = b.getInt("position");
			int upposition = b.getInt("upposition");
			int i = list.get(upposition).getLJoinUsers().size() - 1;
			list.get(upposition).getLJoinUsers().remove(position);
			// Passing list.size() makes dealWithData scan every entry, so an entry whose last join
			// user was just removed drops out of the list.
			dealWithData(list.size());
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initView(View view) {
		// 初始化 顶部标题栏
		showTitleBar(true, true, true);
		setTitleBarText("", "入站审核", "");
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setRightBackgroundResource(R.drawable.icon_bar_refresh);
		setTitleBarVisible(true);

		mBillListView = (BillListView) view.findViewById(R.id.main_fragment_app_center_join_site_verify_bill_list_view);
		mFragmentList = (FrameLayout) view.findViewById(R.id.main_fragment_app_center_join_site_verify_list);
		llNoDate = (LinearLayout) view.findViewById(R.id.main_fragment_app_center_join_site_verify_no_data);

	}

	/**
	 * 适配器
	 * 
	 */
	private void setAdapter() {
		// Only a null list counts as no data; an empty list that is not null still shows the list
		// view with no rows.
		if (list == null) {// 假设没有数据则不显示列表
			llNoDate.setVisibility(View.VISIBLE);
			mFragmentList.setVisibility(View.GONE);
		} else {
			llNoDate.setVisibility(View.GONE);
			mFragmentList.setVisibility(View.VISIBLE);
			mAdapter = new JoinSiteVerifyAdapter(this, list);
			mBillListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化数据
	 */
	private void getData() {
		// The request is sent only while the task field is null.
		if (mGetHvSiteJoinAuditTask == null) {
			getSiteJoinAudit();
		}
	}

	/**
	 * 获取入站审核消息列表
	 */
	private void getSiteJoinAudit() {
		// The tag "GetHvSiteJoinAudit" is the one onSuccess checks, and mWebService is passed as
		// both the success and failure listener.
		KLApplication.getInstance_2().doRequest(mContext, "GetHvSiteJoinAudit", UserWebParam.paraGetSiteJoinAudit, null,
				mWebService, mWebService);
	}

	/**
	 * 处理脏数据
	 */
	private void dealWithData(int count) {
		// Entries among the first count whose LJoinUsers is empty are dropped, and list is then
		// refilled in place rather than replaced. For example, users per entry of 2, 0, 1 leave
		// two entries. count must not exceed list.size().
		List<MciSiteJoinAudit> mylist = new ArrayList<MciSiteJoinAudit>();
		for (int i = 0; i < count; i++) {
			if (list.get(i).getLJoinUsers().size() != 0) {// 不等于0
				mylist.add(list.get(i));
			}
		}
		list.clear();
		list.addAll(mylist);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task is cancelled only while it is not finished; the reference is then cleared.
		if (mGetHvSiteJoinAuditTask != null && mGetHvSiteJoinAuditTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetHvSiteJoinAuditTask.cancel(true);
			mGetHvSiteJoinAuditTask = null;
		}
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("GetHvSiteJoinAudit")) {
			// A null content leaves list and the adapter as they were, but the spinner is still
			// hidden below.
			if (response.getContent() != null) {
				Type zipType = new TypeToken<List<MciSiteJoinAudit>>() {
				}.getType();
				// getContent is read and cast to ArrayList only after pharseZipResult has been
				// given the list type, so these two lines keep this order.
				RequestHelper.pharseZipResult(response, zipType);
				list = (ArrayList<MciSiteJoinAudit>) response.getContent();
				setAdapter();
			}
			setProgressBarVisible(false);
			setContentLayoutVisible(true);
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Failures for any tag show the error message and reveal the content.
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
		// The refresh button does nothing when no user is logged in.
		if (UserUtil.getInstance().isLogin()) {
			getData();
		}
	}
}
