/*
 * Lists rescue workers fetched by a GET to the gethelpworkers URL, once in initState and again on
 * each pull-to-refresh. Replies are handled by the RescueListResponseCallback held in
 * sixthCallback. The job details from the intent extras are kept in fields. The confirm button
 * returns the chosen worker's name, phone and id to the caller with result code 111, and shows a
 * toast instead when no name is selected. onLoadComplete ends the list's refresh and load-more
 * states and stamps the header time.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.view.MListView;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;

public class RescueSAlistActivity extends BaseActivity implements
		MListView.OnLoadListener {
	MListView listView11;
	private Intent resultIntent;
	String workerName, carNumber, carModel, carMasterPhone, location,
			selectId, appointmentTime, selectedName, selectedPhone, selectedId;

	@Override
	protected void initView() {
		this.setContentView(R.layout.sarescuelist);

		// 获取从上一个页面传过来的值
		Intent getIntent = getIntent();
		selectId = getIntent.getStringExtra("selectid");
		workerName = getIntent.getStringExtra("name");
		carNumber = getIntent.getStringExtra("carNum");
		carModel = getIntent.getStringExtra("carType");
		carMasterPhone = getIntent.getStringExtra("carMasterPhone");
		location = getIntent.getStringExtra("loc");
		appointmentTime = getIntent.getStringExtra("time");
	}

	@Override
	protected void initData() {
		listView11 = (MListView) this.findViewById(R.id.lv_sarescuelist);
		leftImage = (ImageView) this.findViewById(R.id.btn_topbar_back);
		rightImage = (ImageView) this.findViewById(R.id.btn_topbar_confirm);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText("救援人员");
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		// The parameter list is empty, so the request carries no query parameters.
		List<NameValuePair> parameters = new LinkedList<NameValuePair>();
		String query = URLEncodedUtils.format(parameters, HTTP.UTF_8);
		HttpRequest request = new HttpRequest(this.appContext, query,
				getString(R.string.gethelpworkers), "get");
		showLoading("");
		requestData(request, sixthCallback);

	}

	@Override
	protected void initListener() {
		// Pull-to-load-more is turned off, so only refresh (onRefresh) is triggered through the
		// load listener.
		listView11.setPullLoadEnable(false);
		listView11.setLoadListener(this);
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
	}

	@Override
	protected void initState() {
		// The callback must exist before the request below, because requestData is handed
		// sixthCallback.
		sixthCallback = new RescueListResponseCallback(this);

		// Same request as onRefresh, so the list loads once when the screen opens.
		List<NameValuePair> parameters = new LinkedList<NameValuePair>();
		String query = URLEncodedUtils.format(parameters, HTTP.UTF_8);
		HttpRequest request = new HttpRequest(this.appContext, query,
				getString(R.string.gethelpworkers), "get");
		showLoading("");
		requestData(request, sixthCallback);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			overridePendingTransition(R.anim.pushrightin, R.anim.pushrightout);
			break;
		case R.id.btn_topbar_confirm:
			// 传递选择的救援人员值给上一页面

			if (selectedName != null && !"".equals(selectedName)) {
				// Reuses the incoming intent, so the result also carries the extras this screen
				// was started with.
				resultIntent = getIntent();
				resultIntent.putExtra("name", selectedName);
				resultIntent.putExtra("phone", selectedPhone);
				resultIntent.putExtra("id", selectedId);

				// The caller must check for result code 111 to read name, phone and id.
				setResult(111, resultIntent);
				finish();
				overridePendingTransition(R.anim.pushrightin,
						R.anim.pushrightout);
			} else {
				Toast.makeText(RescueSAlistActivity.this, "请选择救援人员", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes with the slide-out animation, then still passes the key on to
			// super.onKeyDown.
			RescueSAlistActivity.this.finish();
			overridePendingTransition(R.anim.pushrightin, R.anim.pushrightout);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops both list indicators and sets the header's last-update time to now, formatted by
	 * DateUtil.formatTime.
	 */
	final void onLoadComplete() {

		listView11.stopRefresh();
		listView11.stopLoadMore();
		listView11.setHeaderTime(DateUtil.formatTime(System.currentTimeMillis()));
	}

	Handler handler = new RescueSmsHandler(this);
}
