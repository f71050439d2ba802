/*
 * Handles the reply to the phone-number change. Ret "0" takes the trimmed number from phoneEdit,
 * stores it in YouwoApplication.phone and in preferences under "phone", sets result code 1 and
 * finishes. "1" shows the message, and "2" forces logout with the server message. Other replies
 * only hide the loader.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.application.YouwoApplication;
import com.alibaba.fastjson.JSONObject;

class ChangePhoneResponseCallback implements BaseActivity.ResultCallback<Object>{
	final ChangePhoneActicity activity;
	
	ChangePhoneResponseCallback(ChangePhoneActicity activity){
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
						Toast.makeText(activity, "手机号修改成功", Toast.LENGTH_SHORT).show();
						// The number is read from the field when the reply arrives, so editing the
						// field while the request runs changes what gets saved.
						YouwoApplication.phone = activity.phoneEdit.getText().toString().trim();
						activity.prefsEditor.putString("phone", YouwoApplication.phone);
						// commit writes synchronously, so the value is stored before the activity
						// finishes.
						activity.prefsEditor.commit();
						activity.setResult(1);
						activity.finish();
					} else if (ret.equals("1")) {
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					} else if (ret.equals("2")) {
						activity.forceLogout(activity,msg);
					}
				}
			}

		}// if
		
	}
}
