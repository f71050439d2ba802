// Stand-in for the Umeng share SDK (not served by any registry), written from this app's
// callers: the share service's settings, kept but used for nothing.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private boolean showToast = true;
	private boolean shareLocation = true;
	private UMSsoHandler ssoHandler;

	public boolean isShowToast() {
		return showToast;
	}

	public void closeToast() {
		showToast = false;
	}

	public void setDefaultShareLocation(boolean shareLocation) {
		this.shareLocation = shareLocation;
	}

	/**
	 * Empty, like the two below; Umeng would register these platforms here.
	 */
	public void supportWXPlatform(Context context, String appId, String targetUrl) {
	}

	public void supportWXCirclePlatform(Context context, String appId, String targetUrl) {
	}

	public void supportQQPlatform(Activity activity, String appId, String appKey, String targetUrl) {
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandler = handler;
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandler;
	}
}
