/*
 * Keeps SAServer's header in step when the pager lands on a page. It sets the confirm button from
 * that page's tab title, highlights the matching tab and shows the title.
 */
package com.norrovio.fmcarapp.worker;

import android.support.v4.view.ViewPager;
import android.view.View;

class ServerPageChangeListener implements ViewPager.OnPageChangeListener {

	final SAServer serverActivity;
	
	ServerPageChangeListener(SAServer serverActivity) {
		this.serverActivity = serverActivity;
	}

	@Override
	public void onPageSelected(int pos) {
		String tabTitle = ((String) serverActivity.tabTitles
				.get(pos));
		
		// "预约" shows the button labelled "工作日志" and "登记" shows it labelled "已登记";
		// ServerActionClickListener picks its target from these labels. Any other title hides the
		// button.
		if (tabTitle.equals("预约")) {
			serverActivity.confirmButton.setText("工作日志");
			serverActivity.confirmButton.setVisibility(View.VISIBLE);
		} else if (tabTitle.equals("登记")) {
			serverActivity.confirmButton.setText("已登记");
			serverActivity.confirmButton.setVisibility(View.VISIBLE);
		} else {
			serverActivity.hideConfirmButton();
		}
		
		serverActivity.titlesView.selectTab(pos);
		serverActivity.titleView.setText(tabTitle);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
