/*
 * Countdown for the verification-code button in RegisterActivity that runs the same steps as
 * RegisterCodeTimer: each tick disables the button and shows the seconds left, and finishing
 * enables it again.
 */
package com.norrovio.fmcarapp.activity;

import android.os.CountDownTimer;

class RegisterCodeTimerAlt extends CountDownTimer {
    final RegisterActivity activity;

    RegisterCodeTimerAlt(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.authCodeButton.setClickable(true);
        activity.authCodeButton.setText("获取验证码");
        RegisterActivity.countdownMillis = 60000L;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.authCodeButton.setClickable(false);
        activity.authCodeButton.setText(millisUntilFinished / 1000L + "'");
        // The static countdownMillis follows every tick, so 30500 ms left shows "30'" and stores
        // 30500; it returns to 60000 when the countdown ends.
        RegisterActivity.countdownMillis = millisUntilFinished;
    }
}
