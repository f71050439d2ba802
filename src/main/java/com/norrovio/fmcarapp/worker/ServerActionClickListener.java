/*
 * Opens a screen chosen by the confirm button's current label, which the page and title listeners
 * set. "工作日志" opens NewCalendarActivity and "已登记" opens RegisteredAlreadyActivity.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.view.View;

class ServerActionClickListener implements View.OnClickListener {

	final SAServer serverActivity;
	
	ServerActionClickListener(SAServer serverActivity) {
		this.serverActivity = serverActivity;
	}

	@Override
	public void onClick(View v) {
		String buttonName = serverActivity.confirmButton.getText().toString().trim();
		// The label is trimmed before the comparison, and any other label does nothing.
		if ("工作日志".equals(buttonName)) {
			Intent intent = new Intent(serverActivity, NewCalendarActivity.class);
			serverActivity.startActivity(intent);
		} else if ("已登记".equals(buttonName)) {			
			Intent intent = new Intent(serverActivity, RegisteredAlreadyActivity.class);
			serverActivity.startActivity(intent);
		}
	}
}
