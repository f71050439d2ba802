/*
 * Handles a next-page reply by ending the list's refresh states and progress dialog. On ret 0 it
 * updates isMore, the cursor and the shared reminds array; ret 1 shows msg, and other codes are
 * ignored.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Processes a further page of dynamic messages.
 * Appends new reminds to the existing adapter.
 */
class MessageDynamicNextPageCallback implements BaseActivity.ResultCallback<Object> {
  final MessageDynamicFragment fragment;

  MessageDynamicNextPageCallback(MessageDynamicFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result, boolean success) {
    this.fragment.stopRefresh();
    this.fragment.dismissProgressDialog();
    if (result == null)
      return;
    JSONObject json;
    if (result.toString().startsWith("{"))
      json = (JSONObject)result;
    else
      json = null;

    if (json == null) {
      return;
    }
    String ret = json.getString("ret");
    String msg = json.getString("msg");
    if (ret == null) {
      return;
    }
    if (ret.equals("0")) {
      JSONObject data = json.getJSONObject("data");
      this.fragment.isMore = data.getBoolean("isMore");
      if (this.fragment.isMore) {
        this.fragment.listView.setPullLoadEnable(true);
      } else {
        this.fragment.listView.setPullLoadEnable(false);
      }
      this.fragment.timestamp = data.getString("timestamp");
      JSONArray array = data.getJSONArray("reminds");
      if ((array != null) && (array.size() > 0)) {
        // Appending to the array the adapter already wraps, then invalidating the adapter, makes
        // the new rows appear; this needs the adapter built by the first-page reply. An empty page
        // still updates isMore and timestamp.
        this.fragment.reminds.addAll(array);
        this.fragment.adapter.notifyDataSetInvalidated();
      }
    } else if (ret.equals("1")) {
      Toast.makeText(this.fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
  }
}
