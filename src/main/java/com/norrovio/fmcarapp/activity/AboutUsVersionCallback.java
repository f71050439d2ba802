/*
 * Handles the reply to a version check for AboutUsActivity. It hides the loading indicator and
 * reads a JSON object reply. On ret "0" it either shows a toast that the app is current or, when
 * openNew is set, offers a download dialog whose buttons go to UpdateClickListener and
 * DialogDismissListener. ret "1" shows the server msg and ret "2" goes to handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.app.AlertDialog;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class AboutUsVersionCallback implements BaseActivity.ResultCallback<Object> {

    final AboutUsActivity activity;

    AboutUsVersionCallback(final AboutUsActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean openNew) {
      activity.dismissLoading();
      if (response != null) {
        JSONObject json = null;
        // The reply type is picked from its text form. One starting with "{" is cast to
        // JSONObject, one starting with "[" is dropped, and anything else leaves json null so
        // nothing further happens.
        if (response.toString().startsWith("{")) {
          json = (JSONObject) response;
        } else if (response.toString().startsWith("[")) {
          return;
        }
        if (json != null) {
          String ret = json.getString("ret");
          String msg = json.getString("msg");
          if (ret != null) {
            if ("0".equals(ret)) {
              JSONObject data = json.getJSONObject("data");
              String profileImageUrl = data.getString("profileImageUrl");
              String bgImageUrl = data.getString("bgImage");
              String downloadUrl = data.getString("url");
              
              // Only an empty url counts as up to date. Any other url leads to the dialog, which
              // appears only when openNew is true, so a check with openNew false shows nothing.
              if ("".equals(downloadUrl)) {
                Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT)
                    .show();
              } else {
                if (openNew) {
                  AlertDialog.Builder builder = new AlertDialog.Builder(
                      activity);
                  builder.setMessage("检测到新版本，是否下载更新？")
                      .setTitle("我的4S店提示");
                  builder.setPositiveButton("更新", new UpdateClickListener(
                      this, downloadUrl));
                  builder.setNegativeButton("取消", new DialogDismissListener(
                      this));
                  builder.create().show();
                }
              }

            } else if (ret.equals("1")) {
              Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            } else if (ret.equals("2")) {
              activity.handleTokenExpired();
            }
          }
        }

      }
    }
  }
