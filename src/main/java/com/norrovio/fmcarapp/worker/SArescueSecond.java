/*
 * Shows one rescue request and lets the worker start it, complete it, navigate to it or assign
 * another rescuer. initView parses the "rescuecontent" extra into rescueJson and reads the
 * worker's own lat and lng extras; initListener then needs both rescueJson and the views found in
 * initData to fill the screen. Taps in onClick post multipart forms carrying helpId to the start
 * and complete endpoints, and the replies go to the StartRescueCallback and CompleteRescueCallback
 * built in initState. The rescuer picker is opened for a result, and its choice is written into
 * the rescuer views that the start request later reads.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.AvatarLoadingListener;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 
 * 救援详情的处理
 */
public class SArescueSecond extends BaseActivity {
	private String carModel;	
	private String carLicense;
	private String userName;
	private View rescueAllocationButton;
	private String helpPersonName;
	private Button startRescueButton;
	private Button overRescueButton;
	private Button navigationButton;
	private String helpPersonPhone;
	private TextView typeView;
	String nickName;
	String carSeries;
	String driving;
	String gender;
	private String rescueContent;
	private JSONObject rescueJson;
	private TextView rescueTimeView;
	private TextView userNameView;
	private TextView userPhoneView;
	private TextView carTypeView;
	private TextView carNumView;
	private TextView rescuerNameView;
	private TextView rescuerPhoneView;
	/**
	 * Id returned by the rescuer picker; it is sent back to the picker as "selectid" the next time
	 * it opens.
	 */
	private String selectedRescuerId;
	private TextView locationView;
	private String location;
	/**
	 * The worker's own position from the intent, 0 when absent; used only as the route origin for
	 * the second map app.
	 */
	private double lng;
	private double lat;
	/**
	 * Server id of this rescue; the start and complete requests both send it.
	 */
	private String helpId;
	private TextView nameView;
	private TextView carAgeView;
	private ImageView userHeadView;
	private ImageView sexView;
	private static final String TAG = "SArescueSecond";
	String avatarUrl;
	/**
	 * Target coordinates kept as the raw JSON strings and pasted unparsed into the navigation
	 * URIs.
	 */
	private String lngText;	
	private String latText;
	/**
	 * 用户注册车主手机
	 */
	private String carMasterPhone;
	private String createDate;
	@Override
	protected void initView() {
		setContentView(R.layout.sarescuesecond);
		Intent intent = getIntent();
		rescueContent = intent.getStringExtra("rescuecontent");
		// getDoubleExtra returns 0 for a missing extra, and the navigation branch treats 0 as
		// having no position fix.
		lat = intent.getDoubleExtra("lat", 0);
		lng = intent.getDoubleExtra("lng", 0);
		// A null or empty extra leaves rescueJson null, so initListener fills nothing, lngText
		// stays null and the navigate button only reports that no target position was found.
		if (null!= rescueContent&&!"".equals(rescueContent)) {
			rescueJson = JSONObject.parseObject(rescueContent);
		}
	}

	@Override
	protected void initData() {
		userHeadView  = (ImageView) findViewById(R.id.iv_userhead);
		sexView = (ImageView) findViewById(R.id.iv_sex);
		nameView = (TextView) findViewById(R.id.tv_name);
		typeView = (TextView) findViewById(R.id.tv_type);
		carAgeView = (TextView) findViewById(R.id.tv_carage);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("救援详情");
		startRescueButton = (Button) findViewById(R.id.bt_startrescue);
		overRescueButton = (Button) findViewById(R.id.bt_overrescue);
		navigationButton = (Button) findViewById(R.id.bt_navigation);
		rescueAllocationButton = findViewById(R.id.bt_rescueallocation);
		rescueTimeView = (TextView) findViewById(R.id.sarescue2time);
		userNameView = (TextView) findViewById(R.id.tv_name_sarescue2);
		userPhoneView = (TextView) findViewById(R.id.tv_phone_sarescue2);
		carTypeView = (TextView) findViewById(R.id.tv_cartype_sarescue2);
		carNumView = (TextView) findViewById(R.id.tv_carnum_sarescue2);
		rescuerNameView = (TextView) findViewById(R.id.tv_rescuename_sarescue2);
		rescuerPhoneView = (TextView) findViewById(R.id.tv_rescuephone_sarescue2);
		locationView = (TextView) findViewById(R.id.tv_location_sarescue2);
	}

