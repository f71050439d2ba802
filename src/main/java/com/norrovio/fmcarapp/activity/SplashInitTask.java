/*
 * Does the splash-screen startup work: it configures analytics and the social share service,
 * restores saved track drafts, and then routes to the home, login or first-run guide screen. The
 * Drafts cache is read before SettingUtil.clearPics runs. Each route finishes the splash activity,
 * so it is not left on the back stack.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;

import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.Track;
import com.norrovio.fmcarapp.domain.TrackRegistry;
import com.norrovio.fmcarapp.util.CacheFileUtil;
import com.norrovio.fmcarapp.util.SettingUtil;
import com.norrovio.fmcarapp.util.ShareUtil;
import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.SinaSsoHandler;

class SplashInitTask implements Runnable {

	final SplashActivity activity;

	SplashInitTask(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(activity);
		String drafts = CacheFileUtil.readCache(activity, "Drafts");
		SettingUtil.clearPics(activity);
		activity.socialService = ShareUtil.getShareService();
//删除Toast提示
		activity.socialService.getConfig().closeToast();
//初始化支持的第三方平台
		activity.socialService.getConfig().supportQQPlatform(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY", "http://www.umeng.com/social");
		activity.socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		// With no Drafts cache, TrackRegistry.tracks keeps whatever value it already holds.
		if (drafts != null) {
			TrackRegistry.tracks = JSONArray.parseArray(drafts, Track.class);
		}
		// Only firstLoginTag "101" marks a returning user; a null or any other tag opens the
		// first-run guide. A returning user with a non-empty token has it copied to
		// YouwoApplication.token before going home; otherwise the login screen opens.
		if (activity.firstLoginTag != null && activity.firstLoginTag.equals("101")) {
			//					非首次登陆
			if (activity.token != null && !"".equals(activity.token)) {
				//							去首页
				YouwoApplication.token = activity.token;
				Intent intent = new Intent(activity, HomeActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else {
				//					跳到登录界面
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		} else {
			//首次登陆
			Intent intent = new Intent(activity, FirstGuideActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
