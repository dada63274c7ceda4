/*
 * Shows the members collected under one contact tag, which arrives in the launching intent as
 * "tag", and lets the user open a member's detail page. onCreate builds the list and then requests
 * the tag's members by tag id. onSuccess replaces the shared list in place and refreshes the
 * adapter, and a "MemberTagChange" broadcast repeats the request. Tapping a row looks the member
 * up in the local contact database, then either opens a detail activity directly or first shows a
 * personal-information dialog that opens it.
 */
package com.android.SYKnowingLife.Extend.Contact.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenuListView;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Extend.Contact.Adapter.CollectMemberAdapter;
import com.android.SYKnowingLife.Extend.Contact.DataBase.ContactSQLManager;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.MciMailTags;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.MciTagsUserList;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.SiteMemberDetail;
import com.android.SYKnowingLife.Extend.Contact.WebEntity.ContactWebParam;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ContactCollectListActivity extends BaseActivity{

	private SwipeMenuListView mlistView;
	private MciMailTags tag;
	private CollectMemberAdapter mCollectMemberAdapter;
	/**
	 * The adapter is built on this list, so it is cleared and refilled in place and never
	 * reassigned; notifyDataSetChanged then shows the new rows.
	 */
	private List<Object> mList;
	private TextView tvTitle;
	private View mView;
	private PersonalInformationDialog mPersonalDialog;
	/**
	 * Phone numbers of the most recently tapped member, read from the local database.
	 */
	private List<String> arrPhoneNumVlistList;
	private boolean fIsOpenRemark = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tag is required: initView and GetMailMember read it with no null check.
		tag = (MciMailTags)this.getIntent().getSerializableExtra("tag");
		mView = loadContentView(R.layout.contactcollect_d);
		initView();
		showTitleBar(true, true, false);
		setTitleBarText("", "收藏联系人", "");
		setTitleBarVisible(true);
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		// Runs after initView so that mList and the adapter exist before any response arrives.
		GetMailMember();
		registerReceiver(new String[]{"MemberTagChange"});
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		if ("MemberTagChange".equals(intent.getAction())) {
			GetMailMember();
		}
	}


	private void initView() {
		mList = new ArrayList<Object>();
		mCollectMemberAdapter = new CollectMemberAdapter(this, mList);
		mlistView = (SwipeMenuListView) findViewById(R.id.ccl_lv);
		tvTitle = (TextView) findViewById(R.id.ccd_tv);
		mlistView.setDivider(null);
		mlistView.setDividerHeight(DensityUtil.dip2px(0));
		mlistView.setFastScrollEnabled(false);
		mlistView.setHeaderDividersEnabled(false);
		mlistView.setFadingEdgeLength(0);
		mlistView.setSelector(getResources().getDrawable(R.drawable.list_item_selector));
		mlistView.setAdapter(mCollectMemberAdapter);
		// The count comes from the tag, not from the loaded list, so a name "Friends" with count 3
		// shows "Friends  (3)" even after a reload changes the list.
		tvTitle.setText(tag.getFTName()+"  ("+tag.getFMCount()+")");
		mlistView.setOnItemClickListener(this);
	}
	
	private void GetMailMember(){
		Object[] values = {tag.getId()};
		// The tag id is the only parameter, and "GetMailMember" is the request tag that onSuccess
		// matches on.
		KLApplication.getInstance_2().doRequest(mContext, "GetMailMember", ContactWebParam.paraPostDelMailTags, values, mWebService, mWebService);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("GetMailMember")) {
			this.dimissDialog();
			// pharseZipResult is given this type, and after it runs the content is cast to a list
			// of MciTagsUserList.
			Type zipType = new TypeToken<List<MciTagsUserList>>(){}.getType();
			if(response.getContent()!=null){
				RequestHelper.pharseZipResult(response, zipType);
				@SuppressWarnings("unchecked")
				List<MciTagsUserList> tags = (List<MciTagsUserList>) response.getContent();
				mList.clear();
				mList.addAll(tags );
				mCollectMemberAdapter.notifyDataSetChanged();
			}else{
				mList.clear();
				mCollectMemberAdapter.notifyDataSetChanged();
			}
			this.setContentLayoutVisible(true);
			this.setProgressBarVisible(false);
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// On failure only a toast is shown, and the list keeps its previous rows.
		if(errorMsg != null)
			showToast(errorMsg);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Only MciTagsUserList rows react, and a member with no local detail record is ignored.
		if(((Adapter) parent.getAdapter()).getItem(position) instanceof MciTagsUserList){
			MciTagsUserList user = (MciTagsUserList)((Adapter) parent.getAdapter()).getItem(position);
			arrPhoneNumVlistList = ContactSQLManager.getInstance().getSiteMemberPhoneByFSMID(user.getId());
			SiteMemberDetail siteMemberDetail = ContactSQLManager.getInstance().getSiteMemberInfo(user.getId());
			if(siteMemberDetail!=null){
				// With no locally stored phone numbers the detail page opens straight away;
				// otherwise the dialog is shown first.
				if(arrPhoneNumVlistList==null||arrPhoneNumVlistList.isEmpty()){
					Intent toDetail = new Intent();
					Bundle bdl = new Bundle();
						fIsOpenRemark = ContactSQLManager.getInstance().getFIsOpenRemarkBySCodeAndFSDID(siteMemberDetail.getFSCode(), siteMemberDetail.getFSDID());
					
					siteMemberDetail.setFIsOpenRemark(fIsOpenRemark);
					// Site type 0 opens XFXCSiteMemberDetailInfoActivity and any other value opens
					// SiteMemberDetailInfoActivity, with the detail under the same key in both
					// cases.
					if(user.getFSiteType() == 0){
						toDetail.setClass(mContext, XFXCSiteMemberDetailInfoActivity.class);
						bdl.putSerializable("site_member_detailinfo_activity_show", siteMemberDetail);
					}else{
						toDetail.setClass(mContext, SiteMemberDetailInfoActivity.class);
						bdl.putSerializable("site_member_detailinfo_activity_show", siteMemberDetail);
					}
					toDetail.putExtras(bdl);
					mContext.startActivity(toDetail);
				}else{
					// If the member shows an intro or a URL, the tap does nothing.
					if(siteMemberDetail.isFIsShowIntro() || siteMemberDetail.isFIsShowUrl()){
						return;
					}
					showPersonalDialog(siteMemberDetail, user.getFSiteType());
				}
			}
		}
	}
	private void showPersonalDialog(SiteMemberDetail siteMemberDetail, final int type) {
		mPersonalDialog = new PersonalInformationDialog( this, siteMemberDetail,  new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toDetail = new Intent();
				Bundle bdl = new Bundle();
				// The member to open is read from the clicked view's tag, not from the
				// siteMemberDetail argument.
				SiteMemberDetail siteMemberItem = (SiteMemberDetail)v.getTag();
				fIsOpenRemark = ContactSQLManager.getInstance().getFIsOpenRemarkBySCodeAndFSDID(siteMemberItem.getFSCode(), siteMemberItem.getFSDID());
				siteMemberItem.setFIsOpenRemark(fIsOpenRemark);
				if(type == 0){
					toDetail.setClass(mContext, XFXCSiteMemberDetailInfoActivity.class);
					bdl.putSerializable("site_member_detailinfo_activity_show", siteMemberItem);
				}else{
					toDetail.setClass(mContext, SiteMemberDetailInfoActivity.class);
					bdl.putSerializable("site_member_detailinfo_activity_show", siteMemberItem);
				}

				toDetail.putExtras(bdl);
				mContext.startActivity(toDetail);
				// The dialog is closed only after the detail activity has been started.
				mPersonalDialog.dismiss();
			}
		});
		mPersonalDialog.show();
	}
}
