/*
 * Exercises BaseActivity through Page, a minimal subclass. One test checks the title bar texts and
 * visibility, left-click dispatch, the content layout toggle, local broadcasts reaching
 * handleReceiver, startKLActivity passing extras, and showing and closing the progress dialog.
 * Robolectric's shadows record started activities and dialogs so they can be checked without real
 * screens.
 */
package com.android.SYKnowingLife.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.android.SYKnowingLife.AppTestBase;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Extend.User.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseActivityTest extends AppTestBase {

	/** The smallest subclass: BaseActivity leaves the net and title-bar callbacks abstract. */
	public static class Page extends BaseActivity {
		/**
		 * Actions handed to handleReceiver, in order of arrival.
		 */
		final List<String> received = new ArrayList<>();
		int leftClicks;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// With false as the third argument the content layout is GONE; the later call with
			// true makes it VISIBLE.
			setContainerViewVisible(true, true, false);
			setTitleBarText("返回", "标题", "保存");
			// A false right flag leaves the right text INVISIBLE, not GONE, so it still takes
			// space.
			showTitleBar(true, true, false);
			// Only broadcasts with the "refresh" action are delivered to this page.
			registerReceiver(new String[] { "refresh" });
		}

		@Override
		protected void handleReceiver(Context context, Intent intent) {
			received.add(intent.getAction());
		}

		@Override
		public void onSuccess(String mTag, MciResult response) {
		}

		@Override
		public void onFailed(String mTag, String errorMsg) {
		}

		@Override
		public void onLeftClick() {
			leftClicks++;
		}

		@Override
		public void onMiddleClick() {
		}

		@Override
		public void onRightClick() {
		}
	}

	@Test
	public void titleBarContainerReceiverStartAndDialog() throws ReflectiveOperationException {
		Page page = Robolectric.buildActivity(Page.class).setup().get();
		// The middle title shows the text given as the second argument of setTitleBarText.
		assertEquals("标题", page.containerView.getMiddleTitleBar().getText().toString());
		assertEquals(View.INVISIBLE, page.getRightText().getVisibility());
		page.getLeftText().performClick();
		assertEquals(1, page.leftClicks);
		assertEquals(View.GONE, page.containerView.getContentLayout().getVisibility());
		page.setContainerViewVisible(true, false, true);
		assertEquals(View.VISIBLE, page.containerView.getContentLayout().getVisibility());

		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(page);
		manager.sendBroadcast(new Intent("refresh"));
		// LocalBroadcastManager delivers through a main-looper handler, so the broadcast arrives
		// only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		// An intent without an action never reaches handleReceiver.
		java.lang.reflect.Field receiver = BaseActivity.class.getDeclaredField("internalReceiver");
		receiver.setAccessible(true);
		((android.content.BroadcastReceiver) receiver.get(page)).onReceive(page, new Intent());
		// The single entry shows that the broadcast arrived once and that the action-less intent
		// added nothing.
		assertEquals(List.of("refresh"), page.received);

		page.startKLActivity(LoginActivity.class, new Intent().putExtra("fromUser", true));
		// The shadow records the intent without launching LoginActivity.
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("fromUser", false));

		page.showDialogByStr("正在加载...");
		// showDialogByStr shows a ProgressDialog, so the latest dialog can be cast to one.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		page.dimissDialog();
		assertFalse(dialog.isShowing());
	}
}
