/*
 * Tests the two-step publishing flow and the editing of a draft. Step one collects the title, the
 * address (from CulturalHallAddressActivity), the times and the type, then starts step two. Step
 * two collects the introduction and the photos, then posts the whole activity. Both tests start
 * from the manager screen, either through its right-hand title text or a row's 编辑 button. They
 * follow each started screen in turn and check the single JSON body that step two posts. When
 * publishing succeeds, step two finishes and step one finishes once it is resumed.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallAddressActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallMnagerActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallPublishActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallPublishNextActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Publishing a new activity in two steps, and editing a draft. */
public class CulturalHallPublishTest extends CulturalHallTestBase {

	/**
	 * Fills an EditText by id, which fires its text listeners as typing would.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void publishesANewActivityWithAPhotoAfterTheChecks() {
		serveResource("cultural/cultural.json");
		login("1001");
		CulturalHallMnagerActivity manager = openManager();
		manager.getRightText().performClick();
		CulturalHallPublishActivity step1 = follow(manager, CulturalHallPublishActivity.class);
		type(step1, R.id.culturalhall_publish_title, "元宵灯会");
		step1.findViewById(R.id.culturalhall_publish_address).performClick();
		// peekNextStartedActivity leaves the intent queued, so follow can still take it. The same
		// intent is then handed to receiveResult.
		Intent toAddresses = shadowOf(step1).peekNextStartedActivity();
		CulturalHallAddressActivity addresses = follow(step1, CulturalHallAddressActivity.class);
		addresses.getLeftText().performClick();
		// Even with RESULT_CANCELED from the address screen, step one shows 东山村 and 村委会 on two
		// lines.
		shadowOf(step1).receiveResult(toAddresses, Activity.RESULT_CANCELED, new Intent());
		assertEquals("东山村\n村委会",
				((TextView) step1.findViewById(R.id.culturalhall_publish_address)).getText().toString());
		// Times are typed without seconds and are posted with ":00" added.
		type(step1, R.id.culturalhall_publish_start_time, "2016-02-22 18:00");
		type(step1, R.id.culturalhall_publish_end_time, "2016-02-22 21:00");
		((RadioButton) step1.findViewById(R.id.culturalhall_publish_type_culture)).setChecked(true);
		step1.findViewById(R.id.culturalhall_publish_next_btn).performClick();

		CulturalHallPublishNextActivity step2 = follow(step1, CulturalHallPublishNextActivity.class);
		List<String> shown = texts(step2.getWindow().getDecorView());
		// Step two shows a summary of step one: the title, the time range, the 文化娱乐 type and the
		// 公开 scope.
		assertTrue(shown.containsAll(List.of("元宵灯会", "时间：2016-02-22 18:00 至 2016-02-22 21:00", "类型：文化娱乐", "范围：公开")));
		View publish = step2.findViewById(R.id.culturalhall_publish_two_Btn);
		publish.performClick();
		// Publishing checks the introduction first, then the photos, stopping at the first one
		// that fails.
		assertEquals("活动介绍不能为空", ShadowToast.getTextOfLatestToast());
		type(step2, R.id.culturalhall_publish_two_jieshao, "猜灯谜");
		publish.performClick();
		assertEquals("请至少上传一张图片作为标题图片", ShadowToast.getTextOfLatestToast());
		GridView photos = (GridView) step2.findViewById(R.id.culturalhall_publish_two_GV);
		// Tapping grid position 0 opens the photo chooser. After one picture is picked, the grid
		// holds two items.
		photos.performItemClick(null, 0, 0);
		pickFromAlbum(step2, photo());
		assertEquals(2, photos.getAdapter().getCount());
		publish.performClick();
		settle();

		String sent = lastPost("CulturalHall/PostHvAddActive");
		// FRID r2, ReRName 东山村 and FAID ad2 come from the address step, and FState 2 marks a
		// publish, as opposed to the draft's 1 in the next test.
		assertTrue(sent.startsWith("{\"body\":{\"FTitle\":\"元宵灯会\",\"FContent\":\"猜灯谜\",\"FType\":1,\"FState\":2,"
				+ "\"FRID\":\"r2\",\"ReRName\":\"东山村\",\"FAID\":\"ad2\",\"FStartTime\":\"2016-02-22 18:00:00\","
				+ "\"FEndTime\":\"2016-02-22 21:00:00\",\"FShowType\":0,\"FActiveState\":0,\"FActiveType\":2,"));
		assertTrue(sent.contains("\"imgs\":[\""));
		assertEquals("活动发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(step2.isFinishing());
		// After step two finishes, resuming step one makes it finish too.
		comeBackTo(step1);
		assertTrue(step1.isFinishing());
	}

	@Test
	public void editsADraftAndSavesItOnce() {
		serveResource("cultural/cultural.json");
		login("1001");
		CulturalHallMnagerActivity manager = openManager();
		// 编辑 on row 0 edits a2. Step one loads the activity through GetHvActiveInfo with an empty
		// lastGetTime.
		withText(row(manager.getWindow().getDecorView(), 0), "编辑").performClick();
		CulturalHallPublishActivity step1 = follow(manager, CulturalHallPublishActivity.class);
		assertEquals("{\"id\":\"a2\",\"lastGetTime\":\"\"}", lastPost("CulturalHall/GetHvActiveInfo"));
		// The stored start time is shown without seconds.
		assertEquals("2016-02-07 19:00",
				((EditText) step1.findViewById(R.id.culturalhall_publish_start_time)).getText().toString());
		step1.findViewById(R.id.culturalhall_publish_next_btn).performClick();

		CulturalHallPublishNextActivity step2 = follow(step1, CulturalHallPublishNextActivity.class);
		assertEquals("欢迎村民参加",
				((EditText) step2.findViewById(R.id.culturalhall_publish_two_jieshao)).getText().toString());
		// The draft arrives at step two with its introduction and three grid items.
		assertEquals(3, ((GridView) step2.findViewById(R.id.culturalhall_publish_two_GV)).getAdapter().getCount());
		// A draft skips the checks but sends the typed text.
		type(step2, R.id.culturalhall_publish_two_jieshao, "改期到初八");
		step2.findViewById(R.id.culturalhall_publish_two_save_caogao_Btn).performClick();
		settle();
		List<String> sent = server.posts("CulturalHall/PostHvModifyActive");
		// Saving the draft posts PostHvModifyActive exactly once.
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).startsWith("{\"id\":\"a2\",\"body\":{\"FTitle\":\"春节联欢晚会\",\"FContent\":\"改期到初八\","));
		// The draft keeps FState 1, and with no photo added or removed both imgs and delImgs are
		// empty lists.
		assertTrue(sent.get(0).contains("\"FState\":1,") && sent.get(0).endsWith("\"imgs\":[],\"delImgs\":[]}"));
		assertEquals("项目修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(step2.isFinishing());
	}
}
