/*
 * Tests the share popup on an opened H5 page. A fresh popup is built for each share, shown over
 * the WebView, and its grid clicked at one position. The test then checks the share that
 * ShareAction.SENT recorded, the completion callback count and the score updates posted. It also
 * checks that when the target client's package is missing, a toast is shown and nothing is sent or
 * completed.
 */
package com.android.SYKnowingLife.Extend.Country.H5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.scenery.view.SharePopupWindiw;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A share from the share popup reaches each platform and calls back when it completes. */
public class SharePopupTest extends H5TestBase {

	@Test
	public void eachPlatformSharesAndCallsBack() {
		startHome();
		open(tapModule(2));
		// A one-element array lets the lambda increment the count, since lambdas cannot assign
		// local variables.
		int[] completed = { 0 };
		// SENT is a static list, so it is cleared first to index only this test's shares.
		ShareAction.SENT.clear();
		// Grid positions 0 to 3 send to QQ, QZONE, WEIXIN and WEIXIN_CIRCLE, in that order, as the
		// assertion below checks.
		for (int i = 0; i < 4; i++) {
			SharePopupWindiw popup = new SharePopupWindiw(page, "标题", "内容", "http://h5.gamma.example/s",
					new UMImage(page, R.drawable.logo_xfxc), () -> completed[0]++);
			popup.showAtLocation(web, 0, 0, 0);
			GridView grid = (GridView) popup.getContentView().findViewById(R.id.sp_gv);
			// The item view is passed as null; only the position decides the platform.
			grid.performItemClick(null, i, i);
			// settle lets the share finish and call back before the next popup is built.
			settle();
		}
		assertEquals(4, completed[0]);
		assertEquals(Arrays.asList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE),
				Arrays.asList(ShareAction.SENT.get(0).platform, ShareAction.SENT.get(1).platform, ShareAction.SENT.get(2).platform,
						ShareAction.SENT.get(3).platform));
		ShareAction qq = ShareAction.SENT.get(0);
		assertEquals("标题", qq.title);
		assertEquals("内容", qq.text);
		assertEquals("http://h5.gamma.example/s", qq.targetUrl);
		// Each completed share posts one score update, giving four for four shares.
		assertEquals(4, server.posts("PostSysUpdateUserScore").size());
	}

	@Test
	public void aMissingClientIsToldAndNothingIsShared() throws Exception {
		startHome();
		open(tapModule(2));
		// Removing this package makes the WEIXIN entry at position 2 report a missing client
		// instead of sharing.
		shadowOf(page.getPackageManager()).removePackage("com.tencent.mm");
		int[] completed = { 0 };
		SharePopupWindiw popup = new SharePopupWindiw(page, "标题", "内容", "http://h5.gamma.example/s",
				new UMImage(page, R.drawable.logo_xfxc), () -> completed[0]++);
		popup.showAtLocation(web, 0, 0, 0);
		((GridView) popup.getContentView().findViewById(R.id.sp_gv)).performItemClick(null, 2, 2);
		settle();
		assertEquals("WeiXin client is not installed", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ShareAction.SENT.size());
		assertEquals(0, completed[0]);
	}
}
