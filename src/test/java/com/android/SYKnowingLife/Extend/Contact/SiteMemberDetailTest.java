/*
 * Exercises the two member detail screens, SiteMemberDetailInfoActivity and
 * XFXCSiteMemberDetailInfoActivity, after download has run the T9Service sync so ContactSQLManager
 * holds members m1, m2 and m3. Each test opens a screen through detail, which rebuilds the intent
 * the collect list sends. It then finds rows in the content container with the base-class text
 * helpers, clicks them, and checks the started intents, dialogs, popups, toasts and the JSON
 * posted to the test server. The invite flow is followed from a row's button through the chooser
 * and confirm dialogs to a SENT_SMS_ACTION broadcast, and the score posts it causes are counted.
 */
package com.android.SYKnowingLife.Extend.Contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.PhotoChooseWindow;
import com.android.SYKnowingLife.Base.Views.TitleBar;
import com.android.SYKnowingLife.Base.Views.WebViewActivity;
import com.android.SYKnowingLife.Extend.Contact.DataBase.ContactSQLManager;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.SiteMemberDetail;
import com.android.SYKnowingLife.Extend.Contact.ui.ContactCollectActivity;
import com.android.SYKnowingLife.Extend.Contact.ui.ContactCollectAddtagActivity;
import com.android.SYKnowingLife.Extend.Contact.ui.FamilyDetailsActivity;
import com.android.SYKnowingLife.Extend.Contact.ui.MapViewActivity;
import com.android.SYKnowingLife.Extend.Contact.ui.SiteMemberCorrectActivity;
import com.android.SYKnowingLife.Extend.Contact.ui.SiteMemberDetailInfoActivity;
import com.android.SYKnowingLife.Extend.Contact.ui.SiteMemoDetailActivity;
import com.android.SYKnowingLife.Extend.Contact.ui.XFXCSiteMemberDetailInfoActivity;
import com.android.SYKnowingLife.Extend.Country.refuseSorting.ui.RefuseSortingPublicActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SiteMemberDetailTest extends ContactTestBase {

	/** Opens a member's detail screen as the collect list does (remark flag looked up the same way). */
	private <T extends Activity> T detail(Class<T> type, String fsmid) {
		// The sync must run first, because the member lookup below reads the local database it
		// fills.
		download();
		SiteMemberDetail member = ContactSQLManager.getInstance().getSiteMemberInfo(fsmid);
		member.setFIsOpenRemark(ContactSQLManager.getInstance().getFIsOpenRemarkBySCodeAndFSDID(member.getFSCode(), member.getFSDID()));
		Bundle bdl = new Bundle();
		// The key must match the one the detail screens read their member from.
		bdl.putSerializable("site_member_detailinfo_activity_show", member);
		return open(type, new Intent().putExtras(bdl));
	}

	private static ViewGroup content(Activity a) {
		return a.findViewById(R.id.site_member_detail_info_content_ll);
	}

	private static ListView menu(Activity a) {
		((TitleBar) a.findViewById(R.id.app_base_layout_titleBar)).getRightBtn().performClick();
		// The menu is taken from the newest popup window, so this must be called again each time
		// the menu is to be used.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_menu);
	}

	@Test
	public void detailRowsOfBothScreens() {
		SiteMemberDetailInfoActivity std = detail(SiteMemberDetailInfoActivity.class, "m1");
		ViewGroup rows = content(std);
		// The company and job rows are fixed at the top, so they are checked by index. The rest
		// are found by label with row, which returns the first child whose texts contain it.
		assertEquals("company first", "青山合作社", texts(rows.getChildAt(0)));
		assertEquals("职务|村长", texts(rows.getChildAt(1)));
		assertEquals("手机|13800000001|南京|短信|邀请", texts(row(rows, "13800000001")));
		// m1 also has a masked mobile, and the same check is reused on the other screen.
		maskedMobileAddsPermissionRow(rows);
		assertEquals("电话|02588880000|南京", texts(row(rows, "0258")));
		assertEquals("人均消费|￥50/人", texts(row(rows, "人均消费")));

		XFXCSiteMemberDetailInfoActivity x = detail(XFXCSiteMemberDetailInfoActivity.class, "m2");
		rows = content(x);
		assertEquals("所属|溧水区|绿水村", texts(row(rows, "所属")));
		assertEquals("与户主关系|户主", texts(row(rows, "与户主关系")));
		assertEquals("工作技能|木工", texts(row(rows, "工作技能")));
		assertEquals("居住情况|驻村", texts(row(rows, "居住情况")));
		assertEquals("土地面积|5亩", texts(row(rows, "土地面积")));
		// The masked-mobile check runs on the XFXC screen as well, this time for m1.
		maskedMobileAddsPermissionRow(content(detail(XFXCSiteMemberDetailInfoActivity.class, "m1")));
	}

	/** A masked mobile (no right to see it) is a mobile row followed by the red permission row. */
	private static void maskedMobileAddsPermissionRow(ViewGroup rows) {
		View masked = row(rows, "138****0002");
		assertEquals("手机|138****0002|短信|邀请", texts(masked));
		// The permission row must be the very next child, so its index is derived from the masked
		// row.
		View next = rows.getChildAt(rows.indexOfChild(masked) + 1);
		assertEquals("手机|权限不足，无法查看号码", texts(next));
	}

	@Test
	public void rowsCallTextInviteMailMapShopAndMemo() throws Exception {
		SiteMemberDetailInfoActivity std = detail(SiteMemberDetailInfoActivity.class, "m1");
		ViewGroup rows = content(std);
		View mobile = row(rows, "13800000001");
		// Tapping the row itself dials, while its message button composes an SMS. Each nextStarted
		// call consumes the next started intent in order.
		mobile.performClick();
		assertEquals("tel:13800000001", nextStarted().getDataString());
		mobile.findViewById(R.id.site_member_detail_info_msg).performClick();
		assertEquals("smsto:13800000001", nextStarted().getDataString());
		// Only the gray value view inside the e-mail row starts the mailto intent, not the row
		// itself.
		row(rows, "邮箱").findViewById(R.id.site_member_detail_info_item_normal_gray_value).performClick();
		assertEquals("mailto:zs@example.com", nextStarted().getDataString());
		row(rows, "地址").performClick();
		Intent map = nextStarted();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		// posX must carry 118.8 from the served data, compared within 0.001.
		assertEquals(118.8, map.getDoubleExtra("posX", 0), 0.001);
		row(rows, "微店").performClick();
		Intent shop = nextStarted();
		assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("http://shop.example/zs", shop.getStringExtra("url"));
		row(rows, "备忘录").performClick();
		assertEquals("m1", nextStarted().getStringExtra("noticeID"));

		mobile.findViewById(R.id.site_member_detail_info_invite).performClick();
		// The invite first shows a PhotoChooseWindow whose first button picks the sending way. A
		// confirm dialog follows, and its 确定 button sends the SMS, which is read back from
		// SmsManager's shadow.
		PhotoChooseWindow chooser = (PhotoChooseWindow) ShadowDialog.getLatestDialog();
		chooser.getPhotoByCamera.performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("13800000001", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// Two invites followed by one successful send result must add exactly one
		// PostSysUpdateUserScore post.
		assertEquals("a second invite, then one send result: one score", 1, invitedTwiceThenSent(std, mobile));
		android.content.pm.PackageInfo app = std.getPackageManager().getPackageInfo(std.getPackageName(),
				android.content.pm.PackageManager.GET_PERMISSIONS);
		assertTrue("the invite's SMS needs SEND_SMS",
				List.of(app.requestedPermissions).contains(android.Manifest.permission.SEND_SMS));

		// onDestroy is invoked by reflection so the first screen runs its own teardown. The later
		// send on the XFXC screen must then be counted only once; a count of 2 would mean the
		// destroyed screen also reacted to the broadcast.
		java.lang.reflect.Method leave = Activity.class.getDeclaredMethod("onDestroy");
		leave.setAccessible(true);
		leave.invoke(std); // the user left the screen: a later send is another screen's
		XFXCSiteMemberDetailInfoActivity x = detail(XFXCSiteMemberDetailInfoActivity.class, "m2");
		assertEquals(1, invitedTwiceThenSent(x, row(content(x), "13900000002")));
	}

	/** Sends this mobile row's invite twice, then the system reports one sent SMS: the score reports. */
	private int invitedTwiceThenSent(Activity screen, View mobile) {
		// Counting from the current number of posts lets the helper run more than once in a test.
		int scores = server.posts("PostSysUpdateUserScore").size();
		for (int i = 0; i < 2; i++) {
			mobile.findViewById(R.id.site_member_detail_info_invite).performClick();
			// The chooser option is matched by the screen's send_by_msg string rather than by a
			// fixed text.
			clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.send_by_msg));
			clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		}
		// A single ordered SENT_SMS_ACTION broadcast with RESULT_OK reports one sent message.
		// settle lets the score post it triggers reach the server.
		screen.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
		settle();
		return server.posts("PostSysUpdateUserScore").size() - scores;
	}

	/**
	 * Recursion continues past a match, so every TextView in the tree with this text is clicked,
	 * not just the first.
	 */
	private static void clickText(View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
			v.performClick();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				clickText(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}

	@Test
	public void theHeadIconShowsTheBigPhotoWhenThereIsOne() {
		XFXCSiteMemberDetailInfoActivity x = detail(XFXCSiteMemberDetailInfoActivity.class, "m1");
		// The newest popup is captured first. With no big photo for m1, the icon tap must leave
		// that same popup as the newest, compared by identity.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		x.findViewById(R.id.site_member_detail_info_member_icon).performClick();
		assertSame("no big photo, nothing shown", before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		// m3 has a big photo, so the same tap must open and show a new popup.
		x = detail(XFXCSiteMemberDetailInfoActivity.class, "m3");
		x.findViewById(R.id.site_member_detail_info_member_icon).performClick();
		PopupWindow big = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(big.isShowing());
	}

	@Test
	public void memberIsCollectedRetaggedAndUncollected() {
		// The collect screen is opened first so that its list reload shows up as extra
		// GetMailOtherMember posts.
		ContactCollectActivity collect = open(ContactCollectActivity.class, new Intent());
		SiteMemberDetailInfoActivity std = detail(SiteMemberDetailInfoActivity.class, "m1");
		int loads = server.posts("GetMailOtherMember").size();
		std.findViewById(R.id.site_member_detail_info_collect_cb).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView tags = picker.findViewById(R.id.stv_lv);
		// Tapping tag row 0 chooses t1, which is the id expected in the posted body.
		View first = tapRow(tags, 0);
		assertEquals(R.drawable.icon_choice_p44, imageRes(first.findViewById(R.id.cmm_icon)));
		picker.findViewById(R.id.stv_ok).performClick();
		settle();
		assertEquals("{\"tagIds\":[\"t1\"],\"FSMID\":\"m1\",\"type\":0}", server.posts("PostAddMailMember").get(0));
		assertEquals(R.drawable.icon_favorite_add,
				shadowOf(std.findViewById(R.id.site_member_detail_info_collect_cb).getBackground()).getCreatedFromResId());
		assertTrue("the open lists reload", server.posts("GetMailOtherMember").size() > loads);
		loads = server.posts("GetMailOtherMember").size();

		// A second click uncollects at once, with no picker, posting empty tagIds and type 1.
		std.findViewById(R.id.site_member_detail_info_collect_cb).performClick();
		settle();
		assertEquals("{\"tagIds\":[],\"FSMID\":\"m1\",\"type\":1}", server.posts("PostAddMailMember").get(1));

		// With isCollect true the tag screen changes an existing member's tags, so it posts
		// PostChangeMemberTags without a type field.
		ContactCollectAddtagActivity add = open(ContactCollectAddtagActivity.class,
				new Intent().putExtra("userId", "m2").putExtra("isCollect", true));
		tapRow((ListView) add.findViewById(R.id.stv_lv), 1);
		add.findViewById(R.id.stv_ok).performClick();
		settle();
		assertEquals("{\"tagIds\":[\"t2\"],\"FSMID\":\"m2\"}", server.posts("PostChangeMemberTags").get(0));
		assertTrue(server.posts("GetMailOtherMember").size() > loads);
	}

	@Test
	public void correctRelationsCommentsAndVillageExtras() {
		SiteMemberDetailInfoActivity std = detail(SiteMemberDetailInfoActivity.class, "m1");
		ListView items = menu(std);
		// The menu has four items, and index 1 is the correction entry.
		assertEquals(List.of("添加关系", "纠错", "发表点评", "点评列表"), rows(items));
		tapRow(items, 1);
		Intent correct = nextStarted();
		assertEquals(SiteMemberCorrectActivity.class.getName(), correct.getComponent().getClassName());
		assertEquals("0", correct.getStringExtra("from"));
		// The codes arrive as a serializable list extra and are compared by list equality, order
		// included.
		assertEquals(List.of("1", "4", "3", "8", "9", "17", "7"), correct.getSerializableExtra("arrCorrectCode"));
		// The relation check with no relations added only shows a toast.
		row(content(std), "关系").findViewById(R.id.site_member_detail_info_item_relation_check).performClick();
		assertEquals("您未添加关系，请点击下方'+'进行添加！", ShadowToast.getTextOfLatestToast());

		XFXCSiteMemberDetailInfoActivity x = detail(XFXCSiteMemberDetailInfoActivity.class, "m2");
		items = menu(x);
		// The XFXC menu has three items: index 1 opens refuse sorting and index 2 opens family
		// details.
		assertEquals(List.of("纠错", "垃圾分类", "家庭详情"), rows(items));
		tapRow(items, 1);
		Intent rubbish = nextStarted();
		assertEquals(RefuseSortingPublicActivity.class.getName(), rubbish.getComponent().getClassName());
		assertEquals("D0", rubbish.getStringExtra("familyId"));
		// The menu is opened again, so the tap goes to a fresh popup's list.
		tapRow(menu(x), 2);
		Intent family = nextStarted();
		assertEquals(FamilyDetailsActivity.class.getName(), family.getComponent().getClassName());
		// D0 and S0 are m2's family id and site code from the served data.
		assertEquals("S0", family.getStringExtra("fscode"));
	}
}
