/*
 * Lists car owners near the user. Each resume shows a loading dialog and starts a location request
 * on locationHandler. A refresh then queries by coordinates or, when there is no usable position,
 * by search type, and replies go to sixthCallback. A bottom popup from the top-right button
 * switches between same-series and all-friends search, clears the user's stored location through
 * seventhCallback, or closes; the window is dimmed while it is open.
 */
package com.norrovio.fmcarapp.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.NearbyFriendsAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.location.LocationHelper;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.view.MListView;
import com.amap.api.location.LocationManagerProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 附近车友列表
 * 
 */
public class NearbyFriendsListActivity extends BaseActivity implements
		MListView.OnLoadListener {
	private static final String TAG = "NearbyFriendsListActivity";
	MListView listView;
	private PopupWindow morePopup;
	private LocationHelper locationHelper;
	private static LocationManagerProxy locationManager;
	double longitude;
	double latitude;
	/**
	 * "1" means same series and "2" means all car friends, going by the popup choices; a refresh
	 * without a position reuses the last choice.
	 */
	private String searchType = "2";
	int page;
	NearbyFriendsAdapter nearbyAdapter;
	/**
	 * Handed to each LocationHelper created in onResume.
	 */
	Handler locationHandler = new NearbyLocationHandler(this);

	@Override
	protected void initView() {
		setContentView(R.layout.nearby_friend_list);
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setImageResource(R.drawable.title_more);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("附近车友");
		listView = (MListView) findViewById(R.id.lv_nearbyfriendlist);
		listView.setLoadListener(this);
		// Pull-to-refresh is on and load-more is off, which matches the empty onLoadMore.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);

	}

	@Override
	protected void initListener() {
		rightImage.setOnClickListener(this);
		leftImage.setOnClickListener(this);
		listView.setOnItemClickListener(new NearbyItemClickListener(this));

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.btn_topbar_confirm:
			// Opens the popup only if none is showing, so a second tap does nothing.
			if (morePopup == null || !morePopup.isShowing()) {
				showMorePopup();
			}
			break;
		case R.id.ll_sameseries_nearbyfirnedmore:
			// The choice is stored before the request, so a later refresh without a position
			// repeats it.
			searchType = "1";
			List<BasicNameValuePair> getParamsList1 = new LinkedList<BasicNameValuePair>();
			getParamsList1.add(new BasicNameValuePair("type", searchType));
			String params1 = URLEncodedUtils.format(getParamsList1, "UTF-8");
			requestData(
					new HttpRequest(appContext, params1,
							getString(R.string.location_clubs_series), "get"),
					sixthCallback);
			showLoading("搜索...");
			hideMorePopup();
			break;
		case R.id.ll_seeallcarfriend_nearbyfirnedmore:
			searchType = "2";
			List<BasicNameValuePair> getParamsList2 = new LinkedList<BasicNameValuePair>();
			getParamsList2.add(new BasicNameValuePair("type", searchType));
			String params2 = URLEncodedUtils.format(getParamsList2, "UTF-8");
			requestData(
					new HttpRequest(appContext, params2,
							getString(R.string.location_clubs_series), "get"),
					sixthCallback);
			showLoading("搜索...");
			hideMorePopup();
			break;
		case R.id.ll_clearloc_nearbyfirnedmore:
			// The posted form has no parts; the request carries no fields.
			MultipartEntity multipartEntity = new MultipartEntity();
			requestData(new HttpRequest(this, multipartEntity,
					getString(R.string.delete_location), "post"), seventhCallback);
			hideMorePopup();
			showLoading("清除中...");
			break;
		case R.id.ll_cancle_nearbyfirnedmore:
			hideMorePopup();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initState() {
		sixthCallback = new NearbyClubsCallback(this);
		seventhCallback = new NearbyCloseCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Location is requested on every resume, not only on first start, so returning to the
		// screen fetches the position again.
		showLoading("获取位置...");
		locationHelper = new LocationHelper(this.locationHandler, this);
		locationHelper.requestLocation(false);
		page = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops updates while the screen is hidden; onResume creates a new helper anyway.
		locationHelper.stopLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationHelper.stopLocation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the popup if it is showing and is consumed; only the next press
		// reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && hideMorePopup()) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the "more" popup and dims the window to half opacity.
	 * hideMorePopup sets it back.
	 */
	private void showMorePopup() {
		morePopup = new PopupWindow(this);
		morePopup.setContentView(this.getLayoutInflater().inflate(
				R.layout.nearby_friendlist_morepopwin, null));
		morePopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		morePopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.setAnimationStyle(R.style.my_popwindow_bottom);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.alpha = 0.5f;
		morePopup.showAtLocation((View) findViewById(R.id.nearby_friend_list),
				Gravity.BOTTOM, 0, 0);
		getWindow().setAttributes(attributes);
	}

	/**
	 * Returns true only when a showing popup was dismissed, which onKeyDown uses to consume Back.
	 */
	private boolean hideMorePopup() {
		boolean visible = false;
		if (morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
			visible = true;
			WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
			attributes1.alpha = 1f;
			getWindow().setAttributes(attributes1);
		}
		return visible;
	}

	@Override
	public void onRefresh() {
		// A valid position sends a request to location_clubs with its coordinates. Coordinates of
		// (0,0) or (-1,-1) run a series search using searchType.
		if (!((latitude == 0.0D && longitude == 0.0D)
				|| (latitude == -1.0D && longitude == -1.0D))) {
			List<BasicNameValuePair> getParamsList = new LinkedList<BasicNameValuePair>();
			// Coordinates are sent as Java's double text, e.g. 31.23 becomes lat=31.23.
			getParamsList.add(new BasicNameValuePair("lat", latitude + ""));
			getParamsList.add(new BasicNameValuePair("lng", longitude + ""));
			String params = URLEncodedUtils.format(getParamsList, "UTF-8");
			requestData(
					new HttpRequest(appContext, params,
							getString(R.string.location_clubs), "get"),
					sixthCallback);
			showLoading("");
		} else {
			List<BasicNameValuePair> getParamsList = new LinkedList<BasicNameValuePair>();
			getParamsList.add(new BasicNameValuePair("type", searchType));
			String params = URLEncodedUtils.format(getParamsList, "UTF-8");
			requestData(
					new HttpRequest(appContext, params,
							getString(R.string.location_clubs_series), "get"),
					sixthCallback);
			showLoading("搜索...");
		}
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 刷新及加载更多完毕后，重置相关状态
	 */
	final void onLoadComplete() {
		// Ends both indicators, whichever was running, and stamps the header with the current
		// time.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setHeaderTime(DateUtil.formatTime(System.currentTimeMillis()));
	}

}
