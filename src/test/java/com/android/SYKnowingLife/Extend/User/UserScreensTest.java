/*
 * Opens each activity of the user section directly with Robolectric, or through the settings row
 * that leads to it, then checks what it shows, the requests it posts and what it starts next. open
 * builds an activity from an intent and settles, while viaSettings taps a settings row and returns
 * the intent that row started, so the intent can be handed straight to open. Replies come from
 * user/user.json, and server.posts(path) lists the bodies posted to a path in order, so index 1 is
 * the second request made to that path.
 */
package com.android.SYKnowingLife.Extend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.AppTestBase;
import com.android.SYKnowingLife.Base.Views.AppBaseDialog;
import com.android.SYKnowingLife.Extend.Country.music.view.SearchEditText;
import com.android.SYKnowingLife.Extend.User.ui.AboutActivity;
import com.android.SYKnowingLife.Extend.User.ui.AppUserRankActivity;
import com.android.SYKnowingLife.Extend.User.ui.FeedbackActivity;
import com.android.SYKnowingLife.Extend.User.ui.FeedbackListActivity;
import com.android.SYKnowingLife.Extend.User.ui.JoinSiteVerifyActivity;
import com.android.SYKnowingLife.Extend.User.ui.JoinSiteVerifyUserInfoActivity;
import com.android.SYKnowingLife.Extend.User.ui.LevelDetailsActivity;
import com.android.SYKnowingLife.Extend.User.ui.ServerTipsActivity;
import com.android.SYKnowingLife.Extend.User.ui.SettingAtivity;
import com.android.SYKnowingLife.Extend.User.ui.UserSocializeShareActivity;
import com.android.SYKnowingLife.Extend.User.ui.UserTodayTaskActivity;
import com.android.SYKnowingLife.Extend.Country.ui.CommonWebViewActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens of the "me" part, each from the screen it starts on. */
public class UserScreensTest extends AppTestBase {

