/*
 * Lets the user pick tags for a scenery item from two grids: a paged list of system tags and a
 * list of custom tags. The user can add custom tags through a dialog, and deletions arrive by
 * broadcast. onCreate loads the system tags first, and the first successful system load chains a
 * custom-tag load. Each add or delete then refreshes the custom list. All three server calls go
 * through NewApiRequestHelper and come back to onSuccess or onFailed, keyed by action name. The
 * tags already selected arrive as JSON in the "taglist" extra, and the ensure button sends the
 * selection back as JSON in a "selectTag" broadcast.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvTag;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.SceneryWebParams;
import com.android.SYKnowingLife.Extend.Country.scenery.adapter.SceneryTagGVAdapter;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签管理的activity
 */
public class SceneryTagManagerActivity extends BaseActivity {
	// 页面加载参数
	private List<MciHvTag> MyTagList;
	private List<MciHvTag> SysTagList;
	private GridView SysTagGV;
	private GridView MyTagGV;
	private SceneryTagGVAdapter Sysadapter;
	private SceneryTagGVAdapter Myadapter;
	private View view;
	private TextView scenery_select_text_change;
	private LinearLayout scenery_select_add;
	private Button scenery_select_ensure;
	/**
	 * Tags currently selected; this one list object is handed to both adapters and is what the
	 * ensure button sends back.
	 */
	private List<MciHvTag> selectTagList;
	/**
	 * Which list the in-flight tag request is for: 0 for system tags, 1 for custom tags. onSuccess
	 * reads it because both requests share one action name.
	 */
	private int types = 0;
	private int pageSize = 8;// 系统标签每页显示八个之后显示
	/**
	 * Current system-tag page, starting at 1. It is set to 0 once a page comes back short or
	 * empty, so the next change tap, which adds one first, wraps to page 1.
	 */
	private int page = 1;
	/**
	 * True until the first successful system-tag load, which then starts the one-off custom-tag
	 * load.
	 */
	public boolean isFirstGet = true;
	/**
	 * Guards getHvSceneryTags so only one tag request runs at a time; cleared in both onSuccess
	 * and onFailed.
	 */
	private boolean isLoading = false;
	private TextView title;
	/**
	 * Divider shown with the custom-tag title; both are hidden when no custom tags come back.
	 */
	private View v;
	/**
	 * isDel and delId track the single delete in flight; the success handler reads delId to drop
	 * the tag from the selection and to broadcast it.
	 */
	private boolean isDel = false;
	private String delId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = loadContentView(R.layout.scenery_select_tags);
		this.setContentLayoutVisible(true);
		this.setProgressBarVisible(false);
		this.setTitleBarVisible(true);
		this.showTitleBar(true, true, false);
		// initView must run before initData, because initData sets adapters on the grids that
		// initView finds.
		initView(view);
		initData();
		this.setTitleBarText("", "标签", "");
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		// types is still 0 here, so system tags load first.
		getHvSceneryTags(types);
		// Delete requests from other views arrive as this broadcast and are handled in
		// handleReceiver.
		this.registerReceiver(new String[] { "com.tag.action.broadcast" });

	}

	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if (intent.getAction()
				.equals("com.tag.action.broadcast")) {
			// The tagId extra names the tag to delete; deleteTags ignores it while an earlier
			// delete is still pending.
			String tagId = intent.getStringExtra("tagId");
			deleteTags(tagId);

		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		selectTagList = new ArrayList<MciHvTag>();
		// 系统标签
		SysTagList = new ArrayList<MciHvTag>();
		Sysadapter = new SceneryTagGVAdapter(this, SysTagList, true);
		SysTagGV.setAdapter(Sysadapter);

		// 自定义标签
		MyTagList = new ArrayList<MciHvTag>();
		Myadapter = new SceneryTagGVAdapter(this, MyTagList, false);
		MyTagGV.setAdapter(Myadapter);

		// 已选择的数据
		String json = getIntent().getStringExtra("taglist");
		Type type = new TypeToken<List<MciHvTag>>() {
		}.getType();
		// Parsed only when the extra is non-empty, so with no extra the selection starts empty.
		if (!StringUtils.isEmpty(json)) {
			List<MciHvTag> taglist = (List<MciHvTag>) JsonUtil.json2Any(json,
					type);
			selectTagList.addAll(taglist);
		}
		Sysadapter.setSelectList(selectTagList);
		Myadapter.setSelectList(selectTagList);
	}

	private void initView(View view) {
		scenery_select_text_change = (TextView) view
				.findViewById(R.id.scenery_select_text_change);
		scenery_select_text_change.setOnClickListener(this);

		scenery_select_add = (LinearLayout) view
				.findViewById(R.id.scenery_select_add);
		scenery_select_add.setOnClickListener(this);

		scenery_select_ensure = (Button) view
				.findViewById(R.id.scenery_select_ensure);
		scenery_select_ensure.setOnClickListener(this);

		SysTagGV = (GridView) view.findViewById(R.id.SysTagGV);
		MyTagGV = (GridView) view.findViewById(R.id.MyTagGV);

		title = (TextView) view.findViewById(R.id.more_category_text);
		v = (View) view.findViewById(R.id.more_category_line);
	}

	private void getHvSceneryTags(int type) {
		if (!isLoading) {
			isLoading = true;
			types = type;
			// Custom tags are always fetched from page 1; only system tags use the paging counter.
			int p = page;
			if (type == 1) {
				p = 1;
			}

			Object[] values = new Object[] { type, p, pageSize };

			String url = RequestHelper
					.appendNewApiUrl("Scenery/GetHvSceneryTags");
			String authorization = SharedPreferencesUtil.getStringValueByKey(
					"Token", "");
			String postBody = RequestHelper.getJsonParamByObject(
					SceneryWebParams.paraGetHvSceneryTags, values);

			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, postBody, (String) authorization, MciResult.class,
					mWebService, mWebService);
			// The action name is the key that onSuccess and onFailed use to tell responses apart.
			mRequest.setActionName("Scenery/GetHvSceneryTags");
			mRequest.doRequest();
		}

	}

	private void postHvAddSceneryTags(String name) {
		Object[] values = new Object[] { name };

		String url = RequestHelper
				.appendNewApiUrl("Scenery/PostHvAddSceneryTag");
		String authorization = SharedPreferencesUtil.getStringValueByKey(
				"Token", "");
		String postBody = RequestHelper.getJsonParamByObject(
				SceneryWebParams.paraPostHvAddSceneryTag, values);

		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				url, postBody, (String) authorization, MciResult.class,
				mWebService, mWebService);
		mRequest.setActionName("Scenery/PostHvAddSceneryTag");
		mRequest.doRequest();
	}

	private void deleteTags(String id) {
		// Ignored while another delete is pending, since delId holds only one id.
		if (!isDel) {
			isDel = true;
			delId = id;
			Object[] values = new Object[] { id };

			String url = RequestHelper
					.appendNewApiUrl("Scenery/PostHvDeleteSceneryTag");
			String authorization = SharedPreferencesUtil.getStringValueByKey(
					"Token", "");
			String postBody = RequestHelper.getJsonParamByObject(
					SceneryWebParams.paraPostHvDeleteAddress, values);

			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, postBody, (String) authorization, MciResult.class,
					mWebService, mWebService);
			mRequest.setActionName("Scenery/PostHvDeleteSceneryTag");
			mRequest.doRequest();
		}
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("Scenery/GetHvSceneryTags")) {
			// Cleared first so that the chained getHvSceneryTags(1) below is not dropped by the
			// loading guard.
			isLoading = false;
			Type zipType = new TypeToken<List<MciHvTag>>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				List<MciHvTag> mlInfos = (List<MciHvTag>) response.getContent();
				if (types == 0) {

					// A non-empty page replaces the grid, and a short one also sets page to 0.
					// With pageSize 8, if page 3 returns 5 tags, those 5 are shown and the next
					// tap asks for page 1. An empty page keeps the old tags and resets page as
					// well.
					if (mlInfos != null && mlInfos.size() > 0) {
						SysTagList.clear();
						SysTagList.addAll(mlInfos);
						Sysadapter.notifyDataSetChanged();
						// 判断加载全部数据之后结束加载全部数据
						if (mlInfos.size() < pageSize) {
							page = 0;
						}
					} else {
						page = 0;
					}
					// Only the first system load chains the custom-tag load; later page changes do
					// not.
					if (isFirstGet) {
						getHvSceneryTags(1);
						isFirstGet = false;
					}

				} else if (types == 1) {
					// The custom-tag title and divider follow whether any custom tags came back.
					if (mlInfos.size() == 0) {
						title.setVisibility(View.GONE);
						v.setVisibility(View.GONE);
					} else {
						title.setVisibility(View.VISIBLE);
						v.setVisibility(View.VISIBLE);
					}
					if (mlInfos != null && mlInfos.size() > 0) {
						MyTagList.clear();
						MyTagList.addAll(mlInfos);
						Myadapter.notifyDataSetChanged();
					} else {
						MyTagList.clear();
						Myadapter.notifyDataSetChanged();
					}
				}

			} else {
				// With no content at all, the custom grid is emptied and its header hidden,
				// whichever list was requested.
				MyTagList.clear();
				Myadapter.notifyDataSetChanged();
				title.setVisibility(View.GONE);
				v.setVisibility(View.GONE);
			}
		} else if (mTag.equals("Scenery/PostHvAddSceneryTag")) {
			showToast("添加成功");
			// Refetches custom tags so the new one appears; the refetch is skipped if a load is
			// already running.
			getHvSceneryTags(1);
		} else if (mTag.equals("Scenery/PostHvDeleteSceneryTag")) {
			showToast("删除成功");
			// Drops the first selected tag whose FTID matches the deleted id, so the ensure button
			// does not send it back.
			for (int i = 0; i < selectTagList.size(); i++) {
				if (selectTagList.get(i).getFTID().equals(delId)) {
					selectTagList.remove(i);
					break;
				}
			}
			Myadapter.notifyDataSetChanged();

			// Tells other listeners which tag id was deleted, before delId is reset.
			Intent intent = new Intent("deltag");
			intent.putExtra("delId", delId);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			isDel = false;
			delId = "";

			getHvSceneryTags(1);
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Each failure releases the guard its request set so the user can retry; the add request
		// sets no guard.
		if (mTag.equals("Scenery/GetHvSceneryTags")) {
			isLoading = false;
		} else if (mTag.equals("Scenery/PostHvDeleteSceneryTag")) {
			isDel = false;
			delId = "";
		}
		if (errorMsg != null) {
			showToast(errorMsg);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scenery_select_text_change:
			// Each tap asks for the next system page; taps during a load are ignored, so page does
			// not advance twice.
			if (!isLoading) {
				this.page += 1;
				this.getHvSceneryTags(0);
			}
			break;
		case R.id.scenery_select_add:
			// The limit of 6 counts the custom tags from the last load.
			if (MyTagList.size() < 6) {
				showFilterDialog();
			} else {
				showToast("自定义标签最多6个");
			}
			break;
		case R.id.scenery_select_ensure:
			// Sends the selection as JSON to whoever listens for "selectTag", then closes the
			// screen.
			Intent intent = new Intent("selectTag");
			intent.putExtra("taglist", JsonUtil.toJson(selectTagList));
			LocalBroadcastManager.getInstance(SceneryTagManagerActivity.this)
					.sendBroadcast(intent);

			finish();
			break;
		default:
			break;
		}
	}

	private void showFilterDialog() {
		final Dialog filterDialog = new Dialog(this, R.style.MyDialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.scenery_tag_add_layout, null);
		final EditText addScenery_tagName = (EditText) view
				.findViewById(R.id.addScenery_tagName);
		Button pButton = (Button) view.findViewById(R.id.mycustomdialog_previous);
		Button nButton = (Button) view.findViewById(R.id.mycustomdialog_next);
		final TextView tis = (TextView) view.findViewById(R.id.addScenery_tis);
		
		pButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				HideInputToken(addScenery_tagName);
				filterDialog.dismiss();
			}
		});
		
		nButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String name=addScenery_tagName.getText().toString();
				// Accepts 2 to 4 characters, counted before trimming, and rejects blank input.
				// "ab" passes, "a" and "abcde" fail, and two spaces fail the trim check. On
				// failure the hint turns red and the dialog stays open.
				if(name.trim()==null||name.trim().length()==0||2>name.length()||4<name.length()){
					tis.setTextColor(Color.RED);
					return;
				}
				// The dialog closes right after sending; the result shows up in onSuccess as a
				// toast and a custom-tag refresh.
				postHvAddSceneryTags(name);
				HideInputToken(addScenery_tagName);
				filterDialog.dismiss();
			}
		});
		filterDialog.setContentView(view);
		filterDialog.show();

	}
}
