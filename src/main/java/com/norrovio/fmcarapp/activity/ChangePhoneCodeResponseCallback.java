/*
 * Handles the reply to a request for a phone-change verification code. After hiding the loader,
 * ret "0" confirms that the code was sent, "1" shows the server's message and "2" runs
 * token-expired handling. The countdown and the button state are not touched here.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class ChangePhoneCodeResponseCallback implements BaseActivity.ResultCallback<Object>{

	final ChangePhoneActicity activity;
	
	ChangePhoneCodeResponseCallback(ChangePhoneActicity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object response, boolean success) {
		activity.dismissLoading();
		if (response != null) {

			JSONObject object = null;
			if (response.toString().startsWith("{")) {
				object = (JSONObject) response;
			}
			if (object != null) {
				final String ret = object.getString("ret");
				final String msg = object.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
					} else if (ret.equals("1")) {
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					} else if (ret.equals("2")) {
						activity.handleTokenExpired();;
					}
				}
			}

		}// if
		
	}
	
}