	@Before
	public void data() {
		// Every screen here reads its data from user/user.json.
		serveResource("user/user.json");
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume, so its on-open loads have
		// begun before settle() runs.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Opens a screen the way the user reaches it: from the settings page. */
	private Intent viaSettings(int row) {
		SettingAtivity settings = open(SettingAtivity.class, null);
		settings.findViewById(row).performClick();
		// The intent is returned so the target screen can be opened with exactly what the settings
		// page put in it.
		return shadowOf(settings).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String nextStarted(Activity a) {
		// This throws if nothing was started, instead of failing an assertion.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** The feedback form refuses bad input and a logged-out user, then posts type and text. */
	@Test
	public void sendFeedback() {
		FeedbackActivity a = open(FeedbackActivity.class, null);
		TextView content = a.findViewById(R.id.feedback_content);
		View send = a.findViewById(R.id.feedback_Btn);
		content.setText("这个应用很好用");
		send.performClick();
		// Sent while logged out, the form posts nothing and shows an AppBaseDialog instead.
		assertTrue(ShadowDialog.getLatestDialog() instanceof AppBaseDialog);

		login("1001");
		// A blank text gets its own message. " 四个字啊 " is refused although its raw length is 6, so
		// the 5 to 50 check counts the text without its outer spaces. 51 characters is one over
		// the limit.
		String[][] refused = { { "   ", "请提出有效的问题或建议" }, { " 四个字啊 ", "请输入5到50字" },
				{ "好".repeat(51), "请输入5到50字" } };
		for (String[] r : refused) {
			content.setText(r[0]);
			send.performClick();
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused inputs reached the server.
		assertTrue(server.posts("Feedback/PostFeedback").isEmpty());

		((RadioButton) a.findViewById(R.id.feedback_ywlx_RB)).performClick();
		content.setText("这个应用很好用");
		// The counter follows the text as it is set: the seven characters of 这个应用很好用 give "7 /
		// 50字".
		assertEquals("7 / 50字", text(a, R.id.feedback_FContent_tv));
		send.performClick();
		settle();
		// The post carries FUID at the top level and a body with the type code and the content.
		assertEquals("{\"FUID\":\"1001\",\"body\":{\"FTypeCode\":4,\"FContent\":\"这个应用很好用\"}}",
				server.posts("Feedback/PostFeedback").get(0));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// A successful post clears the text field.
		assertEquals("", content.getText().toString());
		// There are two list fetches: one when the screen opened and one more after the successful
		// post.
		assertEquals(2, server.posts("Feedback/GetFeedbackList").size());
	}

	/** Feedback list with its total, paged by pulling up, all or mine. */
	@Test
	public void browseFeedback() {
		FeedbackActivity a = open(FeedbackActivity.class, null);
		// The list sits inside the pull-to-refresh widget, and getRefreshableView gives the inner
		// ListView.
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.app_base_layout_listview)).getRefreshableView();
		assertEquals("已有 11 条反馈", text(a, R.id.feedback_tv_num));
		// The ListView wraps its adapter with header or footer views, so the wrapped adapter is
		// used to count feedback rows only.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first page holds 10 of the 11 items in the total.
		assertEquals(10, rows.getCount());
		// Pulling up asks for page 2 with the same page size; that page holds the eleventh item,
		// which brings the count to 11.
		a.onPullUpToRefresh(null);
		settle();
		assertEquals(11, rows.getCount());
		assertEquals("{\"type\":0,\"page\":2,\"pageSize\":10}", server.posts("Feedback/GetFeedbackList").get(1));

		// The toggle switches to the user's own feedback: its label changes to the option for all,
		// type becomes 1 and paging restarts at page 1.
		a.findViewById(R.id.mine).performClick();
		settle();
		assertEquals("全部", text(a, R.id.mine));
		assertEquals("{\"type\":1,\"page\":1,\"pageSize\":10}", server.posts("Feedback/GetFeedbackList").get(2));
		// Row 0 of the user's own list shows the server's reply after the reply label.
		View row = rows.getView(0, null, list);
		assertEquals("回复：已处理", ((TextView) row.findViewById(R.id.feedback_list_reply)).getText().toString());
	}

	/** Contact-us list and keyword search. */
	@Test
	public void contactUs() {
		// The screen is reached through the contact row of the settings page.
		FeedbackListActivity a = open(FeedbackListActivity.class, viaSettings(R.id.setting_contact));
		ListView list = a.findViewById(R.id.app_base_layout_listview);
		assertEquals(2, list.getAdapter().getCount());
		SearchEditText search = a.findViewById(R.id.my_orders_search_et);
		search.getEditText().setText("东村");
		// The search runs on the IME search action sent from the inner EditText.
		search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		// Index 1 is used because the first GetContact post is the load made when the screen
		// opened.
		assertEquals("{\"keyWord\":\"东村\"}", server.posts("public/GetContact").get(1));
	}

	/** About page with version, contact rows that dial, and the privacy page. */
	@Test
	public void about() {
		AboutActivity a = open(AboutActivity.class, viaSettings(R.id.setting_about));
		assertEquals("苍南新闻  1.0", text(a, R.id.txtVersionCode));
		assertEquals("0577-00000001", text(a, R.id.txtConnect1));
		// The second contact row opens the dialer with its number through ACTION_DIAL, which
		// places no call.
		a.findViewById(R.id.rl2).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0577-00000002", dial.getDataString());
		a.findViewById(R.id.rl_private_list).performClick();
		assertEquals(ServerTipsActivity.class.getName(), nextStarted(a));
	}

	/** Grade ranking with the user's own rank in the header. */
	@Test
	public void ranking() {
		login("1001");
		AppUserRankActivity a = open(AppUserRankActivity.class, null);
		ListView list = a.findViewById(R.id.main_fragment_app_center_user_rank_list);
		assertEquals(1 + 2, list.getAdapter().getCount());
		assertEquals("第2名", text(a, R.id.rank));
		assertEquals("村民", text(a, R.id.main_fragement_app_center_user_rank_nick_user_name));
	}

	/** Member level with progress and the level table; the ranking opens from it. */
	@Test
	public void levelDetails() {
		login("1001");
		LevelDetailsActivity a = open(LevelDetailsActivity.class, null);
		assertEquals("经验 30/100", text(a, R.id.experience));
		// The next level is 3, one above the Lv.2 that the grade page shows for this user.
		assertEquals("3", text(a, R.id.level_end));
		assertEquals("达人", text(a, R.id.level_end_name));
		assertEquals("多签到多分享", text(a, R.id.grow));
		// The bar's progress, 30, matches the current experience in "经验 30/100".
		assertEquals(30, ((ProgressBar) a.findViewById(R.id.progressBar1)).getProgress());
		// The level table reuses the id list_business and holds three levels here.
		assertEquals(3, ((ListView) a.findViewById(R.id.list_business)).getAdapter().getCount());
		a.findViewById(R.id.phb).performClick();
		assertEquals(AppUserRankActivity.class.getName(), nextStarted(a));
	}

	/** Join-site review: grouped list, an applicant handled, the list updated. */
	@Test
	public void reviewJoinRequests() {
		login("1001");
		JoinSiteVerifyActivity a = open(JoinSiteVerifyActivity.class, null);
		ViewGroup list = a.findViewById(R.id.main_fragment_app_center_join_site_verify_bill_list_view);
		// The view is an ExpandableListView, so groups and their children come from its expandable
		// adapter.
		ExpandableListAdapter adapter = ((android.widget.ExpandableListView) list).getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		View group = adapter.getGroupView(0, false, null, list);
		assertEquals("东村(S01)", ((TextView) group.findViewById(R.id.groupName_review)).getText().toString());
		// Group 0 holds two applicants before any is handled.
		assertEquals("[2]", ((TextView) group.findViewById(R.id.groupCount_review)).getText().toString());

		View child = adapter.getChildView(0, 0, false, null, list);
		assertEquals("李四", ((TextView) child.findViewById(R.id.join_site_verfity_user_name)).getText().toString());
		// The accept button on a child row starts the applicant's detail page; the decision itself
		// is posted from that page.
		child.findViewById(R.id.join_site_verfity_ok).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		// The detail page is opened from the captured intent, which carries the applicant.
		JoinSiteVerifyUserInfoActivity info = open(JoinSiteVerifyUserInfoActivity.class, started);
		assertEquals("李四", text(info, R.id.join_info_name));
		info.findViewById(R.id.join_info_pass).performClick();
		settle();
		// Passing the applicant posts its FID with FStatus 1, then closes the page.
		assertEquals("{\"FID\":\"a2\",\"FStatus\":1}", server.posts("PostHvSiteJoinAudit").get(0));
		assertTrue(info.isFinishing());
		// The same adapter now has one child in group 0, and the audit list was requested again.
		assertEquals(1, adapter.getChildrenCount(0));
		assertFalse(server.posts("GetHvSiteJoinAudit").isEmpty());
	}

	/** Share the app to each platform; every tap also asks for the share score. */
	@Test
	public void shareApp() {
		login("1001");
		// SENT is static and collects every share, so it is cleared first to make index i match
		// the i-th tap in this test.
		ShareAction.SENT.clear();
		UserSocializeShareActivity a = open(UserSocializeShareActivity.class, viaSettings(R.id.setting_share));
		AdapterView<?> grid = a.findViewById(R.id.socialize_share_platform);
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.SMS, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE };
		for (int i = 0; i < platforms.length; i++) {
			// Grid cells are tapped in order, and position i must map to platforms[i].
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
			settle();
			assertEquals(platforms[i], ShareAction.SENT.get(i).platform);
		}
		// The text shared to WEIXIN ends with the app_download_page string.
		assertTrue(ShareAction.SENT.get(1).text.endsWith(a.getString(R.string.app_download_page)));
		// Each tap posts one score request, five in all; the first has type 3 and isignore 1.
		assertEquals(5, server.posts("PostSysUpdateUserScore").size());
		assertEquals("{\"type\":3,\"isignore\":1}", server.posts("PostSysUpdateUserScore").get(0));
		// The last toast shows the reward after a share.
		assertEquals("分享成功，金币+5", ShadowToast.getTextOfLatestToast());
	}

	/** Today's tasks, routed by name; a finished task and an "开启" task ignore taps. */
	@Test
	public void todayTasks() {
		login("1001");
		UserTodayTaskActivity a = open(UserTodayTaskActivity.class, null);
		AdapterView<?> list = a.findViewById(R.id.lv_app_today_task);
		// Today's list holds four tasks.
		assertEquals(4, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// The share task's name is 分享 followed by the core library's app_name string.
		assertEquals("分享" + a.getString(com.EvlaTix.Core.R.string.app_name),
				((TextView) first.findViewById(R.id.task_item_name)).getText().toString());
		for (int i : new int[] { 1, 3 }) {
			// A null view is passed, so the activity's listener has to work from the position
			// alone.
			list.performItemClick(null, i, i);
			settle();
			// Tapping rows 1 and 3 starts no activity, even after settling.
			assertNull(shadowOf(a).getNextStartedActivity());
		}
		list.performItemClick(null, 0, 0);
		settle();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(CommonWebViewActivity.class.getName(), share.getComponent().getClassName());
		// The share task opens the same invitation share URL for FUID 1001 that the me tab's
		// invitation row uses.
		assertTrue(share.getStringExtra("PageUrl").endsWith("/Platform/Invitation/InvitationShare?FIType=3&FIERID=1001"));
		list.performItemClick(null, 2, 2);
		// This start is read with no settle(), so the web page is started during the click itself.
		Intent charge = shadowOf(a).getNextStartedActivity();
		assertEquals(CommonWebViewActivity.class.getName(), charge.getComponent().getClassName());
		assertTrue(charge.getStringExtra("PageUrl").contains("moduleCode=SJCZ"));
	}
}
