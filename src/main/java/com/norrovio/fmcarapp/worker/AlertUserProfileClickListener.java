/*
 * Opens the profile screen for the user whose id was given, when a view is clicked. If the id
 * matches YouwoApplication.userId it opens the current user's own profile; otherwise it opens the
 * other-user profile and passes the id as the "userId" extra.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.util.Logger;

class AlertUserProfileClickListener implements View.OnClickListener {

	private final String userId;
	
	final AlertDetail activity;
	
	AlertUserProfileClickListener(AlertDetail activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// A null userId never equals the app's id, so it takes the other-user branch with a null
		// extra.
		if (YouwoApplication.userId.equals(userId)) {
            intent = new Intent(activity, MyPersonalCenterActivity.class);
        } else {
            intent = new Intent(activity, OtherPersonalCenterActivity.class);
            intent.putExtra("userId", userId);
            Logger.debug("AlertDetail", userId + "userId");
        }
        // Unlike the other profile listeners here, this one adds FLAG_ACTIVITY_NEW_TASK before
        // starting the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
	}
}
