/*
 * On click, opens a personal-center screen for the userId given at construction. The user's own
 * center opens, with no extras, when the id equals the signed-in YouwoApplication.userId.
 * Otherwise the other-user center opens with the id as its "userId" extra.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.util.Logger;

class ProfileOpenListener implements View.OnClickListener {
    private final String userId;
    final CallbackDetailX detail;

    ProfileOpenListener(CallbackDetailX callbackDetailX, String userId) {
        this.detail = callbackDetailX;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // equals is called on the static application id, so that id must be non-null at click
        // time; a null userId here selects the other-user screen.
        if (YouwoApplication.userId.equals(userId)) {
            intent = new Intent(detail.appContext, MyPersonalCenterActivity.class);
        } else {
            intent = new Intent(detail.appContext, OtherPersonalCenterActivity.class);
            intent.putExtra("userId", userId);
            Logger.debug("CallbackDetailX", "userId" + userId);
        }
        detail.startActivity(intent);
    }
}
