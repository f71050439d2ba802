/*
 * Click handler that DetailDataCallback attaches to each registrant avatar. It reads the userId
 * string from the JSONObject stored as the clicked view's tag.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

class RegistrationClickListener implements View.OnClickListener {

    final DetailDataCallback callback;

    RegistrationClickListener(DetailDataCallback pCallback) {
        callback = pCallback;
    }

    /**
     * The tag must be the JSONObject that DetailDataCallback set, or the cast fails.
     */
    @Override
    public void onClick(View v) {
        ((JSONObject) v.getTag()).getString("userId");
    }

}
