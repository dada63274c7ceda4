/*
 * Checks the collected-contacts screens against a test server. The first test checks that tag
 * rows, with their member counts, come before single members. The second tests tag names against
 * the 2 to 4 character limit, then renames and deletes a tag, each through one server post. The
 * third opens a tag's member list and checks that a MemberTagChange broadcast makes it fetch
 * again. Each server call is checked by the JSON body it received.
 */
package com.android.SYKnowingLife.Extend.Contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Contact.ui.ContactCollectActivity;
import com.android.SYKnowingLife.Extend.Contact.ui.ContactCollectListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ContactCollectActivityTest extends ContactTestBase {

	@Test
	public void collectScreenListsTagsThenMembers() {
		ContactCollectActivity activity = open(ContactCollectActivity.class, new Intent());
		ListView lv = activity.findViewById(R.id.ccl_lv);
		// Tag rows read "name  (count)" and come first; member rows follow, with a title after "|"
		// when there is one.
		assertEquals(List.of("家人  (2)", "同事  (1)", "张三|村长", "李四", "王五"), rows(lv));
	}

	@Test
	public void tagIsCreatedRenamedAndDeletedAndBadNamesRefused() {
		ContactCollectActivity activity = open(ContactCollectActivity.class, new Intent());
		// The add row opens a popup whose field and confirm button are found through the latest
		// popup window.
		activity.findViewById(R.id.ccl_ll).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		EditText name = popup.findViewById(R.id.cma_et);
		name.setText("一二三四五");
		popup.findViewById(R.id.cma_tv).performClick();
		// Five characters are refused before any request is sent.
		assertEquals("最多输入4个字符", ShadowToast.getTextOfLatestToast());
		name.setText("");
		popup.findViewById(R.id.cma_tv).performClick();
		// An empty name fails the two-character minimum.
		assertEquals("最少输入2个字符", ShadowToast.getTextOfLatestToast());
		name.setText("朋友");
		popup.findViewById(R.id.cma_tv).performClick();
		// Two characters pass, and settle waits for the post to return.
		settle();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("{\"tagName\":\"朋友\"}", server.posts("PostAddMailTags").get(0));

		ListView lv = activity.findViewById(R.id.ccl_lv);
		// Building row 0 directly gives its edit and delete controls at child indexes 1 and 2.
		ViewGroup tagRow = (ViewGroup) lv.getAdapter().getView(0, null, lv);
		assertEquals("编辑", ((TextView) tagRow.getChildAt(1)).getText().toString());
		tagRow.getChildAt(1).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		// The edit dialog opens with the tag's current name filled in.
		assertEquals("家人", ((EditText) edit.findViewById(R.id.aued_et)).getText().toString());
		((EditText) edit.findViewById(R.id.aued_et)).setText("亲戚");
		edit.findViewById(R.id.aued_sure).performClick();
		settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The rename posts the tag's id together with the new name.
		assertEquals("{\"tagId\":\"t1\",\"tagName\":\"亲戚\"}", server.posts("PostEditMailTags").get(0));

		// Delete posts at once; no confirmation dialog comes first.
		tagRow.getChildAt(2).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("{\"tagId\":\"t1\"}", server.posts("PostDelMailTags").get(0));
	}

	@Test
	public void tagRowOpensItsMembersWhichReloadOnTagChange() {
		ContactCollectActivity collect = open(ContactCollectActivity.class, new Intent());
		// Tapping the first tag row starts the member list for that tag.
		tapRow((ListView) collect.findViewById(R.id.ccl_lv), 0);
		Intent started = nextStarted();
		assertEquals(ContactCollectListActivity.class.getName(), started.getComponent().getClassName());

		// Opening with the recorded intent carries the tag over, so the header and the request use
		// it.
		ContactCollectListActivity list = open(ContactCollectListActivity.class, started);
		assertEquals("家人  (2)", ((TextView) list.findViewById(R.id.ccd_tv)).getText().toString());
		assertEquals(List.of("张三"), rows((ListView) list.findViewById(R.id.ccl_lv)));
		assertEquals("{\"tagId\":\"t1\"}", server.posts("GetMailMember").get(0));

		LocalBroadcastManager.getInstance(list).sendBroadcast(new Intent("MemberTagChange"));
		settle();
		// The broadcast makes the list fetch its members again, which is the second post.
		assertEquals(2, server.posts("GetMailMember").size());
	}
}
