/*
 * After a layout pass, copies the measured height of the MListView's header content into
 * headerTriggerHeight and unregisters itself, so it runs only once.
 */
package com.norrovio.fmcarapp.view;

import android.view.ViewTreeObserver;

class MListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MListView listView;
	MListViewLayoutListener(MListView listView){
		this.listView = listView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		listView.headerTriggerHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
