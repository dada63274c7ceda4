package com.android.SYKnowingLife;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.support.v4.content.LocalBroadcastManager;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciUser;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Base of the app's tests: the server stand-in as the JVM's HTTP proxy, a logged-in user, the app's
 * start, and waiting for network replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	/** The device has the WeiXin and QQ clients that the share panel hands on to. */
	@Before
	public void installShareClients() {
		for (String client : new String[] { "com.tencent.mm", "com.tencent.mobileqq" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = client;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	/**
	 * LocalBroadcastManager keeps one instance for the whole JVM: drop it with this test's
	 * receivers, so the next test's app starts with a fresh one as a new process does.
	 */
	@After
	public void dropLocalBroadcasts() throws ReflectiveOperationException {
		java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Likewise the JS framework's manager, whose "loading" flag and ready-listener outlive a test.
		instance = com.android.SYKnowingLife.Extend.Country.H5.JsFrameWorkManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		com.umeng.socialize.ShareAction.SENT.clear();
	}

	/** Starts the server stand-in with this data on a free port and routes all HTTP through it. */
	protected StubServer serve(String dataJson) {
		try {
			server = new StubServer(dataJson).start(0).useAsProxy();
			return server;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	protected StubServer serveResource(String name) {
		return serve(resource(name));
	}

	protected static String resource(String name) {
		try (InputStream in = AppTestBase.class.getClassLoader().getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException | NullPointerException e) {
			throw new AssertionError("no test resource " + name, e);
		}
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Leaves the user logged in as LoginActivity does after a successful login. */
	protected MciUser login(String fuid) {
		MciUser user = new Gson().fromJson("{\"FUID\":\"" + fuid + "\",\"FName\":\"测试用户\",\"FUserName\":\"13800000000\","
				+ "\"FMobiPhone\":\"13800000000\",\"FScore\":10,\"OUserGrade\":{\"FLevel\":1,\"FName\":\"村民\"}}", MciUser.class);
		UserUtil.getInstance().saveUser(user, "token-" + fuid);
		return user;
	}

	/** Opens the manifest's launcher activity (AppMainActivity) as the home screen does. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T startApp() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		try {
			Class<T> type = (Class<T>) Class.forName(launch.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, launch).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Idles the main looper until the condition holds; fails after 5 seconds. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met within 5 s");
			}
			sleep();
		}
	}

	/** Idles the main looper until no request is in flight. */
	protected void settle() {
		waitFor(() -> RequestQueue.pending() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A page's script calls a Java bridge method on the WebView's own thread, not the main one. */
	protected interface BridgeCall {
		void run() throws Exception;
	}

	protected void onScriptThread(BridgeCall call) {
		Throwable[] thrown = new Throwable[1];
		Thread script = new Thread(() -> {
			try {
				call.run();
			} catch (Throwable e) {
				thrown[0] = e;
			}
		});
		script.start();
		try {
			script.join();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (thrown[0] != null) {
			throw new AssertionError(thrown[0]);
		}
		settle();
	}

	/** Pulls the list down (reload) or up (load more) with a finger, as a user does. */
	protected void pullDown(PullToRefreshListView list) {
		scroll(list.getRefreshableView(), -1000);
		drag(list, 50, 350);
		settle();
	}

	protected void pullUp(PullToRefreshListView list) {
		scroll(list.getRefreshableView(), 1000);
		drag(list, 400, 100);
		settle();
	}

	/** Scrolls the list to its end in steps, as a fling does. */
	private static void scroll(ListView list, int step) {
		for (int i = 0; i < 50; i++) {
			list.scrollListBy(step);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's drag over the view from fromY to toY (pull down: fromY < toY). */
	protected static void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			int y = fromY + (toY - fromY) * i / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
