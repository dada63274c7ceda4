/*
 * Covers the post details screen reached by tapping a feed row. It checks loading through
 * GetHvSceneryInfo, the image pager counter, comments, the favourite toggle and sharing. It also
 * checks the bottom action, which gives a gift on another user's post and deletes one's own.
 * openFromFeed opens a new home screen each time, so every call posts GetHvSceneryInfo again, and
 * an answer set with server.put before it shapes the next details. A failed load leaves comment
 * and share able to show only a toast.
 */
package com.android.SYKnowingLife.Extend.Country.scenery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallRemarkListActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryDetailsActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainFragment;
import com.android.SYKnowingLife.Extend.User.ui.LoginActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SceneryDetailsTest extends SceneryTestBase {

	private SceneryDetailsActivity openFromFeed(int row) {
		SceneryMainActivity1 home = openScenery();
		ListView list = ((PullToRefreshListView) shown(home, SceneryMainFragment.class).getView()
				.findViewById(R.id.app_base_layout_listview)).getRefreshableView();
		// The position passed is row + 1, matching a list whose first position is taken by a
		// header.
		list.performItemClick(row(list, row), row + 1, row + 1);
		return (SceneryDetailsActivity) openStarted();
	}

	private static String text(SceneryDetailsActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsCommentsLikeShareGiftAndDelete() {
		SceneryDetailsActivity d = openFromFeed(0);
		d.findViewById(R.id.scenery_detail_item_details_attention).performClick();
		// Favouriting needs a login; without one, the tap starts the login screen.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		login("1001");
		d = openFromFeed(0);
		// Index 1 is the request from the second opening, made after login; lastTime is empty on
		// this load.
		assertEquals("{\"id\":\"p1\",\"lastTime\":\"\"}", server.posts("Scenery/GetHvSceneryInfo").get(1));
		assertEquals("风景1", text(d, R.id.scenery_detail_content));
		// The counter is made of two views, the current position and the "/total" part, so
		// together they read 1/3.
		assertEquals("1/3", text(d, R.id.scenery_detail_pos) + text(d, R.id.scenery_detail_pager));
		assertEquals(R.drawable.btn_smartinfo_comments, shadowOf(((android.widget.ImageView) d.findViewById(
				R.id.scenery_detail_item_details_pl)).getDrawable()).getCreatedFromResId());
		((android.support.v4.view.ViewPager) d.findViewById(R.id.scenery_detail_viewpager)).setCurrentItem(2);
		// The position counts from 1, so pager item 2 shows 3.
		assertEquals("3", text(d, R.id.scenery_detail_pos));

		d.findViewById(R.id.scenery_detail_item_details_pl).performClick();
		Intent comments = nextStarted();
		assertEquals(CulturalHallRemarkListActivity.class.getName(), comments.getComponent().getClassName());
		// Comments open the shared remark list with the post id as projectID.
		assertEquals("p1", comments.getStringExtra("projectID"));

		d.findViewById(R.id.scenery_detail_item_details_attention).performClick();
		settle();
		assertEquals("收藏成功", toast());
		d.findViewById(R.id.scenery_detail_item_details_attention).performClick();
		settle();
		assertEquals("取消收藏成功", toast());
		// The second tap, which unfavourites, posts type 1 to the same action.
		assertEquals("{\"id\":\"p1\",\"type\":1}", server.posts("tour/PostHvSceneryAttention").get(1));

		d.findViewById(R.id.scenery_detail_item_details_fx).performClick();
		GridView share = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.sp_gv);
		// Item 2 of the share grid goes to WEIXIN; the last entry in ShareAction.SENT is the share
		// just made.
		share.performItemClick(row(share, 2), 2, 2);
		ShareAction sent = ShareAction.SENT.get(ShareAction.SENT.size() - 1);
		assertEquals(SHARE_MEDIA.WEIXIN, sent.platform);
		// The share link carries the post id followed by more query parameters.
		assertTrue(sent.targetUrl, sent.targetUrl.contains("SceneryShare.html?id=p1&"));

		d.findViewById(R.id.scenery_detail_del).performClick(); // someone else's post: a gift
		settle();
		// The gift names the post's author, 2002, and the post p1.
		assertEquals("{\"uid\":\"2002\",\"id\":\"p1\"}", server.posts("MemberIntegral/PostPresent").get(0));
		assertEquals("成功打赏", toast());

		// The next details answer is post p2, owned by the logged-in user 1001, with one image.
		server.put("Scenery/GetHvSceneryInfo", "{\"Content\":{\"FBID\":\"p2\",\"FUID\":\"1001\",\"FImgData\":[{\"url\":\"\"}]},\"Success\":true}");
		d = openFromFeed(1); // one's own post: delete after confirming
		d.findViewById(R.id.scenery_detail_del).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要删除吗？"));
		// The dialog's confirm button is found by its text.
		withText(confirm.getWindow().getDecorView(), "确定").performClick();
		settle();
		assertEquals("删除成功", toast());
		// Deleting posts state 4 to the delete action, then the screen finishes.
		assertEquals("{\"id\":\"p2\",\"state\":4}", server.posts("BusyMutual/PostHvDeleteBusyMutual").get(0));
		assertTrue(d.isFinishing());
	}

	@Test
	public void detailsThatDidNotLoadCannotBeCommentedOrShared() {
		login("1001");
		// A failed load: Content is null, and Msg is shown as a toast on opening.
		server.put("Scenery/GetHvSceneryInfo", "{\"Content\":null,\"Success\":false,\"Msg\":\"足迹已删除\"}");
		SceneryDetailsActivity d = openFromFeed(0);
		assertEquals("足迹已删除", toast());
		d.findViewById(R.id.scenery_detail_item_details_pl).performClick();
		// With no details loaded, comment and share both stop at the same toast.
		assertEquals("暂未获取内容详情", toast());
		d.findViewById(R.id.scenery_detail_item_details_fx).performClick();
		assertEquals("暂未获取内容详情", toast());
	}
}
