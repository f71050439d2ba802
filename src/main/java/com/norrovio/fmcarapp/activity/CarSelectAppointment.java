/*
 * Lists the cars from the application-level car list JSON for selection, using
 * CarInfoSelectAdapter with its own handler class, and shows a reminder layout when there are
 * none. It differs from the plain car list in layout ids and title, and in binding sixthCallback
 * to CarSelectAppointmentResponseCallback so responses delivered with that callback reach this
 * activity. Both add-car controls open AddCarLicence.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.CarInfoSelectAdapter;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.view.CustomLinearLayout;
import com.alibaba.fastjson.JSONArray;

public class CarSelectAppointment extends BaseActivity {
	/**
	 * 列表适配器
	 */
	private CarInfoSelectAdapter listAdapter;

	private LinearLayout emptyRemindLayout;
	private TextView addCarButton;
	/**
	 * 动态添加的自定义布局
	 */
	private CustomLinearLayout carListLayout;

	/**
	 * Handed to every adapter created in onResume, so list items built on each resume share this
	 * handler.
	 */
	private Handler handler = new CarSelectAppointmentHandler(this);

	/**
	 * 传入值
	 */
	Intent intent;
	String carId, insuranceExpireDate, carNumber, carSeriesId, carDriver,carSeries, engineNumber, gotDate;
	boolean isDefault;

	@Override
	protected void initView() {
		setContentView(R.layout.carappointmentselect);
		
		//获取传入的Intent
		intent = getIntent();
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setImageResource(R.drawable.addcar);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("选择车辆");
		carListLayout = (CustomLinearLayout) findViewById(R.id.ll_list_carappointmentselect);
		emptyRemindLayout = (LinearLayout) findViewById(R.id.ll_remind_carappointmentselect);
		addCarButton = (TextView) findViewById(R.id.tv_addcar_carappointmentselect);
	}

	@Override
	protected void initListener() {
		rightImage.setOnClickListener(this);
		leftImage.setOnClickListener(this);
		addCarButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume so a car added through AddCarLicence shows on return; a null
		// parse result leaves both layouts as they were.
		JSONArray carListJson = JSONArray.parseArray(YouwoApplication.carListJson);
		if (carListJson != null) {
			if (carListJson.size() > 0) {
				listAdapter = new CarInfoSelectAdapter(
						handler, carListJson, this);
				carListLayout.setAdapter(listAdapter);
				carListLayout.setVisibility(View.VISIBLE);
				emptyRemindLayout.setVisibility(View.GONE);
			} else {
				carListLayout.setVisibility(View.GONE);
				emptyRemindLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.btn_topbar_confirm:
			// 跳转到添加车辆界面
			openActivity(AddCarLicence.class);
			break;
		case R.id.tv_addcar_carappointmentselect:
			//跳转到添加车辆界面
			openActivity(AddCarLicence.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initState() {
		// None of this class's methods sends a request itself; this only binds the callback that
		// requestData responses with sixthCallback will use.
		sixthCallback = new CarSelectAppointmentResponseCallback(this);
	}
}
