/*
 * Click listener that holds a ShareDemoActivity; its onClick returns without doing any work.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;

class ShareDemoClickListener2 implements View.OnClickListener {

	final ShareDemoActivity activity;

	ShareDemoClickListener2(ShareDemoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	}
	
}
