/*
 * Shows a static notice screen with the shared top bar, hiding the right button and setting the
 * title; the top-bar back button and the hardware back key both finish the screen with a
 * right-push animation.
 */
package com.norrovio.fmcarapp.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

public class RescueClause extends BaseActivity {

	private static final String TAG = "RescueClause";
	
	private ImageView backView;
	private TextView clauseTitleView;

	@Override
	protected void initView() {
		setContentView(R.layout.rescueclause);
		
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("注意事项");
	
	}

	@Override
	protected void initState() {
		
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			overridePendingTransition(R.anim.pushrightin, R.anim.pushrightout);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 监听手机上的物理按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
			overridePendingTransition(R.anim.pushrightin, R.anim.pushrightout);
		}
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

}
