/*
 * Tests one hall activity's details screen and the remark list that it opens. Each test loads the
 * cultural.json fixture and reaches the screen through openDetails, which opens the hall list,
 * taps the first row and finishes loading the page. The tests then tap bottom-bar buttons or call
 * the WebView's JavaScript bridges. They check the JSON the fake server last received for an
 * action, the latest toast and the last URL loaded into the WebView. Login is set before the tap
 * that needs it, and settle runs between a tap that posts and any check of its reply.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.CommentEmojiView;
import com.android.SYKnowingLife.Base.Views.ImageViewsActivity;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallDetailsActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallRemarkListActivity;
import com.android.SYKnowingLife.Extend.User.ui.LoginActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One activity's page, following it, sharing it, and its comments. */
public class CulturalHallDetailsTest extends CulturalHallTestBase {

	@Test
	public void showsTheActivityAndItsPictures() {
		serveResource("cultural/cultural.json");
		CulturalHallDetailsActivity details = openDetails();
		View web = details.findViewById(R.id.app_detail_webview);
		// The details request names the first fixture row, a1, with an empty lastGetTime. lastPost
		// returns an empty string when nothing was posted, so this fails if no request was sent.
		assertEquals("{\"id\":\"a1\",\"lastGetTime\":\"\"}", lastPost("CulturalHall/GetHvActiveInfo"));
		// The page is filled by a single InitPage call that carries the activity's JSON. The call
		// ends with 0 when the screen is opened from the hall list, while the manager path expects
		// 1.
		assertTrue(lastUrl(web).startsWith("javascript:InitPage({"));
		assertTrue(lastUrl(web).contains("春节联欢晚会") && lastUrl(web).endsWith(",0)"));
		// A successful load stores a time under the key prefix followed by the activity id, here
		// "hvCulturalHallLastTime" plus "a1".
		assertFalse(SharedPreferencesUtil.getStringValueByKey("hvCulturalHallLastTime" + "a1", "").isEmpty());

		// The seleimg bridge's clickAndroid2 gets the tapped picture's URL, and the viewer's "2/2"
		// counter shows that it opened at that picture.
		js(web, "seleimg", "clickAndroid2", "http://img.example/2.jpg");
		ImageViewsActivity viewer = follow(details, ImageViewsActivity.class);
		assertTrue(texts(viewer.getWindow().getDecorView()).contains("2/2"));
	}

