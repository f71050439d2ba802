/*
 * Handles each start intent on the IntentService worker thread: reads the pushid extra, wraps it
 * as a UTF-8 pushToken multipart field and posts it to the uppushtoken endpoint, but only when the
 * application already holds a login token.
 */
package com.norrovio.fmcarapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 上传pushid的服务
 * 
 */
public class PushIdService extends IntentService {

	private static final String TAG = "PushIdService";

	public PushIdService(String name) {
		
		super(name);
	}

	/**
	 * The no-argument constructor is the one the system uses to create the service, and TAG names
	 * its worker thread.
	 */
	public PushIdService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String pushid = intent.getStringExtra("pushid");
		
		Logger.debug(TAG, pushid);
		MultipartEntity entity = new MultipartEntity();

		try {
			entity.addPart("pushToken", new StringBody(pushid, Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest request = new HttpRequest(PushIdService.this, entity, getString(R.string.uppushtoken), "post");
		// Without a login token the request is built but not sent, so this push id is dropped.
		if(!TextUtils.isEmpty(YouwoApplication.token)) {
			HttpUtil.postRequest(request);
		}
	}

}
