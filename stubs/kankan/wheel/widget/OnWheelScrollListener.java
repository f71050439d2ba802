// Stand-in for the android-wheel library's scroll listener (not served by any registry),
// written from this app's callers: told when a drag on a wheel starts and ends.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
