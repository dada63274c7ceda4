/*
 * Shows the user rank list. onCreate sets the title, shows the progress bar with the content
 * hidden and sends the GetSysUserRankList request. For that tag with non-null content, onSuccess
 * decodes the result into a list of MciUserRankList, adds a row for the signed-in user as a list
 * header, then attaches the adapter. Both callbacks end by hiding the progress bar and showing the
 * content.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.RoundImageView;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciUser;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciUserRankList;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;
import com.android.SYKnowingLife.Extend.User.adapter.AppUserRankListAdapter;
import com.android.SYKnowingLife.Extend.User.view.ShowImageView;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * app 用户 等级排行榜页面
 * 
 */

public class AppUserRankActivity extends BaseActivity {

	// list
	private ListView lvContext;
	/**
	 * Created anew from each successful rank response in setAdapter.
	 */
	private AppUserRankListAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.app_user_rank_activity);
		setProgressBarVisibility(true);
		setContentLayoutVisible(false);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		setTitleBarText("", "等级排行榜", "");
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		initView();
		initDate();
	}

	private void initView() {
		lvContext = (ListView) findViewById(R.id.main_fragment_app_center_user_rank_list);
	}

	private void initDate() {
		// The tag must match the one onSuccess checks; any other tag only reveals the content,
		// with an empty list.
		KLApplication
				.getInstance_2()
				.doRequest(mContext, "GetSysUserRankList",
						UserWebParam.paraGetSysUserRankList, null, mWebService,
						mWebService);

	}

	/**
	 * Builds a row from the footer layout and adds it as a non-selectable list header. The row
	 * shows the signed-in user's name, grade level, grade name, avatar and rank in the received
	 * list.
	 */
	private void addFooterViewToListView(List<MciUserRankList> userRankList) {
		LayoutInflater inflater = getLayoutInflater();
		MciUser userInfo = UserUtil.getInstance().getUserInfo();
		LinearLayout FooterView = (LinearLayout) inflater.inflate(
				R.layout.app_user_rank_footer_view, null);
		RoundImageView userRankImage = (RoundImageView) FooterView
				.findViewById(R.id.main_fragement_app_center_roundimage_user_rank_image);
		TextView chartTopping = (TextView) FooterView
				.findViewById(R.id.main_fragement_app_center_user_rank_chart_topping_name);
		TextView nickName = (TextView) FooterView
				.findViewById(R.id.main_fragement_app_center_user_rank_nick_user_name);
		TextView score = (TextView) FooterView
				.findViewById(R.id.main_fragement_app_center_user_rank_score_and_task);
		TextView rank = (TextView)FooterView.findViewById(R.id.rank);
		// Each entry's FUID, as a string, is compared with UserUtil.getFUID(). A later match
		// overwrites an earlier one, and with no match the value stays 0; for example, a matching
		// entry with FRank 3 gives 3.
		int iNUm =0;
		for(int i=0;i<userRankList.size();i++){
			if(new StringBuilder(
					String.valueOf(userRankList.get(i).getFUID()))
					.toString().equals(UserUtil.getFUID())){
				iNUm = userRankList.get(i).getFRank();
			}
		}
		String rankText = "第"+iNUm+"名";
		// Only a nonzero rank is written, so with no match the view keeps its layout text; rank 3
		// shows as 第3名, with 第 and 名 in grey #666666.
		if(iNUm !=0){
			rank.setText(Html.fromHtml(rankText.replace("第", "<font color=\"#666666\">第</font>")
					.replace("名","<font color=\"#666666\">名</font>")));
		}
		
		chartTopping.setText(userInfo.getFUserName());
		score.setText(new StringBuilder(
				String.valueOf(userInfo.getOUserGrade().getFLevel()))
				.toString());
		nickName.setText(userInfo.getOUserGrade().getFName());

		ShowImageView mShowImageView = new ShowImageView(mContext);
		mShowImageView.setPicture(userRankImage, userInfo.getFHeadURL(),
				R.drawable.icon_user_xfxc2);
		// Older ListView versions need header views added before setAdapter, which is why
		// onSuccess calls this first.
		lvContext.addHeaderView(FooterView, null, false);
	}

	private void setAdapter(List<MciUserRankList> userRankList) {
		mAdapter = new AppUserRankListAdapter(this, userRankList);
		// An empty filter is run on the new adapter, and text filtering is enabled on the list,
		// before the adapter is attached.
		mAdapter.getFilter().filter("");
		lvContext.setTextFilterEnabled(true);
		lvContext.setAdapter(mAdapter);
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
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("GetSysUserRankList")
				&& response.getContent() != null) {
			Type zipType = new TypeToken<List<MciUserRankList>>() {
			}.getType();
			// The content is decoded with the list type token; the cast below relies on this call
			// having replaced the content with that list.
			RequestHelper.pharseZipResult(response, zipType);
			List<MciUserRankList> userRankList = (List<MciUserRankList>) (response
					.getContent());
			addFooterViewToListView(userRankList);
			setAdapter(userRankList);
		}
		// Runs whatever the tag or content, so the progress bar is not left showing after any
		// response.
		setProgressBarVisibility(false);
		setContentLayoutVisible(true);

	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// On failure the content is shown with no header or adapter, and errorMsg is not
		// displayed.
		setProgressBarVisibility(false);
		setContentLayoutVisible(true);
	}
}
