package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

/**
 * Processes server response after requesting deletion of a dynamic message.
 * Only shows the server message on failure; does not sync the adapter.
 */
class MessageDynamicDeleteCallback implements BaseActivity.ResultCallback<Object> {
  final MessageDynamicFragment fragment;

  MessageDynamicDeleteCallback(MessageDynamicFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result, boolean success) {
    if (result != null) {
      JSONObject json;
      if (result.toString().startsWith("{"))
        json = (JSONObject)result;
      else {
        json = null;
      }
      if (json != null) {
        String ret = json.getString("ret");
        String msg = json.getString("msg");
        // Only ret "1" shows the message; success and every other code stay silent.
        if ((ret != null) && (!ret.equals("0")) && 
          (ret.equals("1")))
          Toast.makeText(this.fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
      } 
    }
  }
}
