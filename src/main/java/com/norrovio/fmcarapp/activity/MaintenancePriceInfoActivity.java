/*
 * Shows the reference maintenance price for a chosen date and mileage, and lets the user book or
 * cancel an appointment for it. initView reads the booking details from the launching intent into
 * fields. initData must run after it, because it formats those fields into the date label, the
 * discount label and the appointment button, and initState sends the price query with them. The
 * button's text decides what a tap does: "预约" posts a booking, and "取消预约" opens a confirmation
 * dialog whose confirm button sends the cancel request. Server replies go to the callbacks created
 * in initState.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.view.CustomLinearLayout;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class MaintenancePriceInfoActivity extends BaseActivity {

	private static final String TAG = "MaintenancePriceInfoActivity";
	private TextView dateText;
	CustomLinearLayout projectList;
	TextView smallTotalText;
	TextView workPriceSrcText, workPriceDiscountText;
	TextView totalPriceText;
	TextView appointmentButton;
	private TextView discountText;

	/**
	 * Selected day in milliseconds, or -1 when the extra is absent; it is formatted into the date
	 * label and into the price query.
	 */
	private long choiceDate;
	private String kilometres;
	/**
	 * Booking start time; its formatted date is sent as "starttime" when booking and appended to
	 * the cancel URL, so both requests carry the same value.
	 */
	private long startTime;
	private String timePart;
	// 价格
	float sourcePrice, discountPrice;
	private float totalPrice;
	int discount;
	/**
	 * isHaveThis and isHave are only compared with "yes"; any other value, including null, counts
	 * as no.
	 */
	private String isHaveThis;
	private String isHave;
	private String appSetId;

	@Override
	protected void initView() {
		setContentView(R.layout.maintenance_priceinfo);
		// 获取intent
		Intent intent = getIntent();
		choiceDate = intent.getLongExtra("choiceDate", -1);
		kilometres = intent.getStringExtra("kilometres");
		timePart = intent.getStringExtra("timepart");
		discount = intent.getIntExtra("discount", -1);
		isHaveThis = intent.getStringExtra("isHaveThis");
		isHave = intent.getStringExtra("isHave");
		startTime = intent.getLongExtra("starttime", -1);
		appSetId = intent.getStringExtra("appSetId");
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);

		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("参考价目");

		dateText = (TextView) findViewById(R.id.tv_date_maintenanceprice);
		projectList = (CustomLinearLayout) findViewById(R.id.mylv_project_maintenanceprice);
		smallTotalText = (TextView) findViewById(R.id.tv_pricesmallall_maintenanceprice);
		workPriceSrcText = (TextView) findViewById(R.id.tv_workpricesrc_maintenanceprice);
		workPriceDiscountText = (TextView) findViewById(R.id.tv_workpricediscount_maintenanceprice);
		totalPriceText = (TextView) findViewById(R.id.tv_priceall_maintenanceprice);

		appointmentButton = (TextView) findViewById(R.id.tv_appointment_maintenanceprice);
		discountText = (TextView) findViewById(R.id.tv_discount_maintenanceprice);

		dateText.setText(DateUtil.formatDate(choiceDate) + " " + timePart);
		// isHave "yes" hides the button, but the next check overrides it when isHaveThis is also
		// "yes". For example, isHave=yes with isHaveThis=yes gives a visible "取消预约" button, while
		// isHave=yes with isHaveThis=no leaves it hidden with the text "预约".
		if ("yes".equals(isHave)) {
			appointmentButton.setVisibility(View.GONE);
		} else {
			appointmentButton.setVisibility(View.VISIBLE);
		}
		if ("yes".equals(isHaveThis)) {
			appointmentButton.setText("取消预约");
			appointmentButton.setVisibility(View.VISIBLE);
		} else {
			appointmentButton.setText("预约");
		}
		// The discount is shown as received, so a missing extra shows its default of -1.
		discountText.setText(discount + "折");
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		appointmentButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.tv_appointment_maintenanceprice:
			// The button text set in initData selects the action, so the literals here must match
			// the ones set there.
			String tv = appointmentButton.getText().toString().trim();
			if ("预约".equals(tv)) {
				MultipartEntity paramsMulti = new MultipartEntity();
				try {
					if (TextUtils.isEmpty(timePart)) {
						Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT).show();
						// This break leaves the switch, so without a time slot no request is sent
						// and no loading indicator is shown.
						break;
					}
					paramsMulti.addPart("timepart", new StringBody(timePart, Charset.forName("utf-8")));
					paramsMulti.addPart("kilometres", new StringBody(kilometres, Charset.forName("utf-8")));
					paramsMulti.addPart("starttime", new StringBody(DateUtil.formatDate(startTime), Charset.forName("utf-8")));
					// Type "2" here matches the "/2" suffix that the cancel request puts in its
					// URL.
					paramsMulti.addPart("type", new StringBody("2", Charset.forName("utf-8")));
					paramsMulti.addPart("appSetId", new StringBody(appSetId, Charset.forName("utf-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HttpRequest request = new HttpRequest(this, paramsMulti, getString(R.string.appointment_doApp), "post");
				requestData(request, seventhCallback);
				showLoading("");
			} else if ("取消预约".equals(tv)) {
				showRemindDialog(R.layout.reminddialog3, "确定取消预约？", "确定", "取消");
			}
			break;
		// Confirm button of the cancel dialog. The cancel request carries no query parameters and
		// puts the formatted start time and type 2 in the URL path instead.
		case R.id.remind_confirm:
			List<NameValuePair> params2 = new LinkedList<NameValuePair>();
			String paramsString2 = URLEncodedUtils.format(params2, "UTF-8");
			HttpRequest request2 = new HttpRequest(this, paramsString2, getString(R.string.appointment_cancelApp) + DateUtil.formatDate(startTime) + "/" + "2", "get");
			requestData(request2, eighthCallback);
			showLoading("");
			dismissDialog();
			break;
		case R.id.remind_cancle:
			dismissDialog();
			break;
		}
	}

	@Override
	protected void initState() {
		// The callbacks are created here, and the booking and cancel requests in onClick pass the
		// seventh and eighth, so onClick depends on this method having run first.
		sixthCallback = new PriceInfoLoadCallback(this);
		seventhCallback = new PriceInfoSubmitCallback(this);
		eighthCallback = new PriceInfoConfirmCallback(this);

		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("choiceDate", DateUtil.formatDate(choiceDate)));
		params.add(new BasicNameValuePair("kilometres", kilometres));
		String paramsString = URLEncodedUtils.format(params, "UTF-8");
		HttpRequest request = new HttpRequest(this, paramsString, getString(R.string.appointment_maintain_price), "get");
		requestData(request, sixthCallback);
		showLoading("");

	}

	// Closes the appointment screens when the server accepts the request
	class ResponseHandler implements ResultCallback<Object> {
		@Override
		public void onResult(Object response, boolean isNetConnected) {
			dismissLoading();
			// Only a reply whose text starts with "{" is cast to JSONObject; anything else,
			// including null, just ends the loading indicator.
			if (response != null && response.toString().startsWith("{")) {
				JSONObject json = (JSONObject) response;
				String ret = json.getString("ret");
				String msg = json.getString("msg");
				// ret "0" closes both this screen and the screen held in
				// MaintenanceAppointment.instance, "1" shows the server message, "2" goes to the
				// expired-token handling, and any other value does nothing.
				if (ret != null) {
					if ("0".equals(ret)) {
						json.getJSONObject("data");
						Toast.makeText(MaintenancePriceInfoActivity.this, msg, Toast.LENGTH_LONG).show();
						MaintenanceAppointment.instance.finish();
						finish();
					} else if (ret.equals("1")) {
						Toast.makeText(MaintenancePriceInfoActivity.this, msg, Toast.LENGTH_LONG).show();
					} else if (ret.equals("2")) {
						handleTokenExpired();
					}
				}
			}
		}
	}

}
