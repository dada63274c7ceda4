/*
 * Serves two modes, chosen by columnId when the view is created. In home mode it loads the user
 * header, an unread-message count for the owner, and nests the tab fragment. In list mode it pages
 * one tab's footprints with pull-down refresh and pull-up load-more. Every request goes through
 * doRequest with the action name as its tag, and onSuccess and onFailed dispatch on that same
 * string. Local broadcasts tie the modes together: a follow reply sends "scenery.refresh" type 2,
 * which reloads the header, and a type 0 with an id removes a deleted footprint from the list.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.RoundImageView;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciHvSceneryDynamicItem;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciHvUserSceneryList;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciSceneryMasterList;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.SceneryWebParams;
import com.android.SYKnowingLife.Extend.Country.scenery.adapter.PopupwindowSceneryAdapter;
import com.android.SYKnowingLife.Extend.Country.scenery.adapter.SceneryMyListAdapter;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 乡间足迹个人主页。
 * 没有设置栏目(columnId -1)时是主页: 头像、名字、足迹/关注/粉丝/喜欢数(点开关注、粉丝、喜欢列表),
 * 别人的主页有关注按钮, 自己的主页有动态消息; 下面是 SceneryMyAcFragment 的 原创/喜欢/评论 三栏。
 * 栏目 0..2 是其中一栏的足迹列表, 分页, 下拉刷新。
 * 用户id取自己或上层页面参数里的 "uid", 都没有时是当前登录用户。
 */
