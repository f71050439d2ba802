// Stand-in for the android-wheel library's adapter type (not served by any registry), written
// from this app's callers: what WheelView reads its rows from.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}
