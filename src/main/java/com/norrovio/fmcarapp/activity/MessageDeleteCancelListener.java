package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

/**
 * Handles Cancel button click on the message delete confirmation dialog.
 * Just dismisses the dialog.
 */
class MessageDeleteCancelListener implements DialogInterface.OnClickListener {
  final MessageLongClickListener listener;

  MessageDeleteCancelListener(MessageLongClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // This only dismisses the dialog; nothing is removed.
    dialog.dismiss();
  }
}
