/*
 * Edits one car's record: series, driver, plate, engine number, pickup date and insurance expiry.
 * The fields are prefilled either from loose intent extras for a newly added car or from a
 * selected-car JSON object, and those original values are kept so confirm can tell what changed.
 * Series choices come from an application-level JSON string split into parallel name and id
 * arrays. Both date fields share one popup DatePicker, with pendingDateView naming the field that
 * receives the pick. Confirm validates the inputs and, if any field differs, posts a multipart
 * form to the update_carinfo URL with sixthCallback as the handler; otherwise it just finishes.
 */
package com.norrovio.fmcarapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Calendar;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class CarInfoActivity extends BaseActivity {
	/**
	 * 提车日期，保险到期日期
	 */
	private String pickupDateText, insuranceDateText;
	private static final String TAG2 = "CarInfoActivity";
	/**
	 * 车系，发动机号，驾车人，车牌的控件
	 */
	TextView carSeriesView;
	private EditText engineEdit, driverNameEdit, carLicenseEdit;
	/**
	 * 当前点击的提车日期或保险到期时间
	 */
	private TextView titleView2, pendingDateView = null,pickupDateView,insuranceDateView;
	private ImageView backButton, confirmButton;
	/**
	 * 传入的车辆信息
	 */
	private String carId,carSeriesId,carSeriesText,carDriver,carNumber,engineNumber,
	               gotDate,insuranceExpireDate;
	/**
	 * Set during confirm to the code of the first check that added the four common parts (2
	 * series, 3 plate, 4 engine, 5 driver; the date checks also use 2), so those parts go into the
	 * form only once; 0 means nothing changed so far, and it is reset to 0 after a request is
	 * sent.
	 */
	private int requestType;

	String carSeries, carLicense, driverName;
	private String engineText, cachedText;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * 车系列表
	 */
	private JSONArray seriesJson;
	/**
	 * Parallel to seriesIds: index i of both arrays comes from the same element of seriesJson, and
	 * the names are the items of the series dialog.
	 */
	String[] seriesNames;
	String[] seriesIds;
	/**
	 * The id sent as carSeriesId; it starts as the id passed in, so for a new car it is null and
	 * confirm shows the choose-series toast while it stays empty.
	 */
	String seriesId;
	private Intent intent;

	private boolean flag;

	/**
	 * 车系选择的dialog
	 */
	AlertDialog seriesDialog;

	/**
	 * 日期选择器
	 */
	private DatePicker datePicker;
	/**
	 * 选择日期的弹出菜单
	 */
	public static PopupWindow datePopup;

	@Override
	protected void initView() {
		setContentView(R.layout.carinfo);

		// 获取sp
		prefs = getSharedPreferences("token", Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// 获取车系信息
		seriesJson = JSONArray.parseArray(YouwoApplication.carSeriesJson);
		// When the series JSON is missing or empty the arrays stay null; the series click tests
		// the same condition, so the dialog is never built from null arrays.
		if (seriesJson != null && seriesJson.size() > 0) {
			// 初始化车系名和id
			seriesNames = new String[seriesJson.size()];
			seriesIds = new String[seriesJson.size()];
			for (int i = 0; i < seriesJson.size(); i++) {
				JSONObject json = seriesJson.getJSONObject(i);
				// This local hides the seriesId field, so filling the arrays never changes the
				// selected series.
				String seriesId = json.getString("seriesId");
				String seriesName = json.getString("seriesName");
				seriesNames[i] = seriesName;
				seriesIds[i] = seriesId;
			}
		}

	}

	@Override
	protected void initData() {
		confirmButton = (ImageView) findViewById(R.id.btn_topbar_confirm);
		backButton = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView2 = (TextView) findViewById(R.id.tv_title);
		titleView2.setText("车辆信息");
		/**
		 * 读取新增车辆或已选车辆的信息
		 */
		intent = getIntent();
		// isAddNew defaults to false, so any launch without it is treated as editing an existing
		// car read from the carSelectObj JSON.
		boolean isAdd = intent.getBooleanExtra("isAddNew", false);
		if (isAdd) {
			Toast.makeText(this, "请完善新车信息", Toast.LENGTH_SHORT).show();			
			carDriver = intent.getStringExtra("carPersonName");
			carNumber = intent.getStringExtra("carNum");
			engineNumber = intent.getStringExtra("engineNumber");
		} else {
			// If the JSON does not parse to an object, every original value stays null and the
			// views below show empty text.
			JSONObject carInfoSelectJson = JSONObject.parseObject(intent.getExtras().getString("carSelectObj"));
			if (carInfoSelectJson != null) {
				carId = carInfoSelectJson.getString("carId");
				carSeriesId = carInfoSelectJson.getString("carSeriesId");
				carSeriesText = carInfoSelectJson.getString("carSeries");
				carDriver = carInfoSelectJson.getString("carDriver");
				carNumber = carInfoSelectJson.getString("carNumber");
				engineNumber = carInfoSelectJson.getString("engine");
				gotDate = carInfoSelectJson.getString("gotDate");
				insuranceExpireDate = carInfoSelectJson.getString("insuranceExpireDate");
			}
		}
		/**
		 * 将车辆信息填入控件
		 */
		carSeriesView = (TextView) findViewById(R.id.tv_cx);
		carSeriesView.setText(carSeriesText);
		driverNameEdit = (EditText) findViewById(R.id.et_driving_name_carinfo);
		driverNameEdit.setText(carDriver);
		carLicenseEdit = (EditText) findViewById(R.id.et_cp);
		carLicenseEdit.setText(carNumber);
		engineEdit = (EditText) findViewById(R.id.et_fdjh);
		engineEdit.setText(engineNumber);
		pickupDateView = (TextView) findViewById(R.id.tv_tcrq);
		pickupDateView.setText(gotDate);
		insuranceDateView = (TextView) findViewById(R.id.tv_tbrq);
		insuranceDateView.setText(insuranceExpireDate);
		// The selection starts as the car's current series; the original values above stay
		// untouched and are the baseline for change detection on confirm.
		seriesId = carSeriesId;
	}

	@Override
	protected void initListener() {
		// Uses the views found in initData, so that method must have run first.
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		pickupDateView.setOnClickListener(this);
		insuranceDateView.setOnClickListener(this);
		engineEdit.setOnClickListener(this);
		carSeriesView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.tv_cx:
			//创建车系选择框
			if (seriesJson != null && seriesJson.size() > 0) {
				// A new dialog is built only when none is showing, with item 0 checked regardless
				// of the car's current series.
				if (seriesDialog == null || !seriesDialog.isShowing()) {
					seriesDialog = new AlertDialog.Builder(this).setTitle("请选择车系")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setSingleChoiceItems(seriesNames, 0, new CarInfoSelectListener(this))
							.setNegativeButton("关闭", new CarInfoDialogCancelListener(this))
							.create();
					seriesDialog.show();
				}
			}
			break;
		case R.id.et_fdjh:
			/** 发动机号的点击 **/
			engineEdit.getText().toString().trim();
			break;
		case R.id.tv_tcrq:// 点击提车日期
			// Prevents stacking a second popup; pendingDateView can be set after opening because
			// it is only read when the popup's button is clicked.
			if (datePopup == null || !datePopup.isShowing()) {
				showDatePopup();
				pendingDateView = pickupDateView;
			}
			break;
		case R.id.tv_tbrq:// 点击保险到期时间
			if (datePopup == null || !datePopup.isShowing()) {
				showDatePopup();
				pendingDateView = insuranceDateView;
			}
			break;
		// Click from the popup's button, whose listener showDatePopup sets to this activity.
		case R.id.btn_sure:
			/** 弹出的selectdate选择日期框点击事件 **/
			datePicker.clearFocus();
			// Builds year-MM-dd with zero padding; getMonth is zero-based, so month index 2 and
			// day 7 give "-03-07" after the year.
			String text = new StringBuilder().append(this.datePicker.getYear())
					.append("-")
					.append(this.datePicker.getMonth() + 1 < 10 ? "0"
							+ (this.datePicker.getMonth() + 1)
							: (this.datePicker.getMonth() + 1))
					.append("-")
					.append(this.datePicker.getDayOfMonth() < 10 ? "0"
							+ this.datePicker.getDayOfMonth()
							: this.datePicker.getDayOfMonth()).toString();
			// Writes to whichever date field opened the popup.
			pendingDateView.setText(text);

			datePopup.dismiss();
			break;
		case R.id.btn_topbar_confirm:
			/** 提交数据，进行验证，然后向服务器提交数据 **/
			driverName = driverNameEdit.getText().toString().trim();
			engineText = engineEdit.getText().toString().trim();
			pickupDateText = pickupDateView.getText().toString().trim();
			insuranceDateText = insuranceDateView.getText().toString().trim();
			carSeries = carSeriesView.getText().toString().trim();
			carLicense = carLicenseEdit.getText().toString().trim();
			// Both the series id and its displayed text must be non-empty; otherwise only the
			// choose-series toast is shown.
			if (!TextUtils.isEmpty(seriesId) && !TextUtils.isEmpty(carSeries)) {
				if (TextUtils.isEmpty(driverName)) {
					Toast.makeText(CarInfoActivity.this, "请填写驾车人",
							Toast.LENGTH_SHORT).show();
					// This break leaves the whole switch, so a failed check sends nothing and the
					// screen stays open; checks run driver, plate, engine, and only the first
					// failure is reported.
					break;
				} else if (!DateUtil.isCarNumber(carLicense)){
					Toast.makeText(CarInfoActivity.this, "您输入的车牌号有误",
							Toast.LENGTH_SHORT).show();
					break;
				} else if (TextUtils.isEmpty(engineText)) {
					Toast.makeText(CarInfoActivity.this, "请填写发动机号",
							Toast.LENGTH_SHORT).show();
					break;
				}
				//对该页面需要保存的数据进行保存，服务器保存
				MultipartEntity entity = new MultipartEntity();
				try {
					// String.equals returns false for a null original, so for a new car, where no
					// series text was passed in, this branch always runs and sets requestType to
					// 2.
					if (!carSeries.equals(carSeriesText)) {
						requestType = 2;
						entity.addPart("carSeriesId",
								new StringBody(seriesId, Charset.forName("utf-8")));

						entity.addPart("carlicense",
								new StringBody(carLicense, Charset
										.forName("utf-8")));
						entity.addPart("engine", new StringBody(engineText,
								Charset.forName("utf-8")));
						entity.addPart("carDriver",
								new StringBody(driverName, Charset
										.forName("utf-8")));
					}
					// Each later identity check adds the four common parts only if no earlier
					// check has. Example with only the engine changed: series and plate match, the
					// engine check adds the parts and sets 4, and the driver check then skips.
					if (!carLicense.equals(carNumber)) {
						if (requestType != 2) {
							entity
									.addPart(
											"carSeriesId",
											new StringBody(
													seriesId,
													Charset
															.forName("utf-8")));

							entity
									.addPart(
											"carlicense",
											new StringBody(
													carLicense,
													Charset
															.forName("utf-8")));
							entity.addPart("engine", new StringBody(engineText,
									Charset.forName("utf-8")));
							entity.addPart("carDriver",
									new StringBody(driverName, Charset
											.forName("utf-8")));
							requestType = 3;
						}
					}

					if (!engineText.equals(engineNumber)) {
						if (requestType != 2 && requestType != 3) {
							entity
									.addPart(
											"carSeriesId",
											new StringBody(
													seriesId,
													Charset
															.forName("utf-8")));

							entity
									.addPart(
											"carlicense",
											new StringBody(
													carLicense,
													Charset
															.forName("utf-8")));
							entity.addPart("engine", new StringBody(engineText,
									Charset.forName("utf-8")));
							entity.addPart("carDriver",
									new StringBody(driverName, Charset
											.forName("utf-8")));
							requestType = 4;
						}
					}

					if (!driverName.equals(carDriver)) {
						if (requestType != 2 && requestType != 3
								&& requestType != 4) {
							entity
									.addPart(
											"carSeriesId",
											new StringBody(
													seriesId,
													Charset
															.forName("utf-8")));

							entity
									.addPart(
											"carlicense",
											new StringBody(
													carLicense,
													Charset
															.forName("utf-8")));
							entity.addPart("engine", new StringBody(engineText,
									Charset.forName("utf-8")));
							entity.addPart("carDriver",
									new StringBody(driverName, Charset
											.forName("utf-8")));

							requestType = 5;
						}
					}
					// carId is added whenever known, even if nothing changed, but the form is only
					// sent when requestType is non-zero.
					if (!TextUtils.isEmpty(carId)) {
						entity.addPart("carId",
							new StringBody(carId,Charset.forName("utf-8")));
					}
					
					// A date check adds the common parts only when no identity field changed, then
					// its own part; if both dates changed, the first sets requestType to 2 so the
					// second adds only lastInsurance. A null original date counts as changed.
					if (!pickupDateText.equals(gotDate)) {
						if (requestType != 2 && requestType != 3
								&& requestType != 4 && requestType != 5) {
							entity
									.addPart(
											"carSeriesId",
											new StringBody(
													seriesId,
													Charset
															.forName("utf-8")));

							entity
									.addPart(
											"carlicense",
											new StringBody(
													carLicense,
													Charset
															.forName("utf-8")));
							entity.addPart("engine", new StringBody(engineText,
									Charset.forName("utf-8")));
							entity.addPart("carDriver",
									new StringBody(driverName, Charset
											.forName("utf-8")));
							requestType = 2;
						}
						entity.addPart("gotDate",
								new StringBody(pickupDateText, Charset
										.forName("utf-8")));
						ServiceActivity.active = true;
					}
					if (!insuranceDateText.equals(insuranceExpireDate)) {
						if (requestType != 2 && requestType != 3
								&& requestType != 4 && requestType != 5) {
							entity
									.addPart(
											"carSeriesId",
											new StringBody(
													seriesId,
													Charset
															.forName("utf-8")));

							entity
									.addPart(
											"carlicense",
											new StringBody(
													carLicense,
													Charset
															.forName("utf-8")));
							entity.addPart("engine", new StringBody(engineText,
									Charset.forName("utf-8")));
							entity.addPart("carDriver",
									new StringBody(driverName, Charset
											.forName("utf-8")));
							requestType = 2;
						}
						entity.addPart("lastInsurance", new StringBody(
								insuranceDateText, Charset.forName("utf-8")));
						ServiceActivity.active = true;
					}
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
				// requestType is still 0 only when no field differed from its original value, and
				// then the screen closes without a request.
				if (requestType != 0) {
					HttpRequest hr = new HttpRequest(appContext, entity,
							getString(R.string.update_carinfo), "post");
					requestData(hr, sixthCallback);
					showLoading("");
					requestType = 0;
				} else {
					finish();
				}
			}else{
				Toast.makeText(CarInfoActivity.this, "请您选择车系", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initState() {
		// sixthCallback, used for the update request posted on confirm, is bound to this activity
		// here.
		sixthCallback = new CarInfoResponseCallback(this);
	}

	/**
	 * 弹出日期选择窗口
	 */
	private void showDatePopup() {
		// 获取系统服务
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 创建布局
		View view = layoutInflater.inflate(R.layout.popup_dialog, null, true);
		Button btnSave = (Button) view.findViewById(R.id.btn_sure);
		btnSave.setOnClickListener(this);
		datePicker = (DatePicker) view.findViewById(R.id.datePicker1);
		// 组件初使化
		Calendar date = Calendar.getInstance();
		// The picker always opens at the current day, not at the date already shown in the field.
		datePicker.init(date.get(Calendar.YEAR),
				date.get(Calendar.MONTH), date.get(Calendar.DATE),
				new CarInfoDatePickerListener(this));

		// 创建弹出窗口
		datePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		datePopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.content_background));
		datePopup.setAnimationStyle(R.style.my_popwindow_bottom);
		datePopup.showAtLocation((View) findViewById(R.id.carinfo), Gravity.CENTER, 0,
				0);
		datePopup.update();
	}

	/**
	 * 重写按键方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open date popup and returns without calling the superclass, so that press
		// does not close the activity; otherwise normal key handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && datePopup != null
				&& datePopup.isShowing()) {
			datePopup.dismiss();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
