package com.norrovio.fmcarapp.activity;

import android.os.CountDownTimer;

/**
 * Same as ResendCodeTimer, acting on the same codeButton and countdownMillis.
 */
class ResendCodeTimer3 extends CountDownTimer {
	final FindPassWordActivity1 activity;

	ResendCodeTimer3(FindPassWordActivity1 activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    	activity.codeButton.setClickable(false);
    	// Displays remaining seconds rounded down.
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
