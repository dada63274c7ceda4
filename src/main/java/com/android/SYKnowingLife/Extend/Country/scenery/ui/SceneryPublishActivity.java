/*
 * Keeps the tags chosen for a new footprint and shows them joined on one label. A tap opens the
 * tag manager with the current choice as JSON. Results come back through two local broadcasts:
 * "selectTag" replaces the choice and records each tag through SceneryTagUtils, and "deltag"
 * removes one tag id from both the choice and the stored list. showTags redraws the label after
 * either broadcast.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvTag;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布足迹。代表完整程序中发布足迹(拍照、选图、写内容、提交)的部分, 那部分不在此程序中;
 * 这里只有给足迹选标签: 点标签行打开 SceneryTagManagerActivity(带已选标签 "taglist"),
 * 收到 "selectTag" 后显示所选标签并记为最近使用的标签(SceneryTagUtils),
 * 收到 "deltag" 时从所选和最近使用中去掉被删除的标签
 */
public class SceneryPublishActivity extends BaseActivity {

	private TextView tvTags;
	/**
	 * Starts empty, and is changed only by the two broadcasts. It is never replaced as an object.
	 */
	private List<MciHvTag> selectTagList = new ArrayList<MciHvTag>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.scenery_publish_layout);
		setContainerViewVisible(true, false, true);
		showTitleBar(true, true, false);
		setTitleBarText("", "发布足迹", "");
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		tvTags = (TextView) findViewById(R.id.scenery_publish_tags);
		tvTags.setOnClickListener(this);
		registerReceiver(new String[] { "selectTag", "deltag" });
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if ("selectTag".equals(intent.getAction())) {
			// The whole selection is replaced, not merged. When the JSON cannot be read into a
			// list, the selection ends up empty.
			List<MciHvTag> list = (List<MciHvTag>) JsonUtil.json2Any(
					intent.getStringExtra("taglist"), new TypeToken<List<MciHvTag>>() {
					}.getType());
			selectTagList.clear();
			if (list != null) {
				selectTagList.addAll(list);
			}
			// The stored list is read once, updated for each selected tag, passed to addTag from
			// last to first, and then saved once.
			List<MciHvTag> userTag = SceneryTagUtils.getTags();
			for (int i = selectTagList.size() - 1; i >= 0; i--) {
				SceneryTagUtils.addTag(userTag, selectTagList.get(i));
			}
			SceneryTagUtils.saveTags(userTag);
		} else if ("deltag".equals(intent.getAction())) {
			// The temporary tag carries only the id taken from "delId". The result of delTag on
			// the stored list is what gets saved.
			MciHvTag tag = new MciHvTag();
			tag.setFTID(intent.getStringExtra("delId"));
			SceneryTagUtils.delTag(selectTagList, tag);
			SceneryTagUtils.saveTags(SceneryTagUtils.delTag(SceneryTagUtils.getTags(), tag));
		}
		showTags();
	}

	/**
	 * Names are joined by single spaces, so tags "A" and "B" show as "A B". An empty selection
	 * shows the prompt text instead.
	 */
	private void showTags() {
		StringBuilder sb = new StringBuilder();
		for (MciHvTag tag : selectTagList) {
			sb.append(sb.length() == 0 ? "" : " ").append(tag.getFName());
		}
		tvTags.setText(sb.length() == 0 ? "选择标签" : sb.toString());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.scenery_publish_tags) {
			Intent intent = new Intent();
			// Passes the current selection so the manager can show it already selected.
			intent.putExtra("taglist", JsonUtil.toJson(selectTagList));
			startKLActivity(SceneryTagManagerActivity.class, intent);
		}
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {

	}

	@Override
	public void onFailed(String mTag, String errorMsg) {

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
