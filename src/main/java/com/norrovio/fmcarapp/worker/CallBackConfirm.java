/*
 * Callback-confirmation screen with a titled header and phone, message and confirm views. initData
 * points every tap, including the back button's, to onClick, where only the back button has a
 * case, and it closes the screen.
 */
package com.norrovio.fmcarapp.worker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;

public class CallBackConfirm extends BaseActivity implements View.OnClickListener {

	private TextView phoneView;
	private TextView messageView;
	private TextView confirmView;

	@Override
	protected void initView() {
		setContentView(R.layout.callbackconfirm);

	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("回访确认");
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		phoneView.setOnClickListener(this);
		messageView = (TextView) findViewById(R.id.tv_msg);
		messageView.setOnClickListener(this);
		confirmView = (TextView) findViewById(R.id.tv_confim);
		confirmView.setOnClickListener(this);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initState() {
	}

	@Override
	public void onClick(View v) {

		// Taps on the phone, message and confirm views match no case and do nothing here.
		switch (v.getId()) {

		case R.id.btn_topbar_back:
			finish();
			break;
		}

	}
}
