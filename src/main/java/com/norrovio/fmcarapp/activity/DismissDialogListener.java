/*
 * Dialog button listener that dismisses the dialog whose button was pressed, without touching the
 * activity.
 */
package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final SystemInfoSettingActivity activity;

	DismissDialogListener(SystemInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}

}
