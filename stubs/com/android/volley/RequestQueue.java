/*
 * Stand-in for com.android.volley.RequestQueue of the modified Volley the app was built with.
 * Added requests run one at a time, in the order added, over HttpURLConnection on a background
 * thread (so the JVM's http.proxyHost/http.proxyPort apply); each is delivered on the main thread. A cancelled request
 * delivers nothing; a non-2xx status is delivered as a VolleyError.
 * pending() counts requests added and not yet delivered. A new queue (a new application start)
 * resets it, and what older queues still have in flight is then dropped undelivered.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {

	private static final AtomicInteger sPending = new AtomicInteger();
	private static volatile RequestQueue sCurrent;

	private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "volley-stub");
		t.setDaemon(true);
		return t;
	});

	public RequestQueue() {
		synchronized (RequestQueue.class) {
			sCurrent = this;
			sPending.set(0);
		}
	}

	/** Requests added to the current queue and not yet delivered (or dropped when cancelled). */
	public static int pending() {
		return sPending.get();
	}

	public <T> Request<T> add(final Request<T> request) {
		synchronized (mCurrentRequests) {
			mCurrentRequests.add(request);
		}
		sPending.incrementAndGet();
		mExecutor.execute(() -> {
			Response<T> response = perform(request);
			Runnable delivery = () -> finish(request, response);
			if (!new Handler(Looper.getMainLooper()).post(delivery)) {
				finish(request, null);
			}
		});
		return request;
	}

	/** Cancels every request whose tag equals the given one. */
	public void cancelAll(Object tag) {
		synchronized (mCurrentRequests) {
			for (Request<?> request : mCurrentRequests) {
				if (tag != null && tag.equals(request.getTag())) {
					request.cancel();
				}
			}
		}
	}

	private <T> void finish(Request<T> request, Response<T> response) {
		synchronized (mCurrentRequests) {
			mCurrentRequests.remove(request);
		}
		if (sCurrent != this) {
			return;
		}
		try {
			if (response == null || request.isCanceled()) {
				return;
			}
			if (response.isSuccess()) {
				request.deliverResponse(response.result);
			} else {
				request.deliverError(response.error);
			}
		} finally {
			sPending.decrementAndGet();
		}
	}

	private static <T> Response<T> perform(Request<T> request) {
		if (request.isCanceled()) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			// Android's HTTP stack sends a space in the URL as %20; the JDK's would send it raw.
			connection = (HttpURLConnection) new URL(request.getUrl().replace(" ", "%20")).openConnection();
			int timeout = request.getRetryPolicy().getCurrentTimeout();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setUseCaches(false);
			connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			byte[] body = request.getMethod() == Request.Method.POST ? request.getBody() : null;
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", request.getBodyContentType());
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body);
				}
			}
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String text = in == null ? "" : new String(readAll(in), charsetOf(connection.getContentType()));
			if (status < 200 || status > 299) {
				return Response.error(new VolleyError("HTTP " + status + " " + text, status));
			}
			try {
				return request.parseNetworkResponse(text);
			} catch (RuntimeException e) {
				return Response.error(new VolleyError(e));
			}
		} catch (IOException e) {
			return Response.error(new VolleyError(e));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = input.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (RuntimeException e) {
						break;
					}
				}
			}
		}
		return StandardCharsets.UTF_8;
	}
}
