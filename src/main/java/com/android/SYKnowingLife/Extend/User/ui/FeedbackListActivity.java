/*
 * Shows a contact list fetched from public/GetContact and filtered by a keyword typed into a
 * search box. onCreate builds the views and requests the list using the box's initial text.
 * Submitting a search from the keyboard stores the new keyword, requests again and hides the
 * keyboard. Replies come back to onSuccess or onFailed by action name; the rows go into infos, and
 * a Handler message makes ContactListAdapter redraw with the keyword. isLoading lets only one
 * request run at a time.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.music.view.SearchEditText;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciSiteList;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;
import com.android.SYKnowingLife.Extend.User.adapter.ContactListAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系我们列表界面
 */
public class FeedbackListActivity extends BaseActivity implements
		View.OnClickListener {

	private List infos;
	private ListView listView;
	private ImageView empty;
	private SearchEditText etSearchOrderNum; // 搜索

	private ContactListAdapter adapter;
	private int page = 1;
	private int pageSize = 10;// 每页数量
	private boolean isRefresh = true;
	public boolean isFirstGet = true;
	/**
	 * The keyword is sent as the only request value and passed to the adapter along with the rows.
	 */
	private String keyWord = "";
	private String num = "0";
	private boolean isLoading = false; // 数据加载状态
	/**
	 * The Handler is bound to the looper of the thread that builds the activity. Message 1 redraws
	 * the list with infos and keyWord; other codes only reach the base handler.
	 */
	private Handler mHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				adapter.notifyDataSetChanged(infos, keyWord);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 界面启动时的初始化方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.feedback_list_layout);
		initView();

		getlistData();
	}

	// 标题设置
	private void initTitle() {
		// The content stays hidden and the progress bar shown until the first reply or failure.
		setContentLayoutVisible(false);
		setProgressBarVisible(true);
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setTitleBarText("", "联系我们", "");
	}

	/**
	 * 获取视图的访问方法
	 */
	private void initView() {
		initTitle();
		infos = new ArrayList();
		etSearchOrderNum = (SearchEditText) findViewById(R.id.my_orders_search_et);
		adapter = new ContactListAdapter(this, infos);
		empty=(ImageView)findViewById(R.id.feedback_empty);
		keyWord = etSearchOrderNum.getText().toString();
		listView = (ListView) findViewById(R.id.app_base_layout_listview);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		// The empty image shows while the adapter has no rows.
		listView.setEmptyView(empty);

		etSearchOrderNum.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSearchOrderNum.getEditText().setOnEditorActionListener(
				new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Fires on the search action or the Enter key; event can be null for
						// editor actions, so it is checked first.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							keyWord = etSearchOrderNum.getText()
									.toString();
							getlistData();
							HideInputToken(etSearchOrderNum);
							return true;
						}
						return false;
					}
				});
	}

	/**
	 * Each text change stores the new keyword and requests the list; PostCount drops changes made
	 * while a request is running.
	 */
	private void setTextChangeListener() {
		// 设置搜索EditText 改变监听事件
		etSearchOrderNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				keyWord = etSearchOrderNum.getText()
						.toString();
				getlistData();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void getlistData() {
		// Only page is reset; the request sends the keyword and not the page.
		if (isRefresh) {
			page = 1;
		}
		PostCount();
	}

	private void PostCount() {
		// A search made while a request is running is dropped, though keyWord already holds the
		// new text.
		if (!isLoading) {
			isLoading = true;
			Object[] values = new Object[]{ keyWord};
			String url = RequestHelper.appendNewApiUrl("public/GetContact");
			String authorization = SharedPreferencesUtil.getStringValueByKey(
					"Token", "");
			String postBody = RequestHelper.getJsonParamByObject(
					UserWebParam.paraGetFeedbackList, values);
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, postBody, authorization, MciResult.class, mWebService,
					mWebService);
			mRequest.setActionName("public/GetContact");
			mRequest.doRequest();
		}
	}


	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("public/GetContact")) {
			// Null content leaves the rows as they were but still clears the loading state below.
			if (response.getContent() != null) {
				Type zipType = new TypeToken<List<MciSiteList>>() {
				}.getType();
				RequestHelper.pharseZipResult(response, zipType);

				List<MciSiteList> mlInfos = (List<MciSiteList>) response.getContent();
				if (isRefresh) {
					infos.clear();

					if (mlInfos != null && mlInfos.size() > 0) {
						infos.addAll(mlInfos);
					}
					// The redraw is posted through mHandler rather than by calling the adapter
					// directly.
					mHandler.sendEmptyMessage(1);
				} else {
					if (mlInfos != null && mlInfos.size() > 0) {
						infos.addAll(mlInfos);
						mHandler.sendEmptyMessage(1);
					}
					// 没有更多数据
					else {
						showToast("没有更多数据");
					}
				}
				LogUtil.e("infos的长度", infos.size() + "");
			}
			// The loading state is cleared only for the GetContact tag.
			isLoading = false;
			setContentLayoutVisible(true);
			setProgressBarVisible(false);
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		ToastUtils.showMessage(errorMsg);
		isLoading = false;
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
	}

	@Override
	public void onLeftClick() {
		HideInputToken(etSearchOrderNum);
		finish();
	}

	@Override
	public void onMiddleClick() {
	}

	@Override
	public void onRightClick() {
	}
}
