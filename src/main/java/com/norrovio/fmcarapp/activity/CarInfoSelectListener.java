/*
 * The clicked index picks both the id from seriesIds and the label from seriesNames, so the two
 * arrays must share order and length. The dialog is then closed.
 */
package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

class CarInfoSelectListener implements DialogInterface.OnClickListener{
	final CarInfoActivity activity;
	
	CarInfoSelectListener(CarInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		activity.seriesId = activity.seriesIds[arg1];
		activity.carSeriesView.setText(activity.seriesNames[arg1]);
		if (activity.seriesDialog.isShowing())
			activity.seriesDialog.cancel();
	}
}
