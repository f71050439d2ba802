package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

/**
 * Handles Cancel button click on the friend message delete confirmation dialog.
 * Just dismisses the dialog.
 */
class FriendDeleteCancelListener implements DialogInterface.OnClickListener {
  final FriendMessageHandler handler;

  FriendDeleteCancelListener(FriendMessageHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Cancel only dismisses the dialog; the stored target stays on the fragment.
    dialog.dismiss();
  }
}
