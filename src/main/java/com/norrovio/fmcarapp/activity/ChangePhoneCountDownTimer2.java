/*
 * Same countdown as ChangePhoneCountDownTimer, driving getCodeButton and lastCountdownMillis on
 * the same activity: ticks lock the button and show the seconds left, and finishing unlocks it.
 */
package com.norrovio.fmcarapp.activity;

import android.os.CountDownTimer;

class ChangePhoneCountDownTimer2 extends CountDownTimer{
	final ChangePhoneActicity activity;
	
	ChangePhoneCountDownTimer2(ChangePhoneActicity activity, long millisInFuture,long countDownInterval){
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		
		activity.getCodeButton.setClickable(false);
		activity.getCodeButton.setText(millisUntilFinished / 1000+"'");
		activity.lastCountdownMillis = millisUntilFinished;
		
	}

	@Override
	public void onFinish() {
		
		activity.getCodeButton.setClickable(true);
		activity.getCodeButton.setText("获取验证码"+60+"'");
		// 60000 matches the 60 shown in the button label, so after finishing the stored value and
		// the label both read a full minute.
		activity.lastCountdownMillis = 60000;
		
	}
	
}
