/*
 * Checks the home banner pager: its padded item count, the roll after five seconds of idle main
 * looper, and what a tap on each page starts. tapPage jumps to a page without animation, sends a
 * down and up touch pair to the pager's first child, settles, and returns the next started intent.
 * It relies on the pager field that the test sets first.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui.CountryIndustryDetailActivity;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui.IndustryMainActivity;

import org.junit.Test;

import java.time.Duration;

/** The banner rolls while shown; a tap opens the product, an H5 page, a video or a module by its type. */
public class HomeBannerTest extends HomeTestBase {

	/**
	 * Set once the banner has built its pager; tapPage reads it.
	 */
	private ViewPager pager;

	private Intent tapPage(int page) {
		pager.setCurrentItem(page, false);
		View pageView = pager.getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Down and up share one time and the point (5, 5), which makes a plain tap inside the
		// page.
		pageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		settle();
		return nextStarted();
	}

	@Test
	public void bannerRollsAndOpensByType() {
		startHome();
		ViewGroup banner = (ViewGroup) ((ViewGroup) view(R.id.bannerContainer)).getChildAt(0);
		waitFor(() -> banner.getChildCount() > 0);
		pager = (ViewPager) banner.getChildAt(0);
		assertEquals(6, pager.getAdapter().getCount()); // four banners, padded for the circular roll
		// Item 1 is the first real banner, with item 0 as padding.
		assertEquals(1, pager.getCurrentItem());
		// Idling the main looper for five seconds runs one roll step, from item 1 to item 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, pager.getCurrentItem());

		// Pages 1 to 4 are the four banners, each with a different open type.
		Intent it = tapPage(1);
		assertEquals(CountryIndustryDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("b1", it.getStringExtra("id"));
		assertEquals("http://h5.gamma.example/banner2", tapPage(2).getStringExtra("PageUrl"));
		it = tapPage(3);
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://video.example/v3.mp4", it.getDataString());
		assertEquals("video/mp4", it.getType());
		assertEquals(IndustryMainActivity.class.getName(), tapPage(4).getComponent().getClassName());

		// No video address from the server: nothing is played.
		server.put("Customer/GetVideoPlayUrl", "{\"Success\": false, \"Msg\": \"busy\"}");
		// When the video address reply fails, nothing is started, so no intent is queued.
		assertNull(tapPage(3));
	}
}
