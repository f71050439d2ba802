/*
 * Dialog button listener for MainTrainAppointmentDetailX dialogs; a click closes the dialog and
 * does nothing else to the activity.
 */
package com.norrovio.fmcarapp.worker;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final MainTrainAppointmentDetailX detailActivity;
	
	DismissDialogListener(MainTrainAppointmentDetailX detailActivity) {
		this.detailActivity = detailActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
