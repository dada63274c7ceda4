/*
 * Shows the user's contact tags followed by collected members in one swipe list, filled by two
 * independent requests, "GetPbMailTags" and "GetMailOtherMember". Their replies reach onSuccess in
 * any order; each replaces its own list and rebuilds the shared mList as tags then users, so the
 * second reply produces the full view. Tag rows can be swiped to edit or delete, and the header
 * row opens a popup to add a tag; every add, edit or delete success re-fetches only the tags.
 * Tapping a tag opens its member list, and tapping a member reads local database rows to choose
 * between a summary dialog and a detail screen. A "MemberTagChange" broadcast reloads both lists.
 */
package com.android.SYKnowingLife.Extend.Contact.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.widget.dialog.AppUserEditDialog;
import com.android.SYKnowingLife.Base.Views.widget.dialog.EditDialogListener;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenu;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenuCreator;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenuItem;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenuListView;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.MobileUtils;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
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

public class ContactCollectActivity extends BaseActivity {

	private LinearLayout llCreat;
	private SwipeMenuListView mlistView;
	private TextView tvEmpty;
	private CollectMemberAdapter mCollectMemberAdapter;// 标签adapter
	private List<MciMailTags> mTagList;// 标签list
	private List<MciTagsUserList> mUserList;// 标签下用户list
	/**
	 * Backing list shared with the adapter; it is always rebuilt as all of mTagList followed by
	 * all of mUserList, so tag rows come before member rows.
	 */
	private List<Object> mList;// 标签+标签下用户
	private View mView;

	private AddtagPopupWindow mAddtagPopupWindow;
	private boolean fIsOpenRemark = false;// 查看用户备注权限
	private AppUserEditDialog mAppUserEditDialog;
	private PersonalInformationDialog mPersonalDialog;

	/**
	 * Phone numbers read from the local database for the last tapped member; together with the
	 * intro and url flags they decide whether the dialog or the detail screen opens.
	 */
	private List<String> arrPhoneNumVlistList;// 查询人手机号码

