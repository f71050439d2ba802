/*
 * Handles the reply to an EventCommentsActivity request. It always ends the loading indicator and
 * load state first, and resets pageNumber to 0 when the reply is null or not a JSON object.
 * Otherwise it reacts only to error codes, showing msg for ret "1" and calling handleTokenExpired
 * for ret "2".
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class EventCommentsResultCallback implements BaseActivity.ResultCallback<Object> {

    final EventCommentsActivity activity;

    EventCommentsResultCallback(final EventCommentsActivity eventCommentsActivity) {
      this.activity = eventCommentsActivity;
    }

    @Override
    public void onResult(Object response, boolean openNew) {

      activity.dismissLoading();
      activity.onLoadComplete();

      if (response == null) {
        activity.pageNumber = 0;
        return;
      }
      JSONObject json = null;
      if (response.toString().startsWith("{")) {
        json = (JSONObject) response;
      } else {
        activity.pageNumber = 0;
        return;
      }
      if (json != null) {
        String ret = json.getString("ret");
        String msg = json.getString("msg");
        // A ret of "0" or a missing ret leaves everything unchanged here.
        if (ret != null && !ret.equals("0")) {
          if (ret.equals("1")) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
          } else if (ret.equals("2")) {
            activity.handleTokenExpired();
          }
        }
      }
    }
  }
