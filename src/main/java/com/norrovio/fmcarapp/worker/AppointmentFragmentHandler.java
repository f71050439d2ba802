/*
 * Runs each time RefreshTimerTask posts a message, on the thread whose looper the handler is bound
 * to. It sends a GET to the app_untreated URL with an empty query and routes the reply to the
 * fragment's countCallback. The message contents are not inspected, so any message triggers a
 * request.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Handler;
import android.os.Message;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

class AppointmentFragmentHandler extends Handler {
    final AppointmentFragment fragment;

    AppointmentFragmentHandler(AppointmentFragment f) {
        fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Formatting an empty parameter list yields an empty query string.
        List<NameValuePair> paramList = new LinkedList<>();
        String query = URLEncodedUtils.format(paramList, "UTF-8");
        HttpRequest httpRequest = new HttpRequest(fragment.getActivity(), query, fragment.getActivity().getString(R.string.app_untreated), "get");
        HttpUtil.sendRequest(fragment.getActivity(), httpRequest, fragment.countCallback);
    }
}
