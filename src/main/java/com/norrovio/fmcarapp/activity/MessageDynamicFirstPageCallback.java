/*
 * Handles the reply to a first-page or refresh request for dynamic messages. The progress dialog
 * and the list's refresh and load-more states are ended before the reply is examined, whatever it
 * holds. UI work runs only while the fragment is attached to an activity.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

/**
 * Processes the first page of the dynamic messages.
 * Initializes MessageDynamicAdapter with the server data.
 */
class MessageDynamicFirstPageCallback implements BaseActivity.ResultCallback<Object> {
  final MessageDynamicFragment fragment;

  MessageDynamicFirstPageCallback(MessageDynamicFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result, boolean success) {
    this.fragment.dismissProgressDialog();
    this.fragment.stopRefresh();
    if (result != null) {
      JSONObject json;
      if (result.toString().startsWith("{"))
        json = (JSONObject)result;
      else {
        json = null;
      }
      if ((json != null) && (this.fragment.getActivity() != null)) {
        String ret = json.getString("ret");
        String msg = json.getString("msg");
        if (ret != null)
          if (ret.equals("0")) {
            JSONObject data = json.getJSONObject("data");
            // isMore decides whether pull-up loading stays available, and timestamp becomes the
            // cursor that loadNextPage sends next.
            this.fragment.isMore = data.getBoolean("isMore");
            if (this.fragment.isMore) {
              this.fragment.listView.setPullLoadEnable(true);
            } else {
              this.fragment.listView.setPullLoadEnable(false);
            }
            this.fragment.timestamp = data.getString("timestamp");
            // The array is replaced, not appended, and the new adapter wraps that same array, so
            // later appends by MessageDynamicNextPageCallback and isSee changes by
            // MessageDynamicHandler show through it.
            this.fragment.reminds = data.getJSONArray("reminds");
            this.fragment.adapter = new com.norrovio.fmcarapp.adapter.MessageDynamicAdapter(this.fragment.getActivity(), this.fragment.reminds, this.fragment.handler);
            this.fragment.listView.setAdapter(this.fragment.adapter);

            MessagesList.handler.sendEmptyMessage(4);
          } else if (ret.equals("1")) {
            Toast.makeText(this.fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
          } else if (ret.equals("2"))
            this.fragment.forceLogout();
      }
    }
  }
}
