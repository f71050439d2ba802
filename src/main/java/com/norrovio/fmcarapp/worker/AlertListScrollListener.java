package com.norrovio.fmcarapp.worker;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

/**
 * Scrolling of the reminder list: image loading pauses while the list flings, as on the other
 * lists of the app.
 */
class AlertListScrollListener extends PauseOnScrollListener {
	final InsuranceAlertFragment owner;

	AlertListScrollListener(InsuranceAlertFragment owner) {
		// Loading carries on while the list is dragged and pauses only while it flings.
		super(ImageLoader.getInstance(), false, true);
		this.owner = owner;
	}
}
