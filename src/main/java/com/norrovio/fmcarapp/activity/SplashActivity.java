package com.norrovio.fmcarapp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.norrovio.fmcarapp.R;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 启动页: reads the first-run tag and the stored token, then SplashInitTask routes to the guide,
 * the login screen or home.
 */
public class SplashActivity extends BaseActivity {

	UMSocialService socialService;
	String firstLoginTag;
	String token;

	@Override
	protected void initView() {
		setContentView(R.layout.splash);
	}

	@Override
	protected void initData() {
		// The file is named "token" but holds both the first-run tag and the token.
		SharedPreferences tokenPrefs = getSharedPreferences("token", Context.MODE_PRIVATE);
		// firstLoginTag stays null until something stores it, while a missing token reads as an
		// empty string.
		firstLoginTag = tokenPrefs.getString("firstlogintag", null);
		token = tokenPrefs.getString("token", "");
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initState() {
		// SplashInitTask runs 1.5 s later on this thread's looper, after initData has filled both
		// fields.
		new Handler().postDelayed(new SplashInitTask(this), 1500);
	}
}
