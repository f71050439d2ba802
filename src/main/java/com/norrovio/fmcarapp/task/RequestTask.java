/*
 * Runnable that performs one HTTP request described by an HttpRequest and posts the outcome to a
 * Handler. It sends what 1001 with the response object, or 1003 with null when no network is
 * available.
 */
package com.norrovio.fmcarapp.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.HttpUtil;

public class RequestTask implements Runnable {
	private static final String TAG = "BaseTask";
	private Context context;
	private HttpRequest info;
	private Handler handler;
	
	
	public RequestTask(Context context, HttpRequest info, Handler handler) {
		this.context = context;
		this.info = info;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Message message =new Message();
		Object obj = null;
		if (HttpUtil.isNetworkAvailable(context)) {
			// The match is exact and case-sensitive; any other method value skips both calls but
			// still sends 1001 with a null obj.
			if(info.method.equals("post")){
				obj = HttpUtil.postRequest(info);
			}else if(info.method.equals("get")){
				obj = HttpUtil.getRequest(info);
			}
			message.what = 1001;
			message.obj = obj;
			handler.sendMessage(message);
		} else {
			message.what = 1003;
			message.obj = null;
			handler.sendMessage(message);
		}
	}
}
