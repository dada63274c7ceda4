/*
 * Drives the app's user tab through Robolectric: each test starts the app, switches to the tab,
 * then taps views or list rows and checks the texts shown, the activity started next, toasts,
 * saved preferences and the bodies posted to the test server. Every helper reads the shared field
 * main, so openMeTab must run before any of them. Login state is set with login(), and an already
 * built tab is made to reload by sending the local broadcasts it reacts to, after changing the
 * server's reply for a path wherever a new value is expected.
 */
package com.android.SYKnowingLife.Extend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.AppTestBase;
import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.Village.ui.VillageMainActivity;
import com.android.SYKnowingLife.Extend.Country.ui.CommonWebViewActivity;
import com.android.SYKnowingLife.Extend.Hotel.ui.HotelMainActivity;
import com.android.SYKnowingLife.Extend.Hotel.ui.MyHotelsActivity;
import com.android.SYKnowingLife.Extend.Media.ui.MediaMyNoticeActivity;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.ui.FeedbackActivity;
import com.android.SYKnowingLife.Extend.User.ui.JoinSiteVerifyActivity;
import com.android.SYKnowingLife.Extend.User.ui.LevelDetailsActivity;
import com.android.SYKnowingLife.Extend.User.ui.LoginActivity;
import com.android.SYKnowingLife.Extend.User.ui.MyOrdersActivity;
import com.android.SYKnowingLife.Extend.User.ui.RecomendVillageAndSocial;
import com.android.SYKnowingLife.Extend.User.ui.SettingAtivity;
import com.android.SYKnowingLife.Extend.User.ui.UserCenterActivity;
import com.android.SYKnowingLife.Extend.User.ui.UserGradeMainActivity;
import com.android.SYKnowingLife.Extend.User.ui.UserTodayTaskActivity;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab, opened from the app's start. */
public class MainUserFragmentTest extends AppTestBase {

	/**
	 * The main activity from the last openMeTab; it stays null until then, so text, shown, tapRow
	 * and started throw a NullPointerException if called first.
	 */
	private Activity main;

	@Before
	public void data() throws Exception {
		// Every test starts with the replies in user/user.json; a test that needs another answer
		// replaces a single path with server.put.
		serveResource("user/user.json");
	}

	private void openMeTab() {
		main = startApp();
		// Clicking the tab button shows the user fragment, and settle() runs before any assertion
		// so the fragment's first requests have been answered.
		main.findViewById(R.id.main_tab_user).performClick();
		settle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return main.findViewById(id).isShown();
	}

	private void tapRow(int listId, int position) {
		AdapterView<?> list = main.findViewById(listId);
		// The row view is built fresh from the adapter with no convertView, and the position also
		// serves as the id, so the list's click listener receives a real row view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private Intent started() {
		// Settling first lets a start posted by the tap happen; getNextStartedActivity also
		// removes the intent it returns, so each tap's start is read exactly once and later reads
		// see only newer starts.
		settle();
		return shadowOf(main).getNextStartedActivity();
	}

	private void assertOpens(Class<?> screen) {
		// Class names are compared; if nothing was started, started() returns null and this throws
		// instead of failing an assertion.
		assertEquals(screen.getName(), started().getComponent().getClassName());
	}

	private void broadcast(String action) {
		// The intent goes through the application's LocalBroadcastManager, which is where the
		// fragment's receivers have to be registered for it to react.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(action));
		settle();
	}

