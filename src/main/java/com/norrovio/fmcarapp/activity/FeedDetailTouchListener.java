/*
 * Touch listener that moves focus to the touched view and returns false, so the event still
 * reaches the view's normal handling.
 */
package com.norrovio.fmcarapp.activity;

import android.view.MotionEvent;
import android.view.View;

class FeedDetailTouchListener implements View.OnTouchListener {
	protected final FeedDetail detail;
	FeedDetailTouchListener(FeedDetail detail){
		this.detail=detail;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.requestFocusFromTouch();
		return false;
	}
}
