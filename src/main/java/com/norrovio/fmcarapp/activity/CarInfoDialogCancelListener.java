/*
 * Dialog button handler that closes the activity's series dialog if it is still showing. Which
 * button was pressed is ignored.
 */
package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

class CarInfoDialogCancelListener implements DialogInterface.OnClickListener{
	final CarInfoActivity activity;
	
	CarInfoDialogCancelListener(CarInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		if (activity.seriesDialog.isShowing())
			activity.seriesDialog.cancel();
	}
	
}