	@Override
	protected void initListener() {
		startRescueButton.setOnClickListener(this);
		overRescueButton.setOnClickListener(this);
		rescueAllocationButton.setOnClickListener(this);
		navigationButton.setOnClickListener(this);
		// Without rescueJson the click listeners are still attached, but no text, image or button
		// state is set from data.
		if (null!=rescueJson) {
			avatarUrl = rescueJson.getString("avantaImage");
			nickName = rescueJson.getString("nickName");
			carSeries = rescueJson.getString("carSeries");
			driving = rescueJson.getString("driving");
			gender = rescueJson.getString("gender");
			if (null != avatarUrl && !"".equals(avatarUrl)) {
				ImageLoader.getInstance().displayImage(avatarUrl,
						userHeadView, displayOptions, new AvatarLoadingListener(this));
			}
			// A missing user id is passed to the avatar's click listener as null.
			final String uId = rescueJson.getString("userId");
			userHeadView.setOnClickListener(new RescueUserProfileClickListener(SArescueSecond.this,uId));
			gender = rescueJson.getString("gender");
			// Any value other than "M", including a missing one, shows the female icon.
			if ("M".equals(gender)) {
				sexView.setImageResource(R.drawable.radio_gg_focus);
			} else {
				sexView.setImageResource(R.drawable.radio_mm_focus);
			}
			nameView.setText(nickName);
			typeView.setText(carSeries);
			// When "driving" is absent or empty the view is hidden but its text is still set.
			if (TextUtils.isEmpty(driving)) {
				carAgeView.setVisibility(View.GONE);
			}
			carAgeView.setText("驾龄 : " + driving);
			
			userName = rescueJson.getString("name");
			carLicense = rescueJson.getString("carLicense");
			carModel = rescueJson.getString("carModel");
			carMasterPhone = rescueJson.getString("carMasterPhone");
			helpPersonName = rescueJson.getString("helpPersonName");
			helpPersonPhone = rescueJson.getString("helpPersonPhone");
			createDate = rescueJson.getString("createDate");
			location  = rescueJson.getString("location");
			lngText = rescueJson.getString("lng");
			latText = rescueJson.getString("lat");
			helpId = rescueJson.getString("helpId");
			// Empty fields here keep the layout's text for their views, while carModel and
			// carMasterPhone below are set to "" instead.
			if (userName!=null&&!"".equals(userName)) {
				userNameView.setText(userName);
			}
			if (carLicense!=null&&!"".equals(carLicense)) {
				carNumView.setText(carLicense);
			}
			
			if (carModel != null && !"".equals(carModel)) {
				carTypeView.setText(carModel);
			} else {
				carTypeView.setText("");
			}
			if (carMasterPhone != null && !"".equals(carMasterPhone)) {
				userPhoneView.setText(carMasterPhone);
			} else {
				userPhoneView.setText("");
			}
			
			// A non-empty assigned rescuer name stops the allocation and start buttons from taking
			// taps and enables completion with the blue background. Otherwise the logged-in
			// account is shown as the default rescuer.
			if (helpPersonName!=null&&!"".equals(helpPersonName)) {
				rescuerNameView.setText(helpPersonName);
				rescueAllocationButton.setClickable(false);
				startRescueButton.setClickable(false);
				startRescueButton.setBackgroundResource(R.drawable.details_eventview_join_gray_bg);
				overRescueButton.setBackgroundResource(R.drawable.details_eventview_join_gray_bg);
				overRescueButton.setBackgroundResource(R.drawable.btn_blue_bg);
				overRescueButton.setClickable(true);
				
			} else {
				overRescueButton.setClickable(false);
				overRescueButton.setBackgroundResource(R.drawable.details_eventview_join_gray_bg);
				rescuerNameView.setText(YouwoApplication.account);
			}
			// Runs after the name check and changes the same buttons, so this phone check decides
			// whether completion is clickable. Example: name set but phone empty leaves start
			// unclickable from the name branch and completion disabled and grey from here.
			if (helpPersonPhone!=null&&!"".equals(helpPersonPhone)) {
				rescuerPhoneView.setText(helpPersonPhone);
				rescueAllocationButton.setClickable(false);
				overRescueButton.setBackgroundResource(R.drawable.btn_blue_bg);
				startRescueButton.setClickable(false);
				startRescueButton.setBackgroundResource(R.drawable.details_eventview_join_gray_bg);
				overRescueButton.setClickable(true);
			} else {
				overRescueButton.setClickable(false);
				overRescueButton.setBackgroundResource(R.drawable.details_eventview_join_gray_bg);
				rescuerPhoneView.setText(YouwoApplication.phone);
			}
			if (location!=null&&!"".equals(location)) {
				locationView.setText(location);
			}
			if (createDate!=null&&!"".equals(createDate)) {
				rescueTimeView.setText(createDate);
			}		
		}
		
	}

