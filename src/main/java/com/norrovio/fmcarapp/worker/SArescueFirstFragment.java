/*
 * Shows open rescue requests both as a pull-to-refresh list and as markers on an AMap view, and
 * records the device position once for use when a request is opened. onCreate builds the view,
 * sets up the map and its location layer, installs RescueListCallback as the static helpCallback
 * and loads the list. Pull-to-refresh, RescueRefreshHandler and a successful return from
 * SArescueSecond all send the same request through that callback. The map view must receive the
 * fragment's lifecycle calls, which the overrides forward. Location arrives after AMap calls
 * activate; the first fix is stored and updates then stop.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.activity.BaseFragment;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.location.LocationHelper;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.view.MListView;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;

public class SArescueFirstFragment extends BaseFragment implements MListView.OnLoadListener,
		AMapLocationListener, LocationSource {

	private MapView mapView;
	/**
	 * Set from the MapView in onCreate. RescueListCallback clears it and adds its markers.
	 */
	AMap map;

	private CameraUpdate cameraUpdate;

	private LocationHelper helper;

	/**
	 * Set in onCreate. RescueRefreshHandler reaches the fragment through this static reference.
	 */
	public static SArescueFirstFragment instance;
	private View rootView;
	
	MListView listView;
	
	/**
	 * Both stay 0.0 until onLocationChanged receives the first fix.
	 */
	double latitude;
	double longitude;
	
	/**
	 * Null until the first successful reply. RescueItemClickListener indexes into it by row.
	 */
	JSONArray rescueList;
	
	protected static final String PAGE_TAG = "SArescueFirst";
	
	private TextView statusText, infoText, detailText;
	private ImageLoader imageLoader;

	/**
	 * Created once when the class loads and shared by every instance of the fragment.
	 * RescueListCallback hands it to CareListAdapter.
	 */
	public static Handler handler = new RescueRefreshHandler();

	/**
	 * Replaced on every onCreate, so RescueRefreshHandler always uses the callback bound to the
	 * newest fragment.
	 */
	protected static BaseActivity.ResultCallback<Object> helpCallback;

	private LocationManagerProxy locationManager;

	private LocationSource.OnLocationChangedListener locationListener;

	private static LocationManagerProxy sharedLocationManager;

	/**
	 * Enabling the my-location layer with this fragment as LocationSource is what makes AMap call
	 * activate.
	 */
	private void setUpMyLocation() {
		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.da_marker_red));
		myLocationStyle.strokeColor(Color.GRAY);// 设置圆形的边框颜色
		myLocationStyle.strokeWidth(3.0f);// 设置圆形的边框粗细
		map.setMyLocationStyle(myLocationStyle);
		map.setLocationSource(this);// 设置定位监听
		map.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view is inflated once here instead of in onCreateView. Because attachToRoot is
		// false, the parent only supplies layout parameters.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.sarescuefirst,
				(ViewGroup) getActivity().findViewById(R.id.vp_news), false);
		instance = this;

		initViews(rootView);
		// mapView has to exist before this call, which is why initViews runs first.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		if (map == null) {
			map = mapView.getMap();
		}
		setUpMyLocation();

		helpCallback = new RescueListCallback(this);
		loadRescueList();
	}

	private void loadRescueList() {
		String params = URLEncodedUtils.format(new LinkedList<NameValuePair>(), HTTP.UTF_8);
		HttpRequest request = new HttpRequest(getActivity(), params, getString(R.string.gethelplist),
				"get");
		HttpUtil.sendRequest(getActivity(), request, helpCallback);
	}

	/**
	 * Called by RescueListCallback before it inspects each reply, so the refresh and load-more
	 * indicators stop whatever the outcome, and the header shows the current time.
	 */
	final void finishListRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setHeaderTime(DateUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
	}

	private void initViews(View view) {
		listView = (MListView) view.findViewById(R.id.lvfirst_sarescue);
		// Load-more is disabled, matching the empty onLoadMore, so only pull-to-refresh reloads
		// the list.
		listView.setPullLoadEnable(false);
		listView.setLoadListener(this);
		listView.setOnItemClickListener(new RescueItemClickListener(this));
		mapView = (MapView) view.findViewById(R.id.sarescuemapView);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RescueItemClickListener uses request code 12, and the start and complete rescue
		// callbacks set result code 122 on success. The list therefore reloads only after one of
		// those succeeds.
		if (requestCode == 12 && resultCode == 122) {
			loadRescueList();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();// 此方法必须重写
		mapView.invalidate();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();// 此方法必须重写
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);// 此方法必须重写
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();// 此方法必须重写

		// Stops location updates and releases the location manager in case no fix ever arrived.
		deactivate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same rootView is returned on every call, so it is first detached from any earlier
		// parent. Adding a view that already has a parent throws.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return rootView;
	}
	
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		latitude = amapLocation.getLatitude();
		longitude = amapLocation.getLongitude();
		// One fix is enough: updates stop and the manager is released right after the position is
		// stored.
		deactivate();
	}
	
	@Override
	public void activate(OnLocationChangedListener listener) {
		// deactivate nulls locationManager, so each activation after a deactivate creates a fresh
		// proxy.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(getActivity());
		}
		// 请求定位更新：间隔5000毫秒，最小距离50米
		locationManager.requestLocationUpdates("lbs", 5000, 50.0F, this);
	}

	@Override
	public void deactivate() {
		if (locationManager != null) {
			 locationManager.removeUpdates(this);
             locationManager.destory();
		}
		// Set to null even when it already was, so repeated calls do nothing further.
		locationManager = null;
	}

	@Override
	public void onLoadMore() {
	}
	
	@Override
	public void onRefresh() {
		// Sends the same request as loadRescueList, and helpCallback handles the reply.
		String params = URLEncodedUtils.format(new LinkedList<NameValuePair>(), HTTP.UTF_8);
		HttpRequest request = new HttpRequest(getActivity(), params, getString(R.string.gethelplist),
				"get");
		HttpUtil.sendRequest(getActivity(), request, helpCallback);
	}
	
}
