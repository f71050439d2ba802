/*
 * Shows the work log as a pull-to-refresh list and fetches its records from the register log
 * endpoint. initState sets the response callback and requests the first batch. initListener
 * connects the back button and the list's load listener, and onLoadComplete resets the list's
 * refresh and load-more states.
 */
package com.norrovio.fmcarapp.worker;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.adapter.PersonalCenterAdapter;
import com.norrovio.fmcarapp.adapter.AppointmentAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.view.MListView;
import com.alibaba.fastjson.JSONArray;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RegisteredAlreadyActivity extends BaseActivity {
	MListView listView10;
	AppointmentAdapter adapter;
	int pageNo;
	JSONArray records;
	String timestamp;

	@Override
	protected void initView() {
		setContentView(R.layout.registeredalready);
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("工作日志");
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		listView10 = (MListView) findViewById(R.id.lv_registeredalready);
		// Pull-up load-more starts disabled.
		listView10.setPullLoadEnable(false);
		listView10.setAdapter(new PersonalCenterAdapter(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		}
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);

		listView10.setLoadListener(new RegisteredListLoadListener(this));
	}

	@Override
	protected void initState() {
		// sixthCallback must be set before loadRecords runs, because every request is sent with
		// it.
		sixthCallback = new RegisteredListResponseCallback(this);
		loadRecords("");
	}

	// The non-empty argument only enables paging; the value sent is the stored timestamp field
	final void loadRecords(String timestamp) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// A null or empty argument sends an empty query, fetching from the start. Otherwise the
		// query is timestamp= followed by the URL-encoded stored timestamp.
		if (!TextUtils.isEmpty(timestamp)) {
			params.add(new BasicNameValuePair("timestamp", this.timestamp));
		}
		String query = URLEncodedUtils.format(params, "UTF-8");
		HttpRequest request = new HttpRequest(this, query,
				getString(R.string.register_log), "get");
		HttpUtil.sendRequest(this, request, sixthCallback);
		showLoading("");
	}

	/**
	 * Ends the refresh and load-more states and stamps the current time as the refresh time.
	 */
	final void onLoadComplete() {
		listView10.stopRefresh();
		listView10.stopLoadMore();
		// The header time is the device's current time formatted by DateUtil, not a time taken
		// from the server response.
		listView10.setHeaderTime(DateUtil.formatTime(System.currentTimeMillis()));
	}
}
