/*
 * Sends HTTP calls with HttpURLConnection and parses each reply body with fastjson. getRequest and
 * postRequest block the calling thread and both go through send. sendRequest instead queues a
 * RequestTask on the TaskExecutor and hands it a CallbackAdapter. When a login token is stored,
 * every call sends it as a "token" header.
 */
package com.norrovio.fmcarapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.task.RequestTask;
import com.norrovio.fmcarapp.task.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	private static final String TAG = "HttpUtil";
	/**
	 * A connect or read timeout (10 s and 20 s) throws inside send, so the call returns null.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Runs on the caller's thread; the reply comes back as a fastjson JSONObject or JSONArray, or
	 * null when the call or the parse fails.
	 */
	public static Object getRequest(HttpRequest request) {
		// Params are appended unchanged after "?", so they must already be an encoded query such
		// as "a=1&b=2".
		String url = TextUtils.isEmpty(request.params) ? request.url : request.url + "?" + request.params;
		return send(url, request);
	}

	public static Object postRequest(HttpRequest request) {
		// Params are not sent for a POST; the body comes only from request.entity.
		return send(request.url, request);
	}

	/**
	 * Queues the request; the callback is called on the thread that calls this.
	 */
	public static void sendRequest(Context context, HttpRequest request, BaseActivity.ResultCallback callback) {
		// The adapter is a Handler created on this thread, so it binds to this thread's Looper;
		// the calling thread must have one, as the main thread does.
		CallbackAdapter callbackAdapter = new CallbackAdapter(context, callback, request);
		TaskExecutor.getInstance().execute(new RequestTask(context, request, callbackAdapter));
	}

	private static Object send(String url, HttpRequest request) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			if (!TextUtils.isEmpty(YouwoApplication.token)) {
				connection.setRequestProperty("token", YouwoApplication.token);
			}
			// Only the exact lowercase "post" selects POST; any other value, including null,
			// leaves the default GET.
			if ("post".equals(request.method)) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				if (request.entity != null) {
					connection.setRequestProperty("Content-Type", request.entity.getContentType().getValue());
					OutputStream out = connection.getOutputStream();
					request.entity.writeTo(out);
					out.close();
				}
			}
			// For an error status such as 404 or 500, getInputStream throws, so those replies also
			// end as null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			Logger.debug(TAG, url + " -> " + body.toString("UTF-8"));
			// A body that fastjson cannot parse throws, and the catch returns null.
			return JSON.parse(body.toString("UTF-8"));
		} catch (Exception e) {
			Logger.error(TAG, url + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path, success or failure, so each call releases its connection.
				connection.disconnect();
			}
		}
	}
}
