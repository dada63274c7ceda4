/*
 * Sends requests to a test server loaded with base/net.json and records what reaches the screen
 * through WebService. The tests cover new-API calls, with a plain and a zipped reply, an old-API
 * call through KLApplication.doRequest, a refused reply and a stopped server. The listener unpacks
 * each reply into a List<Name> before storing it, so the tests can read the first FName.
 */
package com.android.SYKnowingLife.Base.Net.WebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.SYKnowingLife.AppTestBase;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.KLApplication;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WebServiceTest extends AppTestBase {

	/**
	 * Gson fills FName from the reply key of the same name.
	 */
	public static class Name {
		String FName;
	}

	/**
	 * The TypeToken keeps the generic type List<Name>, which a plain class literal would lose.
	 */
	private static final Type NAMES = new TypeToken<List<Name>>() {}.getType();

	/** Records what reaches the screen through WebService. */
	private final List<String> calls = new ArrayList<>();
	private final List<Object> contents = new ArrayList<>();
	private final WebService webService = new WebService(RuntimeEnvironment.getApplication(), new WebService.NetListener() {
		@Override
		public void onSuccess(String mTag, MciResult response) {
			// The content is unpacked in place, so getContent holds a List<Name> by the time it is
			// recorded.
			RequestHelper.pharseZipResult(response, NAMES);
			calls.add("ok " + mTag);
			contents.add(response.getContent());
		}

		@Override
		public void onFailed(String mTag, String errorMsg) {
			calls.add("failed " + mTag + " " + errorMsg);
		}
	});

	private void newApi(String action, String json) {
		// Uses a fixed token and the same WebService as both success and error listener, so every
		// outcome is recorded in calls.
		NewApiRequestHelper<MciResult> request = new NewApiRequestHelper<>(RequestHelper.appendNewApiUrl(action), json,
				"tok", MciResult.class, webService, webService);
		// The action name becomes the tag in the recorded "ok …" and "failed …" entries.
		request.setActionName(action);
		request.doRequest();
		// Waits until no request is pending, so the listener has run before any assertion.
		settle();
	}

	@SuppressWarnings("unchecked")
	private String firstName(int call) {
		return ((List<Name>) contents.get(call)).get(0).FName;
	}

	@Test
	public void newApiRoundTripPlainPagedAndZipped() {
		serveResource("base/net.json");
		newApi("Test/GetNames", RequestHelper.getJsonParamByObject(new String[] { "page", "pageSize" }, new Object[] { 2, 2 }));
		newApi("Test/GetZipped", "{}");
		assertEquals(List.of("ok Test/GetNames", "ok Test/GetZipped"), calls);
		assertEquals("王五", firstName(0));
		assertEquals(1, ((List<?>) contents.get(0)).size());
		assertEquals("赵六", firstName(1));
		// The body keeps the order of paramNames, so page comes before pageSize.
		assertEquals("{\"page\":2,\"pageSize\":2}", server.posts("Test/GetNames").get(0));
	}

	@Test
	public void oldApiThroughDoRequest() {
		serveResource("base/net.json");
		KLApplication.getInstance_2().doRequest(RuntimeEnvironment.getApplication(), "GetOldNames",
				new String[] { "FKeyWord" }, new Object[] { "钱" }, webService, webService);
		settle();
		assertEquals(List.of("ok GetOldNames"), calls);
		assertEquals("钱七", firstName(0));
		// The body is built from the parameter names and values passed to doRequest.
		assertEquals("{\"FKeyWord\":\"钱\"}", server.posts("GetOldNames").get(0));
	}

	@Test
	public void refusedReplyAndServerDown() {
		serveResource("base/net.json");
		newApi("Test/Refused", "{}");
		// A refused reply goes to onFailed with the server's message and never reaches onSuccess.
		assertEquals(List.of("failed Test/Refused 没有权限"), calls);

		server.stop();
		newApi("Test/GetNames", "{}");
		// With the server down the error message is null and a network toast is shown.
		assertEquals("failed Test/GetNames null", calls.get(1));
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// onSuccess never ran in this test, so nothing was recorded.
		assertTrue(contents.isEmpty());
	}
}
