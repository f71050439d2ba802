/*
 * Countdown for FindPassWordActivity1's authCodeButton that behaves like ResendCodeTimer: each
 * tick locks the button, shows remaining whole seconds and stores the remainder in
 * captchaRemainingMillis. Finishing re-enables the button, restores its label and resets the
 * remainder to 60000 ms.
 */
package com.norrovio.fmcarapp.activity;

import android.os.CountDownTimer;

class ResendCodeTimer2 extends CountDownTimer {
	final FindPassWordActivity1 activity;

	ResendCodeTimer2(FindPassWordActivity1 activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    	activity.authCodeButton.setClickable(false);
    	activity.authCodeButton.setText(millisUntilFinished / 1000 + "'");
        //这里倒计时的时候显示在界面上的数字
		activity.captchaRemainingMillis=millisUntilFinished;
    }

    @Override
    public void onFinish() {
    	activity.authCodeButton.setClickable(true);
    	activity.authCodeButton.setText("获取验证码");
		//倒计时结束后的回调
		activity.captchaRemainingMillis=60*1000;
    }

}
