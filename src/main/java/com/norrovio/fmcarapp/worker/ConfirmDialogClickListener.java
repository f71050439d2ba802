/*
 * Runs the activity's appointment cancellation when the dialog button this listener is attached to
 * is clicked.
 */
package com.norrovio.fmcarapp.worker;

import android.content.DialogInterface;

/**
 * The positive dialog button runs cancelAppointment on the activity.
 */
class ConfirmDialogClickListener implements android.content.DialogInterface.OnClickListener {

	final ValidateAppointmentDetailX activity;
	
	ConfirmDialogClickListener(ValidateAppointmentDetailX activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The pressed button is not checked, so any click that reaches this listener cancels.
		activity.cancelAppointment();
	}
}
