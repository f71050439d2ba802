package com.norrovio.fmcarapp.adapter;

/**
 * A view's data holder that redraws itself, told so when voice playback ends.
 */
public interface Refreshable {
	/**
	 * Takes no data; the implementer redraws from state it already holds.
	 */
	void refresh();
}
