// Stand-in for the android-wheel library's change listener (not served by any registry),
// written from this app's callers: told when a wheel's current item moves.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
