package com.android.SYKnowingLife.Extend.Country.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui.IndustryMainActivity;
import com.android.SYKnowingLife.Extend.Country.workFlow.ui.WorkFlowWebViewActivity;
import com.android.SYKnowingLife.Extend.User.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A module opens by its code, with the login and authorisation checks. */
public class HomeOpenModuleTest extends HomeTestBase {

	private void tapGrid(int position) {
		GridView grid = (GridView) view(R.id.mGridView);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private void tapTop(int index) {
		((ViewGroup) view(R.id.topContainer)).getChildAt(index * 2).performClick();
	}

	@Test
	public void modulesOpenByCode() {
		startHome();
		GridView grid = (GridView) view(R.id.mGridView);
		waitFor(() -> grid.getChildCount() == 4);

		tapGrid(0); // 乡村旅游 XCLP: native, with the area
		Intent it = nextStarted();
		assertEquals(IndustryMainActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("a1", it.getStringExtra("AreaId"));

		tapGrid(2); // 全民健身 QMJR: the server's url with the token
		assertEquals("http://h5.gamma.example/qmjr?token=", nextStarted().getStringExtra("PageUrl"));

		tapTop(0); // 天气查询 TQCX: the url H5UrlManager builds
		String url = nextStarted().getStringExtra("PageUrl");
		assertTrue(url, url.startsWith(Constant.getH5Url() + "/Html5Login/Apply?timestamp="));
		assertTrue(url, url.contains("&moduleCode=TQCX&token=&para=%3FFChanCode%3DCNXW%26FAppProCode%3D1%26city%3D"));

		tapTop(2); // an unknown code
		assertEquals("此功能还未开放，请尝试更新至最新版本", ShadowToast.getTextOfLatestToast());

		tapGrid(1); // 垃圾分类 JHHJ needs a login
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		login("1001");
		tapTop(1); // 工作流程 GZLC: logged in, but no town yet
		assertEquals("您还未被授权，请找管理员授权", ShadowToast.getTextOfLatestToast());

		// The login broadcast reloads the start-up data, now with the user's town.
		server.put("Customer/GetTownId", "{\"Content\": \"t1\"}");
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("userLogin"));
		settle();
		tapTop(1);
		it = nextStarted();
		assertEquals(WorkFlowWebViewActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(2, it.getIntExtra("from", 0));
		assertTrue(it.getStringExtra("PageUrl").contains("moduleCode=GZLC&token=token-1001"));
	}
}
