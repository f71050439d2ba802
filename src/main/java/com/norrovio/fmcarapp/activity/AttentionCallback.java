/*
 * Handles the server reply to a follow or unfollow request from OtherPersonalCenterActivity,
 * flipping the follow button between its two states. The button's Integer tag carries the state: 2
 * means not following and 1 means following, the same values OtherCenterDataCallback writes when
 * the profile loads.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONObject;

class AttentionCallback implements BaseActivity.ResultCallback<Object> {
    final OtherPersonalCenterActivity activity;

    AttentionCallback(OtherPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean flag) {
        // Loading and refresh indicators are cleared first, so they stop even when the reply is
        // null or is not a JSON object.
        activity.dismissLoading();
        activity.finishRefresh();
        if(response != null && response.toString().startsWith("{")) {
            JSONObject json = (JSONObject)response;
            String ret = json.getString("ret");
            String msg = json.getString("msg");
            if(ret != null) {
                if("0".equals(ret)) {
                    // The tag must already hold an Integer, and a value other than 1 or 2 leaves
                    // the button unchanged. For example, tag 2 on success becomes tag 1 with the
                    // cancel image.
                    int state = ((Integer)activity.confirmButton.getTag()).intValue();
                    if(state == 2) {
                        Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();
                        activity.confirmButton.setImageResource(R.drawable.bt_attention_cancel);
                        activity.confirmButton.setTag(Integer.valueOf(1));
                    } else if(state == 1) {
                        Toast.makeText(activity, "取消关注成功", Toast.LENGTH_SHORT).show();
                        activity.confirmButton.setImageResource(R.drawable.bt_attention);
                        activity.confirmButton.setTag(Integer.valueOf(2));
                    }
                } else if(ret.equals("1")) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                } else if(ret.equals("2")) {
                    activity.handleTokenExpired();
                }
            }
        }

    }
}
