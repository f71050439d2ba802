/*
 * Handles a tap on a tab title in SAServer. It sets the confirm button in the same way as
 * ServerPageChangeListener, shows the title and moves the pager to that page.
 */
package com.norrovio.fmcarapp.worker;

import android.view.View;

import com.norrovio.fmcarapp.view.TitlesView;

class ServerTitleListener implements TitlesView.OnTitleSelectedListener {

	final SAServer serverActivity;
	
	ServerTitleListener(SAServer serverActivity) {
		this.serverActivity = serverActivity;
	}

	@Override
	public void onTitleSelected(int index) {
		// Taps made before the titles are loaded, or while the list is empty, are ignored.
		// Otherwise index is used as given.
		if (serverActivity.tabTitles != null
				&& serverActivity.tabTitles.size() > 0) {
			
			if (serverActivity.tabTitles.get(index).equals("预约")) {
				serverActivity.confirmButton.setText("工作日志");
				serverActivity.confirmButton.setVisibility(View.VISIBLE);
			} else if (serverActivity.tabTitles.get(index).equals("登记")) {
				serverActivity.confirmButton.setText("已登记");
				serverActivity.confirmButton.setVisibility(View.VISIBLE);
			} else {
				serverActivity.hideConfirmButton();
			}
			
			serverActivity.titleView.setText(serverActivity.tabTitles.get(index));
			serverActivity.viewPager.setCurrentItem(index);
			serverActivity.viewPager.clearFocus();
		}
	}
}