	@Test
	public void followsAndUnfollowsOnceLoggedIn() {
		serveResource("cultural/cultural.json");
		CulturalHallDetailsActivity details = openDetails();
		// Bar index 3 is left3 in the bar's numbering, where index 0 is back. A visitor who is not
		// logged in is sent to LoginActivity instead of following.
		bar(details, 3).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		login("1001");
		// The same button toggles: the first tap after login posts type 0 with the 已关注 toast, and
		// the next posts type 1 with the cancel toast.
		bar(details, 3).performClick();
		settle();
		assertEquals("{\"id\":\"a1\",\"type\":0}", lastPost("tour/PostHvAttention"));
		assertEquals(details.getString(R.string.aready_attention), ShadowToast.getTextOfLatestToast());
		bar(details, 3).performClick();
		settle();
		assertEquals("{\"id\":\"a1\",\"type\":1}", lastPost("tour/PostHvAttention"));
		assertEquals(details.getString(R.string.cancel_attention), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesCopiesTheLinkAndSetsTheFontSize() {
		serveResource("cultural/cultural.json");
		CulturalHallDetailsActivity details = openDetails();
		View web = details.findViewById(R.id.app_detail_webview);
		// ShareAction.SENT is a static list shared across tests, so clearing it makes index 0 this
		// test's share.
		ShareAction.SENT.clear();
		bar(details, 4).performClick();
		GridView platforms = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), GridView.class);
		// Grid position 2 of the platform popup is expected to map to SHARE_MEDIA.WEIXIN.
		platforms.performItemClick(null, 2, 2);
		ShareAction shared = ShareAction.SENT.get(0);
		assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
		// The share title is a fixed sentence followed directly by the activity's title, and the
		// image is the fixture's first picture.
		assertEquals("我觉得这个活动很不错，大家快来看看呀春节联欢晚会", shared.title);
		assertTrue(shared.targetUrl.contains("a1"));
		assertEquals("http://img.example/1.jpg", shared.media.url);

		// Bar button 5 opens the panel that holds the font sizes and the copy-link button.
		bar(details, 5).performClick();
		View panel = details.findViewById(R.id.industry_detail_share_panel);
		withText(panel, "大").performClick();
		// The 大 size is passed to the page as SetFontSize(20).
		assertEquals("javascript:SetFontSize(20)", lastUrl(web));
		withText(panel, "复制链接").performClick();
		ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link is the same targetUrl that the share used.
		assertEquals(shared.targetUrl, clipboard.getText().toString());
		assertEquals("复制文章链接成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readsAndWritesCommentsButRefusesEmptyOnes() {
		serveResource("cultural/cultural.json");
		// Login happens before the screen opens here, so the writing tests start as user 1001.
		login("1001");
		CulturalHallDetailsActivity details = openDetails();
		bar(details, 2).performClick();
		CulturalHallRemarkListActivity remarks = follow(details, CulturalHallRemarkListActivity.class);
		View web = remarks.findViewById(R.id.wv_comment);
		// The remark list loads nothing until its page reports finished. After that it requests up
		// to 999 remarks with a null lastGetTime and then hides the page's loading indicator.
		pageLoaded(web);
		assertEquals("{\"id\":\"a1\",\"limit\":999,\"lastGetTime\":null}", lastPost("Public/GetHvRemarkList"));
		assertEquals("javascript:loading(false)", lastUrl(web));
		assertEquals(View.VISIBLE, web.getVisibility());

		remarks.findViewById(R.id.notice_comment_rdt_write_comment).performClick();
		CommentEmojiView input = (CommentEmojiView) remarks.findViewById(R.id.commentEmojiView);
		// An empty comment is refused with a toast and nothing is posted.
		withText(input, "发送").performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		find(input, EditText.class).setText("很精彩的活动");
		withText(input, "发送").performClick();
		settle();
		// A new comment, as opposed to a reply, goes out with replyId null and isFHost false.
		assertEquals("{\"id\":\"a1\",\"replyId\":null,\"content\":\"很精彩的活动\",\"isFHost\":false}",
				lastPost("PostHvRemark"));
		assertEquals("评论成功.", ShadowToast.getTextOfLatestToast());

		// The reply's second argument is the target's user id. Because it equals the logged-in
		// 1001, the app refuses to reply to oneself. The third argument is passed URL-encoded, as
		// the page would send it.
		js(web, "noticejs", "commentreply", "m2", "1001", "%E6%B5%8B%E8%AF%95", "", "");
		assertEquals("不能对自己进行回复", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsOnOnesOwnActivityAndEmojiOnlyTextAreRefused() {
		serveResource("cultural/cultural.json");
		// User 2002 is expected to be the activity's own host in the fixture, so commenting is
		// refused further down.
		login("2002");
		CulturalHallDetailsActivity details = openDetails();
		bar(details, 2).performClick();
		CulturalHallRemarkListActivity remarks = follow(details, CulturalHallRemarkListActivity.class);
		CommentEmojiView input = (CommentEmojiView) remarks.findViewById(R.id.commentEmojiView);
		// The {:101:} emoji code does not count toward the two-character minimum, so one real
		// character is too short.
		find(input, EditText.class).setText("{:101:}好");
		withText(input, "发送").performClick();
		assertEquals("请输入至少2个文字", ShadowToast.getTextOfLatestToast());
		find(input, EditText.class).setText("很精彩的活动");
		withText(input, "发送").performClick();
		assertEquals("不能评论自己的文章", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt reached the server.
		assertTrue(server.posts("PostHvRemark").isEmpty());
	}

	@Test
	public void aMissingActivityShowsTheServersMessageAndNoFunctions() {
		serveResource("cultural/cultural.json");
		// server.put replaces one action's reply after the fixture is loaded, here with a failure
		// and a message.
		server.put("CulturalHall/GetHvActiveInfo", "{\"Success\": false, \"Msg\": \"活动不存在\"}");
		CulturalHallDetailsActivity details = openDetails();
		assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
		// On failure the bar's follow button is not shown.
		assertFalse(bar(details, 3).isShown());
	}
}
