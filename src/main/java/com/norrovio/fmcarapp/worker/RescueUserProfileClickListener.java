/*
 * Opens a profile screen from SArescueSecond on click. If the stored id matches
 * YouwoApplication.userId it opens the current user's own profile; otherwise it opens the
 * other-user profile with the id in the "userId" extra.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;

class RescueUserProfileClickListener implements View.OnClickListener {

	private final String userId;
	
	final SArescueSecond activity;
	
	RescueUserProfileClickListener(SArescueSecond activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// A null userId never matches, so it opens the other-user profile with a null extra.
		if (YouwoApplication.userId.equals(userId)) {
            intent = new Intent(activity, MyPersonalCenterActivity.class);
        } else {
            intent = new Intent(activity, OtherPersonalCenterActivity.class);
            intent.putExtra("userId", userId);
        }
        activity.startActivity(intent);
	}
}
