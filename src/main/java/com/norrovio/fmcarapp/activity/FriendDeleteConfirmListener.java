package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

/**
 * Handles OK button click on the friend message delete confirmation dialog.
 * Removes the item from the adapter at the captured position and sends
 * a delete request to the server.
 */
class FriendDeleteConfirmListener implements DialogInterface.OnClickListener {
  final FriendMessageHandler handler;

  FriendDeleteConfirmListener(FriendMessageHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The item is removed locally by the stored position before the server confirms the delete.
    handler.fragment.adapter.removeItemAt(handler.fragment.position);
    handler.fragment.deleteMessage(handler.fragment.remindType, handler.fragment.remindId);
  }
}
