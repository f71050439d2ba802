package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;

/**
 * Handles OK button click on the message delete confirmation dialog.
 * Removes the message from the adapter (local UI) and sends a delete
 * request to the server.
 */
class MessageDeleteConfirmListener implements DialogInterface.OnClickListener {
  final MessageLongClickListener listener;
  private final JSONObject item;
  private final String remindType;
  private final String remindId;

  MessageDeleteConfirmListener(MessageLongClickListener listener,
                               JSONObject item, String remindType, String remindId) {
    this.listener = listener;
    this.item = item;
    this.remindType = remindType;
    this.remindId = remindId;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The item is removed locally before the server answers, and a failed delete does not put it
    // back.
    listener.fragment.adapter.removeItem(item);
    listener.fragment.deleteMessage(remindType, remindId, item);
  }
}
