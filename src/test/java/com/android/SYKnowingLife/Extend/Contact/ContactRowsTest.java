/*
 * Drives contact row adapters directly inside a bare Robolectric host activity and reads back the
 * rows they draw. ContactTestBase serves contact/contact.json and logs in before each test. The
 * first test feeds three sites, parsed from inline JSON, to SearchSiteListAdapter with a search
 * keyword. It checks each row's texts, the keyword highlight, the join callback and the detail
 * screen started from a row's image, then checks that tapping a tag-picker row switches its choice
 * icon. The second test checks that CallDetailAdapter maps each call type to its icon and duration
 * text.
 */
package com.android.SYKnowingLife.Extend.Contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Contact.Adapter.SearchSiteListAdapter;
import com.android.SYKnowingLife.Extend.Contact.WebEntity.MciSiteInfoSearch;
import com.android.SYKnowingLife.Extend.Contact.WebEntity.SiteListItem;
import com.android.SYKnowingLife.Extend.Contact.ui.ContactCollectAddtagActivity;
import com.android.SYKnowingLife.Extend.Contact.ui.SiteDetailActivity;
import com.android.SYKnowingLife.Extend.Dynamic.Adapter.CallDetailAdapter;
import com.android.SYKnowingLife.Extend.Dynamic.LocalBean.CallEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ContactRowsTest extends ContactTestBase {

	@Test
	public void siteSearchRowsAndTagPickerRows() {
		// A plain Activity is enough as the adapters' context, and the activities started through
		// it are read back from its shadow.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<MciSiteInfoSearch> sites = new Gson().fromJson("[{\"FName\":\"青山村\",\"FSCode\":\"1001\",\"FIsJoined\":true},"
				+ "{\"FName\":\"青山镇\",\"FSCode\":\"1002\",\"FVerifyCode\":4},{\"FName\":\"绿水村\",\"FSCode\":\"1003\"}]",
				new TypeToken<ArrayList<MciSiteInfoSearch>>() {}.getType());
		SearchSiteListAdapter adapter = new SearchSiteListAdapter(host, new ArrayList<MciSiteInfoSearch>());
		// The rows come from this three-argument call, which also hands over the keyword that the
		// name highlighting checked below depends on.
		adapter.notifyDataSetChanged(sites, "青山", 1);
		List<Integer> joined = new ArrayList<Integer>();
		// The listener records the position it is handed, so the click on the third row must
		// record 2, its zero-based position.
		adapter.setJoinSiteClick(joined::add);
		ListView lv = new ListView(host);
		// texts joins only the visible TextViews of a row with "|". The three rows differ only in
		// the join label: the first site has FIsJoined, the second has FVerifyCode 4, and the
		// third has neither.
		assertEquals("青山村|1001|已加入", texts(adapter.getView(0, null, lv)));
		assertEquals("青山镇|1002|不可加入", texts(adapter.getView(1, null, lv)));
		View third = adapter.getView(2, null, lv);
		assertEquals("绿水村|1003|加入", texts(third));
		// The name 青山村 contains the two-character keyword 青山 once, so exactly one
		// ForegroundColorSpan spanning 2 characters is expected.
		Spanned name = (Spanned) ((TextView) adapter.getView(0, null, lv).findViewById(R.id.site_main_list_name_tv)).getText();
		Object[] red = name.getSpans(0, name.length(), ForegroundColorSpan.class);
		assertEquals(1, red.length);
		assertEquals(2, name.getSpanEnd(red[0]) - name.getSpanStart(red[0]));
		third.findViewById(R.id.site_main_list_item_join_btn).performClick();
		assertEquals(List.of(2), joined);
		third.findViewById(R.id.site_main_list_item_image_iv).performClick();
		// The detail screen is started through the host, so its shadow holds the intent. Its extra
		// must be a SiteListItem even though the adapter was given MciSiteInfoSearch items.
		Intent detail = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(SiteDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getSerializableExtra("site_detail_activity_show") instanceof SiteListItem);

		// userId m1 picks whose tags are shown, and the counts in parentheses come from the served
		// contact data.
		ContactCollectAddtagActivity add = open(ContactCollectAddtagActivity.class, new Intent().putExtra("userId", "m1"));
		ListView tags = add.findViewById(R.id.stv_lv);
		assertEquals(List.of("家人 (2)", "同事 (1)"), rows(tags));
		assertEquals(R.drawable.icon_choice_n44, imageRes(tags.getAdapter().getView(0, null, tags).findViewById(R.id.cmm_icon)));
		// A freshly drawn row shows icon_choice_n44. tapRow clicks row 0 through the list and
		// returns the view it drew, which then shows icon_choice_p44.
		assertEquals(R.drawable.icon_choice_p44, imageRes(tapRow(tags, 0).findViewById(R.id.cmm_icon)));
	}

	@Test
	public void callLogRowShowsIconAndTextByCallType() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<CallEntity> calls = new ArrayList<CallEntity>();
		// The first constructor values 1, 2 and 3 are paired with the in, out and missed icons.
		// The duration 65 must read as 1 minute 5 seconds (65 = 60 + 5), while value 3 shows no
		// duration at all.
		calls.add(new CallEntity(1, 65, 0L));
		calls.add(new CallEntity(2, 0, 0L));
		calls.add(new CallEntity(3, 0, 0L));
		CallDetailAdapter adapter = new CallDetailAdapter(host, calls);
		int[] icons = { R.drawable.icon_dial_in, R.drawable.icon_dial_out, R.drawable.icon_dial_ignore };
		String[] texts = { "通话1分5秒", "通话0秒", "未接来电" };
		for (int i = 0; i < 3; i++) {
			// No recycled view is passed, so each row's icon and text come only from the entity at
			// i.
			View row = adapter.getView(i, null, new ListView(host));
			assertEquals(icons[i], imageRes(row.findViewById(R.id.calllog_detail_by_number_calltype_img)));
			assertEquals(texts[i], ((TextView) row.findViewById(R.id.calllog_detail_by_number_lasttime_tv)).getText().toString());
		}
	}
}
