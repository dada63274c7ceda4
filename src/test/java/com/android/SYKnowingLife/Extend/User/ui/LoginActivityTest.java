/*
 * Tests the login screen against the test server: open() builds LoginActivity, types the account
 * and password, taps login and settles, then each test checks the result. A success closes the
 * screen, marks the user logged in, stores the FUID and the token, and sends one userLogin local
 * broadcast. A refusal keeps the screen open and shows the server's Msg as a toast, and empty
 * fields are stopped before any request. The last test reaches login from the me tab instead.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.AppTestBase;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginActivityTest extends AppTestBase {

	private LoginActivity open(String account, String password) {
		// Each call builds a fresh activity, so emptyFieldsAreRefusedBeforeAnyRequest can try two
		// inputs independently.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_account)).setText(account);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
		settle();
		return activity;
	}

	@Test
	public void loginKeepsUserAndTokenAndTellsTheApp() {
		serveResource("base/net.json");
		// The receiver is registered before login so the broadcast sent during it is recorded;
		// comparing with a one-item list proves it was sent exactly once.
		List<String> heard = new ArrayList<>();
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter("userLogin"));

		LoginActivity activity = open("13800000001", "secret");

		assertTrue(activity.isFinishing());
		assertTrue(UserUtil.getInstance().isLogin());
		assertEquals("1001", UserUtil.getFUID());
		// The token from the login reply is kept in preferences under the key Token.
		assertEquals("t-1001", SharedPreferencesUtil.getStringValueByKey("Token", ""));
		assertEquals(List.of("userLogin"), heard);
		// The login post carries the typed account and password as JSON.
		assertEquals("{\"account\":\"13800000001\",\"password\":\"secret\"}", server.posts("User/Login").get(0));
	}

	@Test
	public void refusedLoginShowsTheServersMessage() {
		serveResource("base/net.json");
		// Only the login path is overridden to refuse, with a message that must appear as the
		// toast unchanged.
		server.put("User/Login", "{\"Success\": false, \"Msg\": \"密码错误\"}");
		LoginActivity activity = open("13800000001", "wrong");
		assertFalse(activity.isFinishing());
		assertFalse(UserUtil.getInstance().isLogin());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		serveResource("base/net.json");
		open("", "secret");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		open("13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Neither attempt posted anything, so both checks run before the request is made.
		assertTrue(server.posts("User/Login").isEmpty());
	}

	@Test
	public void aScreenNeedingLoginLeadsToLogin() {
		// Only an empty JSON object is served and login() is never called, so the user is logged
		// out.
		serve("{}");
		android.app.Activity main = startApp();
		main.findViewById(R.id.main_tab_user).performClick();
		settle();
		android.widget.AdapterView<?> media = main.findViewById(R.id.list_one); // 我的媒体 calls pleaseLogin
		media.performItemClick(media.getAdapter().getView(0, null, media), 0, 0);
		// Tapping a row that needs login starts LoginActivity and shows the unlogin_toast text.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(main.getString(R.string.unlogin_toast), ShadowToast.getTextOfLatestToast());
	}
}
