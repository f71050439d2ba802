/*
 * Acts only on what 111: the Bundle's position picks an entry in the fragment's reminds, its isSee
 * becomes true, and resetting the same adapter redraws the list.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Marks a dynamic message as seen (what 111) and refreshes the list.
 */
class MessageDynamicHandler extends Handler {
  final MessageDynamicFragment fragment;

  MessageDynamicHandler(MessageDynamicFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    Bundle bundle = msg.getData();
    if (msg.what == 111) {
      int position = bundle.getInt("position", -1);
      this.fragment.reminds.getJSONObject(position).put("isSee", Boolean.valueOf(true));
      this.fragment.listView.setAdapter(this.fragment.adapter);
    }
  }
}
