/*
 * Countdown for the verification-code button in RegisterActivity. While it ticks, the button
 * cannot be clicked and shows the whole seconds left; when it finishes, the button is enabled
 * again.
 */
package com.norrovio.fmcarapp.activity;

import android.os.CountDownTimer;

class RegisterCodeTimer extends CountDownTimer {
    final RegisterActivity activity;

    RegisterCodeTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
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
        // Integer division truncates, so 45300 ms left shows "45'". The time left goes into the
        // static countdownMillis, which onFinish resets to 60000.
        activity.authCodeButton.setText(millisUntilFinished / 1000L + "'");
        RegisterActivity.countdownMillis = millisUntilFinished;
    }
}
