/*
 * Starts the owning MListView's load-more whenever the view it is attached to is clicked.
 */
package com.norrovio.fmcarapp.view;

import android.view.View;

class MListViewClickListener implements View.OnClickListener {
	final MListView listView;

	MListViewClickListener(MListView listView){
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
