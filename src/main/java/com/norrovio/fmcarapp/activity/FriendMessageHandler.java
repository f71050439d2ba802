/*
 * Turns messages sent to the friend reminders fragment into UI actions, reading position and ids
 * from each message's Bundle and writing the results into that fragment's fields.
 */
package com.norrovio.fmcarapp.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Message handler for FriendMessageFragment.
 * Handles 110 — shows the delete confirmation dialog.
 * Handles 111 — marks the message as seen and updates the list.
 */
class FriendMessageHandler extends Handler {
  final FriendMessageFragment fragment;

  FriendMessageHandler(FriendMessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    Bundle bundle = msg.getData();
    switch (msg.what) {
      case 110: {
        // The ids and position go onto the fragment because FriendDeleteConfirmListener reads them
        // from there when OK is pressed; position falls back to -1 when the Bundle lacks it.
        this.fragment.remindType = bundle.getString("remindType");
        this.fragment.remindId = bundle.getString("remindId");
        this.fragment.position = bundle.getInt("position", -1);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this.fragment.getActivity());

        dialog.setMessage("是否确认删除本条消息？").setTitle("我的4S店提示");

        dialog.setPositiveButton("确定", new FriendDeleteConfirmListener(this));
        dialog.setNegativeButton("取消", new FriendDeleteCancelListener(this));

        dialog.create().show();
        break;
      }
      case 111: {
        int position = bundle.getInt("position", -1);
        this.fragment.reminds.getJSONObject(position).put("isSee", Boolean.valueOf(true));
        // Setting the same adapter again makes the list redraw, so the changed isSee flag shows.
        this.fragment.listView.setAdapter(this.fragment.adapter);
        break;
      }
      default:
        break;
    }
  }
}
