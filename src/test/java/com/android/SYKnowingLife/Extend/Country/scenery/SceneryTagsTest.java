/*
 * Exercises the tag manager reached from the publish screen: loading system and custom tags,
 * adding and deleting a custom tag through the dialog, and handing the selection back to publish.
 * The fake server's canned tag reply is swapped with server.put before each step, so the reload
 * after an add or a delete returns the new custom list. The second test checks the dialog's name
 * rules and the cap on custom tags, and expects no add request to reach the server.
 */
package com.android.SYKnowingLife.Extend.Country.scenery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryPublishActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryTagManagerActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryTagUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class SceneryTagsTest extends SceneryTestBase {

	@Test
	public void pickSystemAndCustomTagsAddAndDeleteACustomTag() {
		login("1001");
		openScenery().findViewById(R.id.PublicBtn).performClick();
		SceneryPublishActivity publish = (SceneryPublishActivity) openStarted();
		publish.findViewById(R.id.scenery_publish_tags).performClick();
		SceneryTagManagerActivity tags = (SceneryTagManagerActivity) openStarted();
		// The manager makes two tag requests on opening, so the test waits until both are recorded
		// before reading the grids.
		waitFor(() -> server.posts("Scenery/GetHvSceneryTags").size() == 2);
		settle();
		assertEquals("{\"type\":0,\"page\":1,\"pageSize\":8}", server.posts("Scenery/GetHvSceneryTags").get(0));
		GridView sys = (GridView) tags.findViewById(R.id.SysTagGV);
		assertEquals(List.of("系统1", "系统2", "系统3"), rows(sys));
		// Selecting 系统2 here is what the closing checks expect to see on the publish screen and as
		// the most recent tag.
		row(sys, 1).findViewById(R.id.tagName_tv).performClick();

		// add a custom tag (the name checks: tagNamesAreTwoToFourCharactersAndAtMostSixCustomTags)
		server.put("Scenery/GetHvSceneryTags", "{\"Content\":[{\"FTID\":\"c1\",\"FName\":\"乡村风光\"}],\"Success\":true}");
		// The reply was replaced just before this tap, so the reload after a successful add
		// returns the new tag c1.
		tags.findViewById(R.id.scenery_select_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.addScenery_tagName);
		name.setText("乡村风光");
		dialog.findViewById(R.id.mycustomdialog_next).performClick();
		settle();
		assertEquals("{\"name\":\"乡村风光\"}", server.posts("Scenery/PostHvAddSceneryTag").get(0));
		assertEquals("添加成功", toast());
		GridView mine = (GridView) tags.findViewById(R.id.MyTagGV);
		assertEquals(List.of("乡村风光"), rows(mine));

		// delete it from its cross button
		server.put("Scenery/GetHvSceneryTags", "{\"Content\":[],\"Success\":true}");
		// The empty reply is set first, so the reload after the delete shows no custom tags.
		row(mine, 0).findViewById(R.id.tagDel_ib).performClick();
		settle();
		assertEquals("{\"id\":\"c1\"}", server.posts("Scenery/PostHvDeleteSceneryTag").get(0));
		assertEquals("删除成功", toast());
		// mine is the same grid object as before, so this reads its refreshed adapter.
		assertEquals(List.of(), rows(mine));

		// the selection goes back to the publish screen and is kept as recently used
		tags.findViewById(R.id.scenery_select_ensure).performClick();
		settle();
		assertTrue(tags.isFinishing());
		assertEquals("系统2", ((TextView) publish.findViewById(R.id.scenery_publish_tags)).getText().toString());
		// SceneryTagUtils.getTags lists the picked system tag first, with its id s2.
		assertEquals("s2", SceneryTagUtils.getTags().get(0).getFTID());
	}

	@Test
	public void tagNamesAreTwoToFourCharactersAndAtMostSixCustomTags() {
		login("1001");
		// One custom tag is served, below the cap of six, so the add button opens the dialog.
		server.put("Scenery/GetHvSceneryTags", "{\"Content\":[{\"FTID\":\"c1\",\"FName\":\"一一\"}],\"Success\":true}");
		SceneryTagManagerActivity tags = open(SceneryTagManagerActivity.class, new Intent());
		tags.findViewById(R.id.scenery_select_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.addScenery_tagName);
		// Empty, blank, one-character and five-character names all fall outside two to four
		// characters, so each confirm must leave the dialog open.
		for (String bad : new String[] { "", "   ", "花", "五个字标签" }) {
			name.setText(bad);
			dialog.findViewById(R.id.mycustomdialog_next).performClick();
			assertTrue(bad, dialog.isShowing());
		}
		// A rejected name turns the dialog's hint text red.
		assertEquals(Color.RED, ((TextView) dialog.findViewById(R.id.addScenery_tis)).getCurrentTextColor());
		// None of the rejected names is posted.
		assertEquals(0, server.posts("Scenery/PostHvAddSceneryTag").size());
		dialog.findViewById(R.id.mycustomdialog_previous).performClick();

		// Five repeated entries plus the closing one serve six custom tags, exactly the cap, so
		// the add tap shows a toast instead of the dialog.
		server.put("Scenery/GetHvSceneryTags", "{\"Content\":[" + "{\"FTID\":\"c\",\"FName\":\"一一\"},".repeat(5)
				+ "{\"FTID\":\"c\",\"FName\":\"一一\"}],\"Success\":true}");
		tags = open(SceneryTagManagerActivity.class, new Intent());
		tags.findViewById(R.id.scenery_select_add).performClick();
		assertEquals("自定义标签最多6个", toast());
	}
}
