/*
 * Moves the message pager to the page of a tapped title, for tabs 0 to 2; any other index is
 * ignored.
 */
package com.norrovio.fmcarapp.activity;

import com.norrovio.fmcarapp.view.TitlesView;

class TitlesTabListener implements TitlesView.OnTitleSelectedListener {

	final MessagesList messagesList;

	TitlesTabListener(MessagesList messagesList) {
		this.messagesList = messagesList;
	}

	@Override
	public void onTitleSelected(int pos) {
		if (pos == 0) {
			messagesList.newsPager.setCurrentItem(0);
		} else if (pos == 1) {
			messagesList.newsPager.setCurrentItem(1);
		} else if (pos == 2) {
			messagesList.newsPager.setCurrentItem(2);
		}
	}

}
