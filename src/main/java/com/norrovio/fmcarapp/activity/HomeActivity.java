/*
 * Runs the app's five-tab main screen, a TabHost whose tabs are switched from a RadioGroup of
 * custom buttons instead of the TabHost's own indicators. onCreate builds the tabs, picking the
 * service tab's content by user role. It starts a location request when DateUtil allows one, and
 * registers a receiver that finishes the activity on the "ExitApp" broadcast. currentTab holds the
 * last chosen tab so onResume can select it again, unless a pending push type forces the service
 * tab. Public static fields such as instance, tabBarLayout, badgeFirst and handler expose this
 * activity's views and state to other code.
 */
package com.norrovio.fmcarapp.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.location.LocationHelper;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.BadgeView;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.util.SettingUtil;
import com.norrovio.fmcarapp.view.RadioButtonCenter;
import com.norrovio.fmcarapp.worker.SAServer;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.LocationManagerProxy;
import com.igexin.slavesdk.MessageManager;

public class HomeActivity extends TabActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private static final String TAG = "HomeActivity";
	public static HomeActivity instance;
	static Animation pushTopOutAnim;
	static Animation pushTopInAnim;
	public static final String TAB_MY_ATTENTION = "myAtention";
	public static final String TAB_SERVICE = "service";
	public static final String TAB_PUBLISH = "publish";
	public static final String TAB_FRIENDS = "friends";
	public static final String TAB_MY_SETTING = "mySetting";
	/**
	 * Last tab the user reached. onCheckedChanged and onActivityResult write it, and onResume
	 * reads it back to restore both the TabHost and the matching radio button.
	 */
	private String currentTab = TAB_MY_ATTENTION;
	private RadioButtonCenter radioButton1;
	private RadioButtonCenter radioButton2;
	private RadioButtonCenter radioButton3;
	private RadioButtonCenter radioButton4;
	private RadioButtonCenter radioButton5;
	/**
	 * Static so that showTabBar and hideTabBar can be static. It is only assigned in onCreate, so
	 * calling either method before then dereferences null.
	 */
	private static RadioGroup mainRadioGroup;

	public static BadgeView badgeFirst;
	private Button numButton1;
	public Button numButton2;
	private static BadgeView badgeSecond;
	private View friendTagNearView;

	public static FrameLayout tabBarLayout;

	static BaseActivity.ResultCallback<Object> msgCallback;

	private SharedPreferences preferences;
	/**
	 * Null until the friends-tab hint has been dismissed once, either in this run or in an earlier
	 * one through the "firstlogin" preferences. onCheckedChanged shows the hint only while it is
	 * null.
	 */
	private String isFirst;
	private YouwoApplication app;

	private LocationManagerProxy locationManager;
	static LocationHelper locationHelper;
	/**
	 * Created once per process and handed to LocationHelper in onCreate, so location results come
	 * back through this shared handler.
	 */
	public static Handler handler = new LocationHandler();

	private TabHost tabHost;

	/**
	 * Registered in onCreate and unregistered in onDestroy. Any sender of an "ExitApp" broadcast
	 * can close this screen this way.
	 */
	protected BroadcastReceiver exitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			HomeActivity.this.finish();
		}

	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabbar0);

		SettingUtil.loadSettings(this);

		instance = this;
		app = (YouwoApplication) getApplication();

		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitApp");
		// Must stay paired with the unregisterReceiver call in onDestroy, or the registration
		// outlives the activity.
		this.registerReceiver(exitReceiver, filter);

		tabHost = getTabHost();
		locationManager = LocationManagerProxy.getInstance(HomeActivity.this);
		locationHelper = new LocationHelper(locationManager, handler,
				HomeActivity.this);
		MessageManager.getInstance().initialize(this.getApplicationContext());

		pushTopOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_top_out);
		pushTopInAnim = AnimationUtils.loadAnimation(this, R.anim.push_top_in);

		friendTagNearView = findViewById(R.id.ll_friendtag_near);
		tabBarLayout = (FrameLayout) findViewById(R.id.fl_tabbar);

		radioButton1 = (RadioButtonCenter) findViewById(R.id.radio_button1);
		radioButton2 = (RadioButtonCenter) findViewById(R.id.radio_button2);
		radioButton3 = (RadioButtonCenter) findViewById(R.id.radio_button3);
		radioButton4 = (RadioButtonCenter) findViewById(R.id.radio_button4);
		radioButton5 = (RadioButtonCenter) findViewById(R.id.radio_button5);
		numButton1 = (Button) findViewById(R.id.bt_num1);
		numButton2 = (Button) findViewById(R.id.bt_num2);

		mainRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		mainRadioGroup.setOnCheckedChangeListener(this);

		// Each badge is anchored to one of the count buttons found just above, so those lookups
		// must come first.
		badgeFirst = new BadgeView(this, numButton1);
		badgeSecond = new BadgeView(this, numButton2);
		tabHost.addTab(tabHost
				.newTabSpec(TAB_MY_ATTENTION)
				.setIndicator(TAB_MY_ATTENTION)
				.setContent(new Intent(HomeActivity.this, MyAttention.class)));

		// Both branches register the tab under the same TAB_SERVICE tag, so the rest of the class
		// switches to it by tag without knowing the role. Car masters get ServiceActivity and
		// everyone else gets SAServer.
		if ("carMaster".equals(YouwoApplication.userRole)) {
			tabHost.addTab(tabHost.newTabSpec(TAB_SERVICE)
					.setIndicator(TAB_SERVICE)
					.setContent(new Intent(this, ServiceActivity.class)));
		} else
			tabHost.addTab(tabHost.newTabSpec(TAB_SERVICE)
					.setIndicator(TAB_SERVICE)
					.setContent(new Intent(this, SAServer.class)));

		// The publish tab only holds NoActivity. onCheckedChanged has no case for radio_button3,
		// so this tab is never shown; tapping that button goes through onClick and starts
		// ReleasePageActivity instead.
		tabHost.addTab(tabHost.newTabSpec(TAB_PUBLISH)
				.setIndicator(TAB_PUBLISH)
				.setContent(new Intent(this, NoActivity.class)));

		tabHost.addTab(tabHost
				.newTabSpec(TAB_FRIENDS)
				.setIndicator(TAB_FRIENDS)
				.setContent(new Intent(HomeActivity.this, Friends.class)));

		tabHost.addTab(tabHost.newTabSpec(TAB_MY_SETTING)
				.setIndicator(TAB_MY_SETTING)
				.setContent(new Intent(this, MineSetting.class)));

		tabHost.setCurrentTabByTag(TAB_MY_ATTENTION);

		// The group listener is already set, so this change runs onCheckedChanged, which sets
		// currentTab to TAB_MY_ATTENTION again.
		radioButton1.setChecked(true);
		if (DateUtil.shouldLocate(this)) {
			locationHelper.requestLocation(false);
		}

		msgCallback = new HomeResponseNoOp(this);

		preferences = getSharedPreferences("firstlogin", Context.MODE_PRIVATE);
		isFirst = preferences.getString("isfirst", null);

		friendTagNearView.setOnClickListener(this);

		radioButton3.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Push message types 501 and 511 force the service tab on resume, overriding the last tab
		// the user chose.
		switch (AppConfig.pushMessageType) {
		case 501:
		case 511:
			currentTab = TAB_SERVICE;
			break;
		}
		// When the checked button changes, setChecked below runs onCheckedChanged. Restoring the
		// service tab therefore goes through the same car checks as a tap.
		tabHost.setCurrentTabByTag(currentTab);
		if (currentTab.equals(TAB_MY_ATTENTION)) {
			radioButton1.setChecked(true);
		} else if (currentTab.equals(TAB_SERVICE)) {
			radioButton2.setChecked(true);
		} else if (currentTab.equals(TAB_FRIENDS)) {
			radioButton4.setChecked(true);
		} else if (currentTab.equals(TAB_MY_SETTING)) {
			radioButton5.setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_button1:
			currentTab = TAB_MY_ATTENTION;
			tabHost.setCurrentTabByTag(TAB_MY_ATTENTION);
			break;
		case R.id.radio_button2:
			// A car master reaches the service tab only when carListJson parses to a non-empty
			// array and a car number is set. Otherwise CarSelectAppointment opens with request
			// code 103, and the tab switch happens later in onActivityResult.
			if ("carMaster".equals(YouwoApplication.userRole)) {
				JSONArray array = JSONArray
						.parseArray(YouwoApplication.carListJson);
				if (array.size() > 0) {
					if (!TextUtils.isEmpty(YouwoApplication.carNumber)) {
						currentTab = TAB_SERVICE;
						tabHost.setCurrentTabByTag(TAB_SERVICE);
					} else {
						Intent intent = new Intent(HomeActivity.this,
								CarSelectAppointment.class);
						startActivityForResult(intent, 103);
					}
				} else {
					Intent intentResult = new Intent(HomeActivity.this,
							CarSelectAppointment.class);
					startActivityForResult(intentResult, 103);
				}
			} else {
				currentTab = TAB_SERVICE;
				tabHost.setCurrentTabByTag(TAB_SERVICE);
			}
			break;
		case R.id.radio_button4:
			// The friends tab opens only when DateUtil reports that no login is needed. The first
			// time it opens, the hint overlay is shown as well.
			if (!DateUtil.needLogin((Context) HomeActivity.this)) {
				currentTab = TAB_FRIENDS;
				tabHost.setCurrentTabByTag(TAB_FRIENDS);
				if (isFirst == null)
					friendTagNearView.setVisibility(View.VISIBLE);

			}
			break;
		case R.id.radio_button5:
			currentTab = TAB_MY_SETTING;
			tabHost.setCurrentTabByTag(TAB_MY_SETTING);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code and the result code must both be 103. Any other result, such as backing
		// out of CarSelectAppointment, leaves the current tab unchanged.
		if (requestCode == 103 && resultCode == 103) {
			currentTab = TAB_SERVICE;
			tabHost.setCurrentTabByTag(TAB_SERVICE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(exitReceiver);
	}

	public static void showTabBar() {
		mainRadioGroup.setVisibility(View.VISIBLE);
	}

	public static void hideTabBar() {
		mainRadioGroup.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_button3:
			if (!DateUtil.needLogin((Context) HomeActivity.this)) {
				startActivity(new Intent(HomeActivity.this,
						ReleasePageActivity.class));
			}
			break;

		// Hides the hint and stores "1" under "isfirst", so the hint stays hidden after later
		// launches. Setting isFirst as well stops it reappearing in this session without reading
		// the preferences again.
		case R.id.ll_friendtag_near:
			friendTagNearView.setVisibility(View.GONE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("isfirst", "1");
			isFirst = "1";

			editor.commit();
			break;
		}

	}

	/**
	 * Does nothing while no HomeActivity has been created. Otherwise it sends a GET to the URL
	 * held in R.string.msgamount, and UnreadCountResponse handles the reply.
	 */
	public static void requestUnreadCount() {
		UnreadCountResponse unreadResponse = new UnreadCountResponse();
		if (instance != null) {
			HttpRequest req = new HttpRequest(instance, "",
					instance.getString(R.string.msgamount), "get");
			HttpUtil.sendRequest(instance, req, unreadResponse);
		}

	}
}
