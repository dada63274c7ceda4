/*
 * Reaches CulturalHallAddressActivity the way a user does: log in, open the manager, go to publish
 * step 1, then tap its address field, taking each screen with follow from the one that started it.
 * The tests check loading, setting the default and deleting addresses against the posted JSON and
 * toasts. Leaving by the left title text stores the address in the chFAID and chFAddress
 * preferences, and a failed load leaves the stored value as it was. Adding an address is refused
 * with a toast until a region and a detail text are given; a successful save posts it and reloads
 * the list with type 1, and both address screens finish.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenuListView;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturaHallAddAddressActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallAddressActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallMnagerActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallPublishActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The addresses an activity can be held at, as step 1 of publishing reaches them. */
public class CulturalHallAddressTest extends CulturalHallTestBase {

	/**
	 * Logging in comes first because the manager's publish flow needs a user.
	 */
	private CulturalHallAddressActivity openAddresses() {
		login("1001");
		CulturalHallMnagerActivity manager = openManager();
		manager.getRightText().performClick();
		CulturalHallPublishActivity step1 = follow(manager, CulturalHallPublishActivity.class);
		step1.findViewById(R.id.culturalhall_publish_address).performClick();
		return follow(step1, CulturalHallAddressActivity.class);
	}

	@Test
	public void listsSetsTheDefaultDeletesAndKeepsTheDefault() {
		// The data is served before opening, because the list request is posted as the screen
		// opens.
		serveResource("cultural/cultural.json");
		CulturalHallAddressActivity addresses = openAddresses();
		View screen = addresses.getWindow().getDecorView();
		// The first load posts type 0 with an empty scode.
		assertEquals("{\"type\":0,\"scode\":\"\"}", lastPost("CulturalHall/GetHvActiveAddressList"));
		assertTrue(texts(screen).containsAll(List.of("新丰村", "文化礼堂", "东山村", "村委会", "默认")));
		SwipeMenuListView list = find(screen, SwipeMenuListView.class);
		// Tapping row 0 sets ad1 as the default and reloads the list, which makes the second list
		// post.
		list.performItemClick(null, 0, 0);
		settle();
		assertEquals("{\"scode\":\"\",\"id\":\"ad1\"}", lastPost("CulturalHall/PostHvSetDefaultAddress"));
		assertEquals(2, server.posts("CulturalHall/GetHvActiveAddressList").size());
		// The delete button comes from the swipe menu of row 1's drawn view, and it deletes ad2.
		withText(list.getAdapter().getView(1, null, list), "删除").performClick();
		settle();
		assertEquals("{\"id\":\"ad2\"}", lastPost("CulturalHall/PostHvDeleteActiveAddress"));
		assertEquals("已成功删除", ShadowToast.getTextOfLatestToast());

		// Leaving through the left title text writes ad2 and 村委会 to the preferences and finishes
		// the screen.
		addresses.getLeftText().performClick();
		assertEquals("ad2", SharedPreferencesUtil.getStringValueByKey("chFAID", ""));
		assertEquals("村委会", SharedPreferencesUtil.getStringValueByKey("chFAddress", ""));
		assertTrue(addresses.isFinishing());
	}

	@Test
	public void aFailedDeleteIsToldAndDeletingTheLastEmptiesTheList() {
		serveResource("cultural/cultural.json");
		CulturalHallAddressActivity addresses = openAddresses();
		View screen = addresses.getWindow().getDecorView();
		SwipeMenuListView list = find(screen, SwipeMenuListView.class);
		// The delete answer is replaced with a failure, whose Msg must be the toast, and no
		// success toast may appear.
		server.put("CulturalHall/PostHvDeleteActiveAddress", "{\"Success\":false,\"Msg\":\"地址正在使用\"}");
		withText(list.getAdapter().getView(1, null, list), "删除").performClick();
		settle();
		assertEquals("地址正在使用", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowToast.showedToast("删除成功"));

		server.put("CulturalHall/PostHvDeleteActiveAddress", "{\"Success\":true,\"Msg\":\"\"}");
		// A successful delete followed by an empty Content reload must clear 东山村 from the screen.
		server.put("CulturalHall/GetHvActiveAddressList", "{\"Content\":[],\"Success\":true,\"Msg\":\"\"}");
		withText(list.getAdapter().getView(1, null, list), "删除").performClick();
		settle();
		assertFalse(texts(screen).contains("东山村"));
	}

	@Test
	public void backAfterAFailedLoadKeepsTheStoredDefault() {
		serveResource("cultural/cultural.json");
		server.put("CulturalHall/GetHvActiveAddressList", "{\"Success\":false,\"Msg\":\"网络繁忙\"}");
		CulturalHallAddressActivity addresses = openAddresses();
		// The preference is set after the failed load, so pressing back must leave it exactly as
		// set.
		SharedPreferencesUtil.setStringValueByKey("chFAID", "ad2");
		addresses.getLeftText().performClick();
		assertEquals("ad2", SharedPreferencesUtil.getStringValueByKey("chFAID", ""));
	}

	@Test
	public void addsAnAddressOnceRegionAndDetailAreGiven() {
		serveResource("cultural/cultural.json");
		CulturalHallAddressActivity addresses = openAddresses();
		addresses.getRightText().performClick();
		CulturaHallAddAddressActivity add = follow(addresses, CulturaHallAddAddressActivity.class);
		View save = add.findViewById(R.id.add_address_saveBtn);
		// Saving checks the region first and the detail text second, each with its own toast.
		save.performClick();
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.add_address_FRID).performClick();
		settle();
		ListView regions = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// Choosing the first region in the dialog fills the region field with 新丰村.
		regions.performItemClick(null, 0, 0);
		assertEquals("新丰村", ((EditText) add.findViewById(R.id.add_address_FRID)).getText().toString());
		save.performClick();
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.add_address_detailinfo)).setText("礼堂东侧");
		save.performClick();
		settle();

		// The posted address carries region r1 with FIsDefault true, and the list reload that
		// follows uses type 1.
		assertEquals("{\"address\":{\"FRID\":\"r1\",\"ReRName\":\"新丰村\",\"FAddress\":\"礼堂东侧\",\"FIsDefault\":true},\"scode\":\"\"}",
				lastPost("CulturalHall/PostHvAddActiveAddress"));
		assertEquals("{\"type\":1,\"scode\":\"\"}", lastPost("CulturalHall/GetHvActiveAddressList"));
		assertEquals("ad2", SharedPreferencesUtil.getStringValueByKey("chFAID", ""));
		// A successful save finishes both the add screen and the address list behind it.
		assertTrue(add.isFinishing());
		assertTrue(addresses.isFinishing());
	}
}
