/*
 * Opens a delete confirmation for the long-pressed row. The row's JSON object is read through the
 * view's adapter at that position and handed, with its remindType and remindId, to
 * MessageDeleteConfirmListener, so OK deletes that object rather than whatever sits at the
 * position later.
 */
package com.norrovio.fmcarapp.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
  final MessageDynamicFragment fragment;

  MessageLongClickListener(MessageDynamicFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
    JSONObject msg = (JSONObject) adapter.getAdapter().getItem(position);
    String remindType = msg.getString("remindType");
    String remindId = msg.getString("remindId");
    AlertDialog.Builder dialog = new AlertDialog.Builder(this.fragment.getActivity());

    dialog.setMessage("是否确认删除本条消息？").setTitle("我的4S店提示");

    dialog.setPositiveButton("确定", new MessageDeleteConfirmListener(this, msg, remindType, remindId));
    dialog.setNegativeButton("取消", new MessageDeleteCancelListener(this));

    dialog.create().show();
    // Returning false leaves the long press unconsumed.
    return false;
  }
}
