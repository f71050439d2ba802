/*
 * Shows the official activity list, with pull-to-refresh and paged loading of 10 items per
 * request. Both loads send a GET to the event list endpoint with a timestamp and a count. A
 * first-page load always sends timestamp -1, while load-more sends lastTimestamp, and each kind of
 * load has its own callback built with this activity. When the static isRefresh flag is true, the
 * next onResume reloads the first page once and clears the flag.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.EventListAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.view.MListView;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class EventList extends BaseActivity implements View.OnClickListener,
		MListView.OnLoadListener {

	MListView listView2;
	EventListAdapter adapter;
	// 加载更多时使用的时间戳
	String lastTimestamp = "-1";
	private String pageCount = "10";
	boolean isLoading = false;
	private static final String TAG5 = "EventList";

	@Override
	protected void initState() {
		loadEvents();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.eventlist);
	}

	@Override
	protected void initData() {
		// 设置上面状态栏
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("官方活动");
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setImageResource(R.drawable.title_tag);
		leftImage.setOnClickListener(this);

		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);

		listView2 = (MListView) findViewById(R.id.lv_event);
		// Pull-up loading starts disabled here.
		listView2.setPullLoadEnable(false);
		listView2.setLoadListener(this);

	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onRefresh() {
		lastTimestamp = "-1";
		loadEvents();
		// 更新时间
		listView2.setHeaderTime(DateUtil.formatTime(System.currentTimeMillis()));
		// stopRefresh runs as soon as loadEvents returns, not from the reply callback.
		listView2.stopRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh) {
			loadEvents();
			isRefresh = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.debug(TAG5, "onStart111111111111111111");
	}

	/**
	 * Static, so the value is shared across instances; onResume reloads once and then resets it.
	 */
	public static boolean isRefresh = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoadMore() {
		loadMoreEvents();
		// stopLoadMore runs as soon as the request is handed off, not when the reply arrives.
		listView2.stopLoadMore();
	}

	// 从头加载第一页活动
	private void loadEvents() {
		EventListRefreshCallback callback = new EventListRefreshCallback(this);
		List<BasicNameValuePair> paras = new LinkedList<BasicNameValuePair>();
		paras.add(new BasicNameValuePair("timestamp", "-1"));
		paras.add(new BasicNameValuePair("count", pageCount));
		String uri = URLEncodedUtils.format(paras, "UTF-8");
		HttpUtil.sendRequest(
				this,
				new HttpRequest(this, uri, getString(R.string.eventlist),
						"get"), callback);
		showLoading("");
	}

	/**
	 * 加载更多活动
	 */
	private void loadMoreEvents() {
		EventListLoadMoreCallback callback = new EventListLoadMoreCallback(this);
		List<BasicNameValuePair> paras = new LinkedList<BasicNameValuePair>();
		// The saved lastTimestamp is the page cursor, e.g. "timestamp=-1&count=10" while it still
		// holds its start value. This path shows no loading indicator.
		paras.add(new BasicNameValuePair("timestamp", lastTimestamp));
		paras.add(new BasicNameValuePair("count", pageCount));
		String uri = URLEncodedUtils.format(paras, "UTF-8");
		HttpUtil.sendRequest(
				this,
				new HttpRequest(this, uri, getString(R.string.eventlist),
						"get"), callback);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		default:
			break;
		}
	}
}
