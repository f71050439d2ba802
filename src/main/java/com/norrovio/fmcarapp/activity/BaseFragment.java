/*
 * Fills in the shared application's screen size, ties page-view analytics to the resume and pause
 * lifecycle, and gives subclasses a spinner progress dialog plus exit and forced-logout helpers.
 * onCreate creates the dialog and the preferences. Until it has run, showProgressDialog and
 * dismissProgressDialog do nothing, because the dialog is still null. exitApp saves the current
 * track list under the "Drafts" cache key, broadcasts the "ExitApp" action and finishes the host
 * activity. forceLogout clears the saved login, runs exitApp and then opens the login screen.
 */
package com.norrovio.fmcarapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.TrackRegistry;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.CacheFileUtil;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.util.SettingUtil;
import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

	private final static String TAG = "BaseFragment";

	protected YouwoApplication application;

	private ProgressDialog progressDialog;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (YouwoApplication) getActivity().getApplication();
		// The screen size is measured only while both fields are still zero, so the first fragment
		// to be created fills them in for every later one.
		if (application.screenWidth == 0 && application.screenHeight == 0) {
			WindowManager manager = (WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			manager.getDefaultDisplay().getMetrics(outMetrics);
			application.screenWidth = outMetrics.widthPixels;
			application.screenHeight = outMetrics.heightPixels;
		}
		Logger.debug(
				TAG,
				"application.SCREEN_WIDTH"
						+ application.screenWidth
						+ application.screenHeight);
		progressDialog = new ProgressDialog(getActivity());
		// The preferences file named "token" is opened in private mode. Its editor is created once
		// here and held for the fragment's lifetime.
		preferences = getActivity().getSharedPreferences("token",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		// Runs after the check above, so when the token is empty the screen size is
		// measured a second time and settings are reloaded.
		initScreenSize();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This call is paired with onPageEnd in onPause under the same simple class name, so each
		// subclass is reported as a separate page.
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/**
	 * Writes TrackRegistry.tracks as a JSON array before broadcasting, so the draft is stored
	 * before the host activity is finished.
	 */
	protected void exitApp() {

		// 存储草稿
		CacheFileUtil.writeCache(getActivity(), "Drafts",
				JSONArray.toJSONString(TrackRegistry.tracks));
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		getActivity().sendBroadcast(intent);
		getActivity().finish();
	}

	/**
	 * saveLoginInfo is given null to clear the stored login. startActivity still runs after
	 * exitApp has called finish, because finish only schedules the activity to close and
	 * getActivity stays valid here.
	 */
	public void forceLogout() {
		Toast.makeText(getActivity(), "账户已过期或从其他地方登录，请重新登录",
				Toast.LENGTH_SHORT).show();
		// Resets the pending push message type before stopping the application service and
		// leaving, then opens the login screen from this fragment.
		AppConfig.pushMessageType = 0;
		YouwoApplication.saveLoginInfo(getActivity(), null);
		exitApp();

		startActivity(new Intent(getActivity(), LoginActivity.class)); // 到登录页
	}

	/**
	 * 显示进度框
	 */
	protected synchronized void showProgressDialog(String message) {
		if (progressDialog != null) {
			// Skipping a dialog that is already showing keeps a second caller from replacing the
			// visible message.
			if (!progressDialog.isShowing()) {
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// message must not be null, since equals is called on it. An empty string falls
				// back to the default loading text.
				if (!message.equals(""))
					progressDialog.setMessage(message);
				else
					progressDialog.setMessage("加载中...");
				progressDialog.setCanceledOnTouchOutside(false);
				// The back key can cancel the dialog, but a touch outside it cannot.
				progressDialog.setCancelable(true);
				progressDialog.show();
			}
		}
	}

	/**
	 * 关闭进度框
	 */
	public synchronized void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				// cancel is used rather than dismiss, so any cancel listener set on the dialog
				// also fires.
				progressDialog.cancel();
			}
		}
	}

	/**
	 * Repeats the measuring from onCreate without the zero check, then loads settings, but only
	 * while application.token is empty.
	 */
	private void initScreenSize() {
		// The token is empty until settings are loaded, so this doubles as a first-run check.
		if (TextUtils.isEmpty(application.token)) {
			WindowManager manager = (WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			manager.getDefaultDisplay().getMetrics(outMetrics);
			application.screenWidth = outMetrics.widthPixels;
			application.screenHeight = outMetrics.heightPixels;
			SettingUtil.loadSettings(getActivity());
		}
	}
}
