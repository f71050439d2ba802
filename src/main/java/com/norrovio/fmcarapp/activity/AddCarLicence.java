/*
 * First step of adding a car. It collects driver, plate number and engine number, trims each value
 * and passes the three as extras to AddCarInspect, together with "isAddNew" set to true. Nothing
 * is validated here, so empty strings can be passed on. The static instance is set when the layout
 * is inflated and cleared on destroy, which lets the next step finish this screen.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

/**
 * 车主APP—添加车辆（第一步）: the driving licence's data (driver, plate number, engine number).
 * The next step, AddCarInspect, completes and submits the car; it finishes this screen through
 * {@link #instance} once the car is saved.
 */
public class AddCarLicence extends BaseActivity {
	/**
	 * Null before initView runs and after onDestroy, so any caller must check it for null first.
	 */
	public static AddCarLicence instance;
	private EditText driverEdit, carNumberEdit, engineEdit;

	@Override
	protected void initView() {
		setContentView(R.layout.addcarlicence);
		instance = this;
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("添加车辆");
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		driverEdit = (EditText) findViewById(R.id.et_driver_addcarlicence);
		carNumberEdit = (EditText) findViewById(R.id.et_carnum_addcarlicence);
		engineEdit = (EditText) findViewById(R.id.et_engine_addcarlicence);
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
	}

	/**
	 * This screen sends no request, so it needs no callback.
	 */
	@Override
	protected void initState() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.btn_topbar_confirm: // 下一步
			Intent intent = new Intent(this, AddCarInspect.class);
			// These extra keys must match the ones the next screen reads.
			intent.putExtra("isAddNew", true);
			intent.putExtra("carPersonName", driverEdit.getText().toString().trim());
			intent.putExtra("carNum", carNumberEdit.getText().toString().trim());
			intent.putExtra("engineNumber", engineEdit.getText().toString().trim());
			// This screen is not finished here, so pressing back on the next step returns to it.
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the static field does not keep a destroyed activity.
		instance = null;
	}
}
