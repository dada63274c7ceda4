/*
 * The test covers the route sign-up form. It checks that the form is prefilled from the logged-in
 * user and the intent's site name. Submitting validates name, phone and visitor count one at a
 * time, shows a toast for the first failure, and posts nothing until all three pass. The
 * confirmation dialog's back button closes the activity.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.ApplyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ApplyActivityTest extends RecommendTestBase {

	private static void type(ApplyActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * This returns the text of the latest toast, which is the validation message whenever a check
	 * fails.
	 */
	private String submit(ApplyActivity activity) {
		activity.findViewById(R.id.btn).performClick();
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void signUpChecksNamePhoneAndCountInOrderThenPosts() {
		serveResource("recommend/recommend.json");
		login("1001");
		// As the route's detail page opens it, with the user's site.
		ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class, new Intent().putExtra("id", "r1")
				.putExtra("sid", "s1").putExtra("siteName", "青山村站")).setup().get();
		assertEquals("测试用户", ((EditText) activity.findViewById(R.id.name_tv)).getText().toString());
		assertEquals("13800000000", ((EditText) activity.findViewById(R.id.phone_tv)).getText().toString());
		assertEquals("青山村站", ((EditText) activity.findViewById(R.id.site_tv)).getText().toString());

		type(activity, R.id.name_tv, " ");
		type(activity, R.id.phone_tv, "123");
		assertEquals("请输入正确的报名人姓名", submit(activity));
		// The name is now valid, and its surrounding spaces do not reach the posted body. The
		// phone is still "123", so the phone message comes next.
		type(activity, R.id.name_tv, " 张三 ");
		assertEquals("请输入正确的报名人手机号码", submit(activity));
		type(activity, R.id.phone_tv, "13900001111");
		assertEquals("请输入正确的出游人数", submit(activity));
		// None of the three failed submits reached the server.
		assertTrue(server.posts("Tourism/PostSign").isEmpty());

		type(activity, R.id.man_tv, "3");
		type(activity, R.id.remark_tv, "带老人");
		submit(activity);
		// The whole list of bodies is compared as text, so the field order and the trimmed name
		// both matter here.
		assertEquals("[{\"id\":\"r1\",\"name\":\"张三\",\"phone\":\"13900001111\",\"count\":\"3\",\"sid\":\"s1\",\"remark\":\"带老人\"}]",
				server.posts("Tourism/PostSign").toString());

		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		done.findViewById(R.id.pdl_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
