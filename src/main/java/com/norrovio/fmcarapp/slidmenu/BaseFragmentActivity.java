/*
 * Base activity for the app's fragment screens: on create it hides the title bar, records the
 * screen size in application-wide fields, opens the token preferences and prepares a progress
 * dialog. When no login token is held it also clears image caches and reloads local settings.
 * Subclasses get showProgress and hideProgress for one shared spinner, and exitApp or logout to
 * save draft tracks, broadcast ExitApp and finish.
 */
package com.norrovio.fmcarapp.slidmenu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.norrovio.fmcarapp.activity.LoginActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.TrackRegistry;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.CacheFileUtil;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.util.SettingUtil;
import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseFragmentActivity extends FragmentActivity {

	private static final String TAG = "BaseFragmentActivity";

	/**
	 * token
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, which subclasses do after
		// this super call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		
		// Both values zero means not yet measured, so the size is taken once per process here.
		if (YouwoApplication.screenWidth == 0 && YouwoApplication.screenHeight == 0) {
			WindowManager wmanager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final DisplayMetrics metrics = new DisplayMetrics();
			wmanager.getDefaultDisplay().getMetrics(metrics);
			YouwoApplication.screenWidth = metrics.widthPixels;
			YouwoApplication.screenHeight = metrics.heightPixels;
		}
		Logger.debug(TAG, "YouwoApplication.screenWidth"+YouwoApplication.screenWidth+YouwoApplication.screenHeight);
		/**
		 *token 
		 */
		prefs = getSharedPreferences("token", Context.MODE_PRIVATE);

		prefsEditor = prefs.edit();

		progressDialog = new ProgressDialog(this);

		// 初始化缓存和屏幕尺寸
		initCacheAndScreen();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void finish() {

		super.finish();
	}

	/**
	 * Calls the framework finish directly, skipping any finish override in subclasses.
	 */
	public void finishActivity() {

		super.finish();
	}

	public void showProgress(String msg) {

		// Does nothing while the dialog is already showing, so repeated calls neither stack nor
		// change its text.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// msg must not be null; an empty string falls back to the default loading text.
			if (!msg.equals("")) {
				progressDialog.setMessage(msg);
			} else {

				progressDialog.setMessage("加载中...");
			}
			progressDialog.setCanceledOnTouchOutside(false);
			// The back key can dismiss the dialog, but a touch outside cannot.
			progressDialog.setCancelable(true);
			progressDialog.show();

		}
	}

	public void hideProgress() {

		if (progressDialog != null && progressDialog.isShowing()) {

			progressDialog.cancel();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// With the reference cleared, later showProgress or hideProgress calls do nothing.
		progressDialog = null;
	}

	/**
	 * 退出应用
	 */
	
	protected void exitApp() {
		// Saves the in-memory tracks as JSON under the Drafts cache key before leaving, so they
		// outlast the exit.
		CacheFileUtil
				.writeCache(this, "Drafts", JSONArray
						.toJSONString(TrackRegistry.tracks));
		Intent localIntent = new Intent();
		localIntent.setAction("ExitApp");
		// Receivers registered for the ExitApp action get this broadcast before this activity
		// finishes.
		sendBroadcast(localIntent);
		super.finish();
	}

	/**
	 * 成功退出登录
	 */
	public void logout() {
		// Resets the push message type, then opens the login screen after the exit broadcast is
		// sent.
		AppConfig.pushMessageType = 0;
		exitApp();
		startActivity(new Intent(this, LoginActivity.class));
	}


	/**
	 * 未登录时清除图片缓存并获取屏幕尺寸
	 */
	private void initCacheAndScreen() {
		if (TextUtils.isEmpty(YouwoApplication.token)) {

			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
			WindowManager wmanager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final DisplayMetrics metrics = new DisplayMetrics();
			wmanager.getDefaultDisplay().getMetrics(metrics);
			// Measured again here without the zero check, overwriting any values set in onCreate.
			YouwoApplication.screenWidth = metrics.widthPixels;
			YouwoApplication.screenHeight = metrics.heightPixels;
			// 获取本地设置项
			SettingUtil.loadSettings(this);
		}
	}
}
