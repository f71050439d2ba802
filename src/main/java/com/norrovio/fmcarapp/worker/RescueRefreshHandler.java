/*
 * Reloads the rescue help list when message 1 arrives, sending the same "get" request as
 * SArescueFirstFragment.loadRescueList through the fragment's static instance and helpCallback.
 * Any other message is ignored.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Handler;
import android.os.Message;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.HttpUtil;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;

class RescueRefreshHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				String params = URLEncodedUtils.format(new LinkedList<NameValuePair>(), HTTP.UTF_8);
				// This relies on SArescueFirstFragment.instance and helpCallback, which are only
				// set in the fragment's onCreate.
				HttpRequest request = new HttpRequest(SArescueFirstFragment.instance.getActivity(), params, 
						SArescueFirstFragment.instance.getString(R.string.gethelplist), "get");
				HttpUtil.sendRequest(SArescueFirstFragment.instance.getActivity(),
						request, SArescueFirstFragment.helpCallback);
				break;
			default:
				break;
		}
	}
}
