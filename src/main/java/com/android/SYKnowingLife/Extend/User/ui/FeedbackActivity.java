/*
 * Lets a user submit feedback of a chosen type and browse a paged list of feedback, either all
 * entries or only the user's own. A header view holding the type radio group, the text box and the
 * submit button sits above a pull-to-refresh list, and onCreate loads the first page. Both the
 * submit request and the list request go through NewApiRequestHelper with mWebService as listener,
 * and their replies come back to onSuccess or onFailed, routed by action name. The isLoading and
 * isLoadingPub flags block a second list or submit request until a reply arrives, and isRefresh
 * decides whether a list reply replaces the rows or appends to them. A successful submit clears
 * the text box and reloads page one.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.AppBaseDialog;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvFeedBackBody;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.WebEntity.MciWsOnlineFeedback;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;
import com.android.SYKnowingLife.Extend.User.adapter.FeedbackListAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能：意见反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/** 提交的反馈内容 */
	private MciHvFeedBackBody body;
	/** 意见反馈内容编辑框 */
	private EditText editext;
	/** 反馈条数 */
	private TextView count;
	/** 提交按钮 */
	private Button btn;
	/** 提交意见反馈信息 */
	private String FContent;
	/** 反馈内容的计数文字 */
	private TextView tis;
	/** 投诉意见类型 */
	private RadioGroup feedback_RG;
	private RadioButton feedback_wtzx_RB;
	private RadioButton feedback_xtjs_RB;
	private RadioButton feedback_ywlx_RB;
	private RadioButton feedback_qita_RB;
	/**
	 * Type code sent with each submit; FActiveTypeListener sets it, and it starts at 1 to match
	 * the button checked in initView.
	 */
	private int FTypeCode = 1;

	private View head;
	/**
	 * Rows shown by the adapter, which holds this same list, so it is cleared and refilled in
	 * place and then notifyDataSetChanged is called.
	 */
	private List infos;
	/**
	 * Total feedback count, taken as text from the list reply's message and parsed with
	 * Integer.parseInt to decide whether more pages remain.
	 */
	private String num = "0";
	private FeedbackListAdapter adapter;
	private PullToRefreshListView listView;
	private boolean isLoading = false; // 数据加载状态
	/**
	 * True while a submit request is in flight; cleared by onSuccess for the submit tag or by
	 * onFailed.
	 */
	private boolean isLoadingPub = false;
	/**
	 * Page number sent in the list request; reset to 1 on refresh and incremented on pull-up.
	 */
	private int page = 1;
	private int pageSize = 10;// 每页数量
	/**
	 * True when the next list reply should replace the rows in infos rather than append to them.
	 */
	private boolean isRefresh = true;
	private View view;

	private TextView tvMine; // 我的
	/**
	 * Toggled between 0 and 1 by the mine label and sent as the first list request value.
	 */
	private int type = 0; // 列表类型，作为请求参数
	private RelativeLayout rlBottom;
	
	private AppBaseDialog dialog;
	/**
	 * Set true when a pull starts and false when a list reply or any failure arrives.
	 */
	private boolean refresh=false;

	/**
	 * 界面启动时的初始化方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = loadContentView(R.layout.feedback);
		initView();

		// This first load runs with type 0 and isRefresh true, so it requests page 1.
		getlistData(type);
	}

	@Override
	public void onLeftClick() {
		// The count view is passed only to supply a window token for hiding the keyboard.
		HideInputToken(count);
		finish();
	}

	@Override
	public void onMiddleClick() {
	}

	@Override
	public void onRightClick() {
	}

	// 标题设置
	private void initTitle() {
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setTitleBarText("", "意见反馈", "");
	}

	/**
	 * 获取视图的访问方法
	 */
	private void initView() {
		initTitle();
		// The header is inflated with no parent so it can be added to the list, and every form
		// widget below is looked up in it rather than in the activity.
		head = getLayoutInflater().inflate(R.layout.feedback_header, null);
		body = new MciHvFeedBackBody();
		infos = new ArrayList();
		adapter = new FeedbackListAdapter(this, infos);
		rlBottom=(RelativeLayout) head.findViewById(R.id.bottom);
		listView = (PullToRefreshListView) findViewById(R.id.app_base_layout_listview);
		// The header is added before setAdapter, which older ListView versions require.
		listView.getRefreshableView().addHeaderView(head);
		listView.getRefreshableView().setDivider(null);
		listView.getRefreshableView().setHeaderDividersEnabled(false);
		listView.getRefreshableView().setFooterDividersEnabled(false);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.setOnRefreshListener(this);
		feedback_RG = (RadioGroup) head.findViewById(R.id.feedback_RG);
		// The listener is attached before the first button is checked below, so that check runs it
		// and sets FTypeCode to 1.
		feedback_RG.setOnCheckedChangeListener(FActiveTypeListener);
		feedback_wtzx_RB = (RadioButton) head
				.findViewById(R.id.feedback_wtzx_RB);
		feedback_wtzx_RB.setChecked(true);
		feedback_xtjs_RB = (RadioButton) head
				.findViewById(R.id.feedback_xtjs_RB);
		feedback_ywlx_RB = (RadioButton) head
				.findViewById(R.id.feedback_ywlx_RB);
		feedback_qita_RB = (RadioButton) head
				.findViewById(R.id.feedback_qita_RB);
		tvMine=(TextView) head.findViewById(R.id.mine);
		tvMine.setOnClickListener(this);
		editext = (EditText) head.findViewById(R.id.feedback_content);
		tis = (TextView) head.findViewById(R.id.feedback_FContent_tv);
		editext.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;// 监听前的文本
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}
			// 实现文本的提示
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Shows the current length against the limit, for example "12 / 50字"; the limit
				// itself is enforced only in ValidateData.
				tis.setText(new StringBuilder().append(s.length()).append(" / ")
						.append("50字"));
			}
