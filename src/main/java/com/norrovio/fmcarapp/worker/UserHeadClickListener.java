/*
 * Opens a profile screen when a user's avatar is tapped on MainTrainAppointmentDetailX. The stored
 * userId is compared with the application-wide YouwoApplication.userId. A match opens
 * MyPersonalCenterActivity; any other id opens OtherPersonalCenterActivity with the id passed as
 * the "userId" extra. A null userId makes the tap do nothing.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;

class UserHeadClickListener implements View.OnClickListener {
	final MainTrainAppointmentDetailX detailActivity;
	private final String userId;

	UserHeadClickListener(MainTrainAppointmentDetailX detailActivity, String userId) {
		this.detailActivity = detailActivity;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		if (this.userId != null) {
			Intent intent = null;
			// YouwoApplication.userId is the receiver of equals, so it must be non-null when a tap
			// happens.
			if (YouwoApplication.userId.equals(userId)) {
				intent = new Intent(detailActivity.appContext,
						MyPersonalCenterActivity.class);
			} else {
				intent = new Intent(detailActivity.appContext,
						OtherPersonalCenterActivity.class);
				intent.putExtra("userId", userId);

			}
			detailActivity.startActivity(intent);
		}
	}
}
