// Stand-in for the android-wheel library's numeric adapter (not served by any registry),
// written from this app's callers: one row per whole number from min to max.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private final int min;
	private final int max;

	public NumericWheelAdapter(Context context, int min, int max) {
		super(context, NO_RESOURCE, NO_RESOURCE);
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence getItemText(int index) {
		return index >= 0 && index < getItemsCount() ? Integer.toString(min + index) : null;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}
}
