/*
 * Negative button of the delete dialog: closes it, leaving the list and the stored message fields
 * untouched.
 */
package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final SystemMessageHandler handler;

	DismissClickListener(SystemMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
