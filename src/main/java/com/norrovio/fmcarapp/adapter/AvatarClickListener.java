/*
 * Opens a personal-center screen when an avatar in a FavoritesAdapter row is tapped. If
 * adapter.userId matches YouwoApplication.userId it opens the user's own center; otherwise it
 * opens another user's center with that id passed as the "userId" extra.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;

class AvatarClickListener implements View.OnClickListener {
	final FavoritesAdapter adapter;

	AvatarClickListener(FavoritesAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		Intent intent;
		// userId is read from the adapter when the click happens, not when this listener was
		// created.
		if (adapter.userId.equals(YouwoApplication.userId)) {
			intent = new Intent(adapter.context,
					MyPersonalCenterActivity.class);
		} else {
			intent = new Intent(adapter.context,
					OtherPersonalCenterActivity.class);
			intent.putExtra("userId", adapter.userId);
		}
		adapter.context.startActivity(intent);
	}
}
