package com.norrovio.fmcarapp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.domain.HttpRequest;

/**
 * Turns RequestTask's 1001 (sent) and 1003 (no network) into one callback call on the thread that
 * made it, and keeps a reply under its url when the request asks for it.
 */
public class CallbackAdapter extends Handler {
	private Context context;
	private BaseActivity.ResultCallback callback;
	private HttpRequest request;

	public CallbackAdapter(Context context, BaseActivity.ResultCallback callback, HttpRequest request) {
		this.context = context;
		this.callback = callback;
		this.request = request;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1001) {
			// Only replies with content are kept, under the url alone; params are not part of the
			// key.
			if (msg.obj != null && request.cache) {
				// Written before the callback runs, on this handler's thread.
				CacheFileUtil.writeCache(context, request.url, msg.obj.toString());
			}
			callback.onResult(msg.obj, true);
		} else if (msg.what == 1003) {
			// No network: the callback gets null and false.
			callback.onResult(null, false);
		}
	}
}