//			实现文本的选定
			@Override
			public void afterTextChanged(Editable s) {

				// The selection positions are only logged.
				selectionStart = editext.getSelectionStart();
				selectionEnd = editext.getSelectionEnd();
				Log.i("tester1", selectionStart + "");
			}
		});
		btn = (Button) head.findViewById(R.id.feedback_Btn);
		btn.setOnClickListener(this);
		count = (TextView) head.findViewById(R.id.feedback_tv_num);
		count.setOnClickListener(this);
	}

	/**
	 * 隐藏离开键盘的方法
	 */
	@Override
	public void HideInputToken(View view) {
		// Hides the soft keyboard of the window that holds the given view.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Maps the checked button to FTypeCode: wtzx gives 1, xtjs 2, ywlx 4, and any other id 3.
	 */
	RadioGroup.OnCheckedChangeListener FActiveTypeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == feedback_wtzx_RB.getId()) {
				FTypeCode = 1;
				feedback_wtzx_RB.setChecked(true);
			} else if (checkedId == feedback_xtjs_RB.getId()) {
				FTypeCode = 2;
				feedback_xtjs_RB.setChecked(true);
			} else if (checkedId == feedback_ywlx_RB.getId()) {
				FTypeCode = 4;
				feedback_ywlx_RB.setChecked(true);
			} else {
				FTypeCode = 3;
				feedback_qita_RB.setChecked(true);
			}
		}
	};

	/**
	 * 提交反馈信息方法
	 */
	private void postData() {
		// The same body object is reused for every submit, with its fields overwritten each time.
		body.setFTypeCode(FTypeCode);
		body.setFContent(FContent);
		PostCount();
	}

	private void PostCount() {

		// A tap while a submit is in flight does nothing; only a reply clears the flag.
		if (!isLoadingPub) {
			isLoadingPub = true;

			// The user id and the body are serialized under paraPostHvFeedback, and the stored
			// token is sent as the authorization value.
			Object[] values = new Object[] { UserUtil.getFUID(), body };
			String url = RequestHelper
					.appendNewApiUrl("Feedback/PostFeedback");
			String authorization = SharedPreferencesUtil.getStringValueByKey(
					"Token", "");
			String postBody = RequestHelper.getJsonParamByObject(
					UserWebParam.paraPostHvFeedback, values);
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, postBody, authorization, MciResult.class, mWebService,
					mWebService);
			// onSuccess and onFailed compare against this action name to route the reply.
			mRequest.setActionName("Feedback/PostFeedback");
			mRequest.doRequest();
		}

	}

	/**
	 * 验证数据方法，先将界面输入框的数据转化成String类型，再判断编辑框中文字符点子是否在规定范围内
	 * 
	 * @return 编辑框内容是否符合条件
	 */
	private boolean ValidateData() {
		boolean isValid = false;
		FContent = editext.getText().toString();
		// Rejects empty or whitespace-only text, because "".endsWith(x) is true only when x is
		// empty.
		if (TextUtils.isEmpty(FContent) || FContent.trim() == null
				|| "".endsWith(FContent.trim())) {
			ToastUtils.showMessage("请提出有效的问题或建议");
		} else {
			// The trimmed length must be at least 5, but the untrimmed length at most 50; for
			// example "  abcd  " fails with a trimmed length of 4.
			if (FContent.trim().length() < 5 || FContent.length() > 50) {
				ToastUtils.showMessage("请输入5到50字");
			} else {
				
					isValid = true;

			}
		}
		return isValid;
	}

	/**
	 * 控件监听方法
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_Btn:
			// A user who is not logged in gets the login dialog, and the text is not validated.
			if (!UserUtil.getInstance().isLogin()) {
				showIsLoginDialog();
			} else {
				if (ValidateData()) {
					postData();
				}
			}

			// The keyboard is hidden whether or not a submit was sent.
			hideSoftInputView();// 隐藏键盘
			break;
		case R.id.mine:// 我的
			// Switching lists while a list request runs is ignored, which keeps type and the label
			// in step with the loaded rows.
			if (isLoading) {
				break;
			}
			// The label names the list a tap will switch to. The reload runs with isRefresh true,
			// so page resets to 1 and the reply replaces the rows.
			if (type == 0) {
				type = 1;
				isRefresh = true;
				tvMine.setText("全部");
				getlistData(type);
			} else {
				type = 0;
				isRefresh = true;
				tvMine.setText("我的");
				getlistData(type);
			}
			break;
		}
	}

	private void showIsLoginDialog() {
		dialog = new AppBaseDialog(this, "提示", R.style.MyDialog,
				getString(R.string.unlogin_toast), "登录", "取消",
				new AppBaseDialog.DialogListener() {

					@Override
					public void onPositive() {
						Intent intent = new Intent(FeedbackActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("Feedback/GetFeedbackList")) {
			// The message carries the total count as text; the parseInt checks below throw if it
			// is not numeric.
			num = response.getMsg();
			String result="已有 "+num+" 条反馈";
			count.setText(result);
			if (response.getContent() != null) {
				Type zipType = new TypeToken<List<MciWsOnlineFeedback>>() {
				}.getType();
				// pharseZipResult turns the content into a list of MciWsOnlineFeedback, which
				// getContent then returns.
				RequestHelper.pharseZipResult(response, zipType);
				List<MciWsOnlineFeedback> mlInfos = (List<MciWsOnlineFeedback>) response
						.getContent();

				// The bottom area is hidden only when the all list (type 0) gets an empty reply
				// while infos is still empty; this runs before the clear below.
				if (type == 0 && (mlInfos == null || mlInfos.size() == 0)
						&& infos.size() == 0) {
					rlBottom.setVisibility(View.GONE);
				}else{
					rlBottom.setVisibility(View.VISIBLE);
				}
				
				// 下拉刷新，或第一次登陆时，进行加载数据
				if (isRefresh) {
					infos.clear();

					if (mlInfos != null && mlInfos.size() > 0) {
						infos.addAll(mlInfos);
						
						// On refresh there are no more pages when the page is short or the rows
						// already reach the total: 10 rows with a total of 10 gives NOMORE, and 10
						// rows with a total of 25 gives MORE.
						if (mlInfos.size() < pageSize || infos.size() ==Integer.parseInt(num)) {

							listView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
						} else {
							// 有更多数据

							listView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
						}

					
					}

					adapter.notifyDataSetChanged();

				} else {
					if (mlInfos != null && mlInfos.size() > 0) {
						infos.addAll(mlInfos);

						adapter.notifyDataSetChanged();

						// The rows loaded so far are counted as (page-1)*pageSize plus this page's
						// rows. For example, page 3 with 5 rows gives 20+5=25, so a total of 25
						// gives NOMORE.
						if ((page - 1) * pageSize + mlInfos.size() == Integer.parseInt(num)) {
							// 没有更多数据
							listView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
						} else {
							// 有更多数据

							listView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
						}
					}
					// 没有更多订单
					else {

						// An empty load-more reply means the last page has already been shown.
						listView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
					}
				}
				LogUtil.e("infos的长度", infos.size() + "");
			} else {
				// Null content empties the list on a refresh and keeps the loaded rows on a load-more.
				if (isRefresh) {
					infos.clear();
					adapter.notifyDataSetChanged();
				}
			}
			// These resets run only for a list reply, so a submit reply leaves the pull indicator
			// as it is.
			isLoading = false;
			setContentLayoutVisible(true);
			setProgressBarVisible(false);
			listView.onRefreshComplete();
			refresh=false;
		} else if (mTag.equals("Feedback/PostFeedback")) {
			ToastUtils.showMessage("提交成功");
			// 重置发表状态
			isLoadingPub = false;
			editext.setText("");
			// Reloads page 1 so the new entry shows; if a list request is still running,
			// PostCount1 skips this reload.
			isRefresh = true;
			getlistData(type);
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {

		// A failure of either request clears both flags.
		ToastUtils.showMessage(errorMsg);
		// A failed load-more steps page back, so the next pull-up asks for the same page again.
		if (mTag.equals("Feedback/GetFeedbackList") && !isRefresh) {
			page--;
		}
		isLoading = false;
		isLoadingPub = false;
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		listView.showProgressBar(false);
		listView.onRefreshComplete();
		refresh=false;
	}


	private void getlistData(int type) {
		// Load-more paths call PostCount1 directly; only refresh paths come through here.
		if (isRefresh) {
			page = 1;
		}
		PostCount1(type);
	}

	private void PostCount1(int type) {
		// While a list request is in flight this does nothing, and the dropped request is not
		// retried.
		if (!isLoading) {
			isLoading = true;
			// The value order type, page, pageSize is serialized under paraGetFeedback.
			Object[] values = new Object[] { type, page, pageSize };
			String url = RequestHelper
					.appendNewApiUrl("Feedback/GetFeedbackList");
			String authorization = SharedPreferencesUtil.getStringValueByKey(
					"Token", "");
			String postBody = RequestHelper.getJsonParamByObject(
					UserWebParam.paraGetFeedback, values);
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, postBody, authorization, MciResult.class, mWebService,
					mWebService);
			mRequest.setActionName("Feedback/GetFeedbackList");
			mRequest.doRequest();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ignored while loading, so page is left unchanged.
		if (isLoading) {
			return;
		}
		refresh=true;
		isRefresh = true;
		listView.setRefreshing();
		// Page is reset here because this path calls PostCount1 directly instead of getlistData.
		page = 1;
		PostCount1(type);
		// 下拉刷新时初始化日期函数
		Date date = new Date(System.currentTimeMillis());
		// The pull-down header's last-updated label shows the local time of this pull as
		// yyyy-MM-dd HH:mm.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				getResources().getString(R.string.xlistview_header_last_time)
						+ fmt.format(date));

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isLoading) {
			return;
		}
		// Page is advanced before the request; onFailed steps it back if the request fails.
		page++;
		refresh=true;
		isRefresh = false;
		listView.setRefreshing();
		// Shows the list's footer progress bar; onFailed hides it.
		listView.showProgressBar(true);
		PostCount1(type);

	}
}
