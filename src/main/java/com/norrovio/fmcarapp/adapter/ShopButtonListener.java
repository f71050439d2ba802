/*
 * Reacts to the check state of a shop row's MyButton. When the view with id mb_mButton becomes
 * checked, it posts what=100 to the list's Handler with that row's shopCode as obj. Unchecking, or
 * any other view id, sends nothing.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Message;
import android.view.View;

import com.norrovio.fmcarapp.R;

class ShopButtonListener implements CheckChangeListener{
	final ShopListAdapter adapter;
	private final int position;
	ShopButtonListener(ShopListAdapter mAdapter,int position) {
		adapter = mAdapter;
		this.position = position;
	}

	@Override
	public void onCheckChanged(boolean isCheck, View view) {
		switch (view.getId()) {
		case R.id.mb_mButton:
			if(isCheck){
				Message msg = Message.obtain();
				msg.what = 100;
				// The code is read from the data at the stored position when the check happens,
				// not captured when the row was bound.
				msg.obj = adapter.getShopCode(position);
				adapter.handler.sendMessage(msg);
			}
			break;
			
		default:
			break;
		}
	}
}