	@Override
	protected void initState() {
		sixthCallback = new StartRescueCallback(this);
		seventhCallback = new CompleteRescueCallback(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.bt_startrescue:
			// Reads the rescuer from the views rather than from fields, so either the account
			// default set in initListener or the picker's choice is what gets sent.
			String rescuername = rescuerNameView.getText().toString().trim();
			String rescuerphone = rescuerPhoneView.getText().toString().trim();
			
			MultipartEntity multipart = new MultipartEntity();
			// If a part throws, the error is only printed and the request still goes out with the
			// parts added so far.
			try {
				multipart.addPart("helpId", new StringBody(helpId,Charset.forName("utf-8")));
				multipart.addPart("helpPersonName", new StringBody(rescuername,Charset.forName("utf-8")));
				multipart.addPart("helpPhone", new StringBody(rescuerphone,Charset.forName("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The reply is handled by sixthCallback, which initState set to a StartRescueCallback;
			// the loading indicator is shown after requestData is called.
			requestData(new HttpRequest(appContext, multipart,
						getString(R.string.startrescue), "post"),
						sixthCallback);
				showLoading("");
			break;
		case R.id.bt_overrescue:
			MultipartEntity multipart2 = new MultipartEntity();
			try {
				multipart2.addPart("helpId", new StringBody(helpId,Charset.forName("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The completion reply is handled by seventhCallback, the CompleteRescueCallback built
			// in initState.
			requestData(new HttpRequest(appContext, multipart2,
						getString(R.string.completerescue), "post"),
						seventhCallback);
				showLoading("");
			break;
		case R.id.bt_navigation:
			boolean isAmapInstalled = false;
			boolean isBaiduInstalled = false;
			// Scans every installed package once to learn which of the two map apps are present.
			List<PackageInfo> packageList = getPackageManager()
					.getInstalledPackages(PackageManager.GET_PERMISSIONS);
			for (int i = 0; i < packageList.size(); i++) {
				PackageInfo pak = (PackageInfo) packageList.get(i);
				if ("com.baidu.BaiduMap".equals(pak.packageName)) {
					isBaiduInstalled = true;
				}
				if ("com.autonavi.minimap".equals(pak.packageName)) {
					isAmapInstalled = true;
				}
			}
			// Only lngText is checked: a null, empty or "0" longitude blocks navigation whatever
			// latText holds.
			if (lngText == null || "".equals(lngText) || "0".equals(lngText)) {
				Toast.makeText(SArescueSecond.this, "未获取到目标位置", Toast.LENGTH_SHORT).show();
			} else if (isAmapInstalled) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setPackage("com.autonavi.minimap");
					intent.setData(Uri.parse("androidamap://navi?sourceApplication=com.norrovio.fmcarapp&lat="+latText+"&lon="+lngText+"&dev=1&style=2"));
					this.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(SArescueSecond.this, "导航失败",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else if (isBaiduInstalled) {
				try {
					// This app's URI needs an origin, so the worker's lat and lng must both be
					// non-zero; if either is 0 the location failure toast is shown instead.
					if (lat!=0&&lng!=0) {
						Intent intent = null;
						// Example: lat 30.1, lng 120.2 and target strings "30.5" and "120.6" give
						// origin=30.1,120.2&destination=30.5,120.6, which Intent.getIntent parses
						// into an Intent for the named package.
						intent = Intent.getIntent("intent://map/direction?origin="+lat+","+lng+"&destination="+latText+","+lngText+"&src=com.norrovio.fmcarapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");					   
						startActivity(intent); //启动调用
					} else {
						Toast.makeText(SArescueSecond.this, "定位失败",
								Toast.LENGTH_SHORT).show();
					}
				}catch(URISyntaxException e){
					   //不合法的URL、non-hierarchical URI
					Toast.makeText(SArescueSecond.this, "导航失败",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				 }
			} else {
				Toast.makeText(SArescueSecond.this, "请安装高德地图或者百度地图", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_rescueallocation:
			Intent listIntent = new Intent(SArescueSecond.this,
					RescueSAlistActivity.class);
			// selectid is sent only after the picker has returned an id, whereas name, carNum,
			// carType and carMasterPhone are always present, as "" when missing.
			if (null != selectedRescuerId && !"".equals(selectedRescuerId)) {
				listIntent.putExtra("selectid", selectedRescuerId);
			}
			if (userName != null && !"".equals(userName)) {
				listIntent.putExtra("name", userName);
			} else {
				listIntent.putExtra("name", "");
			}
			if (carLicense != null && !"".equals(carLicense)) {
				listIntent.putExtra("carNum", carLicense);
			} else {
				listIntent.putExtra("carNum", "");
			}
			if (!TextUtils.isEmpty(carModel)) {
				listIntent.putExtra("carType", carModel);
			} else {
				listIntent.putExtra("carType", "");
			}
			if (carMasterPhone != null && !"".equals(carMasterPhone)) {
				listIntent.putExtra("carMasterPhone", carMasterPhone);
			} else {
				listIntent.putExtra("carMasterPhone", "");
			}
			// loc and time are added only when DateUtil.isNotEmpty accepts the value, so the
			// picker may not receive them at all.
			if (DateUtil.isNotEmpty(location)) {
				listIntent.putExtra("loc", location);
			}
			if (DateUtil.isNotEmpty(createDate)) {
				listIntent.putExtra("time", createDate);
			}

			// Request code 11 is the one onActivityResult matches.
			startActivityForResult(listIntent, 11);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 111 is handled; any other code, including a cancelled picker, leaves
		// the rescuer unchanged.
		if (requestCode == 11 && resultCode == 111) {
			String name = data.getStringExtra("name");
			String phone = data.getStringExtra("phone");
			// The id is stored even when the name is empty, and then the views keep the old
			// rescuer. For example, name "" with id "7" sets selectedRescuerId to "7" but still
			// shows the previous name.
			selectedRescuerId = data.getStringExtra("id");
			if (name != null && !"".equals(name)) {
				rescuerNameView.setText(name);
				rescuerPhoneView.setText(phone);
			}
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen with the slide animation and still passes the event on
		// to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.pushrightin, R.anim.pushrightout);
		}
		return super.onKeyDown(keyCode, event);
	}
}
