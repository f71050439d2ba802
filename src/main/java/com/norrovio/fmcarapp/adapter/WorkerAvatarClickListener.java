/*
 * Opens a personal-center screen when a worker's avatar is tapped, using the adapter's context.
 * When the worker id equals YouwoApplication.userId it starts MyPersonalCenterActivity with no
 * extras. Otherwise it starts OtherPersonalCenterActivity with the id under "userId".
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;

class WorkerAvatarClickListener implements  View.OnClickListener{
	private final String workerId;
	final WorkersListAdapter adapter;

	WorkerAvatarClickListener(WorkersListAdapter adapter, String workerId) {
		this.adapter = adapter;
		this.workerId = workerId;
	}

	@Override
	public void onClick(View v) {
		Intent myIntent ;
        // equals is called on workerId, so a row whose "userId" is missing would throw a
        // NullPointerException here.
        if(workerId.equals(YouwoApplication.userId)){
       	 myIntent = new Intent(adapter.context, MyPersonalCenterActivity.class);
        }
        else{
       	 myIntent = new Intent(adapter.context, OtherPersonalCenterActivity.class);
       	 myIntent.putExtra("userId", workerId);
        }
        adapter.context.startActivity(myIntent);
	}

}
