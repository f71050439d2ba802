/*
 * Shows the work log for one date, passed in as the choiceDate extra. initView reads the date and
 * at once sends a GET with choiceDate as the query parameter to the appointmentworklog address,
 * and WorkingLogListCallback receives the reply. initData sets up the list with load-more turned
 * off and hands refresh and item taps to listener objects that hold this activity. onLoadComplete
 * ends the list's refresh and load-more state.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.view.MListView;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class AppointmentWorkingLog extends BaseActivity implements View.OnClickListener {
	String choiceDate;
	private BaseActivity.ResultCallback<Object> dataCallback;
	MListView listView9;
	protected static final String TAG = "AppointmentWorkingLog";

	@Override
	protected void initView() {
		setContentView(R.layout.appointmentworklog);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.choiceDate = bundle.getString("choiceDate");
		}
		// The callback must exist before loadWorkLog runs, since the request is handed this field.
		dataCallback = new WorkingLogListCallback(this);
		loadWorkLog(choiceDate);
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("工作日志");
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);

		listView9 = (MListView) findViewById(R.id.lv_carfriend);
		listView9.setPullLoadEnable(false);
	    listView9.setLoadListener(new WorkingLogRefreshListener(this));
		listView9.setOnItemClickListener(new WorkingLogItemClickListener(this));
		
	}
	/**
	 * Guards against a null list, stops both loading indicators and stamps the header with the
	 * current time through DateUtil.formatDate.
	 */
	public void onLoadComplete(){
		 if (listView9 != null) {
	     listView9.stopRefresh();
	     listView9.stopLoadMore();
	     listView9.setHeaderTime(DateUtil.formatDate(Long.valueOf(System.currentTimeMillis())));
	    }
	}
	/**
	 * The date is URL-encoded as UTF-8 into a single choiceDate pair, and the request goes through
	 * HttpUtil.sendRequest rather than requestData.
	 */
	final void loadWorkLog(String choiceDate) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair choiceDate1 = new BasicNameValuePair("choiceDate", choiceDate);
		params.add(choiceDate1);
		String params1 = URLEncodedUtils.format(params, "UTF-8");
		HttpRequest request = new HttpRequest(this, params1, getString(R.string.appointmentworklog), "get");
		HttpUtil.sendRequest(this, request, dataCallback);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initState() {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_topbar_back:
			finish();
			break;
		}

	}
}
