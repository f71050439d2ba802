/*
 * Tests the BaseActivity request path against a real HTTP server on localhost. Probe sends one
 * request with the body "page=2" and keeps what its callback received, plus whether that callback
 * ran on the main looper. The server echoes back the query string and the "token" header as JSON,
 * so the first test can check what the client sent, the parsed reply and the cached copy. The
 * second test removes the active network and expects the callback to get null and false.
 */
package com.norrovio.fmcarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.CacheFileUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class RequestDataTest {

	/** The smallest screen: it asks for one url and keeps what its callback got. */
	public static class Probe extends BaseActivity implements BaseActivity.ResultCallback<Object> {
		/**
		 * Set by onResult, which reads these back; success is a boxed Boolean so that null means
		 * no callback yet, and waitForReply polls on exactly that.
		 */
		Object result;
		Boolean success;
		boolean onMainThread;

		void load(String url) {
			requestData(new HttpRequest(this, "page=2", url, "get"), this);
		}

		@Override
		public void onResult(Object result, boolean success) {
			this.result = result;
			this.success = success;
			// Recorded here because the test thread cannot see where the callback ran; the first
			// test asserts it was the main looper.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		/**
		 * The four init hooks are left empty: Probe has no views and only exercises requestData.
		 */
		@Override protected void initView() {}
		@Override protected void initData() {}
		@Override protected void initListener() {}
		@Override protected void initState() {}
	}

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the OS pick a free port; url() reads the chosen port back from the bound
		// address.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/feed", (HttpExchange exchange) -> {
			// The reply echoes the raw query and the token header inside "data". If the header is
			// absent, getFirst returns null and the text "null" is echoed.
			byte[] body = ("{\"ret\":\"0\",\"data\":{\"query\":\"" + exchange.getRequestURI().getQuery()
					+ "\",\"token\":\"" + exchange.getRequestHeaders().getFirst("token") + "\"}}").getBytes("UTF-8");
			// The fixed length must equal body.length, because the body is written in one piece
			// right after.
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		// Stops with no grace delay so each test's server is gone before the next one binds.
		server.stop(0);
	}

	private String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/feed";
	}

	private static void waitForReply(Probe probe) throws InterruptedException {
		// Up to 200 rounds of 25 ms, about 5 s. Each round idles the main looper so a callback
		// posted there can run. On timeout it simply returns and the assertions fail.
		for (int i = 0; i < 200 && probe.success == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theParsedReplyReachesTheCallbackOnTheMainThreadAndIsKeptUnderItsUrl() throws Exception {
		Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
		// Set before load so the request carries "t9" in its token header, which the server
		// echoes.
		YouwoApplication.token = "t9";
		probe.load(url());
		waitForReply(probe);

		assertTrue(probe.success);
		assertTrue(probe.onMainThread);
		JSONObject data = ((JSONObject) probe.result).getJSONObject("data");
		assertEquals("page=2", data.getString("query"));
		assertEquals("t9", data.getString("token"));
		// The cache entry is keyed by the request url and holds the reply's JSON text.
		assertEquals(probe.result.toString(), CacheFileUtil.readCache(probe, url()));
	}

	@Test
	public void withoutNetworkTheCallbackGetsNullAndFalse() throws Exception {
		Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
		// A null active network makes the device look offline to the code that checks
		// connectivity.
		shadowOf((ConnectivityManager) probe.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		probe.load(url());
		waitForReply(probe);

		assertFalse(probe.success);
		assertNull(probe.result);
	}
}
