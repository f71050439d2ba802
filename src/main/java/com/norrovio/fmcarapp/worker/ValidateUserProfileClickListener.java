/*
 * Opens a profile screen from ValidateAppointmentDetailX. If the id matches
 * YouwoApplication.userId it opens the current user's own profile; otherwise it opens the
 * other-user profile with the id in the "userId" extra.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;

class ValidateUserProfileClickListener implements View.OnClickListener {

	private final String userId;
	
	final ValidateAppointmentDetailX activity;
	
	ValidateUserProfileClickListener(ValidateAppointmentDetailX activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		// Unlike the alert and rescue profile listeners, a null userId makes the click do nothing
		// here.
		if (userId != null) {
			Intent intent = null;
			if (YouwoApplication.userId.equals(userId)) {
	            intent = new Intent(activity, MyPersonalCenterActivity.class);
	        } else {
	            intent = new Intent(activity, OtherPersonalCenterActivity.class);
	            intent.putExtra("userId", userId);
	        }
			activity.startActivity(intent);
		}
	}
}
