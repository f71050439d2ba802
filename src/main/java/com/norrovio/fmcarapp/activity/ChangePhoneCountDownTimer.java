/*
 * Runs the get-code button countdown on ChangePhoneActicity. Each tick disables the button, shows
 * whole seconds left and stores the remaining time in lastCountdownMillis. Finishing re-enables
 * the button and resets the stored value to 60000.
 */
package com.norrovio.fmcarapp.activity;

import android.os.CountDownTimer;

class ChangePhoneCountDownTimer extends CountDownTimer{
	final ChangePhoneActicity activity;
	
	ChangePhoneCountDownTimer(ChangePhoneActicity activity, long millisInFuture,long countDownInterval){
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		
		activity.getCodeButton.setClickable(false);
		// Integer division truncates, so 59500 ms left shows as 59'.
		activity.getCodeButton.setText(millisUntilFinished / 1000+"'");
		activity.lastCountdownMillis = millisUntilFinished;
	}

	@Override
	public void onFinish() {
		
		activity.getCodeButton.setClickable(true);
		activity.getCodeButton.setText("获取验证码"+60+"'");
		activity.lastCountdownMillis = 60000;
		
	}
}
