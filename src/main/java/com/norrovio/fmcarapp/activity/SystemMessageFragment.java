/*
 * Shows the system-message list for one pager tab. The view is inflated once in onCreate, which
 * also starts the first-page load. FirstPageCallback and NextPageCallback fill the list and keep
 * timestamp and isMore as the paging cursor. SystemMessageHandler stores the type, id and position
 * of a tapped row in the fragment's fields. The delete dialog and onActivityResult then use those
 * fields to remove the row and call deleteMessage.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.MessageSystemAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.view.MListView;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class SystemMessageFragment extends BaseFragment {

	private static final String TAG16 = "MessageSystemFragment";

	public SystemMessageFragment() {
	}

	private View rootView;
	MListView listView;

	MessageSystemAdapter adapter;

	/**
	 * Type, id and row of the message last acted on, written by SystemMessageHandler before a
	 * delete or detail screen.
	 */
	String remindType, remindId;
	int position;

	/**
	 * Paging cursor from the last reply, sent by loadNextPage.
	 */
	String timestamp = "-1";
	boolean isMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getActivity().getLayoutInflater().inflate(R.layout.message_pager_item, (ViewGroup) getActivity().findViewById(R.id.vp_news), false);
		listView = (MListView) rootView.findViewById(R.id.lv_message);
		listView.setPullLoadEnable(false);
		listView.setLoadListener(new SystemMessageRefreshListener(this));
		loadFirstPage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onCreateView can run again for the same fragment while rootView is reused, so the view
		// is detached from any earlier parent before being returned.
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		return rootView;
	}

	final void loadFirstPage() {
		BaseActivity.ResultCallback<Object> callback = new FirstPageCallback(this);
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// The first page always sends timestamp "-1" and count 10, whatever cursor is stored.
		params.add(new BasicNameValuePair("timestamp", "-1"));
		params.add(new BasicNameValuePair("count", "10"));
		String m = URLEncodedUtils.format(params, "UTF-8");
		HttpRequest request = new HttpRequest(getActivity(), m, getActivity().getString(R.string.sysmsg), "get");
		HttpUtil.sendRequest(getActivity(), request, callback);
		// FirstPageCallback closes this progress dialog when the reply arrives.
		showProgressDialog("");
	}

	final void loadNextPage() {
		BaseActivity.ResultCallback<Object> callback = new NextPageCallback(this);
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("timestamp", timestamp));
		params.add(new BasicNameValuePair("count", "10"));
		String m = URLEncodedUtils.format(params, "UTF-8");
		HttpRequest request = new HttpRequest(getActivity(), m, getActivity().getString(R.string.sysmsg), "get");
		HttpUtil.sendRequest(getActivity(), request, callback);
	}

	public void deleteMessage(String remindType, String remindId) {
		BaseActivity.ResultCallback<Object> callback = new DeleteResultCallback(this);

		// The delete is sent as multipart POST form fields.
		MultipartEntity params = new MultipartEntity();
		try {
			params.addPart("remindType", new StringBody("system", Charset.forName("utf-8")));
			params.addPart("remindId", new StringBody(remindId, Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest request = new HttpRequest(getActivity(), params, getActivity().getString(R.string.deletemsg), "post");
		HttpUtil.sendRequest(getActivity(), request, callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SystemMessageHandler starts EventDetail with request code 211; a result code of 211
		// removes the row and deletes the message on the server.
		if (requestCode == 211 && resultCode == 211) {
			adapter.removeItemAt(position);
			deleteMessage(remindType, remindId);
		}
	}

	Handler handler = new SystemMessageHandler(this);

}