public class SceneryMyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * -1 selects home mode, and 0 to 2 select a tab. It must be set before onCreateView, which
	 * picks the layout once from it.
	 */
	private int columnId = -1;
	private String uid;
	/**
	 * True only when someone is logged in and the shown uid equals their own id. It controls the
	 * message button, the follow button and the unread count request.
	 */
	private boolean isMy;
	// 主页
	private RoundImageView ivHead;
	private TextView tvName, tvCount, tvFollowNum, tvFansNum, tvLikeNum, tvFollow, tvMessage;
	/**
	 * Null until the first user-info reply, and onClick ignores header taps while it is null.
	 */
	private MciSceneryMasterList userInfo;
	/**
	 * Blocks a second follow request until the first one succeeds or fails.
	 */
	private boolean isFollowing = false;
	private PopupWindow mPopupWindow;
	private List<MciHvSceneryDynamicItem> dynamicList;
	private PopupwindowSceneryAdapter dynamicAdapter;
	// 列表
	private PullToRefreshListView mlistView;
	private List<MciHvUserSceneryList> mList;
	private SceneryMyListAdapter mAdapter;
	/**
	 * One-based page number. It is reset to 1 on refresh, raised before each load-more, and
	 * lowered again if that load fails.
	 */
	private int page = 1;
	private int size = 10;
	/**
	 * Tells the reply handler whether to clear the list before adding the page.
	 */
	private boolean isRefresh = true;
	/**
	 * False once a page comes back with fewer than size items, which switches the footer to "no
	 * more".
	 */
	private boolean isHasData = true;
	/**
	 * Drops repeated list requests while one is in flight. It is cleared in both onSuccess and
	 * onFailed for the list action.
	 */
	private boolean isLoading = false;

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		// uid must be known before isMy is computed and before either mode starts its first
		// request.
		uid = findUid();
		isMy = UserUtil.getInstance().isLogin() && UserUtil.getFUID().equals(uid);
		if (columnId == -1) {
			initHome();
		} else {
			initList();
		}
	}

	/**
	 * Walks from this fragment up through its parents, and the first non-empty "uid" argument
	 * wins. For example, a tab fragment with no arguments, inside a home fragment whose arguments
	 * hold uid "u1", gets "u1". If no fragment in the chain has one, the logged-in user's id is
	 * used.
	 */
	private String findUid() {
		Fragment f = this;
		while (f != null) {
			Bundle bundle = f.getArguments();
			if (bundle != null && !StringUtils.isEmpty(bundle.getString("uid"))) {
				return bundle.getString("uid");
			}
			f = f.getParentFragment();
		}
		return UserUtil.getFUID();
	}

	private void initHome() {
		View view = loadContentView(R.layout.scenery_my_layout);
		ivHead = (RoundImageView) view.findViewById(R.id.scenery_my_icon);
		tvName = (TextView) view.findViewById(R.id.scenery_my_name);
		tvCount = (TextView) view.findViewById(R.id.scenery_my_count);
		tvFollowNum = (TextView) view.findViewById(R.id.scenery_my_follownum);
		tvFansNum = (TextView) view.findViewById(R.id.scenery_my_fansnum);
		tvLikeNum = (TextView) view.findViewById(R.id.scenery_my_likenum);
		tvFollow = (TextView) view.findViewById(R.id.scenery_my_gz);
		tvMessage = (TextView) view.findViewById(R.id.scenery_my_message);
		tvFollowNum.setOnClickListener(this);
		tvFansNum.setOnClickListener(this);
		tvLikeNum.setOnClickListener(this);
		tvFollow.setOnClickListener(this);
		tvMessage.setOnClickListener(this);
		// Kept hidden until user info arrives, because showUserInfo decides whether the follow
		// button appears and which image it shows.
		tvFollow.setVisibility(View.GONE);
		tvMessage.setVisibility(isMy ? View.VISIBLE : View.GONE);
		setContainerViewVisible(false, false, true);
		// The nested tab fragment finds this page's uid through findUid walking up to these
		// arguments.
		getChildFragmentManager().beginTransaction()
				.add(R.id.scenery_my_fl, new SceneryMyAcFragment()).commit();
		// "userLogin" is handled so that a page opened before login can switch to the owner's view
		// afterwards.
		registerReceiver(new String[] { "scenery.refresh", "userLogin" });
		getUserInfo();
		if (isMy) {
			getDynamicCount();
		}
	}

	private void initList() {
		mlistView = (PullToRefreshListView) loadContentView(R.layout.app_base_listview_layout);
		mList = new ArrayList<MciHvUserSceneryList>();
		mAdapter = new SceneryMyListAdapter(mContext, mList, false, uid);
		// BOTH enables pull-down for refresh and pull-up for the next page, which arrive as
		// onPullDownToRefresh and onPullUpToRefresh.
		mlistView.setMode(PullToRefreshBase.Mode.BOTH);
		mlistView.setOnRefreshListener(this);
		mlistView.getRefreshableView().setDivider(null);
		mlistView.setAdapter(mAdapter);
		setContainerViewVisible(false, true, false);
		registerReceiver(new String[] { "scenery.refresh" });
		getList();
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// Home mode reacts only to login and to type 2, which is the follow change sent after
		// PostFollow. List mode reacts only to type 0, a deletion.
		if (columnId == -1) {
			// 关注变化或登录后重新取主页信息
			if ("userLogin".equals(intent.getAction())) {
				// After login, uid and isMy are recomputed, because a page that defaulted to the
				// current user's id now has a real one.
				uid = findUid();
				isMy = UserUtil.getInstance().isLogin() && UserUtil.getFUID().equals(uid);
				tvMessage.setVisibility(isMy ? View.VISIBLE : View.GONE);
				if (isMy) {
					getDynamicCount();
				}
			}
			if ("userLogin".equals(intent.getAction())
					|| intent.getIntExtra("type", -1) == 2) {
				getUserInfo();
			}
		} else if (intent.getIntExtra("type", -1) == 0) {
			// 足迹已删除
			String id = intent.getStringExtra("id");
			// Only the first item whose id matches is removed. If none matches the list stays as
			// it is, but it is still redrawn.
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getId().equals(id)) {
					mList.remove(i);
					break;
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * names and values are paired by index into the JSON body. setActionName makes the action
	 * string come back as mTag in the callbacks.
	 */
	private void doRequest(String action, String[] names, Object[] values) {
		String url = RequestHelper.appendNewApiUrl(action);
		// The saved login token is read fresh on each call, with an empty default when none is
		// stored.
		String token = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String params = RequestHelper.getJsonParamByObject(names, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				url, params, token, MciResult.class, mWebService, mWebService);
		mRequest.setActionName(action);
		mRequest.doRequest();
	}

	private void getUserInfo() {
		doRequest("Scenery/GetSceneryUserInfo", SceneryWebParams.paraGetSceneryUserInfo,
				new Object[] { uid });
	}

	private void getDynamicCount() {
		// The single lastTime value is left null.
		doRequest("Scenery/GetSceneryDynamicCount", SceneryWebParams.paraGetSceneryDynamicCount,
				new Object[1]);
	}

	private void getList() {
		// A call made while a page is loading is ignored, without changing page.
		if (!isLoading) {
			isLoading = true;
			// 栏目 0 原创 1 喜欢 2 评论, 服务端类型从 1 起
			doRequest("Scenery/GetHvUserSceneryList", SceneryWebParams.paraGetHvUserSceneryList,
					new Object[] { uid, columnId + 1, page, size });
		}
	}

	private void postFollow() {
		// The local userInfo is not touched here. The follow button changes only after the type 2
		// broadcast triggers getUserInfo again.
		if (!isFollowing) {
			isFollowing = true;
			doRequest("Scenery/PostFollow", SceneryWebParams.paraPostFollow,
					new Object[] { UserUtil.getFUID(), uid });
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Header numbers and the follow button need loaded user info. The message button does not,
		// so it is let through.
		if (userInfo == null && v != tvMessage) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("uid", uid);
		// type 1 opens the accounts this user follows and type 0 opens their fans. num passes the
		// count already shown in the header.
		if (v == tvFollowNum) {
			intent.putExtra("type", 1);
			intent.putExtra("num", userInfo.getFFollowCount());
			startKLActivity(SceneryFansActivity.class, intent);
		} else if (v == tvFansNum) {
			intent.putExtra("type", 0);
			intent.putExtra("num", userInfo.getFFansCount());
			startKLActivity(SceneryFansActivity.class, intent);
		} else if (v == tvLikeNum) {
			intent.putExtra("num", userInfo.getFLikeCount());
			startKLActivity(SceneryMyLikeActivity.class, intent);
		} else if (v == tvFollow) {
			if (UserUtil.getInstance().isLogin()) {
				postFollow();
			} else {
				KLApplication.getInstance_2().pleaseLogin(mContext);
			}
		} else if (v == tvMessage) {
			// Requests the first 20 messages. The popup opens only when that list comes back
			// non-empty.
			doRequest("Scenery/GetSceneryDynamicList", SceneryWebParams.paraGetSceneryDynamicList,
					new Object[] { 1, 20 });
		}
	}

	private void showUserInfo() {
		tvName.setText(StringUtils.userNamehidePhone(userInfo.getFUName()));
		tvCount.setText(userInfo.getFCount() + "足迹");
		tvFollowNum.setText(userInfo.getFFollowCount() + "关注");
		tvFansNum.setText(userInfo.getFFansCount() + "粉丝");
		tvLikeNum.setText(userInfo.getFLikeCount() + "喜欢");
		String himg = userInfo.getFHeadUrl();
		if (!StringUtils.isEmpty(himg)) {
			DisplayImageOptions op = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.icon_user_x)
					.showImageOnLoading(R.drawable.icon_user_x).build();
			ImageLoader.getInstance().displayImage(himg, ivHead, op);
		} else {
			ivHead.setImageResource(R.drawable.icon_user_x);
		}
		// Owners never see a follow button. For other users, FIsFollow 1 shows the
		// already-followed image and any other value shows the follow image.
		if (isMy) {
			tvFollow.setVisibility(View.GONE);
		} else {
			tvFollow.setVisibility(View.VISIBLE);
			tvFollow.setBackgroundResource(userInfo.getFIsFollow() == 1
					? R.drawable.icon_alreadyfollow11650 : R.drawable.icon_follow11650);
		}
	}

	private void showDynamicList(List<MciHvSceneryDynamicItem> list) {
		// The popup and its adapter are built on first use and reused. Later calls only replace
		// the list contents, so the same adapter stays bound.
		if (mPopupWindow == null) {
			dynamicList = new ArrayList<MciHvSceneryDynamicItem>();
			dynamicAdapter = new PopupwindowSceneryAdapter(mContext, dynamicList);
			ListView listView = new ListView(mContext);
			listView.setAdapter(dynamicAdapter);
			mPopupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		}
		dynamicList.clear();
		dynamicList.addAll(list);
		dynamicAdapter.notifyDataSetChanged();
		// Showing the list counts as reading it. The label drops its count and "red" is broadcast
		// so other screens can clear their badge.
		mPopupWindow.showAtLocation(tvMessage, Gravity.BOTTOM, 0, 0);
		// 消息已看, 清掉未读数
		tvMessage.setText("消息");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("red"));
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// pharseZipResult turns the content into the given type, after which it is read back and
		// cast.
		if (mTag.equals("Scenery/GetSceneryUserInfo")) {
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, new TypeToken<MciSceneryMasterList>() {
				}.getType());
				userInfo = (MciSceneryMasterList) response.getContent();
				if (userInfo != null) {
					showUserInfo();
				}
			}
		} else if (mTag.equals("Scenery/GetSceneryDynamicCount")) {
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, new TypeToken<Integer>() {
				}.getType());
				int num = (Integer) response.getContent();
				// For example, num 3 gives "消息(3)" and num 0 gives "消息". The same number is
				// broadcast as "unreadnum" either way.
				tvMessage.setText(num > 0 ? "消息(" + num + ")" : "消息");
				Intent intent = new Intent("unreadnum");
				intent.putExtra("unreadnum", num);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		} else if (mTag.equals("Scenery/GetSceneryDynamicList")) {
			List<MciHvSceneryDynamicItem> list = null;
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, new TypeToken<List<MciHvSceneryDynamicItem>>() {
				}.getType());
				list = (List<MciHvSceneryDynamicItem>) response.getContent();
			}
			// A missing content and an empty list both end in the "no messages" toast.
			if (list == null || list.size() == 0) {
				ToastUtils.showMessage("暂无消息");
			} else {
				showDynamicList(list);
			}
		} else if (mTag.equals("Scenery/PostFollow")) {
			// This fragment also listens for "scenery.refresh". In home mode the type 2 it sends
			// here makes it reload its own header.
			isFollowing = false;
			Intent intent = new Intent("scenery.refresh");
			intent.putExtra("type", 2);
			intent.putExtra("id", uid);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		} else if (mTag.equals("Scenery/GetHvUserSceneryList")) {
			Type type = new TypeToken<List<MciHvUserSceneryList>>() {
			}.getType();
			List<MciHvUserSceneryList> list = null;
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, type);
				list = (List<MciHvUserSceneryList>) response.getContent();
			}
			// The refresh clear happens even when the reply is empty, so a refresh that returns
			// nothing leaves the list empty.
			if (isRefresh) {
				mList.clear();
			}
			if (list != null && list.size() > 0) {
				mList.addAll(list);
				// A full page means more may exist. With size 10, a reply of 10 keeps load-more
				// on, while 7 turns it off.
				isHasData = list.size() >= size;
			} else {
				isHasData = false;
				// Only load-more warns about the end. An empty refresh just shows the empty list.
				if (!isRefresh) {
					ToastUtils.showMessage("没有更多");
				}
			}
			mAdapter.notifyDataSetChanged();
			isLoading = false;
			setProgressBarVisible(false);
			setContentLayoutVisible(true);
			mlistView.onRefreshComplete();
			mlistView.setLoadMoreTips(isHasData ? PullToRefreshListView.LoadMoreType.MORE
					: PullToRefreshListView.LoadMoreType.NOMORE);
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// The error text is shown for every failed action, when one is given.
		if (errorMsg != null) {
			ToastUtils.showMessage(errorMsg);
		}
		if (mTag.equals("Scenery/PostFollow")) {
			isFollowing = false;
		} else if (mTag.equals("Scenery/GetHvUserSceneryList")) {
			isLoading = false;
			// Undoes the increment made by onPullUpToRefresh, so the next pull asks for the same
			// page. For example, a failed page 3 goes back to 2, and the next pull-up requests 3
			// again. The page > 1 check keeps page at 1 or above.
			if (!isRefresh && page > 1) {
				page--;
			}
			setProgressBarVisible(false);
			setContentLayoutVisible(true);
			mlistView.onRefreshComplete();
			mlistView.showProgressBar(false);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull made while a request is running is ignored, and page and isRefresh stay as they
		// were.
		if (!isLoading) {
			isRefresh = true;
			page = 1;
			getList();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isLoading) {
			isRefresh = false;
			// page is raised before the request and lowered again in onFailed if it fails.
			page++;
			getList();
			mlistView.showProgressBar(true);
		}
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onLeftClick() {

	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}
}
