/*
 * The service tab. initState creates four callbacks and loads the weather and plate-number limit
 * once. Each resume reloads the appointment list, and reloads weather and limit again only when
 * the static active flag is set. The tiles open their screens. The cancel dialog's confirm button
 * sends a cancel request for appId, handled by ninthCallback.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.AllAppointsAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.SettingUtil;
import com.norrovio.fmcarapp.view.CustomLinearLayout;
import com.alibaba.fastjson.JSONArray;

/**
 * 车主APP—服务: the car owner's service tab. It shows the city's weather, today's plate-number
 * limit and one's appointments (each can be cancelled), and opens the appointment, rescue, car
 * and staff screens.
 */
public class ServiceActivity extends BaseActivity {
	/** Set by the screens that change the car's data: the tab reloads everything on resume. */
	static boolean active;

	String appId; // 要取消的预约id
	int appointmentCount; // 要取消的预约在列表中的位置
	/**
	 * Package-private and never set in this class.
	 */
	JSONArray appointments;
	/**
	 * Package-private and never set in this class.
	 */
	AllAppointsAdapter appointmentAdapter;
	/**
	 * Kept for the callbacks of this package.
	 */
	CustomLinearLayout appointmentListLayout;
	View currentAppointmentView; // 当前预约（列表为空时隐藏）
	/**
	 * Kept for the weather callback to fill.
	 */
	TextView cityView;
	ImageView weatherIcon;
	TextView limitNum1View, limitNum2View; // 今日限行尾号
	/**
	 * Handler bound to the main thread when the activity object is built.
	 */
	Handler handler = new ServiceCancelHandler(this);

	@Override
	protected void initView() {
		setContentView(R.layout.service);
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("服务");
		cityView = (TextView) findViewById(R.id.tv_city_service);
		weatherIcon = (ImageView) findViewById(R.id.img_weather_service);
		limitNum1View = (TextView) findViewById(R.id.tv_limitnum1_service);
		limitNum2View = (TextView) findViewById(R.id.tv_limitnum2_service);
		currentAppointmentView = findViewById(R.id.ll_currentappoint_service);
		appointmentListLayout = (CustomLinearLayout) findViewById(R.id.ll_appointlist_service);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.ll_maintenance_service).setOnClickListener(this);
		findViewById(R.id.ll_repair_service).setOnClickListener(this);
		findViewById(R.id.ll_validatecar_service).setOnClickListener(this);
		findViewById(R.id.ll_rescue_service).setOnClickListener(this);
		findViewById(R.id.ll_carinfo_service).setOnClickListener(this);
		findViewById(R.id.ll_selectcar_service).setOnClickListener(this);
		findViewById(R.id.ll_workers_service).setOnClickListener(this);
	}

	@Override
	protected void initState() {
		sixthCallback = new ServiceWeatherCallback(this);
		seventhCallback = new ServiceLimitCallback(this);
		eighthCallback = new ServiceShopListCallback(this);
		ninthCallback = new ServiceRemoveItemCallback(this);
		// First load of the weather and limit.
		loadWeatherAndLimit();
	}

	@Override
	protected void onResume() {
		// onResume also runs when the screen is first shown, so initState does not need to load
		// the appointments.
		super.onResume();
		// Appointments booked or cancelled in the other screens show up on return.
		if (active) {
			// The flag is cleared before reloading, so one setting of the flag causes exactly one
			// reload.
			active = false;
			loadWeatherAndLimit();
		}
		// Runs on every resume, whether or not the flag was set.
		requestData(new HttpRequest(this, "", getString(R.string.appointment_list), "get"), eighthCallback);
	}

	private void loadWeatherAndLimit() {
		// The city code comes from the saved settings and is sent as a query parameter.
		requestData(new HttpRequest(this, "citycode=" + SettingUtil.getCurrentCityCode(this),
				getString(R.string.weather), "get"), sixthCallback);
		// The current time is formatted by DateUtil.formatDate and sent as the "date" parameter.
		requestData(new HttpRequest(this, "date=" + DateUtil.formatDate(System.currentTimeMillis()),
				getString(R.string.plate_limit), "get"), seventhCallback);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_maintenance_service:
			openActivity(MaintenanceAppointment.class);
			break;
		case R.id.ll_repair_service:
			openActivity(RepairAppointmentActivity.class);
			break;
		case R.id.ll_validatecar_service:
			openActivity(ValidateCarActivity.class);
			break;
		case R.id.ll_rescue_service:
			openActivity(RescueActivity.class);
			break;
		case R.id.ll_carinfo_service:
			openActivity(CarInfoSelect.class);
			break;
		case R.id.ll_selectcar_service:
			openActivity(CarSelectAppointment.class);
			break;
		case R.id.ll_workers_service:
			openActivity(WorkersListActivity.class);
			break;
		case R.id.remind_confirm: // 确认取消预约
			// appId is appended to the path; for example, appId "57" makes the URL end in "57".
			// The query string is empty.
			requestData(new HttpRequest(this, "", getString(R.string.appointment_cancelApp) + appId, "get"),
					ninthCallback);
			showLoading("");
			// The dialog is closed after the request is sent.
			dismissDialog();
			break;
		case R.id.remind_cancle:
			dismissDialog();
			break;
		default:
			break;
		}
	}
}
