/*
 * Shows a customer and car registration for review, lets the user edit name, phone, gender and car
 * series, and posts it as an appointment registration. initView unpacks the intent extras and the
 * carInfo JSON into fields. initData copies them into the views and requests the car series list.
 * The confirm button reads the views back, validates them and sends a multipart form. A non-empty
 * personId in carInfo marks an existing person and decides the title, while any non-null personId
 * is also sent with the form.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class RegisterConfirm extends BaseActivity implements View.OnClickListener {

	private String title = "信息确认";
	private TextView registerTypeView, dateView, carNoView, kmileView,
			carTypeView, nameView, phoneView;
	private String registerType = "";
	private String registerItem = "";
	private RadioGroup radioGroupSex;
	private Button confirmButton;
	private JSONObject carInfoJson;
	private Bundle extras;
	String registerDate, appointmentDate, appointmentTime, carNo,
			name, phone, kmiles, userId, personId, carSeriesId;
	String gender = "M";

	ResultCallback<Object> infoCallback;
	ResultCallback<Object> seriesCallback;
	Spinner carTypeSpinner;
	List<Map<String, String>> seriesList;
	List<String> seriesNames;
	
	String carSeriesName;
	
	JSONArray maintainHelpArray;
	AdapterView.OnItemSelectedListener spinnerListener = new CarSeriesSelectListener(this);
	ArrayAdapter<String> carTypeAdapter;
	JSONArray repairHelpArray;
	
	RadioButton maleRadio, femaleRadio;

	@Override
	protected void initView() {
		setContentView(R.layout.registerconfirm);
		seriesList = new ArrayList<Map<String, String>>();
		seriesNames = new ArrayList<String>();
		extras = this.getIntent().getExtras();
		infoCallback = new HelpDataCallback(this);
		seriesCallback = new CarSeriesCallback(this);
		
		if (extras != null) {
			String jsonStr = extras.getString("carInfo");
			Log.i("xxx", ">>>>> carInfo : " + jsonStr);
			// carInfo supplies the person and car series fields, while carno, kmiles, the dates
			// and the register fields come directly from the extras.
			carInfoJson = JSONObject.parseObject(jsonStr);
			registerType = extras.getString("registerType");
			registerDate = extras.getString("registerDate");
			registerItem = extras.getString("registerItem");

			appointmentDate = extras.getString("appointmentDateStr");
			appointmentTime = extras.getString("appointmentTimePart");
			
			personId = carInfoJson.getString("personId");
			userId = carInfoJson.getString("userId");
			name = carInfoJson.getString("name");
			gender = carInfoJson.getString("gender");
			phone = carInfoJson.getString("phone");
			
			carSeriesId = carInfoJson.getString("carSeriesId");
			carSeriesName = carInfoJson.getString("carSeriesName");
			
			carNo = extras.getString("carno");
			kmiles = extras.getString("kmiles");
			// A non-empty personId means an existing person and keeps the confirm title. A missing
			// or empty personId, or no extras at all, switches to the new-entry title.
			if (personId != null && !"".equals(personId)) {
				this.title = "信息确认";
			} else {
				this.title = "新增信息";
			}
		} else {
			this.title = "新增信息";
		}
	}

	@Override
	protected void initData() {
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		carTypeSpinner = (Spinner) findViewById(R.id.visitselectcartype);
		carTypeSpinner.setOnItemSelectedListener(spinnerListener);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(title);
		radioGroupSex = (RadioGroup) findViewById(R.id.rg_sex);
		maleRadio = (RadioButton) findViewById(R.id.radioButton1);
		femaleRadio = (RadioButton) findViewById(R.id.radioButton2);
		radioGroupSex.setOnCheckedChangeListener(new GenderChangeListener(this));
		registerTypeView = (TextView) findViewById(R.id.tv_registertype);
		dateView = (TextView) findViewById(R.id.et_date);
		carNoView = (TextView) findViewById(R.id.et_carno);
		kmileView = (TextView) findViewById(R.id.et_kmile);
		carTypeView = (TextView) findViewById(R.id.et_cartype);
		nameView = (TextView) findViewById(R.id.et_name);
		phoneView = (TextView) findViewById(R.id.et_phone);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		confirmButton.setOnClickListener(this);

		dateView.setText(registerDate);
		Log.i("xxx", "carno : " + carNo + " , kmils : " + kmiles);
		carNoView.setText(carNo);
		kmileView.setText(kmiles);
		carTypeView.setText(carSeriesName);
		nameView.setText(name);
		phoneView.setText(phone);
		// A missing gender defaults to M. Any value other than F or M leaves both radio buttons
		// unchecked, so submitRegister then keeps that raw value.
		if (gender == null) gender = "M";
		if (gender.equals("F")) {
			femaleRadio.setChecked(true);
		} else if (gender.equals("M")) {
			maleRadio.setChecked(true);
		}

		// Without extras the page is opened for a new entry
		if (extras != null) {
			// The phone extra overrides the carInfo phone when present. When it is absent,
			// getString returns null and the view keeps the carInfo phone, which submitRegister
			// reads from the view anyway.
			phone = extras.getString("phone");
		}
		if (phone != null) {
			phoneView.setText(phone);
		}

		titleView.setText(title);

		// registerType 1 shows in-store registration and 2 shows booking on the customer's behalf.
		// Other values leave the label as laid out.
		if (registerType.equals("1")) {
			registerTypeView.setText("到店登记");
		} else if (registerType.equals("2")) {
			registerTypeView.setText("代客预约");
		}
		
		// Fetches the series list through seriesCallback, with the request sent using an empty
		// query.
		loadCarSeries(seriesCallback);
	}
	
	private void loadCarSeries(ResultCallback callback) {
		// A null callback is rejected up front instead of being handed to HttpUtil.
		if (callback == null) throw new IllegalArgumentException("非法参数");
		HttpRequest req = new HttpRequest(this, "", getString(R.string.carSeriesTag), "get");
		HttpUtil.sendRequest(this, req, callback);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initState() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.bt_confirm:
			submitRegister(infoCallback);
			break;
		default:
			break;
		}
	}


	private void submitRegister(ResultCallback<Object> callback) {
		// Validation checks the car series first, then the name. Only a null carSeriesId or an
		// exactly empty name is refused, so an empty series id or a name made of spaces passes.
		name = nameView.getText().toString();
		if (carSeriesId == null) {
			Toast.makeText(this, "请选择车系", Toast.LENGTH_LONG).show();
			return;
		} else if ("".equals(name)) {
			Toast.makeText(this, "请填写名字", Toast.LENGTH_LONG).show();
			return;
		}
		
		// The loading indicator appears only after validation succeeds, so the early returns leave
		// no indicator to dismiss.
		showLoading("");
			
		// Gender follows the checked radio button. With neither checked, it keeps the value from
		// carInfo or the M default.
		if (maleRadio.isChecked()) {
			gender = "M";
		}
		else if (femaleRadio.isChecked()) {
			gender = "F";
		}
		phone = phoneView.getText().toString();
		
		MultipartEntity formEntity = new MultipartEntity();
		try {
			formEntity.addPart("registerType", new StringBody(registerType, Charset.forName("utf-8")));
			formEntity.addPart("registerItem", new StringBody(registerItem, Charset.forName("utf-8")));
			formEntity.addPart("toShopDate", new StringBody(appointmentDate, Charset.forName("utf-8")));
			formEntity.addPart("toShopTime", new StringBody(appointmentTime, Charset.forName("utf-8")));
			
			// personId is omitted only when null, so an empty personId from carInfo is still sent.
			if (personId != null)
				formEntity.addPart("personId", new StringBody(personId, Charset.forName("utf-8")));
			
			formEntity.addPart("name", new StringBody(name, Charset.forName("utf-8")));
			formEntity.addPart("phone", new StringBody(phone, Charset.forName("utf-8")));
			formEntity.addPart("gender", new StringBody(gender, Charset.forName("utf-8")));
			formEntity.addPart("carLicense", new StringBody(carNo, Charset.forName("utf-8")));
			formEntity.addPart("mileage", new StringBody(kmiles, Charset.forName("utf-8")));
			formEntity.addPart("carSeriesId", new StringBody(carSeriesId, Charset.forName("utf-8")));
			
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the trace is printed and the request below is still sent with
			// the parts added so far.
			e.printStackTrace();
		}
		
		HttpRequest request = new HttpRequest(appContext, formEntity, getString(R.string.appoitmentRegister)
				,"post");
		// The response goes to whichever callback was passed in, and onClick always passes
		// infoCallback.
		requestData(request, callback);
	}
	
}
