/*
 * Shows the user's cars parsed from the application-level car list JSON, handing them with a
 * handler to CarInfoSelectAdapter for a custom list layout, and shows a reminder layout instead
 * when the list is empty. The list is rebuilt on every onResume, so cars added through
 * AddCarLicence, reached from the top-bar button or the empty-list link, appear on return.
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

public class CarInfoSelect extends BaseActivity {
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
	 * Passed to each adapter built in onResume, so every rebuilt list uses the same handler
	 * instance.
	 */
	private Handler handler = new CarInfoSelectHandler(this);

	@Override
	protected void initView() {
		setContentView(R.layout.carinfoselect);
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setImageResource(R.drawable.addcar);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("车辆列表");
		carListLayout = (CustomLinearLayout) findViewById(R.id.ll_list_carinfoselect);
		emptyRemindLayout = (LinearLayout) findViewById(R.id.ll_remind_carinfoselect);
		addCarButton = (TextView) findViewById(R.id.tv_addcar_carinfoselect);
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		addCarButton.setOnClickListener(this);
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
		case R.id.tv_addcar_carinfoselect:
			//跳转到添加车辆界面
			openActivity(AddCarLicence.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initState() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Parsed afresh on each resume; if parsing yields null, neither layout's visibility is
		// changed and the layout keeps its previous state.
		JSONArray carListJson = JSONArray.parseArray(YouwoApplication.carListJson);
		if (carListJson!=null) {
			if (carListJson.size() > 0) {
				// A new adapter is created each time rather than the old one being refreshed.
				listAdapter = new CarInfoSelectAdapter(handler, carListJson, this);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
