package com.norrovio.fmcarapp.activity;

import android.os.CountDownTimer;

/**
 * Locks the code button during the countdown and mirrors the remaining time into countdownMillis.
 */
class ResendCodeTimer extends CountDownTimer {
	final FindPassWordActivity1 activity;

	ResendCodeTimer(FindPassWordActivity1 activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    	activity.codeButton.setClickable(false);
    	// Whole seconds left, shown with a trailing apostrophe, for example 59000 ms shows as 59'.
    	activity.codeButton.setText(millisUntilFinished / 1000 + "'");
        //这里倒计时的时候显示在界面上的数字
    	activity.countdownMillis=millisUntilFinished;
    }

    @Override
    public void onFinish() {
    	activity.codeButton.setClickable(true);
    	activity.codeButton.setText("获取验证码");
		//倒计时结束后的回调
		activity.countdownMillis=60*1000;
    }

}
