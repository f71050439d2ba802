// Stand-in for the Umeng share SDK (not served by any registry), written from this app's
// callers: a platform sign-in's answer to its activity result; the stand-in signs in nowhere.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	/**
	 * Empty, unlike Umeng, which finishes the platform sign-in here.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
