/*
 * Checks the personal tab's message count, the popup list that the count label opens, the red
 * badge hidden once the list is shown, and which message rows start the post details screen. The
 * popup's content view is cast to a ListView and read with the base class row helpers.
 */
package com.android.SYKnowingLife.Extend.Country.scenery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryDetailsActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMyFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SceneryMessagesTest extends SceneryTestBase {

	@Test
	public void dynamicMessagesOpenTheirPostsAndClearTheBadge() {
		login("1001");
		SceneryMainActivity1 home = openScenery();
		home.findViewById(R.id.publish_next1).performClick();
		settle();
		TextView message = (TextView) shown(home, SceneryMyFragment.class).getView().findViewById(R.id.scenery_my_message);
		assertEquals("消息(3)", message.getText().toString());
		message.performClick();
		settle();
		// The message list lives in the latest popup window, not in a new activity, so it is found
		// through the application shadow.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(List.of("老王", "老王|关注你", "老王 评论|好看", "老王 回复|好看", "老王|打赏了你"), rows(list));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.red).getVisibility());
		row(list, 1).performClick(); // a follow has no post to open
		assertNull(nextStarted());
		// A comment row carries its post id, so the details screen starts with id p1.
		row(list, 2).performClick();
		Intent details = nextStarted();
		assertEquals(SceneryDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("p1", details.getStringExtra("id"));
	}
}
