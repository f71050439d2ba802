/*
 * Closes the dialog whose button was clicked, whichever button it was, and does nothing more.
 */
package com.norrovio.fmcarapp.worker;

import android.content.DialogInterface;

class DismissDialogClickListener2 implements android.content.DialogInterface.OnClickListener {

	final ValidateAppointmentDetailX activity;
	
	DismissDialogClickListener2(ValidateAppointmentDetailX activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
