/*
 * Tests a manager's work on activities: changing an activity's state from the management list and
 * from its details screen, adding and removing photos through the page's bridge, and the
 * management lists with the way into publishing. Every test logs in as 1001 and reaches the
 * manager screen through openManager, which relies on the fixture's role check naming 1001 a
 * manager. State changes go out as PostHvChangeState with an id and a number. The tests read the
 * expected number from the posted JSON, and deletions also need a confirm dialog. Photo uploads go
 * through the chooser dialog, either pickFromAlbum or a simulated camera result.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallIntentFilter;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallDetailsActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallMnagerActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallPublishActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** A manager publishes, pauses and deletes activities, edits their photos, and manages the lists. */
public class CulturalHallManageTest extends CulturalHallTestBase {

	/**
	 * The dialog appears only after settle, and a second settle lets the request sent by 确定 finish
	 * before the caller checks it.
	 */
	private void confirm() {
		settle();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		settle();
	}

	@Test
	public void pausesPublishesAndDeletesAfterConfirming() {
		serveResource("cultural/cultural.json");
		login("1001");
		CulturalHallMnagerActivity manager = openManager();
		View screen = manager.getWindow().getDecorView();
		// Row 1 is activity a1. Its pause button posts state 3 without asking for confirmation.
		withText(row(screen, 1), "暂停").performClick();
		settle();
		assertEquals("{\"id\":\"a1\",\"state\":3}", lastPost("CulturalHall/PostHvChangeState"));
		assertEquals("暂停成功", ShadowToast.getTextOfLatestToast());
		// Row 0 is activity a2. Delete posts state 4, but only after the confirm dialog.
		withText(row(screen, 0), "删除").performClick();
		confirm();
		assertEquals("{\"id\":\"a2\",\"state\":4}", lastPost("CulturalHall/PostHvChangeState"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		row(screen, 1).performClick();
		CulturalHallDetailsActivity details = follow(manager, CulturalHallDetailsActivity.class);
		pageLoaded(details.findViewById(R.id.app_detail_webview));
		// Opened from the manager list, the page's init call ends with 1 instead of the 0 a
		// visitor gets.
		assertTrue(lastUrl(details.findViewById(R.id.app_detail_webview)).endsWith(",1)"));
		// On the details screen, bar button 3 alternates: this tap pauses, and the next posts
		// state 2 with the 发布成功 toast.
		bar(details, 3).performClick();
		settle();
		assertEquals("暂停成功", ShadowToast.getTextOfLatestToast());
		bar(details, 3).performClick();
		settle();
		assertEquals("{\"id\":\"a1\",\"state\":2}", lastPost("CulturalHall/PostHvChangeState"));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// Bar button 2 deletes after confirmation, and the details screen then finishes.
		bar(details, 2).performClick();
		confirm();
		assertEquals("{\"id\":\"a1\",\"state\":4}", lastPost("CulturalHall/PostHvChangeState"));
		assertTrue(details.isFinishing());
	}

	@Test
	public void addsAndDeletesPhotosOfAPublishedActivity() {
		serveResource("cultural/cultural.json");
		login("1001");
		CulturalHallMnagerActivity manager = openManager();
		row(manager.getWindow().getDecorView(), 1).performClick();
		CulturalHallDetailsActivity details = follow(manager, CulturalHallDetailsActivity.class);
		View web = details.findViewById(R.id.app_detail_webview);
		pageLoaded(web);

		// clickAndroidaddimg opens the photo chooser. Each picture chosen is uploaded at once with
		// the activity id and the image data in img.
		js(web, "seleimg", "clickAndroidaddimg");
		pickFromAlbum(details, photo());
		assertTrue(lastPost("CulturalHall/PostHvAddActiveImg").startsWith("{\"id\":\"a1\",\"img\":\""));
		assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());

		// The camera saves to the file it was given and answers without a Uri.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		js(web, "seleimg", "clickAndroidaddimg");
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
		// The camera intent's EXTRA_OUTPUT Uri names the file the app will read. The test moves
		// the photo there and answers RESULT_OK with an empty intent.
		Intent camera = shadowOf(details).getNextStartedActivity();
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		assertTrue(new File(photo()).renameTo(shot));
		shadowOf(details).receiveResult(camera, Activity.RESULT_OK, new Intent());
		settle();
		// The album upload and the camera upload make two posts in total.
		assertEquals(2, server.posts("CulturalHall/PostHvAddActiveImg").size());

		// The image id reaches the bridge as the string "11" but is posted as the number 11.
		js(web, "seleimg", "clickAndroid", "11");
		assertEquals("{\"id\":\"a1\",\"imgId\":11}", lastPost("CulturalHall/PostHvDeleteActiveImg"));
		assertEquals("图片删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsDraftsPreviewsAndAllActivitiesAndStartsPublishing() {
		serveResource("cultural/cultural.json");
		login("1001");
		CulturalHallMnagerActivity manager = openManager();
		// Opening the manager sends three list requests in the order type 2, 1, 0, and the first
		// one is page 1 of 10 with empty scode and queryName.
		List<String> sent = server.posts("CulturalHall/GetHvActiveManageList");
		assertEquals(3, sent.size());
		assertEquals("{\"type\":2,\"scode\":\"\",\"queryName\":\"\",\"page\":1,\"pageSize\":10}", sent.get(0));
		assertTrue(sent.get(1).startsWith("{\"type\":1,") && sent.get(2).startsWith("{\"type\":0,"));
		List<String> shown = texts(manager.getWindow().getDecorView());
		assertTrue(shown.containsAll(List.of("活动草稿", "预告/进行中", "所有活动", "村民大会", "草稿", "已发布")));

		// The flag is set true first, so the false read after the tap shows that the publish
		// button clears it.
		SharedPreferencesUtil.setBooleanValueByKey("isFromActivityManager", true);
		manager.getRightText().performClick();
		assertEquals(CulturalHallPublishActivity.class.getName(),
				shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
		assertFalse(SharedPreferencesUtil.getBooleanValueByKey("isFromActivityManager", true));

		// 15 drafts: the first 10, then the other 5 on a pull-up.
		serveMany("CulturalHall/GetHvActiveManageList", 15);
		PullToRefreshListView list = find(manager.getWindow().getDecorView(), PullToRefreshListView.class);
		// The pull-down reloads the drafts with the 15-row reply. The list shows 10, and the
		// pull-up asks for page 2 and shows 15.
		pullDown(list);
		assertEquals(10, rowCount(list));
		pullUp(list);
		assertTrue(lastPost("CulturalHall/GetHvActiveManageList").endsWith("\"page\":2,\"pageSize\":10}"));
		assertEquals(15, rowCount(list));
		// A saved activity reloads the list from page 1 in place of the rows shown.
		LocalBroadcastManager.getInstance(manager).sendBroadcast(new Intent(CulturalHallIntentFilter.culturalHall_search[4]));
		// The broadcast on culturalHall_search[4] reloads the list, and the 15 rows drop back to
		// page 1's 10.
		settle();
		assertEquals(10, rowCount(list));
	}
}