	/** Logged out shows the login prompt; "userLogin" shows the user, refreshed from the server. */
	@Test
	public void showsUserAfterLogin() {
		openMeTab();
		// Logged out, the login prompt is visible while the name and the score-and-task block are
		// hidden.
		assertTrue(shown(R.id.main_fragement_app_center_login_alert));
		assertFalse(shown(R.id.fragment_user_phoneNumber));
		assertFalse(shown(R.id.main_fragement_app_center_user_score_and_task));

		// The tab is already built at this point, so the test sends userLogin after login() to
		// make it show the user.
		login("1001");
		broadcast("userLogin");
		assertFalse(shown(R.id.main_fragement_app_center_login_alert));
		assertEquals("新名字", text(R.id.fragment_user_phoneNumber));
		assertEquals("耕读传家", text(R.id.qm));
		// The coin count is shown with a leading space, " 25"; the same string is passed to the
		// grade page in checkInAndGradePage.
		assertEquals(" 25", text(R.id.main_fragment_app_center_grades_count));
		assertEquals("2", text(R.id.main_fragment_app_center_grades_name));
		assertTrue(shown(R.id.main_fragement_app_center_user_score_and_task));
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.main_fragement_app_center_user_score_and_task)).getChildCount());

		// The check-in icon is visible because the check-in reply in user.json has FIsChecked
		// false, the same JSON the grade page later receives as its json extra.
		assertTrue(shown(R.id.sign));

		// The new reply has a changed FSign, so the refresh that changInfoCenter triggers has a
		// different signature to put in R.id.qm.
		server.put("public/GetUserInfo", "{\"Content\":{\"FUID\":\"1001\",\"FName\":\"新名字\",\"FSign\":\"改过的签名\"}}");
		broadcast("changInfoCenter");
		assertEquals("改过的签名", text(R.id.qm));
		// With check-in now reported as done, changeSign makes the fragment read the check-in
		// state again and hide the icon.
		server.put("MemberIntegral/GetCheckInInfo", "{\"Content\":{\"FIsChecked\":true}}");
		broadcast("changeSign");
		assertFalse(shown(R.id.sign));
	}

	/** The check-in icon, the grade page it opens, and checking in there. */
	@Test
	public void checkInAndGradePage() {
		// Logging in before openMeTab builds the tab already logged in, so no userLogin broadcast
		// is needed here.
		login("1001");
		openMeTab();
		assertTrue(shown(R.id.sign));
		main.findViewById(R.id.sign).performClick();
		Intent intent = started();
		assertEquals(UserGradeMainActivity.class.getName(), intent.getComponent().getClassName());
		// The grade page receives the coin text unchanged and the check-in Content as a JSON
		// string.
		assertEquals(" 25", intent.getStringExtra("coin"));
		assertEquals("{\"FIsChecked\":false}", intent.getStringExtra("json"));

		// The grade page is built from the captured intent, so it sees exactly the extras the
		// fragment put in.
		Activity grade = Robolectric.buildActivity(UserGradeMainActivity.class, intent).setup().get();
		settle();
		assertEquals("Lv.2 能手", ((TextView) grade.findViewById(R.id.grade_main_level)).getText().toString());
		assertEquals("3项未完成", ((TextView) grade.findViewById(R.id.grade_main_task_count)).getText().toString());
		// The check-in reply is switched to done before the tap, so every later read of the
		// check-in state sees it done.
		server.put("MemberIntegral/GetCheckInInfo", "{\"Content\":{\"FIsChecked\":true}}");
		grade.findViewById(R.id.grade_main_sign).performClick();
		settle();
		assertEquals("签到成功，金币+5", ShadowToast.getTextOfLatestToast());
		assertEquals("已签到", ((TextView) grade.findViewById(R.id.grade_main_sign)).getText().toString());
		// The main screen's icon is hidden too, although the test sends no changeSign, so the
		// grade page's check-in reaches the fragment on its own.
		assertFalse(shown(R.id.sign));
		// After checking in, the log list holds one entry.
		assertEquals(1, ((AdapterView<?>) grade.findViewById(R.id.grade_main_log)).getAdapter().getCount());
		grade.findViewById(R.id.grade_main_task).performClick();
		assertEquals(UserTodayTaskActivity.class.getName(),
				shadowOf(grade).getNextStartedActivity().getComponent().getClassName());
	}

	/** The login prompt logs out and opens login. */
	@Test
	public void loginPromptLogsOutAndOpensLogin() {
		// The tab opens while logged out so the prompt is visible; logging in afterwards shows
		// that tapping the prompt ends the session.
		openMeTab();
		login("1001");
		main.findViewById(R.id.main_fragement_app_center_login_alert).performClick();
		Intent intent = started();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// The fromUser extra is true when login is started from this tab.
		assertTrue(intent.getBooleanExtra("fromUser", false));
		assertFalse(UserUtil.getInstance().isLogin());
	}

	/** Each menu entry opens its screen; logged out, the login check sends the user to login. */
	@Test
	public void menuEntries() {
		openMeTab();
		// Logged out, both the first row of R.id.list and the village entry start login instead of
		// their own screens.
		tapRow(R.id.list, 0);
		assertOpens(LoginActivity.class);
		main.findViewById(R.id.myVillage_rl).performClick();
		assertOpens(LoginActivity.class);

		login("1001");
		// Each row lists a list id, a position and the screen it must start; row 0 of R.id.list
		// now opens feedback instead of login.
		Object[][] rows = { { R.id.list, 0, FeedbackActivity.class }, { R.id.list, 1, RecomendVillageAndSocial.class },
				{ R.id.list, 2, SettingAtivity.class }, { R.id.list_one, 0, MediaMyNoticeActivity.class },
				{ R.id.list_business, 0, JoinSiteVerifyActivity.class } };
		for (Object[] row : rows) {
			tapRow((Integer) row[0], (Integer) row[1]);
			assertOpens((Class<?>) row[2]);
		}
		// Row 2 of list_one starts a system chooser, so only the action is checked.
		tapRow(R.id.list_one, 2);
		assertEquals(Intent.ACTION_CHOOSER, started().getAction());
		// The views and screens are paired by index: ids[i] must start screens[i].
		int[] ids = { R.id.fragment_user_image, R.id.level_rl, R.id.myVillage_rl, R.id.myHotel_rl };
		Class<?>[] screens = { UserCenterActivity.class, LevelDetailsActivity.class, VillageMainActivity.class,
				HotelMainActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			Intent intent = started();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
		main.findViewById(R.id.myProduct_rl).performClick();
		// For this user the product entry shows a no-access toast.
		assertEquals("您无权访问此页面", ShadowToast.getTextOfLatestToast());
	}

	/** The invitation share page for a site member. */
	@Test
	public void invitationShare() {
		login("1001");
		openMeTab();
		tapRow(R.id.list_one, 1);
		Intent intent = started();
		assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
		// The share URL ends with the logged-in FUID, 1001, as FIERID, appended to the H5 base
		// from Constant.
		assertEquals(Constant.getH5Url() + "/Platform/Invitation/InvitationShare?FIType=3&FIERID=1001",
				intent.getStringExtra("PageUrl"));
		// Opening the row also posts the user's phone number to IsSiteMember.
		assertEquals("{\"FMobiPhone\":\"13800000000\"}", server.posts("public/IsSiteMember").get(0));
	}

	/** A merchant gets the order entries in the business menu; the officer lookup is kept. */
	@Test
	public void merchantMenu() {
		login("1001");
		openMeTab();
		// Logging in stored isBussiness as true and IsVillageOfficer as -1; the defaults passed,
		// false and 0, differ from these, so the reads prove the values were written.
		assertTrue(SharedPreferencesUtil.getBooleanValueByKey("isBussiness", false));
		assertEquals(-1, SharedPreferencesUtil.getIntValueByKey("IsVillageOfficer", 0));
		AdapterView<?> list = main.findViewById(R.id.list_business);
		// In menuEntries the tab opened before login and row 0 of this list was the review screen;
		// here the tab opens after login and the list has three rows, with the order and hotel
		// screens first.
		assertEquals(3, list.getAdapter().getCount());
		Class<?>[] screens = { MyOrdersActivity.class, MyHotelsActivity.class }; // then 加入审核, as in menuEntries
		for (int i = 0; i < screens.length; i++) {
			tapRow(R.id.list_business, i);
			assertOpens(screens[i]);
		}
	}
}
