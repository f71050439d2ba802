/*
 * Countdown used by FindPassWordActivity1 for its verification-code button, with length and tick
 * interval passed straight to CountDownTimer.
 */
package com.norrovio.fmcarapp.activity;

import android.os.CountDownTimer;

/**
 * Locks the code button during the countdown and mirrors the remaining time into captchaRemainingMillis.
 */
class ResendCodeTimer extends CountDownTimer {
	final FindPassWordActivity1 activity;

	ResendCodeTimer(FindPassWordActivity1 activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    	activity.authCodeButton.setClickable(false);
    	// Shows whole seconds by integer division, e.g. 59500 ms left shows "59'".
    	activity.authCodeButton.setText(millisUntilFinished / 1000 + "'");
        //这里倒计时的时候显示在界面上的数字
    	activity.captchaRemainingMillis=millisUntilFinished;
    }

    @Override
    public void onFinish() {
    	// On finish the button is re-enabled, and captchaRemainingMillis resets to 60*1000 = 60000
    	// ms whatever millisInFuture was given.
    	activity.authCodeButton.setClickable(true);
    	activity.authCodeButton.setText("获取验证码");
		//倒计时结束后的回调
		activity.captchaRemainingMillis=60*1000;
    }

}
