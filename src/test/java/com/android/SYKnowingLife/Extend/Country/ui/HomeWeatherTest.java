/*
 * Holds two tests on the home weather line. The first waits for the weather text and icon, taps
 * through to the weather page, then restarts with a failing weather reply and expects the earlier
 * text to stay. The second records how many module and banner posts start-up made, grants location
 * and fakes a GPS fix, triggers pull to refresh, and checks one more post of each and the stored
 * coordinates.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshScrollView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


/** The weather, and pull to refresh, which also renews the location prefs. */
public class HomeWeatherTest extends HomeTestBase {

	@Test
	public void weatherIsShownCachedAndOpensItsPage() {
		startHome();
		waitFor(() -> text(R.id.weather).equals("杭州 晴 20℃"));
		// The icon arrives after the text, so it is waited for separately.
		waitFor(() -> ((ImageView) view(R.id.weatherIcon)).getDrawable() != null);

		view(R.id.weather).performClick();
		assertTrue(nextStarted().getStringExtra("PageUrl").contains("moduleCode=TQCX"));

		// The weather host fails: the cached weather is shown.
		server.put("onebox/weather/query", "{\"Raw\": {\"error_code\": 10}}");
		// The restart keeps stored values, so with the weather reply failing, the text can only
		// come from what the first start saved.
		app.finish();
		startHome();
		settle();
		assertEquals("杭州 晴 20℃", text(R.id.weather));
	}

	@Test
	public void pullToRefreshReloadsAndLocates() {
		startHome();
		// These are counted before the refresh because start-up has already posted both; the
		// refresh must add exactly one of each.
		int modules = server.posts("GetCustomerModuleList").size();
		int banners = server.posts("GetHvBrandBannerList").size();
		// The granted permission, the enabled provider and a last known GPS fix let the refresh
		// read a location without a real device.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(121.5);
		location.setLatitude(29.9);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

		PullToRefreshScrollView scroll = (PullToRefreshScrollView) view(R.id.scrollView);
		scroll.setRefreshing();
		// Waits for the refresh to end before counting posts.
		waitFor(() -> !scroll.isRefreshing());
		assertEquals(modules + 1, server.posts("GetCustomerModuleList").size());
		assertEquals(banners + 1, server.posts("GetHvBrandBannerList").size());
		// Longitude is stored under aMapLocationX and latitude under aMapLocationY, compared
		// within 0.001.
		assertEquals(121.5f, SharedPreferencesUtil.getfloatValueByKey("aMapLocationX", 0), 0.001f);
		assertEquals(29.9f, SharedPreferencesUtil.getfloatValueByKey("aMapLocationY", 0), 0.001f);
	}
}
