/*
 * Positive button of the delete dialog: drops the row at the stored position from the adapter,
 * then asks the server to delete that message.
 */
package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final SystemMessageHandler handler;

	DeleteConfirmListener(SystemMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.fragment.adapter.removeItemAt(handler.fragment.position);
		handler.fragment.deleteMessage(handler.fragment.remindType, handler.fragment.remindId);
	}

}
