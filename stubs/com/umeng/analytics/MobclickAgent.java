// Stand-in for the Umeng analytics SDK (not served by any registry), written from this app's
// callers: usage statistics are not collected or sent anywhere.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every method is empty; Umeng would record and upload usage.
 */
public class MobclickAgent {
	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