	private Handler handler;
	/**
	 * Reads the edit text of mAddtagPopupWindow, so it is only posted from onClick after that
	 * popup has been created.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			showInput(mAddtagPopupWindow.getEditText()); // 显示键盘
		}
	};

	/**
	 * Posted from the popup's dismiss listener to hide the keyboard against the content view.
	 */
	private Runnable runnable1 = new Runnable() {

		@Override
		public void run() {
			HideInputToken(mView); // 关闭键盘
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = loadContentView(R.layout.contactcollect_layout);
		initView();
		showTitleBar(true, true, false);
		setTitleBarText("", "收藏联系人", "");
		setTitleBarVisible(true);
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		// The two requests are not ordered; onSuccess merges whichever reply arrives, so an early
		// reply briefly shows only one part.
		getPbMailTags();
		GetMailMember();
		// ContactCollectAddtagActivity sends this action after member tags are added or changed,
		// and handleReceiver then repeats both loads.
		registerReceiver(new String[]{"MemberTagChange"});
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		if ("MemberTagChange".equals(intent.getAction())) {
			getPbMailTags();
			GetMailMember();
		}
	}

	private void initView() {
		mList = new ArrayList<Object>();
		mTagList = new ArrayList<MciMailTags>();
		mUserList = new ArrayList<MciTagsUserList>();
		// The adapter is built on the mList instance, so later updates clear and refill that same
		// list and then call notifyDataSetChanged instead of assigning a new list.
		mCollectMemberAdapter = new CollectMemberAdapter(this, mList);
		llCreat = (LinearLayout) findViewById(R.id.ccl_ll);
		mlistView = (SwipeMenuListView) findViewById(R.id.ccl_lv);
		tvEmpty = (TextView) findViewById(R.id.ccl_tv);
		mlistView.setDivider(null);
		mlistView.setDividerHeight(DensityUtil.dip2px((float) 0.0));
		mlistView.setFastScrollEnabled(false);
		mlistView.setHeaderDividersEnabled(false);
		mlistView.setFadingEdgeLength(0);
		mlistView.setSelector(getResources().getDrawable(
				R.drawable.list_item_selector));
		mlistView.setEmptyView(tvEmpty);
		mlistView.setAdapter(mCollectMemberAdapter);
		// Only view type 0 gets the two items, edit first and delete second. The click handler
		// still checks that the row is a MciMailTags before acting.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				switch (menu.getViewType()) {
				case 0:
					SwipeMenuItem redactItem = new SwipeMenuItem(
							getApplicationContext());
					redactItem.setBackground(new ColorDrawable(Color
							.parseColor("#09b992")));
					redactItem.setWidth(DensityUtil.dip2px((float) 60.0));
					redactItem.setTitle("编辑");
					redactItem.setTitleSize(18);
					redactItem.setTitleColor(Color.WHITE);
					menu.addMenuItem(redactItem);

					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getApplicationContext());
					deleteItem.setBackground(new ColorDrawable(Color.rgb(
							0xF9, 0x3F, 0x25)));
					deleteItem.setWidth(DensityUtil.dip2px((float) 60.0));
					deleteItem.setTitle(getResources().getString(
							R.string.btn_delete));
					deleteItem.setTitleSize(18);
					deleteItem.setTitleColor(Color.WHITE);
					menu.addMenuItem(deleteItem);
					break;
				default:
					break;
				}
			}
		};
		mlistView.setMenuCreator(creator);
		mlistView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position,
							SwipeMenu menu, int index) {
						// index matches the order the items were added: 0 is edit, 1 is delete.
						switch (index) {
						case 0:
							if (mList.get(position) instanceof MciMailTags) {
								final MciMailTags tag = (MciMailTags) mList
										.get(position);
								mAppUserEditDialog = new AppUserEditDialog(
										mContext,
										R.style.MyDialog,
										"修改标签",
										"",
										tag.getFTName(),
										new EditDialogListener() {

											@Override
											public void onEditSure(String content) {
												// The dialog closes only when verify accepts the
												// name. A rejected name shows a toast and keeps the
												// dialog open for correction.
												if (verify(content)) {
													EditMailTags(tag.getId(),
															content);
													mAppUserEditDialog
															.dismiss();
												}
											}

											@Override
											public void onEditCancel() {
												mAppUserEditDialog.dismiss();
											}
										});
								mAppUserEditDialog.show();
								mAppUserEditDialog.setivClearVisable(true);
							}
							break;
						case 1:
							if (mList.get(position) instanceof MciMailTags) {
								MciMailTags tag = (MciMailTags) mList
										.get(position);
								// Deletion is sent at once, with no confirmation; the success
								// reply triggers a tag reload.
								PostDelMailTags(tag.getId());
							}
							break;

						default:
							break;
						}
						return false;
					}
				});
		mlistView.setOnItemClickListener(this);
		llCreat.setOnClickListener(this);
	}

	private void getPbMailTags() {
		Object[] values = {};
		KLApplication.getInstance_2().doRequest(mContext, "GetPbMailTags",
				ContactWebParam.paraGetPbMailTags, values, mWebService,
				mWebService);
	}

	private void PostAddMailTags(String tagName) {
		Object[] values = { tagName };
		KLApplication.getInstance_2().doRequest(mContext, "PostAddMailTags",
				ContactWebParam.paraPostAddMailTags, values, mWebService,
				mWebService);
	}

	private void PostDelMailTags(String id) {
		Object[] values = { id };
		KLApplication.getInstance_2().doRequest(mContext, "PostDelMailTags",
				ContactWebParam.paraPostDelMailTags, values, mWebService,
				mWebService);
	}

	private void EditMailTags(String id, String tagName) {
		Object[] values = { id, tagName };
		KLApplication.getInstance_2().doRequest(mContext, "PostEditMailTags",
				ContactWebParam.paraPostEditMailTags, values, mWebService,
				mWebService);
	}

	/**
	 * Sends no values with the same parameter definition as the tag request; the reply is told
	 * apart only by the "GetMailOtherMember" tag string.
	 */
	private void GetMailMember() {
		Object[] values = {};
		KLApplication.getInstance_2().doRequest(mContext,
				"GetMailOtherMember", ContactWebParam.paraGetPbMailTags,
				values, mWebService, mWebService);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Replies are routed by comparing the request tag string each request method passed to
		// doRequest.
		if (mTag.equals("GetPbMailTags")) {
			dimissDialog();
			Type zipType = new TypeToken<List<MciMailTags>>() {
			}.getType();
			// pharseZipResult is given the target list type, and the content read afterwards is
			// cast to that type. Null content empties the list so stale tags do not remain.
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				List<MciMailTags> tags = (List<MciMailTags>) response
						.getContent();
				mTagList.clear();
				mTagList.addAll(tags);
			} else {
				mTagList.clear();
			}
			// The combined list is rebuilt from the current member list too, so a tag reload keeps
			// the members already fetched.
			mList.clear();
			mList.addAll(mTagList);
			mList.addAll(mUserList);
			mCollectMemberAdapter.notifyDataSetChanged();
			setContentLayoutVisible(true);
			setProgressBarVisible(false);
		} else if (mTag.equals("GetMailOtherMember")) {
			dimissDialog();
			Type zipType = new TypeToken<List<MciTagsUserList>>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				List<MciTagsUserList> tags = (List<MciTagsUserList>) response
						.getContent();
				mUserList.clear();
				mUserList.addAll(tags);
			} else {
				mUserList.clear();
			}
			mList.clear();
			mList.addAll(mTagList);
			mList.addAll(mUserList);
			mCollectMemberAdapter.notifyDataSetChanged();
		} else if (mTag.equals("PostAddMailTags")) {
			// Only the tag list is fetched again after add, delete or edit; members are not
			// reloaded.
			showToast("添加成功");
			getPbMailTags();
		} else if (mTag.equals("PostDelMailTags")) {
			showToast("删除成功");
			getPbMailTags();
		} else if (mTag.equals("PostEditMailTags")) {
			showToast("修改成功");
			getPbMailTags();
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Failures with a null or empty message are silent; no retry is made.
		if (!StringUtils.isEmpty(errorMsg)) {
			showToast(errorMsg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ccl_ll:
			// The popup is sized to cover from the content view's top to the bottom of the screen.
			// For example, a getHight value of 1920 and a content top y of 210 give a height of
			// 1710, shown at y 210 with Gravity.TOP.
			final int[] screen_pos = new int[2];
			mView.getLocationOnScreen(screen_pos);
			mAddtagPopupWindow=new AddtagPopupWindow(mContext, 0, MobileUtils.getHight(this)
                    - screen_pos[1]);
			mAddtagPopupWindow.setOnClickListener1(new AddtagPopupWindow.OnClickListener1() {
                @Override
                public void onClick(String tagName) {
                    // The popup closes only for a name that verify accepts, so invalid input stays
                    // editable.
                    if (verify(tagName)) {
                        PostAddMailTags(tagName);
                        mAddtagPopupWindow.dismiss();
                    }
                }
            });
			mAddtagPopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							// One Handler is created lazily and shared by the show and hide
							// keyboard runnables.
							if (handler == null) {
								handler = new Handler();
							}
							handler.postDelayed(runnable1, 100);
						}
					});
			mAddtagPopupWindow.showAtLocation(mView, Gravity.TOP, 0,
					screen_pos[1]);
			if (handler == null) {
				handler = new Handler();
			}
			// Shows the keyboard for the popup's edit text 100 ms after the popup is displayed.
			handler.postDelayed(runnable, 100);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items are read through the parent's adapter. A tag row opens ContactCollectListActivity
		// with the tag as the "tag" extra.
		if (parent.getAdapter().getItem(position) instanceof MciMailTags) {
			MciMailTags tag = (MciMailTags) parent.getAdapter().getItem(
					position);
			Intent intent = new Intent();
			intent.putExtra("tag", tag);
			startKLActivity(ContactCollectListActivity.class, intent);
		}
		if (parent.getAdapter().getItem(position) instanceof MciTagsUserList) {
			MciTagsUserList user = (MciTagsUserList) parent.getAdapter()
					.getItem(position);
			// Both lookups use the member's id; when no local detail row exists the tap does
			// nothing.
			arrPhoneNumVlistList = ContactSQLManager.getInstance()
					.getSiteMemberPhoneByFSMID(user.getId());
			SiteMemberDetail siteMemberDetail = ContactSQLManager
					.getInstance().getSiteMemberInfo(user.getId());
			if (null == siteMemberDetail) {
				return;
			}
			// The dialog is used only when phone numbers exist and both the intro and url flags
			// are off. Any other combination goes straight to the detail screen.
			if ((arrPhoneNumVlistList != null) && (!arrPhoneNumVlistList.isEmpty())
					&& (!siteMemberDetail.isFIsShowIntro())
					&& (!siteMemberDetail.isFIsShowUrl())) {
				showPersonalDialog(siteMemberDetail, user.getFSiteType());
			} else {
				Intent toDetail = new Intent();
				Bundle bdl = new Bundle();
				// 查看用户备注权限
				fIsOpenRemark = ContactSQLManager.getInstance()
						.getFIsOpenRemarkBySCodeAndFSDID(
								siteMemberDetail.getFSCode(),
								siteMemberDetail.getFSDID());
				// The remark permission is copied onto the detail object before it is serialized
				// into the bundle, so the detail screen receives it.
				siteMemberDetail.setFIsOpenRemark(fIsOpenRemark);
				// Site type 0 routes to XFXCSiteMemberDetailInfoActivity and every other type to
				// SiteMemberDetailInfoActivity, both under the same extra key.
				if(user.getFSiteType()==0){
					toDetail.setClass(
							mContext, XFXCSiteMemberDetailInfoActivity.class);
					bdl.putSerializable(
							"site_member_detailinfo_activity_show",
							siteMemberDetail);
				}else{
					toDetail.setClass(
							mContext, SiteMemberDetailInfoActivity.class);
					bdl.putSerializable(
							"site_member_detailinfo_activity_show",
							siteMemberDetail);
				}
				toDetail.putExtras(bdl);
				mContext.startActivity(toDetail);
			}
		}
	}

	/**
	 * The dialog's click listener expects the clicked view's tag to hold a SiteMemberDetail. It
	 * applies the same remark lookup and the same type-based routing as onItemClick, then
	 * dismisses the dialog.
	 */
	private void showPersonalDialog(SiteMemberDetail siteMemberDetail, final int type) {
		mPersonalDialog = new PersonalInformationDialog(this,
				siteMemberDetail, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent toDetail = new Intent();
						Bundle bdl = new Bundle();
						SiteMemberDetail siteMemberItem = (SiteMemberDetail) v
								.getTag();
						// 查看用户备注权限
						fIsOpenRemark = ContactSQLManager
								.getInstance()
								.getFIsOpenRemarkBySCodeAndFSDID(
										siteMemberItem.getFSCode(),
										siteMemberItem.getFSDID());
						siteMemberItem.setFIsOpenRemark(fIsOpenRemark);
						if (type == 0) {
							toDetail.setClass(ContactCollectActivity.this.mContext,
									XFXCSiteMemberDetailInfoActivity.class);
							bdl.putSerializable(
									"site_member_detailinfo_activity_show",
									siteMemberItem);
						} else {
							toDetail.setClass(ContactCollectActivity.this
									.mContext,
									SiteMemberDetailInfoActivity.class);
							bdl.putSerializable(
									"site_member_detailinfo_activity_show",
									siteMemberItem);
						}
						toDetail.putExtras(bdl);
						ContactCollectActivity.this.mContext.startActivity(toDetail);
						mPersonalDialog.dismiss();
					}
				});
		mPersonalDialog.show();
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

	/**
	 * Toggles the soft keyboard through the application context's InputMethodManager.
	 */
	public void isShowSoftInpu() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(300, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Empty input is rejected with the minimum-length toast. When isChineseByStr reports true, the
	 * length must be 2 to 4 characters, so a 5-character name is rejected. When it reports false,
	 * any non-empty string passes with no length check.
	 */
	private boolean verify(String content) {

		boolean valida = false;

		if (StringUtils.isEmpty(content)) {
			ToastUtils.showMessage("最少输入2个字符");
		} else {
			if (StringUtils.isChineseByStr(content.toString())) {
				if (content.length() < 2) {
					ToastUtils.showMessage("最少输入2个字符");
					return valida;
				} else if (content.length() > 4) {
					ToastUtils.showMessage("最多输入4个字符");
					return valida;
				}
			}
			valida = true;
		}
		return valida;
	}
}
