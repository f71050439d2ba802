/*
 * Shows a rescue request screen with a map, a list of nearby points of interest, two call buttons
 * for the configured rescue numbers, and a confirm dialog that posts phone, address and
 * coordinates to the server. Tapping the location text creates the location proxy and requests
 * updates. The map hands its listener to activate, and onLocationChanged uses it to store the fix
 * and address, start a 200 m POI search and tear the proxy down through deactivate, so each new
 * fix needs another tap. The confirm and cancel buttons work only after the send button has built
 * the dialog, and server replies arrive through the two callbacks set in initState.
 */
package com.norrovio.fmcarapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.PoiListAdapter;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.view.MyListView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;

public class RescueActivity extends BaseActivity implements
		AMapLocationListener, LocationSource, PoiSearch.OnPoiSearchListener {

	private static final String TAG = "RescueActivity";

	View phoneLayout, tel1Layout, tel2Layout;
	TextView tel1View, tel2View;
	private TextView locationView;

	EditText locationEdit;
	/**
	 * Passed to every PoiListAdapter built in onPoiSearched; RescueMessageHandler receives this
	 * activity.
	 */
	private Handler handler = new RescueMessageHandler(this);
	private TextView sendToView;

	private Dialog confirmDialog;

	private EditText phoneEdit;

	private TextView confirmView, cancelView;

	private View clauseLayout;

	/**
	 * Set in initView and cleared in onDestroy while it still points at the instance being
	 * destroyed.
	 */
	public static RescueActivity instance = null;

	private MapView mapView;

	private AMap map;

	private CameraUpdate cameraUpdate;

	/**
	 * Supplied by the map in activate; onLocationChanged ignores every fix while it is null, so no
	 * coordinates, address or POI search appear before the map has activated this source.
	 */
	private LocationSource.OnLocationChangedListener locationListener;
	/**
	 * Created lazily by activate or by a tap on the location text, then destroyed and nulled by
	 * deactivate, so each use must check for it or recreate it.
	 */
	private LocationManagerProxy locationProxy;
	private MyListView poiList;

	/**
	 * Latitude and longitude of the last fix; both stay 0.0 until onLocationChanged runs, and that
	 * value is what gets sent if the user confirms first.
	 */
	private double latitude;

	private double longitude;

	private String address;

	/**
	 * Kept so that onPoiSearched can drop results whose query differs from the most recent search.
	 */
	private PoiSearch.Query query;

	private PoiSearch poiSearch;

	/**
	 * Starts at 0 and becomes 1 after checkGps; nothing here resets it, so the GPS prompt appears
	 * at most once per activity instance.
	 */
	private int gpsChecked; // 是否已检查过GPS模块

	@Override
	protected void initView() {
		setContentView(R.layout.rescue);
		instance = this;
		mapView = (MapView) findViewById(R.id.rescuemapView);
	}

	/* 初始化控件 */
	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("一键救援");

		sendToView = (TextView) findViewById(R.id.rescue_sendto);
		tel1Layout = findViewById(R.id.rescue1_tvtellayout);
		tel2Layout = findViewById(R.id.rescue2_tvtellayout);
		tel1View = (TextView) findViewById(R.id.rescue1_tvtel);
		tel2View = (TextView) findViewById(R.id.rescue2_tvtel);
		clauseLayout = findViewById(R.id.ll_torescueclause);
		locationView = (TextView) findViewById(R.id.tv_getlocation_rescue);
		poiList = (MyListView) findViewById(R.id.lv_pois);
		locationEdit = (EditText) findViewById(R.id.et_location_rescue);
		phoneLayout = findViewById(R.id.ll_tvphone_rescue);

	}

	/* 设置点击事件的监听 */
	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		tel1View.setOnClickListener(this);
		tel2View.setOnClickListener(this);
		locationView.setOnClickListener(this);
		clauseLayout.setOnClickListener(this);
		sendToView.setOnClickListener(this);
	}

	private void searchPois(LatLonPoint location) {
		// Empty keyword with fixed category codes, first page only, at most 10 items.
		query = new PoiSearch.Query("", "190100|190301|190300|060100|060400|120200|120300", null);
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页

		query.setLimitDiscount(false);// 是否限制离线下载数据包只搜索打包区域内折扣活动，true是，false否
		query.setLimitGroupbuy(false);// 是否限制离线下载数据包只搜索打包区域内团购活动，true是，false否

		// The query field is replaced even when no point is given, but a search starts only for a
		// non-null point, and its result arrives in onPoiSearched.
		if (location != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.setBound(new PoiSearch.SearchBound(location, 200));// 设置周边搜索的中心点以及区域
			poiSearch.searchPOIAsyn();// 异步搜索
		}

	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		// The guard makes repeated calls reuse the existing map instead of registering the
		// location source again.
		if (map == null) {
			map = mapView.getMap();
			setUpMyLocation();
		}
	}

	/**
	 * 设置定位样式与定位监听，并移动地图中心
	 */
	private void setUpMyLocation() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.da_marker_red));
		myLocationStyle.strokeColor(Color.GRAY);// 设置圆形的边框颜色
		myLocationStyle.strokeWidth(3);// 设置圆形的边框粗细 px
		map.setMyLocationStyle(myLocationStyle);
		map.setLocationSource(this);// 设置定位监听
		map.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// Enabling my-location makes the map call activate with its listener, which
		// onLocationChanged needs before it will act on a fix.
		map.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
		cameraUpdate = CameraUpdateFactory.zoomTo(13);
		// The map stays centred on this fixed coordinate until onLocationChanged moves the camera
		// to a real fix.
		map.animateCamera(CameraUpdateFactory.changeLatLng(
				new LatLng(39.909230, 116.397428)));
	}

	@Override
	protected void initState() {
		sixthCallback = new RescueInfoCallback(this);
		seventhCallback = new RescueSubmitCallback(this);

		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// An empty parameter list formats to an empty query string, so the rescue-phone GET
		// carries no parameters.
		String str = URLEncodedUtils.format(params, HTTP.UTF_8);
		HttpRequest request = new HttpRequest(appContext, str,
				getString(R.string.getrescuephone), "get");
		showLoading("");
		requestData(request, sixthCallback);
		showLoading("");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			overridePendingTransition(R.anim.pushleftin, R.anim.pushleftout);
			break;
		case R.id.rescue_confirm:
			// phoneEdit and confirmDialog exist only after showConfirmDialog has run, so this
			// case assumes the dialog opened it.
			String phone = phoneEdit.getText().toString().trim();

			MultipartEntity params = new MultipartEntity();

			try {
				// The phone is validated before the address; each failure shows a toast and
				// returns before any request is built or the dialog is closed.
				if (!DateUtil.isPhoneNumber(phone)) {

					Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				params.addPart("phone", new StringBody(phone, Charset
						.forName("utf-8")));

				String location = locationEdit.getText().toString().trim();
				// The text is already trimmed, so an address made only of spaces fails this check.
				if (location == null || "".equals(location)) {
					Toast.makeText(this, "请填写联系地址", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				params.addPart("location", new StringBody(location, Charset
						.forName("utf-8")));

				// Coordinates are narrowed to float before formatting; with no fix yet, both parts
				// are sent as "0.0".
				params.addPart("lat", new StringBody(
						String.valueOf((float) latitude),
						Charset.forName("utf-8")));
				params.addPart("lng", new StringBody(
						String.valueOf((float) longitude),
						Charset.forName("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			HttpRequest request = new HttpRequest(appContext, params,
					getString(R.string.sendhelpinfo), "post");
			requestData(request, seventhCallback);

			// The dialog closes only after the request has been handed to requestData, and cancel
			// is called only while it is showing.
			if (confirmDialog.isShowing())
				confirmDialog.cancel();
			showLoading("");

			break;
		case R.id.rescue_cancelsend:
			if (confirmDialog.isShowing())
				confirmDialog.cancel();
			break;
		case R.id.ll_torescueclause:
			startActivity(new Intent(this, RescueClause.class));
			overridePendingTransition(R.anim.pushleftin, R.anim.pushleftout);
			break;
		case R.id.rescue1_tvtel:// tel1View
			// The CALL action dials the number held in AppConfig directly, without a dialer
			// confirmation; onActivityResult only forwards the result to super.
			startActivityForResult(
					new Intent("android.intent.action.CALL", Uri
							.parse("tel:" + AppConfig.rescuePhone1)), 1);
			break;
		case R.id.rescue2_tvtel:// tel2View
			startActivityForResult(
					new Intent("android.intent.action.CALL", Uri
							.parse("tel:" + AppConfig.rescuePhone2)), 1);
			break;
		case R.id.tv_getlocation_rescue:
			// The proxy is recreated here because deactivate nulls it after each handled fix.
			if (locationProxy == null) {
				locationProxy = LocationManagerProxy.getInstance(this);
			}
			// The GPS prompt runs only on the first tap.
			if (gpsChecked == 0) {
				checkGps();
			}
			// Updates come from the "lbs" provider at most every 10 s or 50 m; the first fix
			// handled in onLocationChanged stops them again.
			locationProxy.requestLocationUpdates(
					"lbs", 10000, 50, this);
			break;
		case R.id.rescue_sendto:
			showConfirmDialog();
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mapView must already be assigned by initView at this point, and initMap needs the map
		// view to have received onCreate before getMap is called.
		mapView.onCreate(savedInstanceState);
		initMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Releases the location proxy so no further fixes reach this activity once it is
		// destroyed.
		deactivate();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * The platform LocationListener methods are left empty; fixes are handled by the AMapLocation
	 * overload below.
	 */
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
		// The fix is passed to the map's location dot, and the coordinates are stored for the
		// confirm request.
		if (locationListener != null) {
			locationListener.onLocationChanged(amapLocation);
			latitude = amapLocation.getLatitude();
			longitude = amapLocation.getLongitude();
			// The camera is moved only when latitude is not exactly 0, but the POI search below
			// still runs with whatever coordinates were stored.
			if (latitude != 0)
				map.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(
						latitude, longitude)));
			Bundle bundle = amapLocation.getExtras();
			if (bundle != null) {
				// The "desc" extra, when present, overwrites anything the user has typed into the
				// address field.
				address = bundle.getString("desc");
				locationEdit.setText(address);
			}
			searchPois(new LatLonPoint(latitude, longitude));
			// Stopping after the first handled fix keeps the address field and POI list from being
			// refreshed again until the next tap.
			deactivate();
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {

		locationListener = listener;
		if (locationProxy == null) {
			locationProxy = LocationManagerProxy.getInstance(this);
		}

	}

	@Override
	public void deactivate() {

		// A proxy that is already null is tolerated, as happens when onLocationChanged has
		// deactivated before onDestroy calls this again.
		if (locationProxy != null) {
			locationProxy.removeUpdates(this);
			locationProxy.destory();
		}
		locationProxy = null;
	}

	public void showConfirmDialog() {

		// A new dialog is built on every tap, replacing confirmDialog and phoneEdit, which the
		// confirm and cancel cases rely on.
		confirmDialog = new Dialog(this, R.style.mileagedialog);
		confirmDialog.setContentView(R.layout.confirmrescuedialog);
		Window window = confirmDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The dialog is sized from the screen: for example, 1080x1920 gives 864 wide by 576 high.
		params.height = (int) (YouwoApplication.screenHeight * 0.3);
		params.width = (int) (YouwoApplication.screenWidth * 0.8);
		params.alpha = 0.9F;
		window.setAttributes(params);

		phoneEdit = (EditText) window.findViewById(R.id.et_rescuephone);
		// The phone field is prefilled from YouwoApplication.phone and can be edited before
		// confirming.
		phoneEdit.setText(YouwoApplication.phone);

		confirmView = (TextView) window.findViewById(R.id.rescue_confirm);
		cancelView = (TextView) window.findViewById(R.id.rescue_cancelsend);
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		confirmDialog.show();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {

		// Only rCode 0 counts as success; any other code shows a network-error toast.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A result for an older query is dropped silently, with no toast.
				if (result.getQuery().equals(query)) {// 是否是同一条
					List<String> poiItems = new ArrayList<String>();
					List<PoiItem> items = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					if (items != null && items.size() > 0) {
						for (int i = 0; i < items.size(); i++) {
							Logger.debug(TAG,
									items.get(i).getSnippet() + "+++"
											+ items.get(i).getTitle() + "++"
											+ items.get(i).toString());
							// Each row is the snippet, two spaces, then the title.
							poiItems.add(items.get(i).getSnippet() + "  "
									+ items.get(i).getTitle());
						}
					}
					// When no items come back, the list keeps its previous adapter.
					if (poiItems.size() > 0) {
						poiList.setAdapter(new PoiListAdapter(this, handler,
								poiItems));
					}
				}
			} else {
				Toast.makeText(this, "未搜索到相近的POI", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
		}

	}

	/* 检查GPS模块是否正常可用 */
	private void checkGps() {
		LocationManager status = (LocationManager) (this
				.getSystemService(Context.LOCATION_SERVICE));
		// Only the GPS provider is checked. If it is off, the location settings screen opens with
		// request code 0, whose result is handled only by super.
		if (status.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			Toast.makeText(this, "GPS模块正常,搜索中，请稍后", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "请开启GPS！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent, 0); // 打开定位设置界面
		}
		// The flag is set whether GPS was on or off.
		gpsChecked = 1;
	}

}
